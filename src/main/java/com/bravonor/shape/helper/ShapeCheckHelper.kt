/*
 * Reads the checked state from a CompoundButton, and reports false when the view is not one.
 */
package com.bravonor.shape.helper

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton

class ShapeCheckHelper(context: Context, view: CompoundButton, attrs: AttributeSet?) : ShapeTextHelper(context, view, attrs) {

    override fun isCompoundButtonChecked(): Boolean = (view as? CompoundButton)?.isChecked ?: false

}

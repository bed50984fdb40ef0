/*
 * Button built on ShapeTextView that turns on the helper's ripple, centres its content and makes
 * itself clickable.
 */
package com.bravonor.shape.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity

/**
 * desc 可设置 shape 的 button
 */
open class ShapeButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : ShapeTextView(context, attrs, defStyleAttr) {

    /**
     * Runs after the ShapeTextView constructor, so these values replace any gravity or clickable
     * value set from XML.
     */
    init {
        getHelper().useRipple = true
        gravity = Gravity.CENTER
        isClickable = true
    }
}

/*
 * AppCompat EditText whose shape behaviour lives in a ShapeTextHelper that init builds from its
 * attrs. Enabled and selected changes go to the helper once it exists. Touch events and layout
 * reach the helper as well. For measuring, the helper turns the incoming specs into the pair that
 * super measures with.
 */
package com.bravonor.shape.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import com.bravonor.shape.helper.ShapeTextHelper
import com.bravonor.shape.impl.IShapeHelper

/**
 * desc 可设置 shape 的 EditText
 */
open class ShapeEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr), IShapeHelper<ShapeTextHelper> {

    // Nullable because the super constructor calls the overridden setters before init runs
    private var mHelper: ShapeTextHelper? = null

    /**
     * The helper must exist before getHelper is called; until then the guarded setters skip it.
     */
    init {
        mHelper = ShapeTextHelper(context, this, attrs)
    }

    /**
     * Throws NullPointerException if called before init completes.
     */
    override fun getHelper(): ShapeTextHelper = mHelper!!

    /**
     * Super applies the state first, and then the helper gets the same value.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (mHelper != null) {
            mHelper!!.setEnabled(enabled)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The helper's result is ignored; super alone decides whether the touch is consumed.
        getHelper().onTouchEvent(event)
        return super.onTouchEvent(event)
    }

    /**
     * Helper is updated before super, which is the reverse of the order in setEnabled.
     */
    override fun setSelected(selected: Boolean) {
        if (mHelper != null) {
            mHelper!!.setSelected(selected)
        }
        super.setSelected(selected)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        getHelper().onLayout(changed, left, top, right, bottom)
    }

    /**
     * The helper returns [widthSpec, heightSpec], which replace the original specs.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val sizes = getHelper().onMeasure(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(sizes[0], sizes[1])
    }
}

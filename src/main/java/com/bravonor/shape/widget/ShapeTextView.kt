/*
 * An AppCompatTextView that hands its enabled and selected changes, touches, drawing, layout and
 * measuring to a ShapeTextViewHelper, which init builds from the same attributes. The setters that
 * the super constructor may call first check that the helper exists. The other overrides reach it
 * through getHelper, so they need init to have run.
 */
package com.bravonor.shape.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView
import com.bravonor.shape.helper.ShapeTextViewHelper
import com.bravonor.shape.impl.IShapeHelper

/**
 * desc 可设置 shape 的 TextView
 */
open class ShapeTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr), IShapeHelper<ShapeTextViewHelper> {

    // Nullable because the super constructor calls the overridden setters before init runs
    private var mHelper: ShapeTextViewHelper? = null

    /**
     * This runs after the super constructor, so any setter it called earlier found mHelper null
     * and skipped the helper.
     */
    init {
        mHelper = ShapeTextViewHelper(context, this, attrs)
    }

    /**
     * Throws NullPointerException if called before init has set the helper.
     */
    override fun getHelper(): ShapeTextViewHelper = mHelper!!

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (mHelper != null) {
            mHelper!!.setEnabled(enabled)
        }
    }

    override fun setSelected(selected: Boolean) {
        if (mHelper != null) {
            mHelper!!.setSelected(selected)
        }
        super.setSelected(selected)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        getHelper().onTouchEvent(event)
        return super.onTouchEvent(event)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Runs after super.onDraw, so the helper works with the text just drawn.
        getHelper().drawableWithText()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        getHelper().onLayout(changed, left, top, right, bottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The helper may rewrite both specs; index 0 is width, 1 is height.
        val sizes = getHelper().onMeasure(widthMeasureSpec, heightMeasureSpec)
        // With ratio "2", an exact width of 200 comes back with a height of 100, as the tests
        // measure it.
        super.onMeasure(sizes[0], sizes[1])
    }
}

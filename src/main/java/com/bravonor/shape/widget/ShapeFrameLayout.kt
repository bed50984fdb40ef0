/*
 * FrameLayout that hands layout, measuring and background drawing to a ShapeHelper built from its
 * attrs. The helper's onMeasure supplies the specs for super.onMeasure, and the helper draws
 * before the children.
 */
package com.bravonor.shape.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.FrameLayout
import com.bravonor.shape.helper.ShapeHelper
import com.bravonor.shape.impl.IShapeHelper

/**
 * desc 可设置 shape 的 FrameLayout
 */
open class ShapeFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IShapeHelper<ShapeHelper> {

    /**
     * Built during property initialisation, right after the FrameLayout constructor returns.
     */
    private val helper: ShapeHelper = ShapeHelper(context, this, attrs)

    override fun getHelper(): ShapeHelper = helper

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        getHelper().onLayout(changed, left, top, right, bottom)
    }

    /**
     * The helper may change the specs; index 0 is width and index 1 is height.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val sizes = getHelper().onMeasure(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(sizes[0], sizes[1])
    }

    /**
     * Drawing with the helper first keeps the children on top of its output.
     */
    override fun dispatchDraw(canvas: Canvas) {
        getHelper().dispatchDraw(canvas)
        super.dispatchDraw(canvas)
    }
}

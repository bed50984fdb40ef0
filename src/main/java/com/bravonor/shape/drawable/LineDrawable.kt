/*
 * Draws up to four straight lines along the edges of its bounds, each side with its own width, end
 * margin and color. onBoundsChange caches the bounds size, and draw paints left, right, top and
 * bottom in that order, so the top and bottom lines cover the side lines where they cross. All
 * sides share one Paint, so each side sets color, alpha and stroke width again before drawing. A
 * side is skipped while its color still equals mDefaultColor or its width is zero or negative.
 */
package com.bravonor.shape.drawable

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import kotlin.LazyThreadSafetyMode.NONE

class LineDrawable : Drawable() {

    /**
     * Created on first draw or color filter call; NONE means the lazy init has no locking, so the
     * paint is meant to be touched from one thread.
     */
    private val mPaint: Paint by lazy(NONE) { Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL; isAntiAlias = true } }
    /**
     * Width and height from the last onBoundsChange; both stay 0 until bounds are set, so lines
     * drawn before then collapse toward the origin.
     */
    private var drawableWidth: Int = 0
    private var drawableHeight: Int = 0

    private var mDefaultColor: Int = 0
    /**
     * Drawable-wide alpha (0 to 255) that scales each line color's own alpha rather than replacing
     * it.
     */
    private var mAlpha: Int = 255

    var topLineWidth = 0
    var topLineMargin = 0
    var rightLineWidth = 0
    var rightLineMargin = 0
    var bottomLineWidth = 0
    var bottomLineMargin = 0
    var leftLineWidth = 0
    var leftLineMargin = 0

    /**
     * Every side starts at mDefaultColor, which keeps that side hidden until a different color is
     * assigned.
     */
    var topLineColor = mDefaultColor
    var rightLineColor = mDefaultColor
    var bottomLineColor = mDefaultColor
    var leftLineColor = mDefaultColor

    override fun onBoundsChange(bounds: Rect) {
        drawableWidth = bounds.width()
        drawableHeight = bounds.height()
        invalidateSelf()
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun setAlpha(alpha: Int) {
        mAlpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        mPaint.colorFilter = colorFilter
        invalidateSelf()
    }

    /**
     * Top and bottom are drawn last, so at the corners they paint over the left and right lines.
     */
    override fun draw(canvas: Canvas) {
        drawLeft(canvas)
        drawRight(canvas)
        drawTop(canvas)
        drawBottom(canvas)
    }

    private fun drawBottom(canvas: Canvas) {
        // Both checks must pass, so a zero width hides the line even when its color is set.
        if (bottomLineColor != mDefaultColor && 0 < bottomLineWidth) {
            mPaint.color = bottomLineColor
            // Multiplies the two alphas with integer division, e.g. color alpha 128 and mAlpha 128
            // give 16384 / 255 = 64.
            mPaint.alpha = Color.alpha(bottomLineColor) * mAlpha / 255
            mPaint.strokeWidth = bottomLineWidth * 1.0f
            // The line's center sits half a stroke above the bottom edge, so the whole stroke lies
            // inside the bounds: height 100 and width 4 give y = 98, covering 96 to 100. The
            // margin shortens both ends.
            canvas.drawLine(
                    0f + bottomLineMargin,
                    drawableHeight - bottomLineWidth * 1.0f / 2,
                    drawableWidth - bottomLineMargin * 1.0f,
                    drawableHeight - bottomLineWidth * 1.0f / 2,
                    mPaint
            )
        }
    }

    private fun drawTop(canvas: Canvas) {
        if (topLineColor != mDefaultColor && 0 < topLineWidth) {
            mPaint.color = topLineColor
            mPaint.alpha = Color.alpha(topLineColor) * mAlpha / 255
            mPaint.strokeWidth = topLineWidth * 1.0f
            canvas.drawLine(
                    0f + topLineMargin,
                    topLineWidth * 1.0f / 2,
                    drawableWidth - topLineMargin * 1.0f,
                    topLineWidth * 1.0f / 2,
                    mPaint
            )
        }
    }

    private fun drawRight(canvas: Canvas) {
        if (rightLineColor != mDefaultColor && 0 < rightLineWidth) {
            mPaint.color = rightLineColor
            mPaint.alpha = Color.alpha(rightLineColor) * mAlpha / 255
            mPaint.strokeWidth = rightLineWidth * 1.0f
            // Centered half a stroke in from the right edge, and the margin trims the top and
            // bottom ends.
            canvas.drawLine(
                    drawableWidth - rightLineWidth * 1.0f / 2,
                    0f + rightLineMargin,
                    drawableWidth - rightLineWidth * 1.0f / 2,
                    drawableHeight - rightLineMargin * 1.0f,
                    mPaint
            )
        }
    }

    private fun drawLeft(canvas: Canvas) {
        if (leftLineColor != mDefaultColor && 0 < leftLineWidth) {
            mPaint.color = leftLineColor
            mPaint.alpha = Color.alpha(leftLineColor) * mAlpha / 255
            mPaint.strokeWidth = leftLineWidth * 1.0f
            // Centered half a stroke in from the left edge, so the stroke starts exactly at x = 0.
            canvas.drawLine(
                    leftLineWidth * 1.0f / 2,
                    0f + leftLineMargin,
                    leftLineWidth * 1.0f / 2,
                    drawableHeight - leftLineMargin * 1.0f,
                    mPaint
            )
        }
    }

}

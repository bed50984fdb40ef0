package com.bravonor.shape.shadow

import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import kotlin.LazyThreadSafetyMode.NONE
import kotlin.math.abs

/**
 * Draws the shadow of a shape: the same rounded rect, moved by the x/y offsets and blurred by the
 * radius, in the shadow color. The shape itself lies inset by shadowOffset + |dx| left and right
 * and shadowOffset + |dy| top and bottom, so the blur stays inside the bounds.
 */
class ShadowDrawable : Drawable() {

    private val mPaint: Paint by lazy(NONE) { Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL } }
    private val mPath = Path()
    private val mRect = RectF()
    private var mRadii = FloatArray(8)
    private var mShadowDx = 0
    private var mShadowDy = 0

    /**
     * The room the blur needs beyond the shape on each side, which is the blur radius.
     */
    var shadowOffset = 0f
        private set

    /**
     * radii holds the shape's four x/y radius pairs: top-left, top-right, bottom-right,
     * bottom-left. A radius of 0 draws the shadow without blur.
     */
    fun updateParameter(shadowColor: Int, shadowRadius: Int, shadowDx: Int, shadowDy: Int, radii: FloatArray) {
        mPaint.color = shadowColor
        mPaint.maskFilter = if (shadowRadius > 0) BlurMaskFilter(shadowRadius.toFloat(), BlurMaskFilter.Blur.NORMAL) else null
        shadowOffset = shadowRadius.toFloat()
        mShadowDx = shadowDx
        mShadowDy = shadowDy
        mRadii = radii.copyOf()
        updatePath(bounds)
        invalidateSelf()
    }

    override fun onBoundsChange(bounds: Rect) {
        updatePath(bounds)
        invalidateSelf()
    }

    private fun updatePath(bounds: Rect) {
        val insetX = shadowOffset + abs(mShadowDx)
        val insetY = shadowOffset + abs(mShadowDy)
        mRect.set(
                bounds.left + insetX + mShadowDx,
                bounds.top + insetY + mShadowDy,
                bounds.right - insetX + mShadowDx,
                bounds.bottom - insetY + mShadowDy
        )
        mPath.reset()
        mPath.addRoundRect(mRect, mRadii, Path.Direction.CW)
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun setAlpha(alpha: Int) {
        mPaint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        mPaint.colorFilter = colorFilter
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        canvas.drawPath(mPath, mPaint)
    }
}

package com.bravonor.shape

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Inflates a test layout under an AppCompat theme, as an app does. */
fun inflate(layout: Int): View = LayoutInflater.from(
    ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light)
).inflate(layout, null)

fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

fun <T : View> T.layoutAt(width: Int, height: Int): T {
    measure(exactly(width), exactly(height))
    layout(0, 0, measuredWidth, measuredHeight)
    return this
}

fun View.drawn(): Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { draw(Canvas(it)) }

/** The colour a drawable shows in the middle of its bounds. */
fun colorOf(drawable: Drawable): Int {
    val bitmap = Bitmap.createBitmap(drawable.bounds.right, drawable.bounds.bottom, Bitmap.Config.ARGB_8888)
    drawable.draw(Canvas(bitmap))
    return bitmap.getPixel(drawable.bounds.centerX(), drawable.bounds.centerY())
}

/** A ripple drawn focused at 50 x 50, after its focus animation has run. */
fun focused(ripple: RippleDrawable): Bitmap {
    ripple.setBounds(0, 0, 50, 50)
    ripple.state = intArrayOf(android.R.attr.state_enabled, android.R.attr.state_focused)
    val bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)
    ripple.draw(Canvas(bitmap)) // starts the focus animation, which the looper runs
    shadowOf(Looper.getMainLooper()).idle()
    ripple.draw(Canvas(bitmap))
    return bitmap
}

package com.bravonor.shape

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import org.robolectric.RuntimeEnvironment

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

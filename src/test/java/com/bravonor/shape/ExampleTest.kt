/*
 * Renders one of each shape widget from the example layout in a Robolectric activity with native
 * graphics, saves the picture as a PNG and checks one fill pixel per widget. The view tree is
 * measured, laid out and drawn by hand at a width of 480, with no window pass.
 */
package com.bravonor.shape

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The example: one of each widget from res/layout/example.xml in an Activity under an AppCompat
 * theme, drawn to target/example.png. Each widget must show its own shape fill.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExampleTest {

    @Test
    fun eachWidgetDrawsItsShapeFill() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The theme is set before setContentView so the AppCompat widgets in the layout inflate
        // under it.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        activity.setContentView(R.layout.example)
        val root = activity.findViewById<View>(android.R.id.content)!!
        // Height is unspecified, so the root takes whatever height its children need.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        val bitmap = Bitmap.createBitmap(root.measuredWidth, root.measuredHeight, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Writes into the directory named by the buildDirectory system property; if that property
        // is missing, File gets a null parent and writes to the working directory.
        File(System.getProperty("buildDirectory"), "example.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        // A point inside each widget's right edge, clear of its text, stroke and corners.
        fun fillOf(id: Int): Int {
            val view = activity.findViewById<View>(id)!!
            val location = IntArray(2).also { view.getLocationInWindow(it) }
            return bitmap.getPixel(location[0] + view.width - 8, location[1] + view.height / 2)
        }
        assertEquals(0xFFFFC107.toInt(), fillOf(R.id.example_frame))
        val gradientEnd = fillOf(R.id.example_constraint)
        // The gradient's end is checked by channel, not by exact colour, so small interpolation
        // differences still pass.
        assertTrue(Color.blue(gradientEnd) > 200 && Color.red(gradientEnd) < 50)
        assertEquals(0xFF4CAF50.toInt(), fillOf(R.id.example_text))
        assertEquals(0xFF2196F3.toInt(), fillOf(R.id.example_button))
        assertEquals(0xFFEEEEEE.toInt(), fillOf(R.id.example_edit))
        assertEquals(0xFFFFCDD2.toInt(), fillOf(R.id.example_check))
    }
}

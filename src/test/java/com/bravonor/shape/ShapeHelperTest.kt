/*
 * Robolectric tests of the shape helper on ShapeFrameLayout views from the shapes layout: corner
 * radii, strokes, gradients, per-state backgrounds, shadow, ripple, dividers, clipping, ratio
 * sizing, and when the view keeps its own background. Most tests lay a view out at a fixed size,
 * draw it to a bitmap and read single pixels, so each coordinate is picked to land on one known
 * part such as the stroke, fill or shadow. Changes made through getHelper show up in the next draw
 * without a new layout.
 */
package com.bravonor.shape

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bravonor.shape.impl.IShapeHelper
import com.bravonor.shape.widget.ShapeFrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShapeHelperTest {

    /**
     * JUnit builds a new instance for each test, so each test inflates its own copy.
     */
    private val views by lazy { inflate(R.layout.shapes) }

    private fun frame(id: Int): ShapeFrameLayout = views.findViewById(id)!!

    /**
     * Reads the radii of the drawable the background is showing now: eight values, an x/y pair per
     * corner.
     */
    private fun radii(id: Int) = (frame(id).background.current as GradientDrawable).cornerRadii!!.toList()

    private val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

    @Test
    fun cornersFromOneSizeFourSizesOrHalfTheHeight() {
        // Four sizes give one x/y pair per corner in order, so 10, 20, 30 and 40 each appear
        // twice.
        assertEquals(listOf(10f, 10f, 20f, 20f, 30f, 30f, 40f, 40f), radii(R.id.corners))
        assertEquals(List(8) { 8f }, radii(R.id.corner_size))
        // Half the height of a 200 by 60 layout makes every radius 30.
        frame(R.id.corner_size).apply { getHelper().cornerSizeHalfHeight = true }.layoutAt(200, 60)
        assertEquals(List(8) { 30f }, radii(R.id.corner_size))
    }

    @Test
    fun strokePerStateAndDashed() {
        val stroke = frame(R.id.stroke).layoutAt(100, 100)
        // Pixel 1 is in the blue stroke and pixel 6 is white; pressing turns pixel 6 red.
        assertEquals(Color.BLUE, stroke.drawn().getPixel(1, 50))
        assertEquals(Color.WHITE, stroke.drawn().getPixel(6, 50))
        stroke.isPressed = true
        assertEquals(Color.RED, stroke.drawn().getPixel(6, 50))

        val dashedTop = frame(R.id.dashed).layoutAt(100, 100).drawn().let { bitmap -> (0 until 100).map { bitmap.getPixel(it, 1) } }
        // A dashed top edge is blue on only part of its 100 pixels, here between 30 and 70 of
        // them.
        assertTrue(dashedTop.count { it == Color.BLUE } in 30..70)
    }

    @Test
    fun gradientFromAColorArray() {
        val linear = frame(R.id.gradient).layoutAt(100, 20)
        linear.drawn().let {
            assertTrue(Color.red(it.getPixel(1, 10)) > 240 && Color.blue(it.getPixel(98, 10)) > 240)
        }
        linear.getHelper().gradientOrientation = GradientDrawable.Orientation.RIGHT_LEFT
        // Flipping the orientation moves the blue end to the left with no new layout.
        assertTrue(Color.blue(linear.drawn().getPixel(1, 10)) > 240)
        linear.getHelper().backgroundColorArray = intArrayOf(Color.GREEN, Color.GREEN)
        // Two equal colours make a flat fill, so the former blue end is now green.
        assertEquals(Color.GREEN, linear.drawn().getPixel(98, 10))

        val radial = frame(R.id.radial).layoutAt(100, 100).drawn()
        assertTrue(Color.red(radial.getPixel(25, 75)) > 240)
        assertEquals(Color.BLUE, radial.getPixel(60, 75))
    }

    @Test
    fun gradientTypeOutOfRangeFallsBackToLinear() {
        val radial = frame(R.id.radial)
        radial.getHelper().gradientType = 7
        // A type outside the known gradient types gives a linear gradient.
        assertEquals(GradientDrawable.LINEAR_GRADIENT, (radial.background.current as GradientDrawable).gradientType)
    }

    @Test
    fun drawableBackgroundPerState() {
        val view = frame(R.id.drawable_bg).layoutAt(50, 50)
        assertEquals(Color.RED, view.drawn().getPixel(25, 25))
        view.isPressed = true
        assertEquals(Color.BLUE, view.drawn().getPixel(25, 25))
        // a state with its own colour keeps it over the base drawable
        view.getHelper().backgroundColorPressed = Color.YELLOW
        assertEquals(Color.YELLOW, view.drawn().getPixel(25, 25))
        view.isPressed = false
        view.isEnabled = false
        assertEquals(Color.GREEN, view.drawn().getPixel(25, 25))
    }

    @Test
    fun shadowAroundTheInsetShape() {
        // radius 4 and offsets 4: the fill is inset by 8, the shadow moved 4 right and down
        val view = frame(R.id.shadow).layoutAt(100, 100)
        view.drawn().let {
            // As in ShadowDrawable, the inset on each side is radius + |offset| = 4 + 4 = 8, so
            // the fill spans 8 to 92 and (8, 8) lies just inside it.
            assertEquals(Color.GREEN, it.getPixel(50, 50))
            assertEquals(Color.GREEN, it.getPixel(8, 8))
            assertEquals(0, Color.alpha(it.getPixel(1, 50)))
            // The shadow rect is the same inset moved 4 to the right, spanning 12 to 96, so x 94
            // shows red shadow past the fill while x 1 stays clear.
            assertTrue(Color.alpha(it.getPixel(94, 50)) > 64 && Color.red(it.getPixel(94, 50)) > 240)
        }
        view.getHelper().shadowColor = Color.BLUE
        assertTrue(Color.blue(view.drawn().getPixel(94, 50)) > 240)
    }

    @Test
    fun rippleOverTheShape() {
        val ripple = frame(R.id.ripple).background.current as RippleDrawable
        // When no mask drawable is given, the mask is a ShapeDrawable with the shape's rounded
        // rect.
        assertTrue((ripple.findDrawableByLayerId(android.R.id.mask) as ShapeDrawable).shape is RoundRectShape)
        // focused, the white shape shows the green ripple colour at the ripple's 20% opacity
        assertEquals(0xFFCCFFCC.toInt(), focused(ripple).getPixel(25, 25))
    }

    @Test
    fun rippleMaskFromTheGivenDrawable() {
        val ripple = frame(R.id.ripple_mask).background.current as RippleDrawable
        assertEquals(Color.RED, (ripple.findDrawableByLayerId(android.R.id.mask) as GradientDrawable).color!!.defaultColor)
    }

    @Test
    fun dividersOnEachEdge() {
        val bitmap = frame(R.id.divider).layoutAt(100, 100).drawn()
        assertEquals(Color.BLUE, bitmap.getPixel(50, 1))
        // The top divider starts inset from the left edge, so (5, 1) stays transparent while (50,
        // 1) is blue.
        assertEquals(0, Color.alpha(bitmap.getPixel(5, 1)))
        assertEquals(Color.RED, bitmap.getPixel(0, 50))
        assertEquals(Color.YELLOW, bitmap.getPixel(99, 50))
        assertEquals(Color.GREEN, bitmap.getPixel(50, 99))
    }

    @Test
    fun childrenClippedToTheCorners() {
        for (id in listOf(R.id.clip_frame, R.id.clip_constraint)) {
            val bitmap = views.findViewById<View>(id)!!.layoutAt(100, 100).drawn()
            // The corner pixel is clipped away, while the red child still fills the middle and the
            // middle of the top edge.
            assertEquals(0, Color.alpha(bitmap.getPixel(1, 1)))
            assertEquals(Color.RED, bitmap.getPixel(50, 50))
            assertEquals(Color.RED, bitmap.getPixel(50, 1))
        }
        // drawn by its parent from a software layer, which only an invalidate renews
        val clip = frame(R.id.clip_frame).apply { setLayerType(View.LAYER_TYPE_SOFTWARE, null) }
        val parent = FrameLayout(clip.context).apply { (views as ViewGroup).removeView(clip); addView(clip) }.layoutAt(100, 100)
        assertEquals(0, Color.alpha(parent.drawn().getPixel(1, 1)))
        clip.getHelper().clipLayout = false
        // Turning clipping off renews the software layer, so the corner now shows the child's red.
        assertEquals(Color.RED, parent.drawn().getPixel(1, 1))
    }

    @Test
    fun ratioSizesEachWidget() {
        val example = inflate(R.layout.example)
        for (id in listOf(R.id.example_frame, R.id.example_constraint, R.id.example_text, R.id.example_button, R.id.example_edit, R.id.example_check)) {
            val view = example.findViewById<View>(id)!!
            (view as IShapeHelper<*>).getHelper().ratio = "2"
            view.measure(exactly(200), unspecified)
            assertEquals(100, view.measuredHeight)
        }
    }

    @Test
    fun ratioAndPercentRules() {
        val view = frame(R.id.ratio)
        view.measure(exactly(320), unspecified)
        // The layout's own ratio turns an exact width of 320 into a height of 180.
        assertEquals(180, view.measuredHeight)
        view.getHelper().ratio = "1.5"
        view.measure(unspecified, exactly(100))
        // Given only an exact height of 100, "1.5" gives a width of 150.
        assertEquals(150, view.measuredWidth)
        view.getHelper().ratio = "1:2:3"
        // A ratio with three parts fails only when the view is measured, not when the ratio is
        // set.
        assertThrows(IllegalArgumentException::class.java) { view.measure(exactly(300), unspecified) }

        val percent = frame(R.id.percent)
        percent.measure(unspecified, unspecified)
        assertEquals(percent.resources.displayMetrics.widthPixels / 2, percent.measuredWidth)
    }

    @Test
    fun unsetStatesFollowTheBaseAndSetOnesStay() {
        val view = frame(R.id.state_fill).layoutAt(50, 50)
        fun fillAndStroke() = view.drawn().let { listOf(it.getPixel(25, 25), it.getPixel(1, 25)) }
        view.isEnabled = false
        // Disabled, with no disabled colours of its own, the fill and stroke follow the base red
        // and black.
        assertEquals(listOf(Color.RED, Color.BLACK), fillAndStroke())
        view.getHelper().backgroundColor = Color.BLUE
        view.getHelper().strokeColor = Color.WHITE
        // Changing the base colours carries the unset disabled state along with them.
        assertEquals(listOf(Color.BLUE, Color.WHITE), fillAndStroke())
        view.isEnabled = true
        view.isPressed = true
        // The pressed colours set in the layout stay green and yellow after the base changes.
        assertEquals(listOf(Color.GREEN, Color.YELLOW), fillAndStroke())
    }

    @Test
    fun viewBackgroundKeptOnlyWithoutShapeValues() {
        // With no shape attributes, the layout's plain colour background stays as it is.
        assertEquals(0xFF123456.toInt(), (frame(R.id.plain).background as ColorDrawable).color)
        // a corner size of 0 counts as set: it wins over the corner sizes and replaces the background
        assertEquals(List(8) { 0f }, radii(R.id.corner_zero))
        assertSame(GradientDrawable::class.java, frame(R.id.corner_zero).background.current.javaClass)
        // built in code, with no shape values, it keeps its own (empty) background
        assertNull(ShapeFrameLayout(views.context).background)
    }
}

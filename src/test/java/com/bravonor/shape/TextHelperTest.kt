/*
 * Robolectric tests of the text helper on ShapeTextView, ShapeEditText, ShapeButton and
 * ShapeCheckBox from the texts layout. They cover text colours and compound drawables per state,
 * start and end drawables under both layout directions, an asset typeface, drawables centred with
 * the text through padding, and the button and checkbox defaults. State mostly changes through the
 * view setters and dispatchTouchEvent, so the checks pass through the widgets' own overrides.
 */
package com.bravonor.shape

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.RippleDrawable
import android.view.Gravity
import android.view.MotionEvent
import android.widget.TextView
import com.bravonor.shape.widget.ShapeButton
import com.bravonor.shape.widget.ShapeCheckBox
import com.bravonor.shape.widget.ShapeEditText
import com.bravonor.shape.widget.ShapeTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.util.Locale
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TextHelperTest {

    private val views by lazy { inflate(R.layout.texts) }

    private fun <T : TextView> text(id: Int): T = views.findViewById(id)!!

    private val gray = 0xFF888888.toInt()

    @Test
    fun textColorPerState() {
        val view = text<ShapeTextView>(R.id.text)
        assertEquals(Color.RED, view.currentTextColor)
        view.isPressed = true
        assertEquals(Color.GREEN, view.currentTextColor)
        view.isPressed = false
        view.isSelected = true
        assertEquals(Color.BLUE, view.currentTextColor)
        view.isEnabled = false
        // Disabled wins over selected, which is still set at this point.
        assertEquals(gray, view.currentTextColor)

        val check = text<ShapeCheckBox>(R.id.check)
        assertEquals(Color.BLACK, check.currentTextColor)
        check.isChecked = true
        assertEquals(Color.RED, check.currentTextColor)
    }

    @Test
    fun unsetTextColorsFollowTheBaseAndSetOnesStay() {
        val view = text<ShapeTextView>(R.id.text)
        view.getHelper().setTextColor(Color.CYAN)
        val checked = intArrayOf(android.R.attr.state_enabled, android.R.attr.state_checked)
        // A base colour set in code reaches the checked state, which has no colour of its own on
        // this view.
        assertEquals(Color.CYAN, view.textColors.getColorForState(checked, 0))
        view.isPressed = true
        // The layout's pressed colour stays green over the new base.
        assertEquals(Color.GREEN, view.currentTextColor)

        val check = text<ShapeCheckBox>(R.id.check)
        check.getHelper().textColor = Color.CYAN
        check.isSelected = true
        // Selected has no colour of its own on the checkbox, so it follows the cyan base, while
        // the layout's checked red stays.
        assertEquals(Color.CYAN, check.currentTextColor)
        check.isChecked = true
        assertEquals(Color.RED, check.currentTextColor)
    }

    @Test
    fun compoundDrawablesPerState() {
        for (view in listOf(text<ShapeTextView>(R.id.text), text<ShapeEditText>(R.id.edit))) {
            fun left() = colorOf(view.compoundDrawables[0])
            assertEquals(10, view.compoundDrawables[0].bounds.width())
            assertEquals(Color.RED, left())
            // A DOWN inside the view presses it and shows the pressed drawable; the UP releases
            // it.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
            assertEquals(Color.YELLOW, left())
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5f, 5f, 0))
            assertEquals(Color.RED, left())
            view.isSelected = true
            assertEquals(Color.BLUE, left())
            view.isSelected = false
            view.isEnabled = false
            assertEquals(gray, left())
        }
        // a state's drawable shows only in that state
        val view = text<ShapeTextView>(R.id.text).apply { isEnabled = true }
        fun left() = colorOf(view.compoundDrawables[0])
        view.getHelper().setDrawableSelectedLeft(ColorDrawable(Color.GREEN))
        // The selected drawable waits for the selected state, so the normal red still shows.
        assertEquals(Color.RED, left())
        view.isSelected = true
        view.getHelper().setDrawableLeft(ColorDrawable(Color.CYAN))
        // A new normal drawable set while the view is selected stays hidden behind the selected
        // one until selection ends.
        assertEquals(Color.GREEN, left())
        view.isSelected = false
        assertEquals(Color.CYAN, left())
        view.getHelper().setChecked(true) // no checked drawable: the normal one stays
        assertEquals(Color.CYAN, left())
        view.getHelper().setDrawableRightTint(Color.BLUE) // no right drawable: nothing to tint

        val check = text<ShapeCheckBox>(R.id.with_text_check).apply { isChecked = true }
        // On a checked checkbox, the left drawable shows its checked colour.
        assertEquals(Color.RED, colorOf(check.compoundDrawables[0]))
    }

    @Test
    fun drawableStartAndEndFollowTheLayoutDirection() {
        val ids = listOf(R.id.start_end_text, R.id.start_end_edit)
        for (id in ids) {
            // both are disabled in the layout and have no disable drawables: the normal ones show
            val drawables = text<TextView>(id).compoundDrawables
            // Index 0 is left and 2 is right, so in left-to-right the start drawable shows red on
            // the left and the end drawable blue on the right.
            assertEquals(listOf(Color.RED, Color.BLUE), listOf(colorOf(drawables[0]), colorOf(drawables[2])))
        }
        val locale = Locale.getDefault()
        // An Arabic default locale makes new views right-to-left, so the layout is inflated again
        // and start and end swap sides.
        Locale.setDefault(Locale("ar"))
        try {
            val rtl = inflate(R.layout.texts)
            for (id in ids) {
                val drawables = rtl.findViewById<TextView>(id)!!.compoundDrawables
                assertEquals(listOf(Color.BLUE, Color.RED), listOf(colorOf(drawables[0]), colorOf(drawables[2])))
            }
        } finally {
            // Restoring the locale keeps later tests left-to-right.
            Locale.setDefault(locale)
        }
    }

    @Test
    fun typefaceFromAssets() {
        // the asset is a monospaced font: narrow and wide letters take the same room
        for (view in listOf(text<ShapeTextView>(R.id.text), text<ShapeEditText>(R.id.edit))) {
            assertEquals(view.paint.measureText("iiii"), view.paint.measureText("WWWW"), 0.01f)
        }
    }

    @Test
    fun drawablesCentredWithTheText() {
        val view = text<ShapeTextView>(R.id.with_text).layoutAt(300, 100)
        // Drawing runs the helper's centring, which sets the padding.
        view.drawn()
        val content = view.paint.measureText("Hello") + 20
        assertTrue(view.paddingLeft > 0 && view.paddingLeft == view.paddingRight)
        // The side paddings split the leftover width evenly: 300 minus both paddings equals the
        // content width to within a pixel.
        assertTrue(abs(300 - 2 * view.paddingLeft - content) <= 1)
        assertTrue(view.paddingTop > 0 && view.paddingTop == view.paddingBottom)

        // its own padding (40 left, 0 right) stays under the centring offset
        val check = text<ShapeCheckBox>(R.id.with_text_check).layoutAt(300, 100)
        check.drawn()
        assertTrue(check.paddingRight > 0)
        assertEquals(check.paddingRight + 40, check.paddingLeft)

        // longer text after another layout: the offset shrinks, the view's own padding stays
        for (widget in listOf(view, check)) {
            val offset = widget.paddingRight
            // The text is set after one layout and measured on the next, so the padding comes from
            // the new text.
            widget.layoutAt(300, 100).text = "Hello Hello"
            widget.layoutAt(300, 100).drawn()
            // Longer text leaves less room, so the offset shrinks but stays positive.
            assertTrue(widget.paddingRight in 1 until offset)
        }
        // Repeated centring does not pile up: the view's own 40 stays on top of the new offset.
        assertEquals(check.paddingRight + 40, check.paddingLeft)
    }

    @Test
    fun buttonHasRippleCentredTextAndClicks() {
        val button = text<ShapeButton>(R.id.button)
        assertTrue(button.background.current is RippleDrawable)
        // built in code, it gets the same visible ripple colour as from XML
        val codeBuilt = focused(ShapeButton(button.context).background.current as RippleDrawable)
        // Any alpha at the centre shows the ripple drew something visible.
        assertTrue(Color.alpha(codeBuilt.getPixel(25, 25)) > 0)
        assertEquals(Gravity.CENTER, button.gravity)
        assertTrue(button.isClickable)
    }

    @Test
    fun checkBoxShowsItsCheckedState() {
        val check = text<ShapeCheckBox>(R.id.check).layoutAt(200, 60)
        fun look() = check.drawn().let { listOf(it.getPixel(190, 30), it.getPixel(100, 1), check.currentTextColor, colorOf(check.compoundDrawables[0])) }
        // The four values are the fill at (190, 30), the stroke at the top edge, the text colour
        // and the left drawable; checking changes every one of them.
        assertEquals(listOf(Color.WHITE, Color.BLACK, Color.BLACK, Color.RED), look())
        check.isChecked = true
        assertEquals(listOf(Color.GREEN, Color.RED, Color.RED, Color.BLUE), look())
    }

    @Test
    fun editTextWithShapeAndTextHelper() {
        val edit = text<ShapeEditText>(R.id.edit).layoutAt(200, 60)
        // Near its right edge the edit text shows its shape fill, while its text colour comes from
        // the text helper.
        assertEquals(0xFFEEEEEE.toInt(), edit.drawn().getPixel(190, 30))
        assertEquals(Color.RED, edit.currentTextColor)
    }
}

/*
 * AppCompat checkbox that hands its shape work to a ShapeCheckHelper, which init builds from the
 * same attrs. The enabled, selected and checked setters pass each new value to the helper once it
 * exists. Touch, layout and measure also go through the helper: its onMeasure picks the specs that
 * super then uses. After super has drawn, the helper's drawableWithText runs.
 */
package com.bravonor.shape.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.R
import androidx.appcompat.widget.AppCompatCheckBox
import com.bravonor.shape.helper.ShapeCheckHelper
import com.bravonor.shape.impl.IShapeHelper

open class ShapeCheckBox @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.checkboxStyle
) : AppCompatCheckBox(context, attrs, defStyleAttr), IShapeHelper<ShapeCheckHelper> {

    // Nullable because the super constructor calls the overridden setters before init runs
    private var mHelper: ShapeCheckHelper? = null

    init {
        mHelper = ShapeCheckHelper(context, this, attrs)
    }

    /**
     * Throws NullPointerException if reached before init has set mHelper, so the setters below
     * test for null instead of calling this.
     */
    override fun getHelper(): ShapeCheckHelper = mHelper!!

    /**
     * Super runs first here, while setSelected and setChecked pass the value to the helper before
     * super.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (mHelper != null) {
            mHelper!!.setEnabled(enabled)
        }
    }

    /**
     * A selected change during the super constructor is not passed on, because the helper is still
     * null.
     */
    override fun setSelected(selected: Boolean) {
        if (mHelper != null) {
            mHelper!!.setSelected(selected)
        }
        super.setSelected(selected)
    }

    override fun setChecked(checked: Boolean) {
        if (mHelper != null) {
            mHelper!!.setChecked(checked)
        }
        super.setChecked(checked)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The helper sees every event, but only super's result decides whether the event is
        // consumed.
        getHelper().onTouchEvent(event)
        return super.onTouchEvent(event)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        getHelper().drawableWithText()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        getHelper().onLayout(changed, left, top, right, bottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // sizes[0] is the width spec and sizes[1] the height spec; these replace the incoming
        // specs.
        val sizes = getHelper().onMeasure(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(sizes[0], sizes[1])
    }
}

package com.bravonor.shape.impl

import android.view.MotionEvent

/**
 * The calls a text widget hands on to its helper, so the compound drawables follow its state.
 */
interface ITextViewFeature {

    fun setEnabled(enabled: Boolean)
    fun setSelected(selected: Boolean)
    fun onTouchEvent(event: MotionEvent?)
    fun drawableWithText()
}

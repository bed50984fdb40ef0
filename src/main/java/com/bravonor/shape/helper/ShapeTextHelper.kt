/*
 * Drives the compound drawables, text color and typeface of a view that must be a TextView, for
 * normal, pressed, disabled, selected and checked states on each of the four sides. Every side
 * keeps five stored drawables, one per state, plus one current drawable whose setter redraws at
 * once through updateDrawable and setCompoundDrawables. Attributes read in init are tinted, then
 * initValues picks the starting drawables, builds the text ColorStateList and loads the typeface.
 * Later, setEnabled, setSelected, setChecked and onTouchEvent choose which stored drawable becomes
 * current on each side. When enabled, drawableWithText centers text and drawables by adding
 * padding, using base padding that onLayout captures before the first centering.
 */
package com.bravonor.shape.helper

import android.content.Context
import android.content.res.AssetManager
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import com.bravonor.shape.R
import com.bravonor.shape.impl.ITextViewFeature
import com.bravonor.shape.utils.TextViewUtils

/**
 * The cast in textView means every text, color and drawable operation fails with
 * ClassCastException unless the view passed in is a TextView; the attrs constructor path already
 * reads currentTextColor, so the failure shows up at construction.
 */
open class ShapeTextHelper(context: Context, view: View, attrs: AttributeSet? = null) : ShapeHelper(context, view, attrs), ITextViewFeature {

    /**
     * drawableLeft 的高度.
     */
    private var _drawableHeightLeft: Int = 0

    /**
     * drawableLeft 的宽度.
     */
    private var _drawableWidthLeft: Int = 0

    /**
     * drawableRight 的高度.
     */
    private var _drawableHeightRight: Int = 0

    /**
     * drawableRight 的宽度.
     */
    private var _drawableWidthRight: Int = 0

    /**
     * drawableTop 的高度.
     */
    private var _drawableHeightTop: Int = 0

    /**
     * drawableTop 的宽度.
     */
    private var _drawableWidthTop: Int = 0

    /**
     * drawableBottom 的高度.
     */
    private var _drawableHeightBottom: Int = 0

    /**
     * drawableBottom 的宽度.
     */
    private var _drawableWidthBottom: Int = 0

    /**
     * Changing a size redraws at once. updateDrawable replaces the size with the intrinsic one
     * only when both width and height of that side are zero, so setting just one of them leaves
     * the other at zero in the bounds; for example width 48 with height 0 gives bounds 0,0,48,0.
     */
    var drawableHeightLeft: Int
        get() = _drawableHeightLeft
        set(value) {
            _drawableHeightLeft = value
            updateDrawable()
        }
    /**
     * Same redraw and zero rule as drawableHeightLeft. Once a nonzero size is stored it stays, so
     * later drawable swaps on this side use it instead of their own intrinsic size.
     */
    var drawableWidthLeft: Int
        get() = _drawableWidthLeft
        set(value) {
            _drawableWidthLeft = value
            updateDrawable()
        }
    /**
     * Right-side height; the same rule applies as on the left, both values zero meaning the size
     * is taken from the current drawable on the next redraw.
     */
    var drawableHeightRight: Int
        get() = _drawableHeightRight
        set(value) {
            _drawableHeightRight = value
            updateDrawable()
        }
    var drawableWidthRight: Int
        get() = _drawableWidthRight
        set(value) {
            _drawableWidthRight = value
            updateDrawable()
        }
    /**
     * Top-side height, handled like the left and right ones; setCompoundDrawables uses it as the
     * bottom of the top drawable's bounds.
     */
    var drawableHeightTop: Int
        get() = _drawableHeightTop
        set(value) {
            _drawableHeightTop = value
            updateDrawable()
        }
    var drawableWidthTop: Int
        get() = _drawableWidthTop
        set(value) {
            _drawableWidthTop = value
            updateDrawable()
        }
    /**
     * Bottom-side height, handled like the other sides.
     */
    var drawableHeightBottom: Int
        get() = _drawableHeightBottom
        set(value) {
            _drawableHeightBottom = value
            updateDrawable()
        }
    var drawableWidthBottom: Int
        get() = _drawableWidthBottom
        set(value) {
            _drawableWidthBottom = value
            updateDrawable()
        }

    /**
     * 任何设置 drawableLeft 的情况都会自动调用此方法来刷新状态.
     */
    private var _leftDrawable: Drawable? = null
        set(value) {
            // Writing the field first and then redrawing means that any assignment to the current
            // left drawable, from setters, state handlers or initValues, is pushed to the TextView
            // immediately.
            field = value
            updateDrawable()
        }

    /**
     * Stored left drawables, one per state. The public setters and setupDrawableTint replace them
     * with tinted wrappers, so these fields hold what is actually drawn, not the raw input.
     */
    private var _drawableLeft: Drawable? = null
    private var _drawablePressedLeft: Drawable? = null
    private var _drawableDisableLeft: Drawable? = null
    private var _drawableSelectedLeft: Drawable? = null
    private var _drawableCheckedLeft: Drawable? = null

    /**
     * 当 drawableCompat 为 tint 任何都不相等的状态
     * 如果没有给其他状态drawable赋值(drawablePressedLeft,这些)
     * 则这些状态isXXX的 判断 将失效
     * 所以 只有有其中一个赋值则就进行一次drawable的存储.
     */

    var drawableLeft: Drawable?
        get() = _drawableLeft
        set(value) {
            // The tint is applied before storing, so setting the tint first and the drawable later
            // still gives a tinted result. A tint of 0 skips tinting, and a null value stores
            // null.
            var drawable: Drawable? = value
            if (_drawableLeftTint != 0 && drawable != null) {
                drawable = tint(drawable, _drawableLeftTint)
            }

            _drawableLeft = drawable

            // The new normal drawable is shown only if the view is in no special state. Otherwise
            // it waits until a state handler such as onTouchEvent on ACTION_UP or
            // setSelected(false) falls back to it.
            if (isStateNormal()) {
                _leftDrawable = drawable
            }
            updateDrawable()
        }

    var drawablePressedLeft: Drawable?
        get() = _drawablePressedLeft
        set(value) {
            var drawable: Drawable? = value
            if (_drawablePressedLeftTint != 0 && drawable != null) {
                drawable = tint(drawable, _drawablePressedLeftTint)
            }

            _drawablePressedLeft = drawable

            // Shown right away only while the view is pressed; otherwise the next ACTION_DOWN in
            // onTouchEvent picks it up.
            if (view.isPressed) {
                _leftDrawable = drawable
            }
            updateDrawable()
        }
    var drawableDisableLeft: Drawable?
        get() = _drawableDisableLeft
        set(value) {
            var drawable: Drawable? = value
            if (_drawableDisableLeftTint != 0 && drawable != null) {
                drawable = tint(drawable, _drawableDisableLeftTint)
            }

            _drawableDisableLeft = drawable

            // A disabled view swaps to the new drawable at once; an enabled one picks it up when
            // setEnabled(false) is called.
            if (!view.isEnabled) {
                _leftDrawable = drawable
            }
            updateDrawable()
        }
    var drawableSelectedLeft: Drawable?
        get() = _drawableSelectedLeft
        set(value) {
            var drawable: Drawable? = value
            if (_drawableSelectedLeftTint != 0 && drawable != null) {
                drawable = tint(drawable, _drawableSelectedLeftTint)
            }
            _drawableSelectedLeft = drawable

            // Takes effect right away only while the view is selected; otherwise setSelected(true)
            // applies it later.
            if (view.isSelected) {
                _leftDrawable = drawable
            }
            updateDrawable()
        }

    var drawableCheckedLeft: Drawable?
        get() = _drawableCheckedLeft
        set(value) {
            var drawable: Drawable? = value
            if (_drawableCheckedLeftTint != 0 && drawable != null) {
                drawable = tint(drawable, _drawableCheckedLeftTint)
            }

            _drawableCheckedLeft = drawable

            // isCompoundButtonChecked returns false in this class, so this branch only fires in
            // subclasses that override it.
            if (isCompoundButtonChecked()) {
                _leftDrawable = drawable
            }
            updateDrawable()
        }

    /**
     * 任何设置 drawableTop 的情况都会自动调用此方法来刷新状态.
     */
    private var _topDrawable: Drawable? = null
        set(value) {
            field = value
            updateDrawable()
        }

    private var _drawableTop: Drawable? = null
    private var _drawablePressedTop: Drawable? = null
    private var _drawableDisableTop: Drawable? = null
    private var _drawableSelectedTop: Drawable? = null
    private var _drawableCheckedTop: Drawable? = null

    /**
     * 当 drawableCompat 为 tint 任何都不相等的状态
     * 如果没有给其他状态drawable赋值(drawablePressedLeft,这些)
     * 则这些状态isXXX的 判断 将失效
     * 所以 只有有其中一个赋值则就进行一次drawable的存储.
     */

    var drawableTop: Drawable?
        get() = _drawableTop
        set(value) {
            // Mirrors drawableLeft for the top side: tint if a nonzero top tint exists, store it,
            // and show it only when the view is in normal state.
            var drawable: Drawable? = value
            if (_drawableTopTint != 0 && drawable != null) {
                drawable = tint(drawable, _drawableTopTint)
            }

            _drawableTop = drawable

            if (isStateNormal()) {
                _topDrawable = drawable
            }
            updateDrawable()
        }

    var drawablePressedTop: Drawable?
        get() = _drawablePressedTop
        set(value) {
            var drawable: Drawable? = value
            if (_drawablePressedTopTint != 0 && drawable != null) {
                drawable = tint(drawable, _drawablePressedTopTint)
            }

            _drawablePressedTop = drawable

            // Mirrors drawablePressedLeft for the top side.
            if (view.isPressed) {
                _topDrawable = drawable
            }
            updateDrawable()
        }
    var drawableDisableTop: Drawable?
        get() = _drawableDisableTop
        set(value) {
            var drawable: Drawable? = value
            if (_drawableDisableTopTint != 0 && drawable != null) {
                drawable = tint(drawable, _drawableDisableTopTint)
            }

            _drawableDisableTop = drawable

            // Mirrors drawableDisableLeft for the top side.
            if (!view.isEnabled) {
                _topDrawable = drawable
            }
            updateDrawable()
        }
    var drawableSelectedTop: Drawable?
        get() = _drawableSelectedTop
        set(value) {
            var drawable: Drawable? = value
            if (_drawableSelectedTopTint != 0 && drawable != null) {
                drawable = tint(drawable, _drawableSelectedTopTint)
            }

            _drawableSelectedTop = drawable

            // Mirrors drawableSelectedLeft for the top side.
            if (view.isSelected) {
                _topDrawable = drawable
            }
            updateDrawable()
        }

    var drawableCheckedTop: Drawable?
        get() = _drawableCheckedTop
        set(value) {
            var drawable: Drawable? = value
            if (_drawableCheckedTopTint != 0 && drawable != null) {
                drawable = tint(drawable, _drawableCheckedTopTint)
            }

            _drawableCheckedTop = drawable

            // Mirrors drawableCheckedLeft for the top side; only overriding subclasses can reach
            // the assignment.
            if (isCompoundButtonChecked()) {
                _topDrawable = drawable
            }
            updateDrawable()
        }

    /**
     * 任何设置 drawableRight 的情况都会自动调用此方法来刷新状态.
     */
    private var _rightDrawable: Drawable? = null
        set(value) {
            field = value
            updateDrawable()
        }

    private var _drawableRight: Drawable? = null
    private var _drawablePressedRight: Drawable? = null
    private var _drawableDisableRight: Drawable? = null
    private var _drawableSelectedRight: Drawable? = null
    private var _drawableCheckedRight: Drawable? = null

    /**
     * 当 drawableCompat 为 tint 任何都不相等的状态
     * 如果没有给其他状态drawable赋值(drawablePressedLeft,这些)
     * 则这些状态isXXX的 判断 将失效
     * 所以 只有有其中一个赋值则就进行一次drawable的存储.
     */

    var drawableRight: Drawable?
        get() = _drawableRight
        set(value) {
            // Mirrors drawableLeft for the right side. In init this field may also come from
            // android:drawableEnd or android:drawableStart, depending on layout direction.
            var drawable: Drawable? = value
            if (_drawableRightTint != 0 && drawable != null) {
                drawable = tint(drawable, _drawableRightTint)
            }

            _drawableRight = drawable

            if (isStateNormal()) {
                _rightDrawable = drawable
            }
            updateDrawable()
        }

    var drawablePressedRight: Drawable?
        get() = _drawablePressedRight
        set(value) {
            var drawable: Drawable? = value
            if (_drawablePressedRightTint != 0 && drawable != null) {
                drawable = tint(drawable, _drawablePressedRightTint)
            }
            _drawablePressedRight = drawable

            // Mirrors drawablePressedLeft for the right side.
            if (view.isPressed) {
                _rightDrawable = drawable
            }
            updateDrawable()
        }
    var drawableDisableRight: Drawable?
        get() = _drawableDisableRight
        set(value) {
            var drawable: Drawable? = value
            if (_drawableDisableRightTint != 0 && drawable != null) {
                drawable = tint(drawable, _drawableDisableRightTint)
            }
            _drawableDisableRight = drawable

            // Mirrors drawableDisableLeft for the right side.
            if (!view.isEnabled) {
                _rightDrawable = drawable
            }
            updateDrawable()
        }
    var drawableSelectedRight: Drawable?
        get() = _drawableSelectedRight
        set(value) {
            var drawable: Drawable? = value
            if (_drawableSelectedRightTint != 0 && drawable != null) {
                drawable = tint(drawable, _drawableSelectedRightTint)
            }
            _drawableSelectedRight = drawable

            // Mirrors drawableSelectedLeft for the right side.
            if (view.isSelected) {
                _rightDrawable = drawable
            }
            updateDrawable()
        }

    var drawableCheckedRight: Drawable?
        get() = _drawableCheckedRight
        set(value) {
            var drawable: Drawable? = value
            if (_drawableCheckedRightTint != 0 && drawable != null) {
                drawable = tint(drawable, _drawableCheckedRightTint)
            }
            _drawableCheckedRight = drawable

            // Mirrors drawableCheckedLeft for the right side.
            if (isCompoundButtonChecked()) {
                _rightDrawable = drawable
            }
            updateDrawable()
        }

    /**
     * 任何设置 drawableBottom 的情况都会自动调用此方法来刷新状态.
     */
    private var _bottomDrawable: Drawable? = null
        set(value) {
            field = value
            updateDrawable()
        }

    private var _drawableBottom: Drawable? = null
    private var _drawablePressedBottom: Drawable? = null
    private var _drawableDisableBottom: Drawable? = null
    private var _drawableSelectedBottom: Drawable? = null
    private var _drawableCheckedBottom: Drawable? = null

    /**
     * 当 drawableCompat 为 tint 任何都不相等的状态
     * 如果没有给其他状态drawable赋值(drawablePressedLeft,这些)
     * 则这些状态isXXX的 判断 将失效
     * 所以 只有有其中一个赋值则就进行一次drawable的存储.
     */

    var drawableBottom: Drawable?
        get() = _drawableBottom
        set(value) {
            // Mirrors drawableLeft for the bottom side.
            var drawable: Drawable? = value
            if (_drawableBottomTint != 0 && drawable != null) {
                drawable = tint(drawable, _drawableBottomTint)
            }

            _drawableBottom = drawable

            if (isStateNormal()) {
                _bottomDrawable = drawable
            }
            updateDrawable()
        }

    var drawablePressedBottom: Drawable?
        get() = _drawablePressedBottom
        set(value) {
            var drawable: Drawable? = value
            if (_drawablePressedBottomTint != 0 && drawable != null) {
                drawable = tint(drawable, _drawablePressedBottomTint)
            }
            _drawablePressedBottom = drawable

            // Mirrors drawablePressedLeft for the bottom side.
            if (view.isPressed) {
                _bottomDrawable = drawable
            }
            updateDrawable()
        }
    var drawableDisableBottom: Drawable?
        get() = _drawableDisableBottom
        set(value) {
            var drawable: Drawable? = value
            if (_drawableDisableBottomTint != 0 && drawable != null) {
                drawable = tint(drawable, _drawableDisableBottomTint)
            }
            _drawableDisableBottom = drawable

            // Mirrors drawableDisableLeft for the bottom side.
            if (!view.isEnabled) {
                _bottomDrawable = drawable
            }
            updateDrawable()
        }

    var drawableSelectedBottom: Drawable?
        get() = _drawableSelectedBottom
        set(value) {
            var drawable: Drawable? = value
            if (_drawableSelectedBottomTint != 0 && drawable != null) {
                drawable = tint(drawable, _drawableSelectedBottomTint)
            }
            _drawableSelectedBottom = drawable

            // Mirrors drawableSelectedLeft for the bottom side.
            if (view.isSelected) {
                _bottomDrawable = drawable
            }
            updateDrawable()
        }

    var drawableCheckedBottom: Drawable?
        get() = _drawableCheckedBottom
        set(value) {
            var drawable: Drawable? = value
            if (_drawableCheckedBottomTint != 0 && drawable != null) {
                drawable = tint(drawable, _drawableCheckedBottomTint)
            }
            _drawableCheckedBottom = drawable

            // Mirrors drawableCheckedLeft for the bottom side.
            if (isCompoundButtonChecked()) {
                _bottomDrawable = drawable
            }
            updateDrawable()
        }

    /**
     * drawables 原始tint 值默认为0表示不进行tint操作.
     */
    private var _drawableLeftTint: Int = 0
    /**
     * Every tint field treats 0 as "no tint". Because of this, a fully transparent color, whose
     * int value is 0, cannot be used as a tint.
     */
    private var _drawablePressedLeftTint: Int = 0
    private var _drawableDisableLeftTint: Int = 0
    private var _drawableSelectedLeftTint: Int = 0
    private var _drawableCheckedLeftTint: Int = 0

    private var _drawableRightTint: Int = 0
    private var _drawablePressedRightTint: Int = 0
    private var _drawableDisableRightTint: Int = 0
    private var _drawableSelectedRightTint: Int = 0
    private var _drawableCheckedRightTint: Int = 0

    private var _drawableTopTint: Int = 0
    private var _drawablePressedTopTint: Int = 0
    private var _drawableDisableTopTint: Int = 0
    private var _drawableSelectedTopTint: Int = 0
    private var _drawableCheckedTopTint: Int = 0

    private var _drawableBottomTint: Int = 0
    private var _drawablePressedBottomTint: Int = 0
    private var _drawableDisableBottomTint: Int = 0
    private var _drawableSelectedBottomTint: Int = 0
    private var _drawableCheckedBottomTint: Int = 0

    /**
     * 是否单独设置过对应状态的字体颜色.
     */
    private var mHasPressedTextColor: Boolean = false
    private var mHasDisableTextColor: Boolean = false
    private var mHasSelectedTextColor: Boolean = false
    private var mHasCheckedTextColor: Boolean = false

    var drawableLeftTint: Int
        get() = _drawableLeftTint
        set(value) {
            _drawableLeftTint = value
            // Retints the stored drawable with the new value. tint with 0 sets a null tint list,
            // so setting this to 0 removes an earlier tint instead of leaving it in place.
            _drawableLeft = _drawableLeft?.let { tint(it, value) }
            // Only the normal-state case redraws here; in other states the retinted drawable shows
            // when the view returns to normal.
            if (isStateNormal()) {
                _leftDrawable = _drawableLeft
                updateDrawable()
            }
        }
    var drawablePressedLeftTint: Int
        get() = _drawablePressedLeftTint
        set(value) {
            _drawablePressedLeftTint = value
            // Same retint as drawableLeftTint, but for the pressed drawable, shown at once only
            // while the view is pressed.
            _drawablePressedLeft = _drawablePressedLeft?.let { tint(it, value) }
            if (view.isPressed) {
                _leftDrawable = _drawablePressedLeft
                updateDrawable()
            }
        }
    var drawableDisableLeftTint: Int
        get() = _drawableDisableLeftTint
        set(value) {
            _drawableDisableLeftTint = value
            // Retints the disabled drawable; it becomes current at once only if the view is
            // disabled now.
            _drawableDisableLeft = _drawableDisableLeft?.let { tint(it, value) }

            if (!view.isEnabled) {
                _leftDrawable = _drawableDisableLeft
                updateDrawable()
            }
        }

    var drawableSelectedLeftTint: Int
        get() = _drawableSelectedLeftTint
        set(value) {
            _drawableSelectedLeftTint = value
            // Retints the selected drawable; it becomes current at once only if the view is
            // selected.
            _drawableSelectedLeft = _drawableSelectedLeft?.let { tint(it, value) }
            if (view.isSelected) {
                _leftDrawable = _drawableSelectedLeft
                updateDrawable()
            }
        }

    var drawableCheckedLeftTint: Int
        get() = _drawableCheckedLeftTint
        set(value) {
            _drawableCheckedLeftTint = value
            // Retints the checked drawable; the switch depends on isCompoundButtonChecked, so only
            // overriding subclasses see it at once.
            _drawableCheckedLeft = _drawableCheckedLeft?.let { tint(it, value) }
            if (isCompoundButtonChecked()) {
                _leftDrawable = _drawableCheckedLeft
                updateDrawable()
            }
        }

    var drawableRightTint: Int
        get() = _drawableRightTint
        set(value) {
            _drawableRightTint = value
            // Right-side tints below follow the same pattern as the left side: store, retint the
            // stored drawable if present, and swap it in only when the matching state is active.
            _drawableRight = _drawableRight?.let { tint(it, value) }
            if (isStateNormal()) {
                _rightDrawable = _drawableRight
                updateDrawable()
            }
        }
    var drawablePressedRightTint: Int
        get() = _drawablePressedRightTint
        set(value) {
            _drawablePressedRightTint = value
            _drawablePressedRight = _drawablePressedRight?.let { tint(it, value) }
            if (view.isPressed) {
                _rightDrawable = _drawablePressedRight
                updateDrawable()
            }
        }

    var drawableDisableRightTint: Int
        get() = _drawableDisableRightTint
        set(value) {
            _drawableDisableRightTint = value
            _drawableDisableRight = _drawableDisableRight?.let { tint(it, value) }

            if (!view.isEnabled) {
                _rightDrawable = _drawableDisableRight
                updateDrawable()
            }
        }
    var drawableSelectedRightTint: Int
        get() = _drawableSelectedRightTint
        set(value) {
            _drawableSelectedRightTint = value
            _drawableSelectedRight = _drawableSelectedRight?.let { tint(it, value) }

            if (view.isSelected) {
                _rightDrawable = _drawableSelectedRight
                updateDrawable()
            }
        }
    var drawableCheckedRightTint: Int
        get() = _drawableCheckedRightTint
        set(value) {
            _drawableCheckedRightTint = value
            _drawableCheckedRight = _drawableCheckedRight?.let { tint(it, value) }
            if (isCompoundButtonChecked()) {
                _rightDrawable = _drawableCheckedRight
                updateDrawable()
            }
        }

    var drawableTopTint: Int
        get() = _drawableTopTint
        set(value) {
            _drawableTopTint = value
            // Top-side tints follow the same store, retint and conditional swap pattern.
            _drawableTop = _drawableTop?.let { tint(it, value) }
            if (isStateNormal()) {
                _topDrawable = _drawableTop
                updateDrawable()
            }
        }
    var drawablePressedTopTint: Int
        get() = _drawablePressedTopTint
        set(value) {
            _drawablePressedTopTint = value
            _drawablePressedTop = _drawablePressedTop?.let { tint(it, value) }
            if (view.isPressed) {
                _topDrawable = _drawablePressedTop
                updateDrawable()
            }
        }
    var drawableDisableTopTint: Int
        get() = _drawableDisableTopTint
        set(value) {
            _drawableDisableTopTint = value
            _drawableDisableTop = _drawableDisableTop?.let { tint(it, value) }

            if (!view.isEnabled) {
                _topDrawable = _drawableDisableTop
                updateDrawable()
            }
        }
    var drawableSelectedTopTint: Int
        get() = _drawableSelectedTopTint
        set(value) {
            _drawableSelectedTopTint = value
            _drawableSelectedTop = _drawableSelectedTop?.let { tint(it, value) }

            if (view.isSelected) {
                _topDrawable = _drawableSelectedTop
                updateDrawable()
            }
        }
    var drawableCheckedTopTint: Int
        get() = _drawableCheckedTopTint
        set(value) {
            _drawableCheckedTopTint = value
            _drawableCheckedTop = _drawableCheckedTop?.let { tint(it, value) }

            if (isCompoundButtonChecked()) {
                _topDrawable = _drawableCheckedTop
                updateDrawable()
            }
        }

    var drawableBottomTint: Int
        get() = _drawableBottomTint
        set(value) {
            _drawableBottomTint = value
            // Bottom-side tints follow the same store, retint and conditional swap pattern.
            _drawableBottom = _drawableBottom?.let { tint(it, value) }
            if (isStateNormal()) {
                _bottomDrawable = _drawableBottom
                updateDrawable()
            }
        }
    var drawablePressedBottomTint: Int
        get() = _drawablePressedBottomTint
        set(value) {
            _drawablePressedBottomTint = value
            _drawablePressedBottom = _drawablePressedBottom?.let { tint(it, value) }
            if (view.isPressed) {
                _bottomDrawable = _drawablePressedBottom
                updateDrawable()
            }
        }

    var drawableDisableBottomTint: Int
        get() = _drawableDisableBottomTint
        set(value) {
            _drawableDisableBottomTint = value
            _drawableDisableBottom = _drawableDisableBottom?.let { tint(it, value) }

            if (!view.isEnabled) {
                _bottomDrawable = _drawableDisableBottom
                updateDrawable()
            }
        }
    var drawableSelectedBottomTint: Int
        get() = _drawableSelectedBottomTint
        set(value) {
            _drawableSelectedBottomTint = value
            _drawableSelectedBottom = _drawableSelectedBottom?.let { tint(it, value) }

            if (view.isSelected) {
                _bottomDrawable = _drawableSelectedBottom
                updateDrawable()
            }
        }

    var drawableCheckedBottomTint: Int
        get() = _drawableCheckedBottomTint
        set(value) {
            _drawableCheckedBottomTint = value
            _drawableCheckedBottom = _drawableCheckedBottom?.let { tint(it, value) }

            if (isCompoundButtonChecked()) {
                _bottomDrawable = _drawableCheckedBottom
                updateDrawable()
            }
        }

    /**
     * 设置单个颜色字体.
     * 存储正常时刻的颜色值.
     */
    private var _textColor: Int = this.defaultColor

    var textColor: Int
        get() = _textColor
        set(value) {
            // Changing the normal color also changes every state color whose flag is still false,
            // because updateTextColor copies the normal color into those states.
            this._textColor = value
            updateTextColor()
        }

    /**
     * 按下时的字体颜色.
     */
    private var _textColorPressed: Int = this.defaultColor

    var textColorPressed: Int
        get() = _textColorPressed
        set(value) {
            // Setting the flag before updateTextColor keeps the new pressed color from being
            // overwritten by the normal color. The color also serves the focused state, as built
            // in updateTextColor.
            mHasPressedTextColor = true
            _textColorPressed = value
            updateTextColor()
        }

    /**
     * disable时的字体颜色.
     */
    private var _textColorDisable: Int = this.defaultColor

    var textColorDisable: Int
        get() = _textColorDisable
        set(value) {
            // Flag first, for the same reason as textColorPressed.
            mHasDisableTextColor = true
            _textColorDisable = value
            updateTextColor()
        }

    /**
     * selected时的字体颜色.
     */
    private var _textColorSelected: Int = this.defaultColor

    var textColorSelected: Int
        get() = _textColorSelected
        set(value) {
            // Flag first; selected ranks below disabled, focused, pressed and checked in the state
            // list.
            mHasSelectedTextColor = true
            _textColorSelected = value
            updateTextColor()
        }

    /**
     * CompoundButton Checked.
     */
    private var _textColorChecked: Int = this.defaultColor
    /**
     * Holds the last list built by updateTextColor, rebuilt on every color change.
     */
    private var mTextColorStateList: ColorStateList? = null

    var textColorChecked: Int
        get() = _textColorChecked
        set(value) {
            // Flag first; checked only matters if the view reports state_checked in its drawable
            // state.
            mHasCheckedTextColor = true
            _textColorChecked = value
            updateTextColor()
        }

    /**
     * 主要用在颜色选择器的几个状态判断.
     */
    private var states = arrayOfNulls<IntArray>(6)

    /**
     * Path inside the app's assets, loaded once by setTypeface during initValues.
     */
    private var _typefacePath: String? = null

    /**
     * multipleDrawableWithText.
     */
    private var _drawableWithText: Boolean = false
    /**
     * Base padding captured in onLayout. The centering offsets are added on top of these values,
     * not on top of the view's current padding.
     */
    private var mPaddingLeft: Int = 0
    private var mPaddingRight: Int = 0
    private var mPaddingTop: Int = 0
    private var mPaddingBottom: Int = 0
    /**
     * Key of the last padding applied by setMultipleDrawableWithText. It stays null until the
     * first centering, which also stops onLayout from recapturing padding.
     */
    private var mCacheMultipleDrawablePaddingValue: String? = null

    /**
     * Attributes are written to backing fields directly, so no setter redraws or tints half-read
     * state. Tinting and the first redraw happen only after all values are read.
     */
    init {
        if (attrs != null) {
            // The TypedArray is recycled at the end of this block. Without attrs, every field
            // keeps its default and only initValues runs.
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShapeTextView)
            _drawableLeft = typedArray.getDrawable(R.styleable.ShapeTextView_shapeDrawableLeft)
            _drawablePressedLeft = typedArray.getDrawable(R.styleable.ShapeTextView_shapeDrawableLeftPressed)
            _drawableDisableLeft = typedArray.getDrawable(R.styleable.ShapeTextView_shapeDrawableLeftDisable)
            _drawableSelectedLeft = typedArray.getDrawable(R.styleable.ShapeTextView_shapeDrawableLeftSelected)
            _drawableCheckedLeft = typedArray.getDrawable(R.styleable.ShapeTextView_shapeDrawableLeftChecked)

            _drawableRight = typedArray.getDrawable(R.styleable.ShapeTextView_shapeDrawableRight)
            _drawablePressedRight = typedArray.getDrawable(R.styleable.ShapeTextView_shapeDrawableRightPressed)
            _drawableDisableRight = typedArray.getDrawable(R.styleable.ShapeTextView_shapeDrawableRightDisable)
            _drawableSelectedRight = typedArray.getDrawable(R.styleable.ShapeTextView_shapeDrawableRightSelected)
            _drawableCheckedRight = typedArray.getDrawable(R.styleable.ShapeTextView_shapeDrawableRightChecked)

            _drawableTop = typedArray.getDrawable(R.styleable.ShapeTextView_shapeDrawableTop)
            _drawablePressedTop = typedArray.getDrawable(R.styleable.ShapeTextView_shapeDrawableTopPressed)
            _drawableDisableTop = typedArray.getDrawable(R.styleable.ShapeTextView_shapeDrawableTopDisable)
            _drawableSelectedTop = typedArray.getDrawable(R.styleable.ShapeTextView_shapeDrawableTopSelected)
            _drawableCheckedTop = typedArray.getDrawable(R.styleable.ShapeTextView_shapeDrawableTopChecked)

            _drawableBottom = typedArray.getDrawable(R.styleable.ShapeTextView_shapeDrawableBottom)
            _drawablePressedBottom = typedArray.getDrawable(R.styleable.ShapeTextView_shapeDrawableBottomPressed)
            _drawableDisableBottom = typedArray.getDrawable(R.styleable.ShapeTextView_shapeDrawableBottomDisable)
            _drawableSelectedBottom = typedArray.getDrawable(R.styleable.ShapeTextView_shapeDrawableBottomSelected)
            _drawableCheckedBottom = typedArray.getDrawable(R.styleable.ShapeTextView_shapeDrawableBottomChecked)

            //<editor-fold desc="drawableTint">
            _drawableLeftTint = typedArray.getColor(R.styleable.ShapeTextView_shapeDrawableLeftTint, 0)
            _drawableRightTint = typedArray.getColor(R.styleable.ShapeTextView_shapeDrawableRightTint, 0)
            _drawableTopTint = typedArray.getColor(R.styleable.ShapeTextView_shapeDrawableTopTint, 0)
            _drawableBottomTint = typedArray.getColor(R.styleable.ShapeTextView_shapeDrawableBottomTint, 0)

            _drawablePressedLeftTint = typedArray.getColor(R.styleable.ShapeTextView_shapeDrawableLeftPressedTint, 0)
            _drawablePressedRightTint = typedArray.getColor(R.styleable.ShapeTextView_shapeDrawableRightPressedTint, 0)
            _drawablePressedTopTint = typedArray.getColor(R.styleable.ShapeTextView_shapeDrawableTopPressedTint, 0)
            _drawablePressedBottomTint = typedArray.getColor(R.styleable.ShapeTextView_shapeDrawableBottomPressedTint, 0)

            _drawableDisableLeftTint = typedArray.getColor(R.styleable.ShapeTextView_shapeDrawableLeftDisableTint, 0)
            _drawableDisableRightTint = typedArray.getColor(R.styleable.ShapeTextView_shapeDrawableRightDisableTint, 0)
            _drawableDisableTopTint = typedArray.getColor(R.styleable.ShapeTextView_shapeDrawableTopDisableTint, 0)
            _drawableDisableBottomTint = typedArray.getColor(R.styleable.ShapeTextView_shapeDrawableBottomDisableTint, 0)

            _drawableSelectedLeftTint = typedArray.getColor(R.styleable.ShapeTextView_shapeDrawableLeftSelectedTint, 0)
            _drawableSelectedRightTint = typedArray.getColor(R.styleable.ShapeTextView_shapeDrawableRightSelectedTint, 0)
            _drawableSelectedTopTint = typedArray.getColor(R.styleable.ShapeTextView_shapeDrawableTopSelectedTint, 0)
            _drawableSelectedBottomTint = typedArray.getColor(R.styleable.ShapeTextView_shapeDrawableBottomSelectedTint, 0)

            _drawableCheckedLeftTint = typedArray.getColor(R.styleable.ShapeTextView_shapeDrawableLeftCheckedTint, 0)
            _drawableCheckedRightTint = typedArray.getColor(R.styleable.ShapeTextView_shapeDrawableRightCheckedTint, 0)
            _drawableCheckedTopTint = typedArray.getColor(R.styleable.ShapeTextView_shapeDrawableTopCheckedTint, 0)
            _drawableCheckedBottomTint = typedArray.getColor(R.styleable.ShapeTextView_shapeDrawableBottomCheckedTint, 0)
            //</editor-fold>

            var drawableLeft = typedArray.getDrawable(R.styleable.ShapeTextView_android_drawableLeft)
            var drawableRight = typedArray.getDrawable(R.styleable.ShapeTextView_android_drawableRight)

            val drawableTop = typedArray.getDrawable(R.styleable.ShapeTextView_android_drawableTop)
            val drawableBottom = typedArray.getDrawable(R.styleable.ShapeTextView_android_drawableBottom)

            val drawableStart = typedArray.getDrawable(R.styleable.ShapeTextView_android_drawableStart)
            val drawableEnd = typedArray.getDrawable(R.styleable.ShapeTextView_android_drawableEnd)

            // Start and end map to physical sides by direction. For example, under right-to-left
            // with drawableStart set, it becomes the right drawable. Start and end win over
            // explicit left and right.
            if (!TextViewUtils.isRight2Left) {
                if (drawableStart != null) drawableLeft = drawableStart
                if (drawableEnd != null) drawableRight = drawableEnd
            } else {
                if (drawableEnd != null) drawableLeft = drawableEnd
                if (drawableStart != null) drawableRight = drawableStart
            }

            // A non-null standard android drawable replaces the shape attribute for the same
            // side's normal drawable.
            if (drawableLeft != null) _drawableLeft = drawableLeft
            if (drawableRight != null) _drawableRight = drawableRight
            if (drawableTop != null) _drawableTop = drawableTop
            if (drawableBottom != null) _drawableBottom = drawableBottom

            // Runs after both the tint colors and all drawables are read, so the standard android
            // drawables get the normal-state tint too.
            setupDrawableTint()

            // 0 means "use the intrinsic size", which updateDrawable fills in on the first redraw.
            _drawableWidthLeft = typedArray.getDimensionPixelSize(R.styleable.ShapeTextView_shapeDrawableLeftWidth, 0)
            _drawableHeightLeft = typedArray.getDimensionPixelSize(R.styleable.ShapeTextView_shapeDrawableLeftHeight, 0)
            _drawableWidthRight = typedArray.getDimensionPixelSize(R.styleable.ShapeTextView_shapeDrawableRightWidth, 0)
            _drawableHeightRight = typedArray.getDimensionPixelSize(R.styleable.ShapeTextView_shapeDrawableRightHeight, 0)
            _drawableWidthBottom = typedArray.getDimensionPixelSize(R.styleable.ShapeTextView_shapeDrawableBottomWidth, 0)
            _drawableHeightBottom = typedArray.getDimensionPixelSize(R.styleable.ShapeTextView_shapeDrawableBottomHeight, 0)
            _drawableWidthTop = typedArray.getDimensionPixelSize(R.styleable.ShapeTextView_shapeDrawableTopWidth, 0)
            _drawableHeightTop = typedArray.getDimensionPixelSize(R.styleable.ShapeTextView_shapeDrawableTopHeight, 0)

            // The view must be a TextView, or textView throws. Without shapeTextColor, the color
            // already on the TextView becomes the normal color.
            _textColor = typedArray.getColor(R.styleable.ShapeTextView_shapeTextColor, textView.currentTextColor)
            // Missing state colors default to defaultColor, which initValues treats as "not set".
            _textColorPressed = typedArray.getColor(R.styleable.ShapeTextView_shapeTextColorPressed, this.defaultColor)
            _textColorDisable = typedArray.getColor(R.styleable.ShapeTextView_shapeTextColorDisable, this.defaultColor)
            _textColorSelected = typedArray.getColor(R.styleable.ShapeTextView_shapeTextColorSelected, this.defaultColor)
            _textColorChecked = typedArray.getColor(R.styleable.ShapeTextView_shapeTextColorChecked, this.defaultColor)

            _typefacePath = typedArray.getString(R.styleable.ShapeTextView_shapeTextTypeface)

            _drawableWithText = typedArray.getBoolean(R.styleable.ShapeTextView_shapeDrawableWithText, false)

            typedArray.recycle()
        }
        // Runs with or without attributes, so states, text color and drawables are always set up.
        initValues()
    }

    private fun initValues() {

        // Initial drawables are picked by priority: disabled first, then selected, then checked,
        // then normal. A side without a drawable for that state shows its normal drawable.
        if (!view.isEnabled) {
            // The elvis fallback keeps a side from going blank when no disabled drawable was given
            // for it.
            _leftDrawable = _drawableDisableLeft ?: _drawableLeft
            _rightDrawable = _drawableDisableRight ?: _drawableRight
            _topDrawable = _drawableDisableTop ?: _drawableTop
            _bottomDrawable = _drawableDisableBottom ?: _drawableBottom

        } else if (view.isSelected) {
            _leftDrawable = _drawableSelectedLeft ?: _drawableLeft
            _rightDrawable = _drawableSelectedRight ?: _drawableRight
            _topDrawable = _drawableSelectedTop ?: _drawableTop
            _bottomDrawable = _drawableSelectedBottom ?: _drawableBottom
        } else if (isCompoundButtonChecked()) {
            _leftDrawable = _drawableCheckedLeft ?: _drawableLeft
            _rightDrawable = _drawableCheckedRight ?: _drawableRight
            _topDrawable = _drawableCheckedTop ?: _drawableTop
            _bottomDrawable = _drawableCheckedBottom ?: _drawableBottom
        } else {
            _leftDrawable = _drawableLeft
            _rightDrawable = _drawableRight
            _topDrawable = _drawableTop
            _bottomDrawable = _drawableBottom
        }

        /**
         * 颜色选择器，敏感的颜色选择器.
         */
        this.states[0] = intArrayOf(-android.R.attr.state_enabled)
        this.states[1] = intArrayOf(android.R.attr.state_focused)
        this.states[2] = intArrayOf(android.R.attr.state_pressed)
        this.states[3] = intArrayOf(android.R.attr.state_checked)
        this.states[4] = intArrayOf(android.R.attr.state_selected)
        this.states[5] = intArrayOf(android.R.attr.state_enabled)

        // "Set" is decided by comparing with defaultColor. An attribute whose value equals
        // defaultColor therefore counts as unset and is later replaced with the normal color.
        mHasPressedTextColor = this._textColorPressed != this.defaultColor
        mHasDisableTextColor = this._textColorDisable != this.defaultColor
        mHasSelectedTextColor = this._textColorSelected != this.defaultColor
        mHasCheckedTextColor = this._textColorChecked != this.defaultColor

        // Text color comes before drawables and typeface. None of the three depends on the others,
        // but all need the states and flags above.
        updateTextColor()

        updateDrawable()

        setTypeface()
    }

    private fun setTypeface() {
        // A null or blank path keeps the TextView's existing typeface.
        if (_typefacePath.isNullOrBlank()) {
            return
        }

        val assetManager: AssetManager = context.assets
        // createFromAsset throws if the path is not found in assets, so a wrong shapeTextTypeface
        // value fails during view construction.
        val typeface: Typeface = Typeface.createFromAsset(assetManager, _typefacePath)
        textView.typeface = typeface
    }

    private fun updateDrawable() {
        // Intrinsic sizes are copied only when both stored dimensions are zero. For example, a
        // first drawable of 24x24 fixes this side at 24x24, and a later 32x32 pressed drawable is
        // drawn at 24x24.
        if (_drawableHeightLeft == 0 &&
                _drawableWidthLeft == 0 &&
                _leftDrawable != null) {
            _drawableWidthLeft = _leftDrawable!!.intrinsicWidth
            _drawableHeightLeft = _leftDrawable!!.intrinsicHeight
        }

        if (_drawableHeightRight == 0 &&
                _drawableWidthRight == 0 &&
                this._rightDrawable != null) {
            _drawableWidthRight = this._rightDrawable!!.intrinsicWidth
            _drawableHeightRight = this._rightDrawable!!.intrinsicHeight
        }

        if (_drawableHeightTop == 0 &&
                _drawableWidthTop == 0 &&
                _topDrawable != null) {
            _drawableWidthTop = _topDrawable!!.intrinsicWidth
            _drawableHeightTop = _topDrawable!!.intrinsicHeight
        }

        if (_drawableHeightBottom == 0 &&
                _drawableWidthBottom == 0 &&
                this._bottomDrawable != null) {
            _drawableWidthBottom = this._bottomDrawable!!.intrinsicWidth
            _drawableHeightBottom = this._bottomDrawable!!.intrinsicHeight
        }

        // The helper's parameter order is left, right, top, bottom; setCompoundDrawables reorders
        // them for the TextView.
        setCompoundDrawables(_leftDrawable, this._rightDrawable, _topDrawable, this._bottomDrawable)
    }

    private fun setCompoundDrawables(drawableLeft: Drawable?, drawableRight: Drawable?, drawableTop: Drawable?, drawableBottom: Drawable?) {

        // TextView.setCompoundDrawables uses each drawable's bounds as given, so the bounds are
        // set from the stored sizes first.
        drawableLeft?.setBounds(0, 0, _drawableWidthLeft, _drawableHeightLeft)
        drawableRight?.setBounds(0, 0, _drawableWidthRight, _drawableHeightRight)
        drawableTop?.setBounds(0, 0, _drawableWidthTop, _drawableHeightTop)
        drawableBottom?.setBounds(0, 0, _drawableWidthBottom, _drawableHeightBottom)

        // The TextView expects left, top, right, bottom; nulls clear a side.
        textView.setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom)
    }

    private fun updateTextColor() {
        // Unset state colors follow the normal color. For example, with normal red and pressed
        // blue set, this yields disabled red, focused blue, pressed blue, checked red, selected
        // red, enabled red.
        if (!mHasPressedTextColor) {
            this._textColorPressed = this._textColor
        }
        if (!mHasDisableTextColor) {
            this._textColorDisable = this._textColor
        }
        if (!mHasSelectedTextColor) {
            this._textColorSelected = this._textColor
        }
        if (!mHasCheckedTextColor) {
            this._textColorChecked = this._textColor
        }

        // The positions match states: disabled, focused, pressed, checked, selected, enabled. The
        // pressed color is used for both focused and pressed.
        val colors = intArrayOf(this._textColorDisable, this._textColorPressed, this._textColorPressed, this._textColorChecked, this._textColorSelected, this._textColor)
        // A new list is built on each call and applied to the TextView, replacing any color it
        // had.
        this.mTextColorStateList = ColorStateList(this.states, colors)
        textView.setTextColor(this.mTextColorStateList)
    }

    private fun setupDrawableTint() {
        // Each stored drawable with a nonzero tint is replaced by a freshly tinted wrapper. The
        // method runs in init and again on every setChecked call.
        if (_drawableLeftTint != 0 && _drawableLeft != null) {
            _drawableLeft = _drawableLeft?.let { tint(it, _drawableLeftTint) }
        }

        if (_drawableRightTint != 0 && _drawableRight != null) {
            _drawableRight = _drawableRight?.let { tint(it, _drawableRightTint) }
        }

        if (_drawableTopTint != 0 && _drawableTop != null) {
            _drawableTop = _drawableTop?.let { tint(it, _drawableTopTint) }
        }

        if (_drawableBottomTint != 0 && _drawableBottom != null) {
            _drawableBottom = _drawableBottom?.let { tint(it, _drawableBottomTint) }
        }

        if (_drawablePressedLeftTint != 0 && _drawablePressedLeft != null) {
            _drawablePressedLeft = _drawablePressedLeft?.let { tint(it, _drawablePressedLeftTint) }
        }

        if (_drawablePressedRightTint != 0 && _drawablePressedRight != null) {
            _drawablePressedRight = _drawablePressedRight?.let { tint(it, _drawablePressedRightTint) }
        }

        if (_drawablePressedTopTint != 0 && _drawablePressedTop != null) {
            _drawablePressedTop = _drawablePressedTop?.let { tint(it, _drawablePressedTopTint) }
        }

        if (_drawablePressedBottomTint != 0 && _drawablePressedBottom != null) {
            _drawablePressedBottom = _drawablePressedBottom?.let { tint(it, _drawablePressedBottomTint) }
        }

        if (_drawableDisableLeftTint != 0 && _drawableDisableLeft != null) {
            _drawableDisableLeft = _drawableDisableLeft?.let { tint(it, _drawableDisableLeftTint) }
        }

        if (_drawableDisableRightTint != 0 && _drawableDisableRight != null) {
            _drawableDisableRight = _drawableDisableRight?.let { tint(it, _drawableDisableRightTint) }
        }

        if (_drawableDisableTopTint != 0 && _drawableDisableTop != null) {
            _drawableDisableTop = _drawableDisableTop?.let { tint(it, _drawableDisableTopTint) }
        }

        if (_drawableDisableBottomTint != 0 && _drawableDisableBottom != null) {
            _drawableDisableBottom = _drawableDisableBottom?.let { tint(it, _drawableDisableBottomTint) }
        }

        if (_drawableSelectedLeftTint != 0 && _drawableSelectedLeft != null) {
            _drawableSelectedLeft = _drawableSelectedLeft?.let { tint(it, _drawableSelectedLeftTint) }
        }

        if (_drawableSelectedRightTint != 0 && _drawableSelectedRight != null) {
            _drawableSelectedRight = _drawableSelectedRight?.let { tint(it, _drawableSelectedRightTint) }
        }

        if (_drawableSelectedTopTint != 0 && _drawableSelectedTop != null) {
            _drawableSelectedTop = _drawableSelectedTop?.let { tint(it, _drawableSelectedTopTint) }
        }

        if (_drawableSelectedBottomTint != 0 && _drawableSelectedBottom != null) {
            _drawableSelectedBottom = _drawableSelectedBottom?.let { tint(it, _drawableSelectedBottomTint) }
        }

        if (_drawableCheckedLeftTint != 0 && _drawableCheckedLeft != null) {
            _drawableCheckedLeft = _drawableCheckedLeft?.let { tint(it, _drawableCheckedLeftTint) }
        }

        if (_drawableCheckedRightTint != 0 && _drawableCheckedRight != null) {
            _drawableCheckedRight = _drawableCheckedRight?.let { tint(it, _drawableCheckedRightTint) }
        }

        if (_drawableCheckedTopTint != 0 && _drawableCheckedTop != null) {
            _drawableCheckedTop = _drawableCheckedTop?.let { tint(it, _drawableCheckedTopTint) }
        }

        if (_drawableCheckedBottomTint != 0 && _drawableCheckedBottom != null) {
            _drawableCheckedBottom = _drawableCheckedBottom?.let { tint(it, _drawableCheckedBottomTint) }
        }
    }


    override fun setEnabled(enabled: Boolean) {
        // Only two outcomes are possible: disabled drawable when disabling and one exists, else
        // the normal drawable. Re-enabling therefore shows normal drawables even if the view is
        // selected or checked.
        _leftDrawable = if (!enabled && _drawableDisableLeft != null) {
            _drawableDisableLeft
        } else {
            _drawableLeft
        }
        _rightDrawable = if (!enabled && _drawableDisableRight != null) {
            _drawableDisableRight
        } else {
            _drawableRight
        }
        _topDrawable = if (!enabled && _drawableDisableTop != null) {
            _drawableDisableTop
        } else {
            _drawableTop
        }
        _bottomDrawable = if (!enabled && _drawableDisableBottom != null) {
            _drawableDisableBottom
        } else {
            _drawableBottom
        }
        // Each assignment above already redrew through its setter; this last call redraws once
        // more with the final set.
        updateDrawable()
    }

    override fun onTouchEvent(event: MotionEvent?) {
        // Touch feedback is skipped while disabled, checked or selected, so a press never replaces
        // those drawables.
        if (!view.isEnabled) {
            return
        }
        if (isCompoundButtonChecked()) {
            return
        }
        if (view.isSelected) {
            return
        }
        // A null event matches no branch and changes nothing.
        when (event?.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // On release or cancel, every side goes back to its normal drawable.
                _leftDrawable = _drawableLeft
                _rightDrawable = _drawableRight
                _topDrawable = _drawableTop
                _bottomDrawable = _drawableBottom
                updateDrawable()
            }
            MotionEvent.ACTION_DOWN -> {
                // Only sides with a pressed drawable change; the others keep their current one.
                if (_drawablePressedLeft != null) {
                    _leftDrawable = _drawablePressedLeft
                }
                if (_drawablePressedRight != null) {
                    _rightDrawable = _drawablePressedRight
                }
                if (_drawablePressedTop != null) {
                    _topDrawable = _drawablePressedTop
                }
                if (_drawablePressedBottom != null) {
                    _bottomDrawable = _drawablePressedBottom
                }
                updateDrawable()
            }
            MotionEvent.ACTION_MOVE -> {
                // The coordinates are relative to the view. When isOutsideView is true for them,
                // normal drawables come back before the finger lifts.
                val x: Int = event!!.x.toInt()
                val y: Int = event.y.toInt()
                if (isOutsideView(x, y)) {
                    _leftDrawable = _drawableLeft
                    _rightDrawable = _drawableRight
                    _topDrawable = _drawableTop
                    _bottomDrawable = _drawableBottom
                    updateDrawable()
                }
            }
        }
    }

    override fun setSelected(selected: Boolean) {
        // Ignored while disabled, so selecting a disabled view keeps its disabled drawables.
        if (!view.isEnabled) {
            return
        }
        // Deselecting, or selecting a side with no selected drawable, falls back to the normal
        // drawable.
        _leftDrawable = if (selected && _drawableSelectedLeft != null) {
            _drawableSelectedLeft
        } else {
            _drawableLeft
        }
        _rightDrawable = if (selected && _drawableSelectedRight != null) {
            _drawableSelectedRight
        } else {
            _drawableRight
        }
        _topDrawable = if (selected && _drawableSelectedTop != null) {
            _drawableSelectedTop
        } else {
            _drawableTop
        }
        _bottomDrawable = if (selected && _drawableSelectedBottom != null) {
            _drawableSelectedBottom
        } else {
            _drawableBottom
        }
        updateDrawable()
    }

    /**
     * 外部主动触发，CompoundButton 此处抽出来订制.
     */
    open fun setChecked(checked: Boolean) {
        // Retints every stored drawable with its nonzero tint before picking, then assigns each
        // side. The current-drawable setters redraw, so no separate updateDrawable call is needed.
        setupDrawableTint()
        _leftDrawable = if (checked && _drawableCheckedLeft != null) {
            _drawableCheckedLeft
        } else {
            // The public getter returns the stored normal drawable, the same value as the backing
            // field.
            drawableLeft
        }
        _rightDrawable = if (checked && _drawableCheckedRight != null) {
            _drawableCheckedRight
        } else {
            drawableRight
        }
        _topDrawable = if (checked && _drawableCheckedTop != null) {
            _drawableCheckedTop
        } else {
            drawableTop
        }
        _bottomDrawable = if (checked && _drawableCheckedBottom != null) {
            _drawableCheckedBottom
        } else {
            drawableBottom
        }

    }

    override fun drawableWithText() {
        // Centering happens only when this is called; it is not triggered by layout or by drawable
        // changes here.
        setMultipleDrawableWithText()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The centering offsets of setMultipleDrawableWithText are added to this padding, so it
        // is taken only until they are first applied.
        if (mCacheMultipleDrawablePaddingValue != null) return
        mPaddingLeft = view.paddingLeft
        mPaddingRight = view.paddingRight
        mPaddingTop = view.paddingTop
        mPaddingBottom = view.paddingBottom
    }

    private fun setMultipleDrawableWithText() {
        // Without the attribute, or before the view has a width, no padding is changed.
        if (!_drawableWithText || view.width == 0)
            return
        val drawablePadding = textView.compoundDrawablePadding

        var drawablePaddingHorizontal = 0
        var drawablePaddingVertical = 0

        // Each side that has a current drawable adds one compoundDrawablePadding gap to its axis.
        if (_leftDrawable != null) {
            drawablePaddingHorizontal += drawablePadding
        }
        if (_rightDrawable != null) {
            drawablePaddingHorizontal += drawablePadding
        }
        if (_topDrawable != null) {
            drawablePaddingVertical += drawablePadding
        }
        if (_bottomDrawable != null) {
            drawablePaddingVertical += drawablePadding
        }

        // drawables
        val drawableWidthFinal = _drawableWidthLeft + _drawableWidthRight
        val drawableHeightFinal = _drawableHeightTop + _drawableHeightBottom

        // text body width.
        val textWidth: Float = TextViewUtils.get().getTextWidth(textView, drawableWidthFinal, mPaddingLeft, mPaddingRight, drawablePaddingHorizontal)

        val contentWidth = textWidth + drawableWidthFinal + drawablePaddingHorizontal
        val maxContentWidth = view.width - (mPaddingLeft + mPaddingRight).toFloat()
        // Half the spare space goes on each side. For example, width 300 with 10 padding on each
        // side leaves 280; text 100 plus a 24 left drawable plus an 8 gap is 132, so xTranslation
        // is 74 and the left padding becomes 84.
        var xTranslation: Int = (maxContentWidth - contentWidth).toInt() / 2
        // Content wider than the space clamps to 0, so padding never drops below the captured
        // base.
        if (xTranslation < 0) xTranslation = 0
        val textHeight: Float = TextViewUtils.get().getTextHeight(textView, drawableHeightFinal, mPaddingTop, mPaddingBottom, drawablePaddingVertical)
        val contentHeight = textHeight + drawableHeightFinal + drawablePaddingVertical
        val maxContentHeight = view.height - (mPaddingTop + mPaddingBottom).toFloat()
        var yTranslation: Int = (maxContentHeight - contentHeight).toInt() / 2
        if (yTranslation < 0) yTranslation = 0
        // The view size and the resulting padding form one key, so a repeat call with the same
        // numbers does nothing.
        val paddingStr = StringBuilder()
                .append(view.width)
                .append(view.height)
                .append(xTranslation).append(mPaddingLeft)
                .append(yTranslation).append(mPaddingTop)
                .append(xTranslation).append(mPaddingRight)
                .append(yTranslation).append(mPaddingBottom)
                .toString()
        if (paddingStr != mCacheMultipleDrawablePaddingValue) {
            mCacheMultipleDrawablePaddingValue = paddingStr

            // setPadding starts a new layout pass. onLayout then keeps the captured base padding
            // because the cache is now set, so the offsets are not added twice.
            view.setPadding(xTranslation + mPaddingLeft, yTranslation + mPaddingTop, xTranslation + mPaddingRight, yTranslation + mPaddingBottom)
        }
    }

    /**
     * 外部实现
     * 主要针对 CompoundButton the checkedStatus change.
     */
    protected open fun isCompoundButtonChecked(): Boolean {
        // The base helper has no checked state; subclasses for checkable views override this, and
        // every checked branch above depends on it.
        return false
    }

    private fun isStateNormal(): Boolean {
        // Normal means not checked, enabled, not pressed and not selected; only then do the
        // normal-drawable setters swap immediately.
        return !isCompoundButtonChecked() && view.isEnabled && !view.isPressed && !view.isSelected
    }

    private val textView: TextView
        get() = view as TextView

    private fun tint(drawable: Drawable, color: Int): Drawable {
        // Works on a wrapped copy, so the drawable passed in is not tinted itself.
        val wrappedDrawable = getCanTintDrawable(drawable)
        var stateList: ColorStateList? = null
        // 0 gives a null tint list, which clears any tint on the wrapper.
        if (color != 0) {
            stateList = ColorStateList.valueOf(color)
        }
        DrawableCompat.setTintList(wrappedDrawable, stateList)
        return wrappedDrawable
    }


    private fun getCanTintDrawable(drawable: Drawable): Drawable {
        // newDrawable builds a separate instance from the shared constant state, and mutate keeps
        // the tint from reaching other drawables loaded from the same resource. Without a constant
        // state, the given drawable is wrapped as it is.
        val state = drawable.constantState
        return DrawableCompat.wrap(state?.newDrawable() ?: drawable).mutate()
    }
}

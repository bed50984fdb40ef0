/*
 * Builds a state-dependent background for a host View and adds optional corner clipping, shadow,
 * ripple, divider lines and sizing rules, all driven by XML attributes or the Kotlin properties
 * below. The constructor reads the attributes into underscore fields, then initValues fills each
 * unset pressed, disabled, checked and selected value from the normal one. It then configures five
 * GradientDrawables that share one gradient setup, stroke setup and corner-radius array. Every
 * property setter stores its value and re-runs only the part of that pipeline it touches, always
 * ending in updateBackgroundState, which wraps the state list in a ripple, shadow layer and
 * divider layer as needed and assigns the result to view.background. Clipping, half-height
 * corners, the width percent and the aspect ratio only take effect when the host passes its
 * onLayout, dispatchDraw and onMeasure calls to the methods of the same name here.
 */
package com.bravonor.shape.helper

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.shapes.RectShape
import android.graphics.drawable.shapes.RoundRectShape
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewConfiguration

import androidx.annotation.ColorInt
import androidx.annotation.StyleableRes
import androidx.core.content.ContextCompat

import com.bravonor.shape.R
import com.bravonor.shape.drawable.LineDrawable
import com.bravonor.shape.shadow.ShadowDrawable

import kotlin.math.abs

/**
 * Open, so a subclass can override onLayout and dispatchDraw and can reach defaultSize,
 * defaultColor and isOutsideView. The view passed in is the one whose background, layer type,
 * selected flag and clip this helper changes. When attrs is null, every value keeps its field
 * default and initValues runs on those defaults.
 */
open class ShapeHelper(
    val context: Context,
    val view: View,
    attrs: AttributeSet? = null
) {

    // common default
    @JvmField
    protected val defaultSize = -1
    /**
     * 0 is the "not given" marker for every color field, so a color equal to it, including an
     * explicit fully transparent 0, counts as unset in initValues, initDefaultValues and
     * updateBackgroundState. defaultSize just above plays the same role, as -1, for stroke widths
     * and dash lengths.
     */
    @JvmField
    protected var defaultColor = 0

    // stroke value
    private var _strokeDashWidth: Float = defaultSize.toFloat()
    /**
     * -1 means no dash length was given; any other value marks the stroke as custom in
     * updateBackgroundState.
     */
    private var _strokeDashGap: Float = defaultSize.toFloat()
    /**
     * Base stroke width in pixels; each state width that was not given explicitly is overwritten
     * with this value by initDefaultValues.
     */
    private var _strokeWidth = defaultSize
    /**
     * -1 until given; initDefaultValues then copies _strokeWidth here, so the pressed, disabled,
     * checked and selected strokes match the normal one unless set.
     */
    private var _strokeWidthPressed = defaultSize
    private var _strokeWidthUnable = defaultSize
    private var _strokeWidthChecked = defaultSize
    private var _strokeWidthSelected = defaultSize
    private var _strokeColor = defaultColor
    /**
     * Per-state stroke colors; while they equal defaultColor, initDefaultValues replaces them with
     * _strokeColor.
     */
    private var _strokeColorPressed = defaultColor
    private var _strokeColorUnable = defaultColor
    private var _strokeColorChecked = defaultColor
    private var _strokeColorSelected = defaultColor

    // background color value
    private var _backgroundColor = defaultColor
    /**
     * Per-state fill colors; each one that is not flagged as explicitly given is replaced by
     * _backgroundColor in initDefaultValues, so it follows the normal fill.
     */
    private var _backgroundColorPressed = defaultColor
    private var _backgroundColorUnable = defaultColor
    private var _backgroundColorChecked = defaultColor
    private var _backgroundColorSelected = defaultColor
    /**
     * Colors for the four divider lines; they are passed to LineDrawable only when at least one
     * divider size is above 0.
     */
    private var _dividerTopColor = defaultColor
    private var _dividerBottomColor = defaultColor
    private var _dividerRightColor = defaultColor
    private var _dividerLeftColor = defaultColor
    /**
     * A size of 0 on every side means no divider layer is added at all; each size is also the
     * inset that shrinks the background layer on that side.
     */
    private var _dividerTopSize = 0
    private var _dividerTopMargin = 0
    private var _dividerBottomSize = 0
    private var _dividerBottomMargin = 0
    private var _dividerRightSize = 0
    private var _dividerRightMargin = 0
    private var _dividerLeftSize = 0
    private var _dividerLeftMargin = 0

    // background color array value
    private var _backgroundColorArray: IntArray? = null
    /**
     * When non-empty, the matching GradientDrawable is given these colors as a gradient in
     * initDefaultValues instead of a solid color.
     */
    private var _backgroundColorPressedArray: IntArray? = null
    private var _backgroundColorUnableArray: IntArray? = null
    private var _backgroundColorCheckedArray: IntArray? = null
    private var _backgroundColorSelectedArray: IntArray? = null

    // background drawable value
    private val background = GradientDrawable()
    /**
     * One GradientDrawable per state. They are created once and only mutated afterwards (colors,
     * gradient, stroke, radii), so the state list and ripple built from them always see the latest
     * settings.
     */
    private val backgroundPressed = GradientDrawable()
    private val backgroundUnable = GradientDrawable()
    private val backgroundChecked = GradientDrawable()
    private val backgroundSelected = GradientDrawable()
    private var _backgroundDrawable: Drawable? = null
    /**
     * When non-null, a state drawable replaces that state's GradientDrawable in
     * updateStateListDrawable and in the ripple state list; the normal one also becomes the ripple
     * content and mask.
     */
    private var _backgroundPressedDrawable: Drawable? = null
    private var _backgroundUnableDrawable: Drawable? = null
    private var _backgroundCheckedDrawable: Drawable? = null
    private var _backgroundSelectedDrawable: Drawable? = null

    // gradient value
    private var _gradientType = 0
    /**
     * Passed unchanged to every GradientDrawable's gradientRadius by updateGradient.
     */
    private var _gradientRadius = -1f
    /**
     * Stays at 0,0 when the helper is built without attrs; the XML path defaults both to 0.5.
     */
    private var _gradientCenterX = 0f
    private var _gradientCenterY = 0f
    private var _gradientOrientation = GradientDrawable.Orientation.TOP_BOTTOM

    // selector
    private var isSelected = false

    // shadow
    private var mShadowDrawable: ShadowDrawable? = null
    /**
     * Shadow offsets in pixels; their absolute values also widen the inset of the background layer
     * in updateBackgroundState.
     */
    private var _shadowDx = 0
    private var _shadowDy = 0
    private var _shadowColor = Color.GRAY
    /**
     * -1 disables the shadow, because useShadow requires a radius of 0 or more.
     */
    private var _shadowRadius = -1

    // ripple
    private var _useRipple = false
    /**
     * The same color resource is the XML default, so both construction paths start with the same
     * ripple color.
     */
    private var _rippleColor = ContextCompat.getColor(context, R.color.ripple_material_light)
    private var _rippleMaskDrawable: Drawable? = null
    /**
     * Chooses the ripple mask in getRippleDrawableWithTag; any value other than the two companion
     * constants leaves the mask null.
     */
    private var mRippleMaskStyle = MASK_STYLE_NORMAL

    // background
    private val mViewBackground: Drawable? by lazy {
        // Captured at its first read, which happens in updateBackgroundState only on the branch
        // where nothing custom, no shadow and no ripple is set; every later restore reuses that
        // same drawable.
        view.background
    }
    /**
     * Six state sets filled in initValues. Their index order is the priority order in
     * updateStateListDrawable, since a StateListDrawable uses the first entry that matches the
     * view's current state.
     */
    private val states = arrayOfNulls<IntArray?>(6)
    /**
     * Replaced with a fresh instance each time updateStateListDrawable runs.
     */
    private var mStateBackground: StateListDrawable = StateListDrawable()

    // cornerSize
    private var _cornerSize = -1f
    /**
     * Per-corner radii; they are used only while _cornerSize is negative.
     */
    private var _cornerSizeTopLeft = 0f
    private var _cornerSizeTopRight = 0f
    private var _cornerSizeBottomLeft = 0f
    private var _cornerSizeBottomRight = 0f
    /**
     * When true, onLayout resets cornerSize to half the view height on every layout pass.
     */
    private var _cornerSizeHalfHeight = false
    /**
     * Eight floats as x,y pairs for top-left, top-right, bottom-right and bottom-left, the layout
     * GradientDrawable corner radii use. The same array instance is given to all five drawables,
     * the shadow and the rounded ripple mask.
     */
    private val mStrokeRadii = FloatArray(8)

    // 大于可操作的值，才真正按照用户想要的执行
    private var mTouchSlop = 0

    // has
    private var mHasPressedBgColor = false
    /**
     * These flags record whether a state value was given explicitly, either from XML (computed in
     * initValues) or through a state-specific background setter. initDefaultValues only copies
     * normal values into states whose flag is false, so a state set once keeps its own look when
     * the normal background later changes. The "BgColor" flags are also true for a color array.
     */
    private var mHasPressedBgBmp = false
    private var mHasUnableBgColor = false
    private var mHasUnableBgBmp = false
    private var mHasCheckedBgColor = false
    private var mHasSelectedBgColor = false
    private var mHasCheckedBgBmp = false
    private var mHasSelectedBgBmp = false
    /**
     * Stroke flags are computed only in initValues from the values read at construction.
     */
    private var mHasPressedStrokeColor = false
    private var mHasUnableStrokeColor = false
    private var mHasCheckedStrokeColor = false
    private var mHasSelectedStrokeColor = false
    private var mHasPressedStrokeWidth = false
    private var mHasUnableStrokeWidth = false
    private var mHasCheckedStrokeWidth = false
    private var mHasSelectedStrokeWidth = false

    // clip view
    private var _clipLayout = false
    /**
     * Empty until clipping is enabled; updateClip rebuilds it from the current view size.
     */
    private var clipPath = Path()

    // app width percent
    private var _appWidthPercent = 0f

    // ratio 宽高比例控制
    private var _ratio = ""
    /**
     * Reused output of onMeasure: index 0 is the width spec and index 1 is the height spec,
     * overwritten on every call.
     */
    private val measureSpecs = IntArray(2)

    /**
     * All attributes are read first, then initValues derives the state defaults and builds the
     * background; the properties below may only be used after this block has run.
     */
    init {
        // Used by isOutsideView to widen the view bounds before a touch counts as outside.
        mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop

        if (attrs != null) {
            // Every read from this TypedArray, including those in getBackground and the ripple
            // mask drawable, must happen before the recycle call further down.
            val a = context.obtainStyledAttributes(attrs, R.styleable.BaseShapeView)
            // common
            _cornerSize = a.getDimensionPixelSize(R.styleable.BaseShapeView_shapeCornerSize, -1).toFloat()
            // Per-corner sizes default to 0, while shapeCornerSize defaults to -1 so that the
            // per-corner values apply unless a single size is given.
            _cornerSizeTopLeft = a.getDimensionPixelSize(R.styleable.BaseShapeView_shapeCornerSizeTopLeft, 0).toFloat()
            _cornerSizeTopRight =
                a.getDimensionPixelSize(R.styleable.BaseShapeView_shapeCornerSizeTopRight, 0).toFloat()
            _cornerSizeBottomLeft =
                a.getDimensionPixelSize(R.styleable.BaseShapeView_shapeCornerSizeBottomLeft, 0).toFloat()
            _cornerSizeBottomRight =
                a.getDimensionPixelSize(R.styleable.BaseShapeView_shapeCornerSizeBottomRight, 0).toFloat()
            // Only stored here; the half-height radius is applied in onLayout once the height is
            // known.
            _cornerSizeHalfHeight = a.getBoolean(R.styleable.BaseShapeView_shapeCornerSizeHalfHeight, false)
            // Dash width and gap keep the -1 marker when absent, so they count as custom only when
            // present in XML.
            _strokeDashWidth = a.getDimensionPixelSize(R.styleable.BaseShapeView_shapeStrokeDashWidth, defaultSize)
                .toFloat()
            _strokeDashGap = a.getDimensionPixelSize(R.styleable.BaseShapeView_shapeStrokeDashGap, defaultSize)
                .toFloat()
            // Base and per-state widths; any state width left at -1 is later filled from the base
            // width by initDefaultValues.
            _strokeWidth = a.getDimensionPixelSize(R.styleable.BaseShapeView_shapeStrokeWidth, defaultSize)
            _strokeWidthPressed =
                a.getDimensionPixelSize(R.styleable.BaseShapeView_shapeStrokeWidthPressed, defaultSize)
            _strokeWidthUnable =
                a.getDimensionPixelSize(R.styleable.BaseShapeView_shapeStrokeWidthDisable, defaultSize)
            _strokeWidthChecked =
                a.getDimensionPixelSize(R.styleable.BaseShapeView_shapeStrokeWidthChecked, defaultSize)
            _strokeWidthSelected =
                a.getDimensionPixelSize(R.styleable.BaseShapeView_shapeStrokeWidthSelected, defaultSize)
            // Stroke colors default to 0, which initValues reads as "not given" when deciding
            // which state colors to inherit.
            _strokeColor = a.getColor(R.styleable.BaseShapeView_shapeStrokeColor, defaultColor)
            _strokeColorPressed = a.getColor(R.styleable.BaseShapeView_shapeStrokeColorPressed, defaultColor)
            _strokeColorUnable = a.getColor(R.styleable.BaseShapeView_shapeStrokeColorDisable, defaultColor)
            _strokeColorChecked = a.getColor(R.styleable.BaseShapeView_shapeStrokeColorChecked, defaultColor)
            _strokeColorSelected = a.getColor(R.styleable.BaseShapeView_shapeStrokeColorSelected, defaultColor)
            // Divider attributes: colors default to 0 and sizes and margins default to 0 pixels,
            // so no dividers are drawn unless a size is set.
            _dividerTopColor = a.getColor(R.styleable.BaseShapeView_shapeDividerTopColor, defaultColor)
            _dividerBottomColor = a.getColor(R.styleable.BaseShapeView_shapeDividerBottomColor, defaultColor)
            _dividerRightColor = a.getColor(R.styleable.BaseShapeView_shapeDividerRightColor, defaultColor)
            _dividerLeftColor = a.getColor(R.styleable.BaseShapeView_shapeDividerLeftColor, defaultColor)
            _dividerTopSize = a.getDimensionPixelSize(R.styleable.BaseShapeView_shapeDividerTopSize, 0)
            _dividerTopMargin = a.getDimensionPixelSize(R.styleable.BaseShapeView_shapeDividerTopMargin, 0)
            _dividerBottomSize = a.getDimensionPixelSize(R.styleable.BaseShapeView_shapeDividerBottomSize, 0)
            _dividerBottomMargin = a.getDimensionPixelSize(R.styleable.BaseShapeView_shapeDividerBottomMargin, 0)
            _dividerRightSize = a.getDimensionPixelSize(R.styleable.BaseShapeView_shapeDividerRightSize, 0)
            _dividerRightMargin = a.getDimensionPixelSize(R.styleable.BaseShapeView_shapeDividerRightMargin, 0)
            _dividerLeftSize = a.getDimensionPixelSize(R.styleable.BaseShapeView_shapeDividerLeftSize, 0)
            _dividerLeftMargin = a.getDimensionPixelSize(R.styleable.BaseShapeView_shapeDividerLeftMargin, 0)

            // Applied to the view in initValues so the selected state entry can match right away.
            isSelected = a.getBoolean(R.styleable.BaseShapeView_shapeSelected, false)

            //color or array or bitmap
            val (color, colorArray, drawable) =
                getBackground(a, R.styleable.BaseShapeView_shapeBackground)
            // Each of the five background attributes may be a color, a color array or a drawable;
            // getBackground fills just one of the three slots and leaves the others at 0 or null.
            _backgroundColor = color
            _backgroundColorArray = colorArray
            _backgroundDrawable = drawable
            // The pressed, disabled, checked and selected backgrounds are read the same way; any
            // that stays empty is filled from the normal one in initDefaultValues.
            getBackground(a, R.styleable.BaseShapeView_shapeBackgroundPressed).apply {
                _backgroundColorPressed = first
                _backgroundColorPressedArray = second
                _backgroundPressedDrawable = third
            }
            getBackground(a, R.styleable.BaseShapeView_shapeBackgroundDisable).apply {
                _backgroundColorUnable = first
                _backgroundColorUnableArray = second
                _backgroundUnableDrawable = third
            }
            getBackground(a, R.styleable.BaseShapeView_shapeBackgroundChecked).apply {
                _backgroundColorChecked = first
                _backgroundColorCheckedArray = second
                _backgroundCheckedDrawable = third
            }
            getBackground(a, R.styleable.BaseShapeView_shapeBackgroundSelected).apply {
                _backgroundColorSelected = first
                _backgroundColorSelectedArray = second
                _backgroundSelectedDrawable = third
            }

            // gradient
            _gradientType = a.getInt(R.styleable.BaseShapeView_shapeGradientType, 0)
            // Mapped from the XML enum index by getGradientOrientation.
            _gradientOrientation = getGradientOrientation(a)
            // -1 when absent; it is passed unchanged to every GradientDrawable's gradientRadius.
            _gradientRadius = a.getDimensionPixelSize(R.styleable.BaseShapeView_shapeGradientRadius, -1).toFloat()
            // Fractions of the drawable size, where 0.5 is the middle.
            _gradientCenterX = a.getFloat(R.styleable.BaseShapeView_shapeGradientCenterX, 0.5f)
            _gradientCenterY = a.getFloat(R.styleable.BaseShapeView_shapeGradientCenterY, 0.5f)

            // ripple
            _useRipple = a.getBoolean(R.styleable.BaseShapeView_shapeRipple, false)
            // Falls back to the same light ripple color resource used for the field default.
            _rippleColor = a.getColor(
                R.styleable.BaseShapeView_shapeRippleColor,
                ContextCompat.getColor(
                    context,
                    R.color.ripple_material_light
                )
            )
            // A mask drawable from XML does not switch the mask style by itself; it is used only
            // if shapeRippleMaskStyle selects the drawable style.
            _rippleMaskDrawable = a.getDrawable(R.styleable.BaseShapeView_shapeRippleMask)
            mRippleMaskStyle = a.getInt(R.styleable.BaseShapeView_shapeRippleMaskStyle, MASK_STYLE_NORMAL)

            // shadow
            _shadowDx = a.getDimensionPixelSize(R.styleable.BaseShapeView_shapeShadowX, 0)
            // Shadow offsets default to 0 and the radius to -1, so no shadow is built unless a
            // radius is given.
            _shadowDy = a.getDimensionPixelSize(R.styleable.BaseShapeView_shapeShadowY, 0)
            _shadowColor = a.getColor(R.styleable.BaseShapeView_shapeShadowColor, Color.GRAY)
            _shadowRadius = a.getDimensionPixelSize(R.styleable.BaseShapeView_shapeShadowRadius, -1)

            // clip
            _clipLayout = a.getBoolean(R.styleable.BaseShapeView_shapeClipLayout, false)

            // ratio
            _ratio = a.getString(R.styleable.BaseShapeView_shapeRatio) ?: ""

            //app:shapeAppWidthPercent="0.6"
            _appWidthPercent = a.getFloat(R.styleable.BaseShapeView_shapeAppWidthPercent, _appWidthPercent)

            // Recycled before initValues, which no longer needs the TypedArray.
            a.recycle()
            initValues()
        } else {
            // Without attributes, every field keeps its declared default and the same setup runs.
            initValues()
        }
    }

    /**
     * A value of 0 or more gives all four corners that radius; a negative value makes the
     * per-corner fields apply again.
     */
    var cornerSize: Float
        get() = _cornerSize
        set(value) {
            _cornerSize = value
            updateRadiusValue()
        }
    var cornerSizeTopLeft: Float
        get() = _cornerSizeTopLeft
        set(value) {
            // Setting any single corner resets _cornerSize to -1 so the per-corner values win. For
            // example, with cornerSize 20, setting cornerSizeTopLeft to 12 yields radii 12,12 for
            // top-left and the stored per-corner values, often 0, for the rest.
            _cornerSizeTopLeft = value
            _cornerSize = -1f
            updateRadiusValue()
        }
    var cornerSizeTopRight: Float
        get() = _cornerSizeTopRight
        set(value) {
            _cornerSizeTopRight = value
            _cornerSize = -1f
            updateRadiusValue()
        }
    var cornerSizeBottomLeft: Float
        get() = _cornerSizeBottomLeft
        set(value) {
            _cornerSizeBottomLeft = value
            _cornerSize = -1f
            updateRadiusValue()
        }
    var cornerSizeBottomRight: Float
        get() = _cornerSizeBottomRight
        set(value) {
            _cornerSizeBottomRight = value
            _cornerSize = -1f
            updateRadiusValue()
        }
    var cornerSizeHalfHeight: Boolean
        get() = _cornerSizeHalfHeight
        set(value) {
            // Only a new layout pass applies this, because the radius is computed from the height
            // in onLayout.
            _cornerSizeHalfHeight = value
            view.requestLayout()
        }
    var strokeDashWidth: Float
        get() = _strokeDashWidth
        set(value) {
            // The dash width and gap are shared by all five state strokes in updateStroke.
            _strokeDashWidth = value
            updateStrokeValue()
        }
    var strokeDashGap: Float
        get() = _strokeDashGap
        set(value) {
            _strokeDashGap = value
            updateStrokeValue()
        }
    var strokeWidth: Int
        get() = _strokeWidth
        set(value) {
            // updateStrokeValue copies this width into each state that has no explicit width
            // before the strokes are rebuilt.
            _strokeWidth = value
            updateStrokeValue()
        }
    var strokeWidthPressed: Int
        get() = _strokeWidthPressed
        set(value) {
            _strokeWidthPressed = value
            updateStrokeValue()
        }
    var strokeWidthUnable: Int
        get() = _strokeWidthUnable
        set(value) {
            _strokeWidthUnable = value
            updateStrokeValue()
        }
    var strokeWidthChecked: Int
        get() = _strokeWidthChecked
        set(value) {
            _strokeWidthChecked = value
            updateStrokeValue()
        }
    var strokeWidthSelected: Int
        get() = _strokeWidthSelected
        set(value) {
            _strokeWidthSelected = value
            updateStrokeValue()
        }
    var strokeColor: Int
        get() = _strokeColor
        set(value) {
            _strokeColor = value
            updateStrokeValue()
        }
    var strokeColorPressed: Int
        get() = _strokeColorPressed
        set(value) {
            _strokeColorPressed = value
            updateStrokeValue()
        }
    var strokeColorUnable: Int
        get() = _strokeColorUnable
        set(value) {
            _strokeColorUnable = value
            updateStrokeValue()
        }
    var strokeColorChecked: Int
        get() = _strokeColorChecked
        set(value) {
            _strokeColorChecked = value
            updateStrokeValue()
        }
    var strokeColorSelected: Int
        get() = _strokeColorSelected
        set(value) {
            _strokeColorSelected = value
            updateStrokeValue()
        }
    var backgroundColor: Int
        get() = _backgroundColor
        set(value) {
            // Clearing the array and drawable makes the plain color the normal background, since a
            // non-null _backgroundDrawable would win in the state list and a non-empty array would
            // win in initDefaultValues. States without their own value follow this color.
            _backgroundColor = value
            _backgroundColorArray = null
            _backgroundDrawable = null
            updateBackgroundValue()
        }

    var backgroundColorPressed: Int
        get() = _backgroundColorPressed
        set(value) {
            // Marks the pressed color as explicit, so later changes to the normal background no
            // longer overwrite it; the pressed array and drawable are cleared so the color is
            // used.
            _backgroundColorPressed = value
            _backgroundColorPressedArray = null
            _backgroundPressedDrawable = null
            mHasPressedBgColor = true
            mHasPressedBgBmp = false
            updateBackgroundValue()
        }

    var backgroundColorUnable: Int
        get() = _backgroundColorUnable
        set(value) {
            _backgroundColorUnable = value
            _backgroundColorUnableArray = null
            _backgroundUnableDrawable = null
            mHasUnableBgColor = true
            mHasUnableBgBmp = false
            updateBackgroundValue()
        }
    var backgroundColorChecked: Int
        get() = _backgroundColorChecked
        set(value) {
            _backgroundColorChecked = value
            _backgroundColorCheckedArray = null
            _backgroundCheckedDrawable = null
            mHasCheckedBgColor = true
            mHasCheckedBgBmp = false
            updateBackgroundValue()
        }
    var backgroundColorSelected: Int
        get() = _backgroundColorSelected
        set(value) {
            _backgroundColorSelected = value
            _backgroundColorSelectedArray = null
            _backgroundSelectedDrawable = null
            mHasSelectedBgColor = true
            mHasSelectedBgBmp = false
            updateBackgroundValue()
        }
    var dividerTopColor: Int
        get() = _dividerTopColor
        set(value) {
            // Divider setters all rebuild the full background, because the LineDrawable layer is
            // recreated in updateBackgroundState.
            _dividerTopColor = value
            updateBackgroundValue()
        }
    var dividerBottomColor: Int
        get() = _dividerBottomColor
        set(value) {
            _dividerBottomColor = value
            updateBackgroundValue()
        }
    var dividerRightColor: Int
        get() = _dividerRightColor
        set(value) {
            _dividerRightColor = value
            updateBackgroundValue()
        }
    var dividerLeftColor: Int
        get() = _dividerLeftColor
        set(value) {
            _dividerLeftColor = value
            updateBackgroundValue()
        }
    var dividerTopWidth: Int
        get() = _dividerTopSize
        set(value) {
            _dividerTopSize = value
            updateBackgroundValue()
        }
    var dividerTopMargin: Int
        get() = _dividerTopMargin
        set(value) {
            _dividerTopMargin = value
            updateBackgroundValue()
        }
    var dividerBottomWidth: Int
        get() = _dividerBottomSize
        set(value) {
            _dividerBottomSize = value
            updateBackgroundValue()
        }
    var dividerBottomMargin: Int
        get() = _dividerBottomMargin
        set(value) {
            _dividerBottomMargin = value
            updateBackgroundValue()
        }
    var dividerRightWidth: Int
        get() = _dividerRightSize
        set(value) {
            _dividerRightSize = value
            updateBackgroundValue()
        }
    var dividerRightMargin: Int
        get() = _dividerRightMargin
        set(value) {
            _dividerRightMargin = value
            updateBackgroundValue()
        }
    var dividerLeftWidth: Int
        get() = _dividerLeftSize
        set(value) {
            _dividerLeftSize = value
            updateBackgroundValue()
        }
    var dividerLeftMargin: Int
        get() = _dividerLeftMargin
        set(value) {
            _dividerLeftMargin = value
            updateBackgroundValue()
        }
    var backgroundColorArray: IntArray?
        get() = _backgroundColorArray
        set(value) {
            // The plain color is reset and the drawable cleared so the array is the normal fill.
            // An empty array falls back to the plain color, which is now 0.
            _backgroundColorArray = value
            _backgroundColor = defaultColor
            _backgroundDrawable = null
            updateBackgroundValue()
        }
    var backgroundColorPressedArray: IntArray?
        get() = _backgroundColorPressedArray
        set(value) {
            _backgroundColorPressedArray = value
            _backgroundColorPressed = defaultColor
            _backgroundPressedDrawable = null
            mHasPressedBgColor = true
            mHasPressedBgBmp = false
            updateBackgroundValue()
        }
    var backgroundColorUnableArray: IntArray?
        get() = _backgroundColorUnableArray
        set(value) {
            _backgroundColorUnableArray = value
            _backgroundColorUnable = defaultColor
            _backgroundUnableDrawable = null
            mHasUnableBgColor = true
            mHasUnableBgBmp = false
            updateBackgroundValue()
        }
    var backgroundColorCheckedArray: IntArray?
        get() = _backgroundColorCheckedArray
        set(value) {
            _backgroundColorCheckedArray = value
            _backgroundColorChecked = defaultColor
            _backgroundCheckedDrawable = null
            mHasCheckedBgColor = true
            mHasCheckedBgBmp = false
            updateBackgroundValue()
        }
    var backgroundColorSelectedArray: IntArray?
        get() = _backgroundColorSelectedArray
        set(value) {
            _backgroundColorSelectedArray = value
            _backgroundColorSelected = defaultColor
            _backgroundSelectedDrawable = null
            mHasSelectedBgColor = true
            mHasSelectedBgBmp = false
            updateBackgroundValue()
        }
    var backgroundDrawable: Drawable?
        get() = _backgroundDrawable
        set(value) {
            // A drawable background replaces the normal GradientDrawable in the state list and
            // serves as ripple content and mask, so the stroke, radii and gradient set here do not
            // reach it.
            _backgroundDrawable = value
            _backgroundColorArray = null
            _backgroundColor = defaultColor
            updateBackgroundValue()
        }
    var backgroundPressedDrawable: Drawable?
        get() = _backgroundPressedDrawable
        set(value) {
            // Sets the drawable flag and clears the color flag, so initDefaultValues keeps this
            // drawable while refilling the pressed color and array from the normal ones.
            _backgroundPressedDrawable = value
            _backgroundColorPressedArray = null
            _backgroundColorPressed = defaultColor
            mHasPressedBgColor = false
            mHasPressedBgBmp = true
            updateBackgroundValue()
        }
    var backgroundUnableDrawable: Drawable?
        get() = _backgroundUnableDrawable
        set(value) {
            _backgroundUnableDrawable = value
            _backgroundColorUnable = defaultColor
            _backgroundColorUnableArray = null
            mHasUnableBgColor = false
            mHasUnableBgBmp = true
            updateBackgroundValue()
        }
    var backgroundCheckedDrawable: Drawable?
        get() = _backgroundCheckedDrawable
        set(value) {
            _backgroundCheckedDrawable = value
            _backgroundColorChecked = defaultColor
            _backgroundColorCheckedArray = null
            mHasCheckedBgColor = false
            mHasCheckedBgBmp = true
            updateBackgroundValue()
        }
    var backgroundSelectedDrawable: Drawable?
        get() = _backgroundSelectedDrawable
        set(value) {
            _backgroundSelectedDrawable = value
            _backgroundColorSelected = defaultColor
            _backgroundColorSelectedArray = null
            mHasSelectedBgColor = false
            mHasSelectedBgBmp = true
            updateBackgroundValue()
        }
    var gradientType: Int
        get() = _gradientType
        set(value) {
            // Values outside LINEAR_GRADIENT..SWEEP_GRADIENT (0 to 2) fall back to a linear
            // gradient; for example, 5 becomes 0.
            _gradientType = if (value < 0 || value > GradientDrawable.SWEEP_GRADIENT) {
                GradientDrawable.LINEAR_GRADIENT
            } else {
                value
            }
            updateGradient()
            updateBackgroundState()
        }
    var gradientRadius: Float
        get() = _gradientRadius
        set(value) {
            // Gradient setters only touch the five GradientDrawables and then reassign the
            // background; the state list itself is not rebuilt.
            _gradientRadius = value
            updateGradient()
            updateBackgroundState()
        }
    var gradientCenterX: Float
        get() = _gradientCenterX
        set(value) {
            _gradientCenterX = value
            updateGradient()
            updateBackgroundState()
        }
    var gradientCenterY: Float
        get() = _gradientCenterY
        set(value) {
            _gradientCenterY = value
            updateGradient()
            updateBackgroundState()
        }
    var gradientOrientation: GradientDrawable.Orientation
        get() = _gradientOrientation
        set(value) {
            // The orientation reaches the drawables only through setColors, so it has an effect
            // only on states whose background is a color array.
            _gradientOrientation = value
            updateBackgroundValue()
        }
    var shadowDx: Int
        get() = _shadowDx
        set(value) {
            // Shadow setters rebuild only the outer layers; updateBackgroundState creates the
            // ShadowDrawable if it does not exist yet.
            _shadowDx = value
            updateBackgroundState()
        }
    var shadowDy: Int
        get() = _shadowDy
        set(value) {
            _shadowDy = value
            updateBackgroundState()
        }
    var shadowColor: Int
        get() = _shadowColor
        set(value) {
            _shadowColor = value
            updateBackgroundState()
        }
    var shadowRadius: Int
        get() = _shadowRadius
        set(value) {
            // A radius of 0 already counts as a shadow; only a negative radius turns it off.
            _shadowRadius = value
            updateBackgroundState()
        }
    var useRipple: Boolean
        get() = _useRipple
        set(value) {
            // Turning the ripple off makes getBackgroundDrawable return the plain state list
            // again.
            _useRipple = value
            updateBackgroundState()
        }
    var rippleColor: Int
        get() = _rippleColor
        set(value) {
            // Setting a ripple color also turns the ripple on.
            _rippleColor = value
            _useRipple = true
            updateBackgroundState()
        }
    var rippleMaskDrawable: Drawable?
        get() = _rippleMaskDrawable
        set(value) {
            // Switches the mask style to the drawable style and turns the ripple on; a null
            // drawable then leaves the ripple without a mask.
            _rippleMaskDrawable = value
            mRippleMaskStyle = MASK_STYLE_DRAWABLE
            _useRipple = true
            updateBackgroundState()
        }
    var clipLayout: Boolean
        get() = _clipLayout
        set(value) {
            // The path is rebuilt from the current size; before the first layout that size is 0 by
            // 0, and onLayout rebuilds it later.
            _clipLayout = value
            updateClip()
            view.invalidate()
        }
    // 设置百分比 app:shapeAppWidthPercent="0.6"
    var appWidthPercent: Float
        get() = _appWidthPercent
        set(value) {
            // Only stored here; onMeasure applies it on the layout pass this requests.
            _appWidthPercent = value
            view.requestLayout()
        }
    var ratio: String
        get() = _ratio
        set(value) {
            // Parsed on each measure by calculateDimensionRatio, so a malformed value throws
            // during measuring rather than here.
            _ratio = value
            view.requestLayout()
        }

    /**
     * True for any radius of 0 or more.
     */
    private val useShadow: Boolean
        get() = _shadowRadius >= 0

    private fun initValues() {
        // Pushes the XML selected flag onto the view before the state list is built.
        view.isSelected = isSelected
        mStateBackground = StateListDrawable()
        // The shadow drawable is created up front only when a radius was given;
        // updateBackgroundState also creates it on demand.
        if (useShadow) {
            mShadowDrawable = ShadowDrawable()
        }
        // Index order is the match priority: disabled, focused, pressed, checked, selected,
        // enabled. Every view is either enabled or not, so some entry always matches.
        states[0] = intArrayOf(-android.R.attr.state_enabled)
        states[1] = intArrayOf(android.R.attr.state_focused)
        states[2] = intArrayOf(android.R.attr.state_pressed)
        states[3] = intArrayOf(android.R.attr.state_checked)
        states[4] = intArrayOf(android.R.attr.state_selected)
        states[5] = intArrayOf(android.R.attr.state_enabled)
        // A state counts as given when its color is non-zero or its color array is non-null; these
        // flags must be computed before initDefaultValues overwrites the state fields with copies
        // of the normal values.
        mHasPressedBgColor = _backgroundColorPressed != defaultColor || _backgroundColorPressedArray != null
        mHasUnableBgColor = _backgroundColorUnable != defaultColor || _backgroundColorUnableArray != null
        mHasCheckedBgColor = _backgroundColorChecked != defaultColor || _backgroundColorCheckedArray != null
        mHasSelectedBgColor = _backgroundColorSelected != defaultColor || _backgroundColorSelectedArray != null
        mHasPressedBgBmp = _backgroundPressedDrawable != null
        mHasUnableBgBmp = _backgroundUnableDrawable != null
        mHasCheckedBgBmp = _backgroundCheckedDrawable != null
        mHasSelectedBgBmp = _backgroundSelectedDrawable != null
        // Stroke color and width flags compare against the 0 and -1 markers and are not recomputed
        // afterwards.
        mHasPressedStrokeColor = _strokeColorPressed != defaultColor
        mHasUnableStrokeColor = _strokeColorUnable != defaultColor
        mHasCheckedStrokeColor = _strokeColorChecked != defaultColor
        mHasSelectedStrokeColor = _strokeColorSelected != defaultColor
        mHasPressedStrokeWidth = _strokeWidthPressed != defaultSize
        mHasUnableStrokeWidth = _strokeWidthUnable != defaultSize
        mHasCheckedStrokeWidth = _strokeWidthChecked != defaultSize
        mHasSelectedStrokeWidth = _strokeWidthSelected != defaultSize
        // Order matters: defaults are filled first, so the gradient, state list, stroke and radii
        // all see the inherited values, and updateBackgroundState runs last because it reads the
        // finished state list and radii.
        initDefaultValues()
        updateGradient()
        updateStateListDrawable()
        updateStroke()
        updateRadius()
        updateBackgroundState()
    }

    /**
     * Copies the normal fill and stroke into every state not flagged as explicit, then loads the
     * resulting colors or arrays into the five GradientDrawables. It runs again on each background
     * or stroke change, so unflagged states keep following the normal values.
     */
    private fun initDefaultValues() {
        // pressed
        if (!mHasPressedBgColor) {
            // Color and array are copied together, so an inherited pressed state gets exactly the
            // normal fill, whether solid or gradient.
            _backgroundColorPressed = _backgroundColor
            _backgroundColorPressedArray = _backgroundColorArray
        }
        // The normal drawable is copied only when the state has neither its own drawable nor its
        // own color or array; a state with only its own color keeps whatever drawable it already
        // had.
        if (!mHasPressedBgBmp && !mHasPressedBgColor) {
            _backgroundPressedDrawable = _backgroundDrawable
        }
        // unable
        if (!mHasUnableBgColor) {
            _backgroundColorUnable = _backgroundColor
            _backgroundColorUnableArray = _backgroundColorArray
        }
        if (!mHasUnableBgBmp && !mHasUnableBgColor) {
            _backgroundUnableDrawable = _backgroundDrawable
        }
        // checked
        if (!mHasCheckedBgColor) {
            _backgroundColorChecked = _backgroundColor
            _backgroundColorCheckedArray = _backgroundColorArray
        }
        if (!mHasSelectedBgColor) {
            _backgroundColorSelected = _backgroundColor
            _backgroundColorSelectedArray = _backgroundColorArray
        }
        if (!mHasCheckedBgBmp && !mHasCheckedBgColor) {
            _backgroundCheckedDrawable = _backgroundDrawable
        }
        if (!mHasSelectedBgBmp && !mHasSelectedBgColor) {
            _backgroundSelectedDrawable = _backgroundDrawable
        }
        // update background color
        _backgroundColorArray.let {
            // A non-empty array makes the drawable a gradient; a null or empty array gives a solid
            // fill with the plain color, which may be 0.
            if (it != null && it.isNotEmpty()) {
                setColors(background, it)
            } else {
                background.setColor(_backgroundColor)
            }
        }
        _backgroundColorPressedArray.let {
            if (it != null && it.isNotEmpty()) {
                setColors(backgroundPressed, it)
            } else {
                backgroundPressed.setColor(_backgroundColorPressed)
            }
        }
        _backgroundColorUnableArray.let {
            if (it != null && it.isNotEmpty()) {
                setColors(backgroundUnable, it)
            } else {
                backgroundUnable.setColor(_backgroundColorUnable)
            }
        }
        _backgroundColorCheckedArray.let {
            if (it != null && it.isNotEmpty()) {
                setColors(backgroundChecked, it)
            } else {
                backgroundChecked.setColor(_backgroundColorChecked)
            }
        }
        _backgroundColorSelectedArray.let {
            if (it != null && it.isNotEmpty()) {
                setColors(backgroundSelected, it)
            } else {
                backgroundSelected.setColor(_backgroundColorSelected)
            }
        }
        // Stroke widths and colors of states without explicit values are set equal to the normal
        // ones.
        if (!mHasPressedStrokeWidth) {
            _strokeWidthPressed = _strokeWidth
        }
        if (!mHasUnableStrokeWidth) {
            _strokeWidthUnable = _strokeWidth
        }
        if (!mHasCheckedStrokeWidth) {
            _strokeWidthChecked = _strokeWidth
        }
        if (!mHasSelectedStrokeWidth) {
            _strokeWidthSelected = _strokeWidth
        }
        if (!mHasPressedStrokeColor) {
            _strokeColorPressed = _strokeColor
        }
        if (!mHasUnableStrokeColor) {
            _strokeColorUnable = _strokeColor
        }
        if (!mHasCheckedStrokeColor) {
            _strokeColorChecked = _strokeColor
        }
        if (!mHasSelectedStrokeColor) {
            _strokeColorSelected = _strokeColor
        }
    }

    private fun setColors(drawable: GradientDrawable, colors: IntArray?) {
        // The orientation is set before the colors, so the gradient is laid out along the current
        // _gradientOrientation.
        drawable.orientation = _gradientOrientation
        drawable.colors = colors
    }


    private fun updateGradient() {
        // The same type, radius and center are applied to all five state drawables, so states
        // differ only in color, stroke and any drawable replacement.
        background.gradientType = _gradientType
        background.gradientRadius = _gradientRadius
        background.setGradientCenter(_gradientCenterX, _gradientCenterY)

        backgroundPressed.gradientType = _gradientType
        backgroundPressed.gradientRadius = _gradientRadius
        backgroundPressed.setGradientCenter(_gradientCenterX, _gradientCenterY)

        backgroundUnable.gradientType = _gradientType
        backgroundUnable.gradientRadius = _gradientRadius
        backgroundUnable.setGradientCenter(_gradientCenterX, _gradientCenterY)

        backgroundChecked.gradientType = _gradientType
        backgroundChecked.gradientRadius = _gradientRadius
        backgroundChecked.setGradientCenter(_gradientCenterX, _gradientCenterY)

        backgroundSelected.gradientType = _gradientType
        backgroundSelected.gradientRadius = _gradientRadius
        backgroundSelected.setGradientCenter(_gradientCenterX, _gradientCenterY)
    }

    private fun updateStateListDrawable() {
        // A new StateListDrawable is built each time rather than edited, and replaces the previous
        // one in mStateBackground.
        mStateBackground = StateListDrawable()
        mStateBackground.addState(
            states[0], _backgroundUnableDrawable ?: backgroundUnable
        )
        // Focused reuses the pressed look; both entries prefer a custom pressed drawable over the
        // GradientDrawable.
        mStateBackground.addState(
            states[1], _backgroundPressedDrawable ?: backgroundPressed
        )
        mStateBackground.addState(
            states[2], _backgroundPressedDrawable ?: backgroundPressed
        )
        // Checked comes before selected, so a view that is both checked and selected shows the
        // checked background.
        mStateBackground.addState(
            states[3], _backgroundCheckedDrawable ?: backgroundChecked
        )
        mStateBackground.addState(
            states[4], _backgroundSelectedDrawable ?: backgroundSelected
        )
        // The enabled entry comes last, so it is the fallback for an enabled view in none of the
        // earlier states.
        mStateBackground.addState(
            states[5], _backgroundDrawable ?: background
        )
    }

    private fun updateStroke() {
        // Every state uses its own width and color but the shared dash width and gap.
        background.setStroke(_strokeWidth, _strokeColor, _strokeDashWidth, _strokeDashGap)
        backgroundPressed.setStroke(_strokeWidthPressed, _strokeColorPressed, _strokeDashWidth, _strokeDashGap)
        backgroundUnable.setStroke(_strokeWidthUnable, _strokeColorUnable, _strokeDashWidth, _strokeDashGap)
        backgroundChecked.setStroke(_strokeWidthChecked, _strokeColorChecked, _strokeDashWidth, _strokeDashGap)
        backgroundSelected.setStroke(_strokeWidthSelected, _strokeColorSelected, _strokeDashWidth, _strokeDashGap)
    }

    private fun updateRadius() {
        // A single size of 0 or more overrides all four corners. Otherwise, for example, topLeft 8
        // and bottomRight 4 give [8,8,0,0,4,4,0,0].
        if (_cornerSize >= 0) {
            mStrokeRadii[0] = _cornerSize
            mStrokeRadii[1] = mStrokeRadii[0]
            mStrokeRadii[2] = _cornerSize
            mStrokeRadii[3] = mStrokeRadii[2]
            mStrokeRadii[4] = _cornerSize
            mStrokeRadii[5] = mStrokeRadii[4]
            mStrokeRadii[6] = _cornerSize
            mStrokeRadii[7] = mStrokeRadii[6]
        } else {
            mStrokeRadii[0] = _cornerSizeTopLeft
            mStrokeRadii[1] = mStrokeRadii[0]
            mStrokeRadii[2] = _cornerSizeTopRight
            mStrokeRadii[3] = mStrokeRadii[2]
            mStrokeRadii[4] = _cornerSizeBottomRight
            mStrokeRadii[5] = mStrokeRadii[4]
            mStrokeRadii[6] = _cornerSizeBottomLeft
            mStrokeRadii[7] = mStrokeRadii[6]
        }
        // The same array is handed to all five drawables after being filled, so every state has
        // identical corners.
        background.cornerRadii = (mStrokeRadii)
        backgroundPressed.cornerRadii = (mStrokeRadii)
        backgroundUnable.cornerRadii = (mStrokeRadii)
        backgroundChecked.cornerRadii = (mStrokeRadii)
        backgroundSelected.cornerRadii = (mStrokeRadii)

        // Keeps the clip path in step with new radii.
        updateClip()
    }

    private fun updateBackgroundState() {
        // reset drawable
        var mBackgroundDrawable: Drawable? = null

        // check has custom value
        val unHasBgColor = (_backgroundColor == defaultColor && _backgroundColorUnable == defaultColor
                && _backgroundColorPressed == defaultColor && _backgroundColorChecked == defaultColor
                && _backgroundColorSelected == defaultColor)
        // Each of these three checks is true only when no state has a value in that category; the
        // state fields hold copies of the normal ones by now, so a normal value alone is enough to
        // make a category custom.
        val unHasBgColorArray = (_backgroundColorArray == null && _backgroundColorUnableArray == null
                && _backgroundColorPressedArray == null && _backgroundColorCheckedArray == null
                && _backgroundColorSelectedArray == null)
        val unHasBgDrawable = (_backgroundDrawable == null && _backgroundPressedDrawable == null
                && _backgroundUnableDrawable == null && _backgroundCheckedDrawable == null
                && _backgroundSelectedDrawable == null)
        // A custom background means any state has a non-zero color, a color array or a drawable.
        val hasCusBg = !unHasBgColor || !unHasBgColorArray || !unHasBgDrawable
        var hasCusStroke = false
        // Any stroke field that differs from the -1 width marker or the 0 color marker makes the
        // stroke custom.
        if (_strokeDashWidth != defaultSize.toFloat() || _strokeDashGap != defaultSize.toFloat()
            || _strokeWidth != defaultSize || _strokeWidthPressed != defaultSize
            || _strokeWidthUnable != defaultSize || _strokeWidthChecked != defaultSize
            || _strokeWidthSelected != defaultSize || _strokeColor != defaultColor
            || _strokeColorPressed != defaultColor || _strokeColorUnable != defaultColor
            || _strokeColorChecked != defaultColor || _strokeColorSelected != defaultColor
        ) {
            hasCusStroke = true
        }
        var hasCusCorner = false
        // A cornerSize of exactly 0 still differs from -1 and so counts as custom.
        if (_cornerSize != -1f || _cornerSizeTopLeft != 0f || _cornerSizeTopRight != 0f
            || _cornerSizeBottomLeft != 0f || _cornerSizeBottomRight != 0f
        ) {
            hasCusCorner = true
        }
        // When nothing custom, no shadow and no ripple is set, the helper hands back the view's
        // own background instead of its state list.
        val hasCustom = hasCusBg || hasCusCorner || hasCusStroke

        // check background
        if (!hasCustom && !useShadow && !_useRipple) {
            // May be null when the view had no background of its own.
            mBackgroundDrawable = mViewBackground
        } else {
            // Returns the state list or a ripple built around it; it never returns null, so null
            // here can only come from the restore branch.
            mBackgroundDrawable = getBackgroundDrawable(hasCustom, _rippleColor)

            if (useShadow) {
                // The view is switched to a software layer whenever a shadow is used.
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                if (mShadowDrawable == null) {
                    mShadowDrawable = ShadowDrawable()
                }
                // The shadow receives the same radii array as the background, so its corners
                // follow the shape.
                mShadowDrawable?.updateParameter(_shadowColor, _shadowRadius, _shadowDx, _shadowDy, mStrokeRadii)
                val shadowOffset = mShadowDrawable?.shadowOffset?.toInt() ?: 0
                // The background layer is inset by the shadow offset plus the absolute x or y
                // shift on both sides. For example, an offset of 6 with dx -4 and dy 3 gives
                // insets of 10 left and right and 9 top and bottom.
                val left = shadowOffset + abs(_shadowDx)
                val right = shadowOffset + abs(_shadowDx)
                val top = shadowOffset + abs(_shadowDy)
                val bottom = shadowOffset + abs(_shadowDy)
                // Layer 0 is the shadow, drawn first, under the inset background in layer 1.
                val ld = LayerDrawable(arrayOf(mShadowDrawable, mBackgroundDrawable))
                ld.setLayerInset(1, left, top, right, bottom)
                mBackgroundDrawable = ld
            }
        }

        // check divider background
        if (_dividerTopSize > 0 || _dividerRightSize > 0 || _dividerBottomSize > 0 || _dividerLeftSize > 0) {
            // The divider layer is built only when at least one side has a size above 0, and it
            // sits on top of the background, ripple and shadow.
            val lineDrawable = LineDrawable()
            //top
            lineDrawable.topLineWidth = _dividerTopSize
            lineDrawable.topLineMargin = _dividerTopMargin
            lineDrawable.topLineColor = _dividerTopColor
            //bottom
            lineDrawable.bottomLineWidth = _dividerBottomSize
            lineDrawable.bottomLineMargin = _dividerBottomMargin
            lineDrawable.bottomLineColor = _dividerBottomColor
            //left
            lineDrawable.leftLineWidth = _dividerLeftSize
            lineDrawable.leftLineMargin = _dividerLeftMargin
            lineDrawable.leftLineColor = _dividerLeftColor
            //right
            lineDrawable.rightLineWidth = _dividerRightSize
            lineDrawable.rightLineMargin = _dividerRightMargin
            lineDrawable.rightLineColor = _dividerRightColor

            if (mBackgroundDrawable == null) {
                mBackgroundDrawable = ColorDrawable(Color.TRANSPARENT)
            }
            val ld = LayerDrawable(arrayOf(mBackgroundDrawable, lineDrawable))
            // The background layer is shrunk by each divider size, so the lines are drawn in the
            // uncovered strip. For example, a 2 px bottom divider shortens the background by 2 px
            // at the bottom.
            ld.setLayerInset(
                0,
                _dividerLeftSize,
                _dividerTopSize,
                _dividerRightSize,
                _dividerBottomSize
            )
            mBackgroundDrawable = ld
        }

        // The view background is replaced on every call, even when the result matches the previous
        // one.
        view.background = mBackgroundDrawable
    }

    private fun getBackgroundDrawable(hasCustom: Boolean, rippleColor: Int): Drawable? {
        // Without a ripple, the state list from updateStateListDrawable is the whole background.
        if (!_useRipple) {
            return mStateBackground
        }

        // first is the ripple; second is true only when it has neither content nor a mask.
        val pair = getRippleDrawableWithTag(hasCustom, rippleColor)
        val rippleDrawable = pair.first
        val isMaskNull = pair.second

        // 如果没有设置Mask，直接返回RippleDrawable
        if (isMaskNull) {
            // With nothing to draw and no mask, the ripple alone is the background and the other
            // state backgrounds are not used.
            return rippleDrawable
        }
        // 如果有设置Mask，需要状态选择器显示按钮状态
        val stateDrawable = StateListDrawable()

        // Pressed and focused are left out here, because in enabled states the ripple gives that
        // feedback.
        val ss = arrayOfNulls<IntArray>(4)
        ss[0] = intArrayOf(-android.R.attr.state_enabled)
        ss[1] = intArrayOf(android.R.attr.state_checked)
        ss[2] = intArrayOf(android.R.attr.state_selected)
        ss[3] = intArrayOf(android.R.attr.state_enabled)

        stateDrawable.addState(ss[0], _backgroundUnableDrawable ?: backgroundUnable)
        stateDrawable.addState(ss[1], _backgroundCheckedDrawable ?: backgroundChecked)
        stateDrawable.addState(ss[2], _backgroundSelectedDrawable ?: backgroundSelected)
        // The enabled entry comes last, so disabled, checked and selected backgrounds take
        // priority over the ripple.
        stateDrawable.addState(ss[3], rippleDrawable)
        return stateDrawable
    }

    /**
     * Reads one background attribute in one of three forms: a plain color literal, a color
     * resource, a color array for gradients, or a drawable or mipmap. Exactly one slot of the
     * result is filled; any other resource type returns 0, null and null.
     */
    private fun getBackground(a: TypedArray, @StyleableRes styleableRes: Int): Triple<Int, IntArray?, Drawable?> {
        var bgColor = 0
        var bgColorArray: IntArray? = null
        var drawable: Drawable? = null
        // 0 means the attribute is not a resource reference, for example a literal such as
        // #FF0000, or it is absent.
        val resId = a.getResourceId(styleableRes, 0)
        if (resId == 0) {
            // An absent attribute yields color 0, which later counts as "no background".
            bgColor = a.getColor(styleableRes, 0)
        } else {
            // Resource type names such as "color", "array" or "drawable" decide how the reference
            // is read.
            val resourceTypeName = context.resources.getResourceTypeName(resId)
            if (resourceTypeName != null) {
                when (resourceTypeName) {
                    "color" -> bgColor = a.getColor(styleableRes, 0)
                    "array" -> {     // 支持渐变色
                        var strArray = context.resources.getStringArray(resId)
                        var intArray = context.resources.getIntArray(resId)
                        // Both views of the same array resource are read and only the common
                        // length is used, so the two arrays are never indexed past their ends.
                        var length = Math.min(intArray.size, strArray.size)
                        bgColorArray = IntArray(length)
                        var strItem: String?
                        var intItem: Int
                        // Non-empty string items are parsed with Color.parseColor, which throws
                        // IllegalArgumentException for a string it cannot read. Empty items fall
                        // back to the integer view of the same entry.
                        for (i in 0 until length) {
                            strItem = strArray[i]
                            intItem = intArray[i]
                            @ColorInt val color =
                                if (!TextUtils.isEmpty(strItem)) Color.parseColor(strItem) else intItem
                            bgColorArray[i] = color
                        }
                    }
                    "drawable", "mipmap" -> drawable = a.getDrawable(styleableRes)
                }
            }
        }
        return Triple(bgColor, bgColorArray, drawable)
    }

    private fun getGradientOrientation(a: TypedArray): GradientDrawable.Orientation {
        // Index 0 through 7 walks the directions clockwise starting from TOP_BOTTOM; any other
        // value keeps this BL_TR default.
        var orientation = GradientDrawable.Orientation.BL_TR
        // A missing attribute reads as 0 and so becomes TOP_BOTTOM.
        when (a.getInt(R.styleable.BaseShapeView_shapeGradientOrientation, 0)) {
            0 -> orientation = GradientDrawable.Orientation.TOP_BOTTOM
            1 -> orientation = GradientDrawable.Orientation.TR_BL
            2 -> orientation = GradientDrawable.Orientation.RIGHT_LEFT
            3 -> orientation = GradientDrawable.Orientation.BR_TL
            4 -> orientation = GradientDrawable.Orientation.BOTTOM_TOP
            5 -> orientation = GradientDrawable.Orientation.BL_TR
            6 -> orientation = GradientDrawable.Orientation.LEFT_RIGHT
            7 -> orientation = GradientDrawable.Orientation.TL_BR
        }
        return orientation
    }

    /**
     * 创建并获取RippleDrawable资源
     *
     * @param hasCustom   是否有自定义背景
     * @param rippleColor 涟漪颜色
     * @return RippleDrawable 及是否既无内容也无Mask
     */
    private fun getRippleDrawableWithTag(hasCustom: Boolean, rippleColor: Int): Pair<RippleDrawable, Boolean> {
        // With a custom look the ripple content is the normal background only: the custom drawable
        // or, failing that, the normal GradientDrawable, not the full state list.
        var contentDrawable: Drawable? = null
        if (hasCustom) {
            contentDrawable = _backgroundDrawable ?: background
        }

        var maskDrawable: Drawable? = null
        // In the normal style the mask is the custom drawable or a rounded rectangle on the shared
        // radii when there is a custom look, and a plain rectangle otherwise. In the drawable
        // style the mask is _rippleMaskDrawable, which may be null.
        when (mRippleMaskStyle) {
            MASK_STYLE_NORMAL    -> if (hasCustom) {
                // 普通模式，有自定义背景，则使用自定义背景作为Mask
                maskDrawable = _backgroundDrawable ?: ShapeDrawable(RoundRectShape(mStrokeRadii, null, null))
            } else {
                // 普通模式，没有自定义背景，则使用没有圆角的矩形作为Mask
                maskDrawable = ShapeDrawable(RectShape())
            }
            MASK_STYLE_DRAWABLE  -> maskDrawable = _rippleMaskDrawable
        }
        // A local array that hides the class field of the same name; its last entry is the empty
        // state set, which matches any state.
        val states = arrayOfNulls<IntArray>(4)
        states[0] = intArrayOf(android.R.attr.state_pressed)
        states[1] = intArrayOf(android.R.attr.state_focused)
        states[2] = intArrayOf(android.R.attr.state_activated)
        states[3] = intArrayOf()
        // Every entry has the same color, so the ripple color does not change with state.
        val colorStateList = ColorStateList(
            states, intArrayOf(
                rippleColor, rippleColor, rippleColor, rippleColor
            )
        )
        val rippleDrawable = RippleDrawable(colorStateList, contentDrawable, maskDrawable)
        // True only when there is no custom look and the mask style is the drawable style with a
        // null mask, or an unknown style.
        val isMaskNull = contentDrawable == null && maskDrawable == null

        return Pair(rippleDrawable, isMaskNull)
    }

    /**
     * Radii changes need only new corners and a rebuilt outer background; the state list itself is
     * unchanged.
     */
    private fun updateRadiusValue() {
        updateRadius()
        updateBackgroundState()
    }


    /**
     * Background changes re-inherit the state defaults first and then rebuild the state list,
     * because a state may now take a different drawable.
     */
    private fun updateBackgroundValue() {
        initDefaultValues()
        updateStateListDrawable()
        updateBackgroundState()
    }

    /**
     * Stroke changes re-inherit the state widths and colors before the five strokes are reapplied.
     */
    private fun updateStrokeValue() {
        initDefaultValues()
        updateStroke()
        updateBackgroundState()
    }


    /**
     * 强制设置成 cornerSize = height / 2
     */
    open fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // onLayout中, getWidth()才有值
        if (_cornerSizeHalfHeight) {
            // Goes through the cornerSize setter, so radii, clip and the view background are all
            // rebuilt on each layout. For example, a height of 48 gives a radius of 24 on all
            // corners.
            cornerSize = view.height / 2f
        }
        // Rebuilt here because the clip path depends on the view size, which is final only after
        // layout.
        updateClip()
    }

    /**
     * A point counts as outside only past the bounds by more than the touch slop. For width 100
     * and slop 8: x = 107 and x = -8 are inside, while x = 108 and x = -9 are outside.
     */
    protected fun isOutsideView(x: Int, y: Int): Boolean {
        return if (x < -mTouchSlop || (x >= view.width + mTouchSlop || y < -mTouchSlop
                    || (y >= view.height + mTouchSlop))
        ) {
            true
        } else {
            false
        }
    }


    /**
     * Does nothing while clipping is off; otherwise it builds a fresh rounded rectangle over the
     * whole current view size.
     */
    private fun updateClip() {// 裁剪圆角
        if (_clipLayout) {
            clipPath = Path()
            // As for the background, a cornerSize of 0 or more applies to all corners; -1 uses the
            // per-corner sizes.
            if (_cornerSize >= 0) {
                // Every one of the eight radius values is the single corner size.
                clipPath.addRoundRect(
                    RectF(0f, 0f, view.width.toFloat(), view.height.toFloat()),
                    FloatArray(8) {
                        _cornerSize
                    },
                    Path.Direction.CW
                )
            } else {
                clipPath.addRoundRect(
                    RectF(0f, 0f, view.width.toFloat(), view.height.toFloat()), floatArrayOf(
                        _cornerSizeTopLeft, _cornerSizeTopLeft, _cornerSizeTopRight, _cornerSizeTopRight,
                        _cornerSizeBottomRight, _cornerSizeBottomRight, _cornerSizeBottomLeft, _cornerSizeBottomLeft
                    ), Path.Direction.CW
                )
            }
        }
    }

    /**
     * 裁剪圆角
     */
    open fun dispatchDraw(canvas: Canvas) {
        // The clip affects everything drawn on this canvas after the call, so the caller's order
        // decides what gets cut.
        if (_clipLayout) {
            canvas.clipPath(clipPath)
        }
    }

    /**
     * Returns the shared measureSpecs array, which the next call overwrites; the caller should
     * pass its two specs on to the framework measure before measuring again.
     */
    fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int): IntArray {
        var widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // A positive percent replaces the parent's width spec with an exact fraction of the
        // display width. For example, widthPixels 1080 and 0.6 give an exact width of 648,
        // whatever the parent asked for.
        if (_appWidthPercent > 0) {
            val metrics = view.resources.displayMetrics
            val appWidth = metrics.widthPixels
            widthSize = (appWidth * _appWidthPercent).toInt()
            widthMode = MeasureSpec.EXACTLY
        }
        // The aspect ratio is applied after the width percent, so a ratio can derive the height
        // from that forced width.
        calculateSpecs(widthMode, widthSize, heightMode, heightSize)
        return measureSpecs
    }

    /**
     * An exact width takes precedence: the height is derived from it. Only if the width is not
     * exact does an exact height derive the width. If the ratio is 0 or less, or neither side is
     * exact, both specs pass through unchanged.
     */
    private fun calculateSpecs(wMode: Int, wSize: Int, hMode: Int, hSize: Int) {
        var widthMode = wMode
        var widthSize = wSize
        var heightMode = hMode
        var heightSize = hSize
        // For example, ratio "16:9" and an exact width of 1600 give about 1.778 and an exact
        // height of 900, truncated by the Int conversion.
        if (widthMode == MeasureSpec.EXACTLY) {
            val ratioValue = calculateDimensionRatio()
            if (ratioValue > 0) {
                heightSize = (widthSize / ratioValue).toInt()
                heightMode = MeasureSpec.EXACTLY
            }
        } else if (heightMode == MeasureSpec.EXACTLY) {
            // For example, ratio 2 with an exact height of 300 gives an exact width of 600.
            val ratioValue = calculateDimensionRatio()
            if (ratioValue > 0) {
                widthSize = (heightSize * ratioValue).toInt()
                widthMode = MeasureSpec.EXACTLY
            }
        }
        // Results are written into the shared array that onMeasure returns.
        measureSpecs[0] = MeasureSpec.makeMeasureSpec(widthSize, widthMode)
        measureSpecs[1] = MeasureSpec.makeMeasureSpec(heightSize, heightMode)
    }



    /**
     * Returns width divided by height, or 0 when no ratio is set, which calculateSpecs treats as
     * "no ratio".
     */
    private fun calculateDimensionRatio(): Float {
        var ratioValue = 0f
        if (!TextUtils.isEmpty(_ratio)) {
            val dimensionRatio = _ratio

            // "1.5" is taken as the ratio itself and "4:3" as 4 / 3; parseFloat throws
            // NumberFormatException for parts that are not numbers.
            var parts = dimensionRatio.split(":").toTypedArray()
            if (parts.size == 1) {
                ratioValue = java.lang.Float.parseFloat(dimensionRatio)
            } else if (parts.size == 2) {
                val w = java.lang.Float.parseFloat(parts[0])
                val h = java.lang.Float.parseFloat(parts[1])
                ratioValue = w / h
            } else {
                // Thrown for more than one colon, for example "1:2:3", which surfaces during
                // measuring.
                throw IllegalArgumentException("请输入正确的ratio")
            }
        }
        return ratioValue
    }

    companion object {
        /**
         * Any mask style from XML other than these two values leaves the ripple mask null in
         * getRippleDrawableWithTag.
         */
        private const val MASK_STYLE_NORMAL =  2 //普通模式(跟随radius)
        private const val MASK_STYLE_DRAWABLE = 3 //自定义资源Drawable
    }
}

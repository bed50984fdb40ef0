/*
 * Keeps a TextView's compound drawables, text color and font in step with its enabled, selected,
 * checked and pressed state. The constructor reads per-side, per-state drawables, tints, sizes,
 * state colors and a font path from XML and tints the drawables. It then calls setup(), which
 * picks the drawable shown on each side, builds a ColorStateList for the text and loads the
 * typeface. After that, the overridden hooks setEnabled, setSelected, onTouchEvent and onLayout
 * swap the shown drawable per side, and setDrawable() sizes and pushes all four to the TextView.
 * Public setters replace one stored variant and push it at once only while the current state would
 * show it. drawableWithText() can pad the view so that text and drawables sit centered as one
 * block.
 */
package com.bravonor.shape.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleableRes;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bravonor.shape.R;
import com.bravonor.shape.impl.ITextViewFeature;
import com.bravonor.shape.utils.TextViewUtils;

/**
 * The view is a TextView, as the constructor's parameter type requires, and getTextView() casts
 * getView() back to it.
 */
public class ShapeTextViewHelper extends ShapeHelper implements ITextViewFeature {
    /**
     * Drawable currently shown on the left. The four m...Drawable fields for left, top, bottom and
     * right are what setDrawable sizes and pushes, while the mDrawable...Left group below stores
     * the variants per state.
     */
    private Drawable mLeftDrawable = null;
    /**
     * Stored left variants for normal, pressed, disabled, selected and checked. A null disabled,
     * selected or checked variant falls back to the normal one when chosen, and a null pressed
     * variant leaves the shown drawable unchanged on touch.
     */
    private Drawable mDrawableLeft;
    private Drawable mDrawablePressedLeft;
    private Drawable mDrawableDisableLeft;
    private Drawable mDrawableSelectedLeft;
    private Drawable mDrawableCheckedLeft;
    /**
     * Left drawable bounds in pixels. 0 by 0 means unset, and setDrawable then fills both from the
     * shown drawable's intrinsic size.
     */
    private int mDrawableWidthLeft;
    private int mDrawableHeightLeft;

    /**
     * Top side, with the same roles as the left-side fields above.
     */
    private Drawable mTopDrawable = null;
    private Drawable mDrawableTop;
    private Drawable mDrawablePressedTop;
    private Drawable mDrawableDisableTop;
    private Drawable mDrawableSelectedTop;
    private Drawable mDrawableCheckedTop;
    private int mDrawableWidthTop;
    private int mDrawableHeightTop;

    /**
     * Bottom side, with the same roles as the left-side fields above.
     */
    private Drawable mBottomDrawable = null;
    private Drawable mDrawableBottom;
    private Drawable mDrawablePressedBottom;
    private Drawable mDrawableDisableBottom;
    private Drawable mDrawableSelectedBottom;
    private Drawable mDrawableCheckedBottom;
    private int mDrawableWidthBottom;
    private int mDrawableHeightBottom;

    /**
     * Right side, with the same roles as the left-side fields above.
     */
    private Drawable mRightDrawable = null;
    private Drawable mDrawableRight;
    private Drawable mDrawablePressedRight;
    private Drawable mDrawableDisableRight;
    private Drawable mDrawableSelectedRight;
    private Drawable mDrawableCheckedRight;
    private int mDrawableWidthRight;
    private int mDrawableHeightRight;

    /**
     * Tint color per side and state. A value of 0 means no tint, so setupDrawableTint and the
     * drawable setters skip a variant whose tint is 0. Because a color int of 0 is fully
     * transparent black, that color can't be used as a tint here.
     */
    private int mDrawableLeftTint = 0;
    private int mDrawablePressedLeftTint = 0;
    private int mDrawableDisableLeftTint = 0;
    private int mDrawableSelectedLeftTint = 0;
    private int mDrawableCheckedLeftTint = 0;
    private int mDrawableRightTint = 0;
    private int mDrawablePressedRightTint = 0;
    private int mDrawableDisableRightTint = 0;
    private int mDrawableSelectedRightTint = 0;
    private int mDrawableCheckedRightTint = 0;
    private int mDrawableTopTint = 0;
    private int mDrawablePressedTopTint = 0;
    private int mDrawableDisableTopTint = 0;
    private int mDrawableSelectedTopTint = 0;
    private int mDrawableCheckedTopTint = 0;
    private int mDrawableBottomTint = 0;
    private int mDrawablePressedBottomTint = 0;
    private int mDrawableDisableBottomTint = 0;
    private int mDrawableSelectedBottomTint = 0;
    private int mDrawableCheckedBottomTint = 0;

    /**
     * Text colors per state. Until setupDefaultValue runs, a value equal to defaultColor marks a
     * state color as not given.
     */
    protected int mTextColor = defaultColor;
    protected int mTextColorPressed = defaultColor;
    protected int mTextColorDisable = defaultColor;
    protected int mTextColorSelected = defaultColor;
    protected int mTextColorChecked = defaultColor;

    /**
     * Last list built by setTextColor() and set on the TextView.
     */
    protected ColorStateList mTextColorStateList;
    /**
     * Six state rows, filled in setup() and matched in order against the six colors in
     * setTextColor(). The first row that matches the view's state gives the color.
     */
    protected int[][] states = new int[6][];

    /**
     * Asset path of a font. Null or empty leaves the TextView's typeface alone.
     */
    private String mTypefacePath;
    /**
     * Turns on centering in setMultipleDrawableWithText. Only XML sets it.
     */
    private boolean mDrawableWithText = false;

    /**
     * Whether each state color was given explicitly. Every unflagged color is overwritten with
     * mTextColor whenever setupDefaultValue runs, so it follows later normal-color changes.
     */
    protected boolean mHasPressedTextColor = false;
    protected boolean mHasDisableTextColor = false;
    protected boolean mHasSelectedTextColor = false;
    protected boolean mHasCheckedTextColor = false;


    /**
     * Base paddings captured in onLayout. Centering adds its offsets to these, not to the current
     * padding, so repeated passes don't stack offsets.
     */
    protected int mPaddingLeft, mPaddingRight, mPaddingTop, mPaddingBottom;
    private String mCacheSingleDrawablePaddingValue;
    /**
     * Key of the padding last applied by centering. It stays null until the first setPadding
     * there, and once set it stops onLayout from recapturing base paddings.
     */
    private String mCacheMultipleDrawablePaddingValue;

    /**
     * Field initializers run after the super constructor and before initAttributeSet, so the XML
     * values read there are not overwritten by the defaults above.
     */
    public ShapeTextViewHelper(Context context, TextView view, @Nullable AttributeSet attrs) {
        super(context, view, attrs);
        initAttributeSet(context, attrs);
    }

    @SuppressLint("NewApi")
    private void initAttributeSet(Context context, @Nullable AttributeSet attrs) {
        // Without a context or attributes, every stored drawable is null and every state color
        // stays at defaultColor. setup() still runs, so the text gets a color list made entirely
        // of defaultColor.
        if (context == null || attrs == null) {
            setup();
            return;
        }
        // Every value below comes from the ShapeTextView styleable. A missing drawable reads as
        // null, and a missing tint or size reads as 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShapeTextView);
        mDrawableLeft = getDrawable(context, typedArray,
                R.styleable.ShapeTextView_shapeDrawableLeft);
        mDrawablePressedLeft = getDrawable(context, typedArray,
                R.styleable.ShapeTextView_shapeDrawableLeftPressed);
        mDrawableDisableLeft = getDrawable(context, typedArray,
                R.styleable.ShapeTextView_shapeDrawableLeftDisable);
        mDrawableSelectedLeft = getDrawable(context, typedArray,
                R.styleable.ShapeTextView_shapeDrawableLeftSelected);
        mDrawableCheckedLeft = getDrawable(context, typedArray,
                R.styleable.ShapeTextView_shapeDrawableLeftChecked);
        mDrawableRight = getDrawable(context, typedArray,
                R.styleable.ShapeTextView_shapeDrawableRight);
        mDrawablePressedRight = getDrawable(context, typedArray,
                R.styleable.ShapeTextView_shapeDrawableRightPressed);
        mDrawableDisableRight = getDrawable(context, typedArray,
                R.styleable.ShapeTextView_shapeDrawableRightDisable);
        mDrawableSelectedRight = getDrawable(context, typedArray,
                R.styleable.ShapeTextView_shapeDrawableRightSelected);
        mDrawableCheckedRight = getDrawable(context, typedArray,
                R.styleable.ShapeTextView_shapeDrawableRightChecked);
        mDrawableTop = getDrawable(context, typedArray,
                R.styleable.ShapeTextView_shapeDrawableTop);
        mDrawablePressedTop = getDrawable(context, typedArray,
                R.styleable.ShapeTextView_shapeDrawableTopPressed);
        mDrawableDisableTop = getDrawable(context, typedArray,
                R.styleable.ShapeTextView_shapeDrawableTopDisable);
        mDrawableSelectedTop = getDrawable(context, typedArray,
                R.styleable.ShapeTextView_shapeDrawableTopSelected);
        mDrawableCheckedTop = getDrawable(context, typedArray,
                R.styleable.ShapeTextView_shapeDrawableTopChecked);
        mDrawableBottom = getDrawable(context, typedArray,
                R.styleable.ShapeTextView_shapeDrawableBottom);
        mDrawablePressedBottom = getDrawable(context, typedArray,
                R.styleable.ShapeTextView_shapeDrawableBottomPressed);
        mDrawableDisableBottom = getDrawable(context, typedArray,
                R.styleable.ShapeTextView_shapeDrawableBottomDisable);
        mDrawableSelectedBottom = getDrawable(context, typedArray,
                R.styleable.ShapeTextView_shapeDrawableBottomSelected);
        mDrawableCheckedBottom = getDrawable(context, typedArray,
                R.styleable.ShapeTextView_shapeDrawableBottomChecked);
        // The platform drawable attributes are read separately and, when present, override the
        // shape normal drawable on the same side.
        Drawable drawableLeft, drawableRight, drawableBottom, drawableTop;
        Drawable drawableStart, drawableEnd;

        drawableLeft = getDrawable(context, typedArray, R.styleable.ShapeTextView_android_drawableLeft);
        drawableRight = getDrawable(context, typedArray, R.styleable.ShapeTextView_android_drawableRight);
        drawableTop = getDrawable(context, typedArray, R.styleable.ShapeTextView_android_drawableTop);
        drawableBottom = getDrawable(context, typedArray, R.styleable.ShapeTextView_android_drawableBottom);
        drawableStart = getDrawable(context, typedArray, R.styleable.ShapeTextView_android_drawableStart);
        drawableEnd = getDrawable(context, typedArray, R.styleable.ShapeTextView_android_drawableEnd);
        // Tints are read here because setupDrawableTint, called further down, needs them.
        mDrawableLeftTint = typedArray.getColor(R.styleable.ShapeTextView_shapeDrawableLeftTint, 0);
        mDrawableRightTint = typedArray.getColor(R.styleable.ShapeTextView_shapeDrawableRightTint, 0);
        mDrawableTopTint = typedArray.getColor(R.styleable.ShapeTextView_shapeDrawableTopTint, 0);
        mDrawableBottomTint = typedArray.getColor(R.styleable.ShapeTextView_shapeDrawableBottomTint, 0);
        mDrawablePressedLeftTint = typedArray.getColor(R.styleable.ShapeTextView_shapeDrawableLeftPressedTint, 0);
        mDrawablePressedRightTint = typedArray.getColor(R.styleable.ShapeTextView_shapeDrawableRightPressedTint, 0);
        mDrawablePressedTopTint = typedArray.getColor(R.styleable.ShapeTextView_shapeDrawableTopPressedTint, 0);
        mDrawablePressedBottomTint = typedArray.getColor(R.styleable.ShapeTextView_shapeDrawableBottomPressedTint, 0);
        mDrawableDisableLeftTint = typedArray.getColor(R.styleable.ShapeTextView_shapeDrawableLeftDisableTint, 0);
        mDrawableDisableRightTint = typedArray.getColor(R.styleable.ShapeTextView_shapeDrawableRightDisableTint, 0);
        mDrawableDisableTopTint = typedArray.getColor(R.styleable.ShapeTextView_shapeDrawableTopDisableTint, 0);
        mDrawableDisableBottomTint = typedArray.getColor(R.styleable.ShapeTextView_shapeDrawableBottomDisableTint, 0);
        mDrawableSelectedLeftTint = typedArray.getColor(R.styleable.ShapeTextView_shapeDrawableLeftSelectedTint, 0);
        mDrawableSelectedRightTint = typedArray.getColor(R.styleable.ShapeTextView_shapeDrawableRightSelectedTint, 0);
        mDrawableSelectedTopTint = typedArray.getColor(R.styleable.ShapeTextView_shapeDrawableTopSelectedTint, 0);
        mDrawableSelectedBottomTint = typedArray.getColor(R.styleable.ShapeTextView_shapeDrawableBottomSelectedTint, 0);
        mDrawableCheckedLeftTint = typedArray.getColor(R.styleable.ShapeTextView_shapeDrawableLeftCheckedTint, 0);
        mDrawableCheckedRightTint = typedArray.getColor(R.styleable.ShapeTextView_shapeDrawableRightCheckedTint, 0);
        mDrawableCheckedTopTint = typedArray.getColor(R.styleable.ShapeTextView_shapeDrawableTopCheckedTint, 0);
        mDrawableCheckedBottomTint = typedArray.getColor(R.styleable.ShapeTextView_shapeDrawableBottomCheckedTint, 0);
        // Start and end map to physical sides here. When isRight2Left() is false, start becomes
        // left and end becomes right; otherwise they swap. Either one replaces a plain left or
        // right given for the same side.
        if (!TextViewUtils.isRight2Left()) {
            if (drawableStart != null) drawableLeft = drawableStart;
            if (drawableEnd != null) drawableRight = drawableEnd;
        } else {
            if (drawableEnd != null) drawableLeft = drawableEnd;
            if (drawableStart != null) drawableRight = drawableStart;
        }
        // Only the normal variant is overridden; the pressed, disabled, selected and checked
        // variants keep their shape attributes.
        if (drawableLeft != null) mDrawableLeft = drawableLeft;
        if (drawableRight != null) mDrawableRight = drawableRight;
        if (drawableTop != null) mDrawableTop = drawableTop;
        if (drawableBottom != null) mDrawableBottom = drawableBottom;
        // Tinting runs after the overrides above so that platform drawables get the side's normal
        // tint too.
        setupDrawableTint();
        mDrawableWidthLeft = typedArray.getDimensionPixelSize(
                R.styleable.ShapeTextView_shapeDrawableLeftWidth, 0);
        mDrawableHeightLeft = typedArray.getDimensionPixelSize(
                R.styleable.ShapeTextView_shapeDrawableLeftHeight, 0);
        mDrawableWidthRight = typedArray.getDimensionPixelSize(
                R.styleable.ShapeTextView_shapeDrawableRightWidth, 0);
        mDrawableHeightRight = typedArray.getDimensionPixelSize(
                R.styleable.ShapeTextView_shapeDrawableRightHeight, 0);
        mDrawableWidthBottom = typedArray.getDimensionPixelSize(
                R.styleable.ShapeTextView_shapeDrawableBottomWidth, 0);
        mDrawableHeightBottom = typedArray.getDimensionPixelSize(
                R.styleable.ShapeTextView_shapeDrawableBottomHeight, 0);
        mDrawableWidthTop = typedArray.getDimensionPixelSize(
                R.styleable.ShapeTextView_shapeDrawableTopWidth, 0);
        mDrawableHeightTop = typedArray.getDimensionPixelSize(
                R.styleable.ShapeTextView_shapeDrawableTopHeight, 0);
        // The normal color defaults to the TextView's current color, so a plain text color set in
        // XML is kept. The other state colors default to defaultColor, which setupDefaultValue
        // reads as not given.
        mTextColor = typedArray.getColor(
                R.styleable.ShapeTextView_shapeTextColor, getTextView().getCurrentTextColor());
        mTextColorPressed = typedArray.getColor(
                R.styleable.ShapeTextView_shapeTextColorPressed, defaultColor);
        mTextColorDisable = typedArray.getColor(
                R.styleable.ShapeTextView_shapeTextColorDisable, defaultColor);
        mTextColorSelected = typedArray.getColor(
                R.styleable.ShapeTextView_shapeTextColorSelected, defaultColor);
        mTextColorChecked = typedArray.getColor(
                R.styleable.ShapeTextView_shapeTextColorChecked, defaultColor);
        // Stored only; setup() loads the font from this path.
        mTypefacePath = typedArray.getString(R.styleable.ShapeTextView_shapeTextTypeface);
        mDrawableWithText = typedArray.getBoolean(
                R.styleable.ShapeTextView_shapeDrawableWithText, false);
        // Recycled before setup(), which reads no more attributes.
        typedArray.recycle();
        setup();
    }

    /**
     * Replaces each stored variant that has both a drawable and a nonzero tint with a tinted copy
     * from tintListDrawable. A variant with tint 0 keeps its current drawable, including any tint
     * an earlier call gave it. Every call makes fresh copies of the stored drawables.
     */
    private void setupDrawableTint() {
        //normal
        if (mDrawableLeftTint != 0 && mDrawableLeft != null) {
            mDrawableLeft = tintListDrawable(mDrawableLeft, mDrawableLeftTint);
        }
        if (mDrawableRightTint != 0 && mDrawableRight != null) {
            mDrawableRight = tintListDrawable(mDrawableRight, mDrawableRightTint);
        }
        if (mDrawableTopTint != 0 && mDrawableTop != null) {
            mDrawableTop = tintListDrawable(mDrawableTop, mDrawableTopTint);
        }
        if (mDrawableBottomTint != 0 && mDrawableBottom != null) {
            mDrawableBottom = tintListDrawable(mDrawableBottom, mDrawableBottomTint);
        }

        //pressed
        if (mDrawablePressedLeftTint != 0 && mDrawablePressedLeft != null) {
            mDrawablePressedLeft = tintListDrawable(mDrawablePressedLeft, mDrawablePressedLeftTint);
        }
        if (mDrawablePressedRightTint != 0 && mDrawablePressedRight != null) {
            mDrawablePressedRight = tintListDrawable(mDrawablePressedRight, mDrawablePressedRightTint);
        }
        if (mDrawablePressedTopTint != 0 && mDrawablePressedTop != null) {
            mDrawablePressedTop = tintListDrawable(mDrawablePressedTop, mDrawablePressedTopTint);
        }
        if (mDrawablePressedBottomTint != 0 && mDrawablePressedBottom != null) {
            mDrawablePressedBottom = tintListDrawable(mDrawablePressedBottom, mDrawablePressedBottomTint);
        }

        //disable
        if (mDrawableDisableLeftTint != 0 && mDrawableDisableLeft != null) {
            mDrawableDisableLeft = tintListDrawable(mDrawableDisableLeft, mDrawableDisableLeftTint);
        }
        if (mDrawableDisableRightTint != 0 && mDrawableDisableRight != null) {
            mDrawableDisableRight = tintListDrawable(mDrawableDisableRight, mDrawableDisableRightTint);
        }
        if (mDrawableDisableTopTint != 0 && mDrawableDisableTop != null) {
            mDrawableDisableTop = tintListDrawable(mDrawableDisableTop, mDrawableDisableTopTint);
        }
        if (mDrawableDisableBottomTint != 0 && mDrawableDisableBottom != null) {
            mDrawableDisableBottom = tintListDrawable(mDrawableDisableBottom, mDrawableDisableBottomTint);
        }

        //selected
        if (mDrawableSelectedLeftTint != 0 && mDrawableSelectedLeft != null) {
            mDrawableSelectedLeft = tintListDrawable(mDrawableSelectedLeft, mDrawableSelectedLeftTint);
        }
        if (mDrawableSelectedRightTint != 0 && mDrawableSelectedRight != null) {
            mDrawableSelectedRight = tintListDrawable(mDrawableSelectedRight, mDrawableSelectedRightTint);
        }
        if (mDrawableSelectedTopTint != 0 && mDrawableSelectedTop != null) {
            mDrawableSelectedTop = tintListDrawable(mDrawableSelectedTop, mDrawableSelectedTopTint);
        }
        if (mDrawableSelectedBottomTint != 0 && mDrawableSelectedBottom != null) {
            mDrawableSelectedBottom = tintListDrawable(mDrawableSelectedBottom, mDrawableSelectedBottomTint);
        }

        //checked
        if (mDrawableCheckedLeftTint != 0 && mDrawableCheckedLeft != null) {
            mDrawableCheckedLeft = tintListDrawable(mDrawableCheckedLeft, mDrawableCheckedLeftTint);
        }
        if (mDrawableCheckedRightTint != 0 && mDrawableCheckedRight != null) {
            mDrawableCheckedRight = tintListDrawable(mDrawableCheckedRight, mDrawableCheckedRightTint);
        }
        if (mDrawableCheckedTopTint != 0 && mDrawableCheckedTop != null) {
            mDrawableCheckedTop = tintListDrawable(mDrawableCheckedTop, mDrawableCheckedTopTint);
        }
        if (mDrawableCheckedBottomTint != 0 && mDrawableCheckedBottom != null) {
            mDrawableCheckedBottom = tintListDrawable(mDrawableCheckedBottom, mDrawableCheckedBottomTint);
        }
    }

    /**
     * With init true, the flags are derived first, while any color not given still equals
     * defaultColor. Filling first would copy mTextColor in and make those comparisons depend on
     * it. For example, if pressed is given and disabled is not, mHasPressedTextColor becomes true
     * and mTextColorDisable becomes mTextColor. With init false, from updateTextColor, the flags
     * are kept and only unflagged colors are refreshed. A color given in XML that equals
     * defaultColor counts as not given.
     */
    private void setupDefaultValue(boolean init) {
        if (init) {
            mHasPressedTextColor = mTextColorPressed != defaultColor;
            mHasDisableTextColor = mTextColorDisable != defaultColor;
            mHasSelectedTextColor = mTextColorSelected != defaultColor;
            mHasCheckedTextColor = mTextColorChecked != defaultColor;
        }

        if (!mHasPressedTextColor) mTextColorPressed = mTextColor;
        if (!mHasDisableTextColor) mTextColorDisable = mTextColor;
        if (!mHasSelectedTextColor) mTextColorSelected = mTextColor;
        if (!mHasCheckedTextColor) mTextColorChecked = mTextColor;
    }

    /**
     * Sets up from the view's state at this moment; pressed is not considered here. The states
     * rows must exist before setTextColor() builds the list from them, so they are filled before
     * the calls at the end.
     */
    private void setup() {

        // Drawable precedence is disabled, then selected, then checked, then normal. A missing
        // variant for the winning state falls back to the normal drawable on that side.
        if (!getView().isEnabled()) {
            mLeftDrawable = mDrawableDisableLeft != null ? mDrawableDisableLeft : mDrawableLeft;
            mRightDrawable = mDrawableDisableRight != null ? mDrawableDisableRight : mDrawableRight;
            mTopDrawable = mDrawableDisableTop != null ? mDrawableDisableTop : mDrawableTop;
            mBottomDrawable = mDrawableDisableBottom != null ? mDrawableDisableBottom : mDrawableBottom;
        } else if (getView().isSelected()) {
            mLeftDrawable = mDrawableSelectedLeft != null ? mDrawableSelectedLeft : mDrawableLeft;
            mRightDrawable = mDrawableSelectedRight != null ? mDrawableSelectedRight : mDrawableRight;
            mTopDrawable = mDrawableSelectedTop != null ? mDrawableSelectedTop : mDrawableTop;
            mBottomDrawable = mDrawableSelectedBottom != null ? mDrawableSelectedBottom : mDrawableBottom;
        } else if (isCompoundButtonChecked()) {
            mLeftDrawable = mDrawableCheckedLeft != null ? mDrawableCheckedLeft : mDrawableLeft;
            mRightDrawable = mDrawableCheckedRight != null ? mDrawableCheckedRight : mDrawableRight;
            mTopDrawable = mDrawableCheckedTop != null ? mDrawableCheckedTop : mDrawableTop;
            mBottomDrawable = mDrawableCheckedBottom != null ? mDrawableCheckedBottom : mDrawableBottom;
        } else {
            mLeftDrawable = mDrawableLeft;
            mRightDrawable = mDrawableRight;
            mTopDrawable = mDrawableTop;
            mBottomDrawable = mDrawableBottom;
        }
        // Priority follows row order: disabled, focused, pressed, checked, selected, and then any
        // enabled state. For example, an enabled view that is both checked and selected gets the
        // checked color, and a disabled one gets the disabled color whatever else is set.
        states[0] = new int[]{-android.R.attr.state_enabled};
        states[1] = new int[]{android.R.attr.state_focused};
        states[2] = new int[]{android.R.attr.state_pressed};
        states[3] = new int[]{android.R.attr.state_checked};
        states[4] = new int[]{android.R.attr.state_selected};
        states[5] = new int[]{android.R.attr.state_enabled};

        // Must run before setTextColor() so that unset state colors hold mTextColor rather than
        // defaultColor.
        setupDefaultValue(true);
        setTextColor();
        setDrawable();
        setTypeface();
    }

    /**
     * Reads only through the TypedArray; the context argument is not used. An attribute that is
     * not set gives null.
     */
    private Drawable getDrawable(Context context, TypedArray typedArray, @StyleableRes int index) {
        return typedArray.getDrawable(index);
    }


    /**
     * Stores the path and loads the font at once. Null or empty stores the path but keeps the
     * current typeface.
     */
    public ShapeTextViewHelper setTypeface(String typefacePath) {
        mTypefacePath = typefacePath;
        setTypeface();
        return this;
    }

    public String getTypefacePath() {
        return mTypefacePath;
    }

    /**
     * When the drawable has a constant state, the argument itself is left untouched and a new
     * tinted drawable is returned. A side or state without a drawable gives null.
     */
    public Drawable tintListDrawable(@Nullable Drawable drawable, int color) {
        // Null in gives null out, so a tint can be applied to a side or state that has no
        // drawable.
        if (drawable == null) return null;
        Drawable tint = getCanTintDrawable(drawable);
        ColorStateList colorStateList = null;
        // A color of 0 gives a null tint list, which removes any tint from the copy instead of
        // tinting it.
        if (color != 0) {
            colorStateList = ColorStateList.valueOf(color);
        }
        DrawableCompat.setTintList(tint, colorStateList);
        return tint;
    }

    @NonNull
    private Drawable getCanTintDrawable(@NonNull Drawable drawable) {
        // A drawable with a constant state is copied, so tinting leaves the caller's instance
        // alone, and mutate() keeps the copy's tint from spreading to other drawables built from
        // the same state. A drawable without a constant state is wrapped and mutated itself, so
        // the tint lands on the instance that was passed in.
        Drawable.ConstantState constantState = drawable.getConstantState();
        return DrawableCompat.wrap(constantState == null ? drawable : constantState.newDrawable()).mutate();
    }

    /**
     * Loads the font from the app's assets on each call; setup() and setTypeface(String) call it.
     */
    private void setTypeface() {
        if (!TextUtils.isEmpty(mTypefacePath)) {
            AssetManager mgr = getContext().getAssets();
            Typeface tf = Typeface.createFromAsset(mgr, mTypefacePath);
            getTextView().setTypeface(tf);
        }
    }

    /**
     * Relies on getView() returning the TextView given to the constructor.
     */
    protected TextView getTextView() {
        return (TextView) getView();
    }

    /**
     * The side's stored tint is applied to a copy of the new drawable. That copy becomes the normal
     * drawable, shown at once only while no other state would pick a different one. Passing null
     * clears the side.
     */
    public ShapeTextViewHelper setDrawableLeft(Drawable drawable) {
        // A null drawable skips tinting and is stored as is.
        if (mDrawableLeftTint != 0 && drawable != null) {
            drawable = tintListDrawable(drawable, mDrawableLeftTint);
        }
        mDrawableLeft = drawable;
        // Pressed is checked too, so a normal drawable changed during a press only shows once
        // ACTION_UP or ACTION_CANCEL restores the normal drawables.
        if (!isCompoundButtonChecked() && getView().isEnabled()
                && !getView().isPressed() && !getView().isSelected()) {
            setLeftDrawable(drawable);
        }
        return this;
    }

    /**
     * Same flow as setDrawableLeft for the right side, including the tint copy and the
     * plain-normal-state check.
     */
    public ShapeTextViewHelper setDrawableRight(Drawable drawable) {
        if (mDrawableRightTint != 0 && drawable != null) {
            drawable = tintListDrawable(drawable, mDrawableRightTint);
        }
        mDrawableRight = drawable;
        if (!isCompoundButtonChecked() && getView().isEnabled()
                && !getView().isPressed() && !getView().isSelected()) {
            setRightDrawable(drawable);
        }
        return this;
    }

    /**
     * Same flow as setDrawableLeft for the top side.
     */
    public ShapeTextViewHelper setDrawableTop(Drawable drawable) {
        if (mDrawableTopTint != 0 && drawable != null) {
            drawable = tintListDrawable(drawable, mDrawableTopTint);
        }
        mDrawableTop = drawable;
        if (!isCompoundButtonChecked() && getView().isEnabled()
                && !getView().isPressed() && !getView().isSelected()) {
            setTopDrawable(drawable);
        }
        return this;
    }

    /**
     * Same flow as setDrawableLeft for the bottom side.
     */
    public ShapeTextViewHelper setDrawableBottom(Drawable drawable) {
        if (mDrawableBottomTint != 0 && drawable != null) {
            drawable = tintListDrawable(drawable, mDrawableBottomTint);
        }
        mDrawableBottom = drawable;
        if (!isCompoundButtonChecked() && getView().isEnabled()
                && !getView().isPressed() && !getView().isSelected()) {
            setBottomDrawable(drawable);
        }
        return this;
    }

    /**
     * Returns the stored normal variant, tinted if a tint was set, not necessarily the drawable on
     * screen.
     */
    public Drawable getDrawableLeft() {
        return mDrawableLeft;
    }

    public Drawable getDrawableRight() {
        return mDrawableRight;
    }

    public Drawable getDrawableTop() {
        return mDrawableTop;
    }

    public Drawable getDrawableBottom() {
        return mDrawableBottom;
    }

    /**
     * Stored tinted. It is pushed at once only while the view reports pressed; otherwise it first
     * shows on the next ACTION_DOWN, which onTouchEvent handles only for an enabled, unchecked,
     * unselected view.
     */
    public ShapeTextViewHelper setDrawablePressedLeft(Drawable drawable) {
        if (mDrawablePressedLeftTint != 0 && drawable != null) {
            drawable = tintListDrawable(drawable, mDrawablePressedLeftTint);
        }
        mDrawablePressedLeft = drawable;
        if (getView().isPressed()) {
            setLeftDrawable(drawable);
        }
        return this;
    }

    /**
     * Same as setDrawablePressedLeft for the right side.
     */
    public ShapeTextViewHelper setDrawablePressedRight(Drawable drawable) {
        if (mDrawablePressedRightTint != 0 && drawable != null) {
            drawable = tintListDrawable(drawable, mDrawablePressedRightTint);
        }
        mDrawablePressedRight = drawable;
        if (getView().isPressed()) {
            setRightDrawable(drawable);
        }
        return this;
    }

    /**
     * Same as setDrawablePressedLeft for the top side.
     */
    public ShapeTextViewHelper setDrawablePressedTop(Drawable drawable) {
        if (mDrawablePressedTopTint != 0 && drawable != null) {
            drawable = tintListDrawable(drawable, mDrawablePressedTopTint);
        }
        mDrawablePressedTop = drawable;
        if (getView().isPressed()) {
            setTopDrawable(drawable);
        }
        return this;
    }

    /**
     * Same as setDrawablePressedLeft for the bottom side.
     */
    public ShapeTextViewHelper setDrawablePressedBottom(Drawable drawable) {
        if (mDrawablePressedBottomTint != 0 && drawable != null) {
            drawable = tintListDrawable(drawable, mDrawablePressedBottomTint);
        }
        mDrawablePressedBottom = drawable;
        if (getView().isPressed()) {
            setBottomDrawable(drawable);
        }
        return this;
    }

    public Drawable getDrawablePressedLeft() {
        return mDrawablePressedLeft;
    }

    public Drawable getDrawablePressedRight() {
        return mDrawablePressedRight;
    }

    public Drawable getDrawablePressedTop() {
        return mDrawablePressedTop;
    }

    public Drawable getDrawablePressedBottom() {
        return mDrawablePressedBottom;
    }

    /**
     * Shown at once only while the view is disabled; otherwise setup() or setEnabled(false) picks
     * it later.
     */
    public ShapeTextViewHelper setDrawableDisableLeft(Drawable drawable) {
        if (mDrawableDisableLeftTint != 0 && drawable != null) {
            drawable = tintListDrawable(drawable, mDrawableDisableLeftTint);
        }
        mDrawableDisableLeft = drawable;
        if (!getView().isEnabled()) {
            setLeftDrawable(drawable);
        }
        return this;
    }

    /**
     * Same as setDrawableDisableLeft for the right side.
     */
    public ShapeTextViewHelper setDrawableDisableRight(Drawable drawable) {
        if (mDrawableDisableRightTint != 0 && drawable != null) {
            drawable = tintListDrawable(drawable, mDrawableDisableRightTint);
        }
        mDrawableDisableRight = drawable;
        if (!getView().isEnabled()) {
            setRightDrawable(drawable);
        }
        return this;
    }

    /**
     * Same as setDrawableDisableLeft for the top side.
     */
    public ShapeTextViewHelper setDrawableDisableTop(Drawable drawable) {
        if (mDrawableDisableTopTint != 0 && drawable != null) {
            drawable = tintListDrawable(drawable, mDrawableDisableTopTint);
        }
        mDrawableDisableTop = drawable;
        if (!getView().isEnabled()) {
            setTopDrawable(drawable);
        }
        return this;
    }

    /**
     * Same as setDrawableDisableLeft for the bottom side.
     */
    public ShapeTextViewHelper setDrawableDisableBottom(Drawable drawable) {
        if (mDrawableDisableBottomTint != 0 && drawable != null) {
            drawable = tintListDrawable(drawable, mDrawableDisableBottomTint);
        }
        mDrawableDisableBottom = drawable;
        if (!getView().isEnabled()) {
            setBottomDrawable(drawable);
        }
        return this;
    }

    public Drawable getDrawableDisableLeft() {
        return mDrawableDisableLeft;
    }

    public Drawable getDrawableDisableRight() {
        return mDrawableDisableRight;
    }

    public Drawable getDrawableDisableTop() {
        return mDrawableDisableTop;
    }

    public Drawable getDrawableDisableBottom() {
        return mDrawableDisableBottom;
    }

    /**
     * The only check is isSelected(), so the new drawable is pushed while selected whether or not
     * the view is enabled.
     */
    public ShapeTextViewHelper setDrawableSelectedLeft(Drawable drawable) {
        if (mDrawableSelectedLeftTint != 0 && drawable != null) {
            drawable = tintListDrawable(drawable, mDrawableSelectedLeftTint);
        }
        mDrawableSelectedLeft = drawable;
        if (getView().isSelected()) {
            setLeftDrawable(drawable);
        }
        return this;
    }

    /**
     * Same as setDrawableSelectedLeft for the right side.
     */
    public ShapeTextViewHelper setDrawableSelectedRight(Drawable drawable) {
        if (mDrawableSelectedRightTint != 0 && drawable != null) {
            drawable = tintListDrawable(drawable, mDrawableSelectedRightTint);
        }
        mDrawableSelectedRight = drawable;
        if (getView().isSelected()) {
            setRightDrawable(drawable);
        }
        return this;
    }

    /**
     * Same as setDrawableSelectedLeft for the top side.
     */
    public ShapeTextViewHelper setDrawableSelectedTop(Drawable drawable) {
        if (mDrawableSelectedTopTint != 0 && drawable != null) {
            drawable = tintListDrawable(drawable, mDrawableSelectedTopTint);
        }
        mDrawableSelectedTop = drawable;
        if (getView().isSelected()) {
            setTopDrawable(drawable);
        }
        return this;
    }

    /**
     * Same as setDrawableSelectedLeft for the bottom side.
     */
    public ShapeTextViewHelper setDrawableSelectedBottom(Drawable drawable) {
        if (mDrawableSelectedBottomTint != 0 && drawable != null) {
            drawable = tintListDrawable(drawable, mDrawableSelectedBottomTint);
        }
        mDrawableSelectedBottom = drawable;
        if (getView().isSelected()) {
            setBottomDrawable(drawable);
        }
        return this;
    }

    public Drawable getDrawableSelectedLeft() {
        return mDrawableSelectedLeft;
    }

    public Drawable getDrawableSelectedRight() {
        return mDrawableSelectedRight;
    }

    public Drawable getDrawableSelectedTop() {
        return mDrawableSelectedTop;
    }

    public Drawable getDrawableSelectedBottom() {
        return mDrawableSelectedBottom;
    }

    /**
     * isCompoundButtonChecked() is false in this class, so here the drawable is only stored until
     * setChecked(true) picks it. A subclass that overrides the check gets it shown at once while
     * checked.
     */
    public ShapeTextViewHelper setDrawableCheckedLeft(Drawable drawable) {
        if (mDrawableCheckedLeftTint != 0 && drawable != null) {
            drawable = tintListDrawable(drawable, mDrawableCheckedLeftTint);
        }
        mDrawableCheckedLeft = drawable;
        if (isCompoundButtonChecked()) {
            setLeftDrawable(drawable);
        }
        return this;
    }

    /**
     * Same as setDrawableCheckedLeft for the right side.
     */
    public ShapeTextViewHelper setDrawableCheckedRight(Drawable drawable) {
        if (mDrawableCheckedRightTint != 0 && drawable != null) {
            drawable = tintListDrawable(drawable, mDrawableCheckedRightTint);
        }
        mDrawableCheckedRight = drawable;
        if (isCompoundButtonChecked()) {
            setRightDrawable(drawable);
        }
        return this;
    }

    /**
     * Same as setDrawableCheckedLeft for the top side.
     */
    public ShapeTextViewHelper setDrawableCheckedTop(Drawable drawable) {
        if (mDrawableCheckedTopTint != 0 && drawable != null) {
            drawable = tintListDrawable(drawable, mDrawableCheckedTopTint);
        }
        mDrawableCheckedTop = drawable;
        if (isCompoundButtonChecked()) {
            setTopDrawable(drawable);
        }
        return this;
    }

    /**
     * Same as setDrawableCheckedLeft for the bottom side.
     */
    public ShapeTextViewHelper setDrawableCheckedBottom(Drawable drawable) {
        if (mDrawableCheckedBottomTint != 0 && drawable != null) {
            drawable = tintListDrawable(drawable, mDrawableCheckedBottomTint);
        }
        mDrawableCheckedBottom = drawable;
        if (isCompoundButtonChecked()) {
            setBottomDrawable(drawable);
        }
        return this;
    }

    public Drawable getDrawableCheckedLeft() {
        return mDrawableCheckedLeft;
    }

    public Drawable getDrawableCheckedRight() {
        return mDrawableCheckedRight;
    }

    public Drawable getDrawableCheckedTop() {
        return mDrawableCheckedTop;
    }

    public Drawable getDrawableCheckedBottom() {
        return mDrawableCheckedBottom;
    }


    /**
     * Sizes are in pixels and are applied at once through setDrawable. Passing 0 and 0 lets
     * setDrawable take the shown drawable's intrinsic size again.
     */
    public ShapeTextViewHelper setDrawableSizeLeft(int drawableWidth, int drawableHeight) {
        mDrawableWidthLeft = drawableWidth;
        mDrawableHeightLeft = drawableHeight;
        setDrawable();
        return this;
    }

    public ShapeTextViewHelper setDrawableSizeRight(int drawableWidth, int drawableHeight) {
        mDrawableWidthRight = drawableWidth;
        mDrawableHeightRight = drawableHeight;
        setDrawable();
        return this;
    }

    public ShapeTextViewHelper setDrawableSizeTop(int drawableWidth, int drawableHeight) {
        mDrawableWidthTop = drawableWidth;
        mDrawableHeightTop = drawableHeight;
        setDrawable();
        return this;
    }

    public ShapeTextViewHelper setDrawableSizeBottom(int drawableWidth, int drawableHeight) {
        mDrawableWidthBottom = drawableWidth;
        mDrawableHeightBottom = drawableHeight;
        setDrawable();
        return this;
    }

    /**
     * Returns 0 until a size is given or setDrawable fills it from a shown left drawable.
     */
    public int getDrawableWidthLeft() {
        return mDrawableWidthLeft;
    }

    public int getDrawableHeightLeft() {
        return mDrawableHeightLeft;
    }

    public int getDrawableWidthRight() {
        return mDrawableWidthRight;
    }

    public int getDrawableHeightRight() {
        return mDrawableHeightRight;
    }

    public int getDrawableWidthTop() {
        return mDrawableWidthTop;
    }

    public int getDrawableHeightTop() {
        return mDrawableHeightTop;
    }

    public int getDrawableWidthBottom() {
        return mDrawableWidthBottom;
    }

    public int getDrawableHeightBottom() {
        return mDrawableHeightBottom;
    }


    /**
     * Changes only what is shown, not the stored variants, and then re-sizes and re-pushes all
     * four sides.
     */
    protected void setLeftDrawable(Drawable drawable) {
        mLeftDrawable = drawable;
        setDrawable();
    }

    protected void setRightDrawable(Drawable drawable) {
        mRightDrawable = drawable;
        setDrawable();
    }

    protected void setTopDrawable(Drawable drawable) {
        mTopDrawable = drawable;
        setDrawable();
    }

    protected void setBottomDrawable(Drawable drawable) {
        mBottomDrawable = drawable;
        setDrawable();
    }

    /**
     * A side's size is filled only when its width and height are both 0, so a size given in XML or
     * by setDrawableSize wins. Once filled, it stays: if a 24 by 24 icon fills 24 and 24, a later
     * 48 by 48 drawable on that side is drawn at 24 by 24. A drawable with no intrinsic size
     * reports -1, which is then stored.
     */
    private void setDrawable() {
        if (mDrawableHeightLeft == 0 && mDrawableWidthLeft == 0 && mLeftDrawable != null) {
            mDrawableWidthLeft = mLeftDrawable.getIntrinsicWidth();
            mDrawableHeightLeft = mLeftDrawable.getIntrinsicHeight();
        }
        if (mDrawableHeightRight == 0 && mDrawableWidthRight == 0 && mRightDrawable != null) {
            mDrawableWidthRight = mRightDrawable.getIntrinsicWidth();
            mDrawableHeightRight = mRightDrawable.getIntrinsicHeight();
        }
        if (mDrawableHeightTop == 0 && mDrawableWidthTop == 0 && mTopDrawable != null) {
            mDrawableWidthTop = mTopDrawable.getIntrinsicWidth();
            mDrawableHeightTop = mTopDrawable.getIntrinsicHeight();
        }
        if (mDrawableHeightBottom == 0 && mDrawableWidthBottom == 0 && mBottomDrawable != null) {
            mDrawableWidthBottom = mBottomDrawable.getIntrinsicWidth();
            mDrawableHeightBottom = mBottomDrawable.getIntrinsicHeight();
        }


        setCompoundDrawables(mLeftDrawable, mRightDrawable, mTopDrawable, mBottomDrawable);
    }

    /**
     * Bounds are set first because TextView.setCompoundDrawables draws each drawable within its
     * current bounds. The TextView takes left, top, right, bottom, while this method's parameters
     * run left, right, top, bottom.
     */
    private void setCompoundDrawables(Drawable drawableLeft,
                                      Drawable drawableRight, Drawable drawableTop, Drawable drawableBottom) {
        if (drawableLeft != null) {
            drawableLeft.setBounds(0, 0, mDrawableWidthLeft, mDrawableHeightLeft);
        }
        if (drawableRight != null) {
            drawableRight.setBounds(0, 0, mDrawableWidthRight, mDrawableHeightRight);
        }
        if (drawableTop != null) {
            drawableTop.setBounds(0, 0, mDrawableWidthTop, mDrawableHeightTop);
        }
        if (drawableBottom != null) {
            drawableBottom.setBounds(0, 0, mDrawableWidthBottom, mDrawableHeightBottom);
        }
        getTextView().setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom);
    }

    /**
     * Centers the text and its compound drawables as one block by padding the view equally on
     * opposite sides. Each axis sums the text size, the drawable sizes and the drawable padding,
     * then splits the leftover space in half on top of the base paddings.
     */
    private void setMultipleDrawableWithText() {
        // Returns early while the option is off and before the first layout, when the width is
        // still 0.
        if (!mDrawableWithText || getView().getWidth() == 0) return;
        // The drawable padding counts once per present side: left and right each add it to the
        // horizontal total, and top and bottom to the vertical one.
        int drawablePadding = getTextView().getCompoundDrawablePadding();
        int drawablePaddingHorizontal = 0;
        int drawablePaddingVertical = 0;
        if (mLeftDrawable != null) {
            drawablePaddingHorizontal += drawablePadding;
        }
        if (mRightDrawable != null) {
            drawablePaddingHorizontal += drawablePadding;
        }
        if (mTopDrawable != null) {
            drawablePaddingVertical += drawablePadding;
        }
        if (mBottomDrawable != null) {
            drawablePaddingVertical += drawablePadding;
        }
        // These come from the stored sizes, which can be nonzero for a side without a drawable if
        // a size was set for it.
        int drawableWidthFinal = mDrawableWidthLeft + mDrawableWidthRight;
        int drawableHeightFinal = mDrawableHeightTop + mDrawableHeightBottom;

        float textWidth = TextViewUtils.get().getTextWidth(getTextView(),
                drawableWidthFinal,
                mPaddingLeft, mPaddingRight,
                drawablePaddingHorizontal);
        float bodyWidth = textWidth + drawableWidthFinal + drawablePaddingHorizontal;
        float actualWidth = getView().getWidth() - (mPaddingLeft + mPaddingRight);
        // The cast binds before the division, so the gap is truncated and then halved. For
        // example, a width of 300, base paddings of 10 and 10, text 100 wide and one 24-pixel left
        // icon with padding 8 give a body of 132 and a space of 280, so the offset is 148/2 = 74
        // per side. A body wider than the space gives a negative offset, which is clamped to 0.
        int translateX = (int) (actualWidth - bodyWidth) / 2;
        if (translateX < 0) translateX = 0;


        float textHeight = TextViewUtils.get().getTextHeight(getTextView(),
                drawableHeightFinal,
                mPaddingTop, mPaddingBottom,
                drawablePaddingVertical);
        float bodyHeight = textHeight + drawableHeightFinal + drawablePaddingVertical;
        float actualHeight = getView().getHeight() - (mPaddingTop + mPaddingBottom);
        // Same centering on the vertical axis, with the top and bottom drawable heights and the
        // view's height.
        int translateY = (int) (actualHeight - bodyHeight) / 2;
        if (translateY < 0) translateY = 0;

        // Joins the view size, offsets and base paddings into one key. setPadding runs only when
        // the key changes, so a layout pass with the same result causes no further padding change
        // or new layout request.
        String paddingStr = String.valueOf(getView().getWidth())
                + getView().getHeight()
                + translateX
                + mPaddingLeft
                + translateY
                + mPaddingTop
                + translateX
                + mPaddingRight
                + translateY
                + mPaddingBottom;
        if (!paddingStr.equals(mCacheMultipleDrawablePaddingValue)) {
            mCacheMultipleDrawablePaddingValue = paddingStr;
            // Offsets go on top of the base paddings from onLayout, never the current padding, so
            // the padding doesn't grow on each pass.
            getView().setPadding(
                    translateX + mPaddingLeft,
                    translateY + mPaddingTop,
                    translateX + mPaddingRight,
                    translateY + mPaddingBottom
            );
        }
    }

    /**
     * Sets only the normal color. State colors without their flag follow it through
     * updateTextColor; for example, with no pressed color given, setTextColor(red) makes the
     * pressed color red too.
     */
    public ShapeTextViewHelper setTextColor(@ColorInt int textColor) {
        mTextColor = textColor;
        updateTextColor();
        return this;
    }

    /**
     * Flags the pressed color as given so later normal-color changes leave it alone. It is also
     * used for the focused row in setTextColor().
     */
    public ShapeTextViewHelper setTextColorPressed(@ColorInt int textColor) {
        mTextColorPressed = textColor;
        mHasPressedTextColor = true;
        updateTextColor();
        return this;
    }

    /**
     * Flags the disabled color as given, then rebuilds the list.
     */
    public ShapeTextViewHelper setTextColorDisable(@ColorInt int textColor) {
        mTextColorDisable = textColor;
        mHasDisableTextColor = true;
        updateTextColor();
        return this;
    }

    /**
     * Flags the selected color as given, then rebuilds the list.
     */
    public ShapeTextViewHelper setTextColorSelected(@ColorInt int textColor) {
        mTextColorSelected = textColor;
        mHasSelectedTextColor = true;
        updateTextColor();
        return this;
    }

    /**
     * Flags all four state colors as given, so none of them follows later setTextColor(int) calls.
     */
    public ShapeTextViewHelper setTextColor(@ColorInt int normal, @ColorInt int pressed,
                                            @ColorInt int disable, @ColorInt int selected, @ColorInt int checked) {
        this.mTextColor = normal;
        this.mTextColorPressed = pressed;
        this.mTextColorDisable = disable;
        this.mTextColorSelected = selected;
        this.mTextColorChecked = checked;
        mHasPressedTextColor = true;
        mHasDisableTextColor = true;
        mHasSelectedTextColor = true;
        mHasCheckedTextColor = true;
        updateTextColor();
        return this;
    }

    /**
     * After setup, each state getter returns the explicit color if one was given, or else the
     * normal color copied in by setupDefaultValue.
     */
    public int getTextColor() {
        return mTextColor;
    }

    public int getTextColorPressed() {
        return mTextColorPressed;
    }

    public int getTextColorDisable() {
        return mTextColorDisable;
    }

    public int getTextColorSelected() {
        return mTextColorSelected;
    }

    /**
     * Flags the checked color as given. The checked row matches through the view's state_checked,
     * independent of isCompoundButtonChecked().
     */
    public ShapeTextViewHelper setTextColorChecked(@ColorInt int textColor) {
        mTextColorChecked = textColor;
        mHasCheckedTextColor = true;
        updateTextColor();
        return this;
    }

    public int getTextColorChecked() {
        return mTextColorChecked;
    }

    /**
     * Colors line up with the states rows: disabled, pressed (used for focused), pressed, checked,
     * selected, normal. A new list is built and set on every call.
     */
    protected void setTextColor() {
        int[] colors = new int[]{mTextColorDisable, mTextColorPressed, mTextColorPressed,
                mTextColorChecked, mTextColorSelected, mTextColor};
        mTextColorStateList = new ColorStateList(states, colors);
        getTextView().setTextColor(mTextColorStateList);
    }

    /**
     * Refreshes unflagged state colors from mTextColor before rebuilding the list; every public
     * color setter goes through here.
     */
    private void updateTextColor() {
        setupDefaultValue(false);
        setTextColor();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Captured after super.onLayout until setMultipleDrawableWithText first adds its
        // centering offsets on top of these values, so the offsets never become the base.
        if (mCacheMultipleDrawablePaddingValue != null) return;
        // Recaptured on every layout until the centering pass first applies its padding, so
        // padding set by other code before then becomes the new base.
        mPaddingLeft = getView().getPaddingLeft();
        mPaddingRight = getView().getPaddingRight();
        mPaddingTop = getView().getPaddingTop();
        mPaddingBottom = getView().getPaddingBottom();
    }

    /**
     * As in setup(), a missing disabled variant falls back to the normal drawable. Enabling
     * always returns to the normal drawables, even while the view is selected or checked.
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Selected and checked variants are not considered when choosing here.
        mLeftDrawable = (!enabled && mDrawableDisableLeft != null)
                ? mDrawableDisableLeft : mDrawableLeft;
        mRightDrawable = (!enabled && mDrawableDisableRight != null)
                ? mDrawableDisableRight : mDrawableRight;
        mTopDrawable = (!enabled && mDrawableDisableTop != null)
                ? mDrawableDisableTop : mDrawableTop;
        mBottomDrawable = (!enabled && mDrawableDisableBottom != null)
                ? mDrawableDisableBottom : mDrawableBottom;
        setDrawable();
    }

    @Override
    public void setSelected(boolean selected) {
        // Ignored while disabled so the disabled drawables stay shown. The checked state is not
        // consulted.
        if (!getView().isEnabled()) return;
        // Deselecting returns each side to its normal drawable, and a side with no selected
        // variant shows its normal drawable while selected.
        mLeftDrawable = (selected && mDrawableSelectedLeft != null)
                ? mDrawableSelectedLeft : mDrawableLeft;
        mRightDrawable = (selected && mDrawableSelectedRight != null)
                ? mDrawableSelectedRight : mDrawableRight;
        mTopDrawable = (selected && mDrawableSelectedTop != null)
                ? mDrawableSelectedTop : mDrawableTop;
        mBottomDrawable = (selected && mDrawableSelectedBottom != null)
                ? mDrawableSelectedBottom : mDrawableBottom;
        setDrawable();
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        // Touch swaps drawables only for an enabled view that is neither checked nor selected, so
        // that those states keep their own drawables. The pressed text color comes from the
        // ColorStateList, not from here.
        if (!getView().isEnabled()) return;
        if (isCompoundButtonChecked()) return;
        if (getView().isSelected()) return;
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Only sides with a pressed variant change; the others keep what they show.
                if (mDrawablePressedLeft != null) {
                    mLeftDrawable = mDrawablePressedLeft;
                }
                if (mDrawablePressedRight != null) {
                    mRightDrawable = mDrawablePressedRight;
                }
                if (mDrawablePressedTop != null) {
                    mTopDrawable = mDrawablePressedTop;
                }
                if (mDrawablePressedBottom != null) {
                    mBottomDrawable = mDrawablePressedBottom;
                }
                setDrawable();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release or cancel restores the normal drawables on all four sides.
                mLeftDrawable = mDrawableLeft;
                mRightDrawable = mDrawableRight;
                mTopDrawable = mDrawableTop;
                mBottomDrawable = mDrawableBottom;
                setDrawable();
                break;
            case MotionEvent.ACTION_MOVE:
                // Leaving the view's area mid-press restores the normal drawables. Moving back
                // inside does not restore the pressed ones, because only ACTION_DOWN sets them.
                final int x = (int) event.getX();
                final int y = (int) event.getY();
                if (isOutsideView(x, y)) {
                    mLeftDrawable = mDrawableLeft;
                    mRightDrawable = mDrawableRight;
                    mTopDrawable = mDrawableTop;
                    mBottomDrawable = mDrawableBottom;
                    setDrawable();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void drawableWithText() {
        // Does nothing unless the XML flag is set and the view has been laid out.
        setMultipleDrawableWithText();
    }

    /**
     * As in setEnabled, a side with no checked variant shows its normal drawable while checked.
     * setupDrawableTint runs on every call and replaces each stored drawable that has a nonzero
     * tint with a newly tinted copy before one is chosen.
     */
    public void setChecked(boolean checked) {
        setupDrawableTint();
        // Each side setter calls setDrawable, so all four sides are sized and pushed four times in
        // a row.
        setLeftDrawable(checked && mDrawableCheckedLeft != null ? mDrawableCheckedLeft : getDrawableLeft());
        setRightDrawable(checked && mDrawableCheckedRight != null ? mDrawableCheckedRight : getDrawableRight());
        setTopDrawable(checked && mDrawableCheckedTop != null ? mDrawableCheckedTop : getDrawableTop());
        setBottomDrawable(checked && mDrawableCheckedBottom != null ? mDrawableCheckedBottom : getDrawableBottom());
    }

    protected boolean isCompoundButtonChecked() {
        // False in this class. A subclass can override it to report a checked state, which
        // setup(), the checked setters and the normal and tint setters' show-now checks consult.
        return false;
    }

    public int getDrawableLeftTint() {
        return mDrawableLeftTint;
    }

    /**
     * Unlike setupDrawableTint, a tint of 0 is applied here too: tintListDrawable then returns a
     * copy with its tint cleared. The tinted copy replaces the stored normal drawable and is
     * pushed only in the plain normal state, as in setDrawableLeft.
     */
    public void setDrawableLeftTint(int drawableLeftTint) {
        mDrawableLeftTint = drawableLeftTint;
        mDrawableLeft = tintListDrawable(mDrawableLeft, drawableLeftTint);
        if (!isCompoundButtonChecked() && getView().isEnabled()
                && !getView().isPressed() && !getView().isSelected()) {
            setLeftDrawable(mDrawableLeft);
        }
    }

    public int getDrawablePressedLeftTint() {
        return mDrawablePressedLeftTint;
    }

    /**
     * A tint of 0 clears the tint on a new copy. The copy is pushed only while pressed, and is
     * otherwise used from the next ACTION_DOWN.
     */
    public void setDrawablePressedLeftTint(int drawablePressedLeftTint) {
        mDrawablePressedLeftTint = drawablePressedLeftTint;
        mDrawablePressedLeft = tintListDrawable(mDrawablePressedLeft, drawablePressedLeftTint);
        if (getView().isPressed()) {
            setLeftDrawable(mDrawablePressedLeft);
        }
    }

    public int getDrawableDisableLeftTint() {
        return mDrawableDisableLeftTint;
    }

    /**
     * The re-tinted copy replaces the stored disabled variant and is pushed only while the view is
     * disabled.
     */
    public void setDrawableDisableLeftTint(int drawableDisableLeftTint) {
        mDrawableDisableLeftTint = drawableDisableLeftTint;
        mDrawableDisableLeft = tintListDrawable(mDrawableDisableLeft, drawableDisableLeftTint);
        if (!getView().isEnabled()) {
            setLeftDrawable(mDrawableDisableLeft);
        }
    }

    public int getDrawableSelectedLeftTint() {
        return mDrawableSelectedLeftTint;
    }

    /**
     * The re-tinted copy replaces the stored selected variant and is pushed only while
     * isSelected() is true.
     */
    public void setDrawableSelectedLeftTint(int drawableSelectedLeftTint) {
        mDrawableSelectedLeftTint = drawableSelectedLeftTint;
        mDrawableSelectedLeft = tintListDrawable(mDrawableSelectedLeft, drawableSelectedLeftTint);
        if (getView().isSelected()) {
            setLeftDrawable(mDrawableSelectedLeft);
        }
    }

    public int getDrawableCheckedLeftTint() {
        return mDrawableCheckedLeftTint;
    }

    /**
     * The re-tinted copy replaces the stored checked variant. It is pushed only when
     * isCompoundButtonChecked() reports true, which never happens in this class.
     */
    public void setDrawableCheckedLeftTint(int drawableCheckedLeftTint) {
        mDrawableCheckedLeftTint = drawableCheckedLeftTint;
        mDrawableCheckedLeft = tintListDrawable(mDrawableCheckedLeft, drawableCheckedLeftTint);
        if (isCompoundButtonChecked()) {
            setLeftDrawable(mDrawableCheckedLeft);
        }
    }

    public int getDrawableRightTint() {
        return mDrawableRightTint;
    }

    /**
     * Same as setDrawableLeftTint for the right side.
     */
    public void setDrawableRightTint(int drawableRightTint) {
        mDrawableRightTint = drawableRightTint;
        mDrawableRight = tintListDrawable(mDrawableRight, drawableRightTint);
        if (!isCompoundButtonChecked() && getView().isEnabled()
                && !getView().isPressed() && !getView().isSelected()) {
            setRightDrawable(mDrawableRight);
        }
    }

    public int getDrawablePressedRightTint() {
        return mDrawablePressedRightTint;
    }

    /**
     * Same as setDrawablePressedLeftTint for the right side.
     */
    public void setDrawablePressedRightTint(int drawablePressedRightTint) {
        mDrawablePressedRightTint = drawablePressedRightTint;
        mDrawablePressedRight = tintListDrawable(mDrawablePressedRight, drawablePressedRightTint);
        if (getView().isPressed()) {
            setRightDrawable(mDrawablePressedRight);
        }
    }

    public int getDrawableDisableRightTint() {
        return mDrawableDisableRightTint;
    }

    /**
     * Same as setDrawableDisableLeftTint for the right side.
     */
    public void setDrawableDisableRightTint(int drawableDisableRightTint) {
        mDrawableDisableRightTint = drawableDisableRightTint;
        mDrawableDisableRight = tintListDrawable(mDrawableDisableRight, drawableDisableRightTint);
        if (!getView().isEnabled()) {
            setRightDrawable(mDrawableDisableRight);
        }
    }

    public int getDrawableSelectedRightTint() {
        return mDrawableSelectedRightTint;
    }

    /**
     * Same as setDrawableSelectedLeftTint for the right side.
     */
    public void setDrawableSelectedRightTint(int drawableSelectedRightTint) {
        mDrawableSelectedRightTint = drawableSelectedRightTint;
        mDrawableSelectedRight = tintListDrawable(mDrawableSelectedRight, drawableSelectedRightTint);
        if (getView().isSelected()) {
            setRightDrawable(mDrawableSelectedRight);
        }
    }

    public int getDrawableCheckedRightTint() {
        return mDrawableCheckedRightTint;
    }

    /**
     * Same as setDrawableCheckedLeftTint for the right side.
     */
    public void setDrawableCheckedRightTint(int drawableCheckedRightTint) {
        mDrawableCheckedRightTint = drawableCheckedRightTint;
        mDrawableCheckedRight = tintListDrawable(mDrawableCheckedRight, drawableCheckedRightTint);
        if (isCompoundButtonChecked()) {
            setRightDrawable(mDrawableCheckedRight);
        }
    }

    public int getDrawableTopTint() {
        return mDrawableTopTint;
    }

    /**
     * Same as setDrawableLeftTint for the top side.
     */
    public void setDrawableTopTint(int drawableTopTint) {
        mDrawableTopTint = drawableTopTint;
        mDrawableTop = tintListDrawable(mDrawableTop, drawableTopTint);
        if (!isCompoundButtonChecked() && getView().isEnabled()
                && !getView().isPressed() && !getView().isSelected()) {
            setTopDrawable(mDrawableTop);
        }
    }

    public int getDrawablePressedTopTint() {
        return mDrawablePressedTopTint;
    }

    /**
     * Same as setDrawablePressedLeftTint for the top side.
     */
    public void setDrawablePressedTopTint(int drawablePressedTopTint) {
        mDrawablePressedTopTint = drawablePressedTopTint;
        mDrawablePressedTop = tintListDrawable(mDrawablePressedTop, drawablePressedTopTint);
        if (getView().isPressed()) {
            setTopDrawable(mDrawablePressedTop);
        }
    }

    public int getDrawableDisableTopTint() {
        return mDrawableDisableTopTint;
    }

    /**
     * Same as setDrawableDisableLeftTint for the top side.
     */
    public void setDrawableDisableTopTint(int drawableDisableTopTint) {
        mDrawableDisableTopTint = drawableDisableTopTint;
        mDrawableDisableTop = tintListDrawable(mDrawableDisableTop, drawableDisableTopTint);
        if (!getView().isEnabled()) {
            setTopDrawable(mDrawableDisableTop);
        }
    }

    public int getDrawableSelectedTopTint() {
        return mDrawableSelectedTopTint;
    }

    /**
     * Same as setDrawableSelectedLeftTint for the top side.
     */
    public void setDrawableSelectedTopTint(int drawableSelectedTopTint) {
        mDrawableSelectedTopTint = drawableSelectedTopTint;
        mDrawableSelectedTop = tintListDrawable(mDrawableSelectedTop, drawableSelectedTopTint);
        if (getView().isSelected()) {
            setTopDrawable(mDrawableSelectedTop);
        }
    }

    public int getDrawableCheckedTopTint() {
        return mDrawableCheckedTopTint;
    }

    /**
     * Same as setDrawableCheckedLeftTint for the top side.
     */
    public void setDrawableCheckedTopTint(int drawableCheckedTopTint) {
        mDrawableCheckedTopTint = drawableCheckedTopTint;
        mDrawableCheckedTop = tintListDrawable(mDrawableCheckedTop, drawableCheckedTopTint);
        if (isCompoundButtonChecked()) {
            setTopDrawable(mDrawableCheckedTop);
        }
    }

    public int getDrawableBottomTint() {
        return mDrawableBottomTint;
    }

    /**
     * Same as setDrawableLeftTint for the bottom side.
     */
    public void setDrawableBottomTint(int drawableBottomTint) {
        mDrawableBottomTint = drawableBottomTint;
        mDrawableBottom = tintListDrawable(mDrawableBottom, drawableBottomTint);
        if (!isCompoundButtonChecked() && getView().isEnabled()
                && !getView().isPressed() && !getView().isSelected()) {
            setBottomDrawable(mDrawableBottom);
        }
    }

    public int getDrawablePressedBottomTint() {
        return mDrawablePressedBottomTint;
    }

    /**
     * Same as setDrawablePressedLeftTint for the bottom side.
     */
    public void setDrawablePressedBottomTint(int drawablePressedBottomTint) {
        mDrawablePressedBottomTint = drawablePressedBottomTint;
        mDrawablePressedBottom = tintListDrawable(mDrawablePressedBottom, drawablePressedBottomTint);
        if (getView().isPressed()) {
            setBottomDrawable(mDrawablePressedBottom);
        }
    }

    public int getDrawableDisableBottomTint() {
        return mDrawableDisableBottomTint;
    }

    /**
     * Same as setDrawableDisableLeftTint for the bottom side.
     */
    public void setDrawableDisableBottomTint(int drawableDisableBottomTint) {
        mDrawableDisableBottomTint = drawableDisableBottomTint;
        mDrawableDisableBottom = tintListDrawable(mDrawableDisableBottom, drawableDisableBottomTint);
        if (!getView().isEnabled()) {
            setBottomDrawable(mDrawableDisableBottom);
        }
    }

    public int getDrawableSelectedBottomTint() {
        return mDrawableSelectedBottomTint;
    }

    /**
     * Same as setDrawableSelectedLeftTint for the bottom side.
     */
    public void setDrawableSelectedBottomTint(int drawableSelectedBottomTint) {
        mDrawableSelectedBottomTint = drawableSelectedBottomTint;
        mDrawableSelectedBottom = tintListDrawable(mDrawableSelectedBottom, drawableSelectedBottomTint);
        if (getView().isSelected()) {
            setBottomDrawable(mDrawableSelectedBottom);
        }
    }

    public int getDrawableCheckedBottomTint() {
        return mDrawableCheckedBottomTint;
    }

    /**
     * Same as setDrawableCheckedLeftTint for the bottom side.
     */
    public void setDrawableCheckedBottomTint(int drawableCheckedBottomTint) {
        mDrawableCheckedBottomTint = drawableCheckedBottomTint;
        mDrawableCheckedBottom = tintListDrawable(mDrawableCheckedBottom, drawableCheckedBottomTint);
        if (isCompoundButtonChecked()) {
            setBottomDrawable(mDrawableCheckedBottom);
        }
    }
}

/*
 * Estimates how much space a TextView's text takes up, clamped to the room left after padding,
 * compound drawables and drawable padding. Width takes the widest newline-separated piece of text.
 * Height multiplies one font row by the laid-out line count. Callers use the shared lazy instance
 * from get(), and the companion also reports whether the default locale is right-to-left.
 */
package com.bravonor.shape.utils

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import java.util.Collections
import java.util.Locale
import kotlin.jvm.JvmStatic

@Suppress("KDocUnresolvedReference")
class TextViewUtils private constructor() {

    /**
     * 获取TextView内容宽度
     *
     * @param view                       TextView
     * @param drawableWidth              与文字同行的drawable总宽度
     * @param paddingLeft                左侧的padding
     * @param paddingRight               右侧的padding
     * @param drawablePaddingHorizontal  对应 [TextView.setCompoundDrawablePadding]
     *
     * @return 内容可展示的区域宽度(不含padding)，最大为原始尺寸，当TextView为match_parent时，为可展示区域宽度
     */
    fun getTextWidth(view: TextView?, drawableWidth: Int, paddingLeft: Int, paddingRight: Int, drawablePaddingHorizontal: Int): Float {

        // A missing view measures as zero.
        if (view == null) return 0F

        var maxTextWidth = 0F
        val text = view.text.toString()
        // Each piece is measured on its own and the widest one wins, e.g. "ab\ncdef" measures
        // "cdef".
        if (text.contains("\n")) {
            val texts = text.split("\n").toTypedArray()
            val textWidthList = ArrayList<Float>(texts.count())
            for (s in texts)
                textWidthList += view.paint.measureText(s)

            // split always returns at least one piece, so the list is never empty here.
            maxTextWidth = Collections.max(textWidthList)
        } else maxTextWidth = view.paint.measureText(text)

        // Available width, e.g. view width 300 minus drawable 40, paddings 16 and 16 and drawable
        // padding 8 leaves 220.
        val maxWidth = view.width - drawableWidth - paddingLeft - paddingRight - drawablePaddingHorizontal

        if (maxTextWidth > maxWidth) {
            maxTextWidth = maxWidth * 1F
        }
        return maxTextWidth

    }

    /**
     * 获取TextView内容高度
     *
     * @param view                     TextView
     * @param drawableHeight           与文字同列的drawable总高度
     * @param paddingTop               顶部偏移padding值
     * @param paddingBottom            底部偏移padding值
     * @param drawablePaddingVertical  对应 [TextView.setCompoundDrawablePadding]
     *
     * @return 内容可展示的区域高度(不含padding)，最大为原始尺寸，当TextView为match_parent时，为可展示区域高度
     */
    fun getTextHeight(view: TextView?, drawableHeight: Int, paddingTop: Int, paddingBottom: Int, drawablePaddingVertical: Int): Float {

        if (view == null) return 0F

        //一行文字的高度
        val fm = view.paint.fontMetrics
        // One row spans from the font's top to its bottom, so it is taller than the
        // ascent-plus-descent of the glyphs.
        val singleRowHeight = Math.abs(fm.bottom - fm.top)

        // lineCount comes from the view's layout, so before layout this gives 0.
        var maxTextHeight = singleRowHeight * view.lineCount

        val maxHeight = view.height - drawableHeight - paddingTop - paddingBottom - drawablePaddingVertical

        if (maxTextHeight > maxHeight) {
            maxTextHeight = maxHeight * 1F
        }
        return maxTextHeight


    }


    companion object {

        /**
         * Built on first call to get(), and the default lazy mode synchronizes that first
         * creation.
         */
        private val instance: TextViewUtils by lazy { TextViewUtils() }

        @JvmStatic
        fun get(): TextViewUtils = instance

        /**
         * Checked again on every read, so it follows changes to the default locale.
         */
        @JvmStatic
        val isRight2Left: Boolean
            get() = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
    }


}

package com.solnorix.utils;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;

/**
 * SpannableString.带样式的文字.
 */
public final class SpannableUtils {

    /**
     * 用指定的样式文本. 该方法为调用spanText(CharacterStyle style，String text，int start，int end，int flags)方法并默认设置flags 为 33 的快捷使用方法
     *
     * @param style 指定的样式
     * @param text  要设置的文本
     * @return SpannableString 设置好样式的文字
     */
    public static SpannableString spanText(CharacterStyle style, String text) {
        // Styles the whole text; a null text throws here.
        return spanText(style, text, 0, text.length());
    }

    /**
     * 用指定的样式文本. 该方法为调用spanText(CharacterStyle style，String text，int start，int end，int flags)方法并默认设置flags 为 33 的快捷使用方法
     *
     * @param style 指定的样式
     * @param text  要设置的文本
     * @param start 文本起始位置
     * @param end   文本结束位置
     * @return SpannableString 设置好样式的文字
     */
    public static SpannableString spanText(CharacterStyle style, String text, int start, int end) {
        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text later inserted at either edge does not
        // take the style.
        return spanText(style, text, start, end, 33);
    }

    /**
     * 用指定的样式文本
     *
     * @param style 指定的样式
     * @param text  要设置的文本
     * @param start 文本起始位置
     * @param end   文本结束位置
     * @param flag  设置flag
     * @return SpannableString 设置好样式的文字
     */
    public static SpannableString spanText(CharacterStyle style, String text, int start, int end, int flag) {
        SpannableString ss = new SpannableString(text);
        ss.setSpan(style, start, end, flag);
        return ss;
    }

    /**
     * 给SpannableString设置文字颜色.
     *
     * @param ss    字符串
     * @param start 颜色起始位置
     * @param end   颜色结束位置
     * @param color 颜色值
     * @return 临时的可变SpannableString
     */
    public static SpannableString setTextColor(SpannableString ss, int start, int end, int color) {
        SpannableString tmp = null;
        // Null for empty text or any range outside 0 <= start < end <= length.
        if (TextUtils.isEmpty(ss) || (start >= end) || (start < 0) || (end > ss.length())) {
            return tmp;
        }
        // No copy is made: the span goes onto the caller's ss, which is also returned.
        tmp = ss;
        int mColor = color;
        // The top byte is alpha; when it is 0 it is forced to 0xFF, so 0x336699 becomes opaque
        // 0xFF336699 instead of invisible.
        if (mColor >> 24 == 0) {
            mColor |= 0xFF000000;
        }
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(mColor);
        tmp.setSpan(colorSpan, start, end, 33);
        return tmp;
    }
}

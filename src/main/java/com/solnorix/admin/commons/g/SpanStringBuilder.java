/*
 * A SpannableStringBuilder whose appendWithSpan adds text and attaches one span object to exactly
 * that text, returning itself for chaining.
 */
package com.solnorix.admin.commons.g;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * <p>为文本添加Span格式信息
 */
public class SpanStringBuilder extends SpannableStringBuilder {
    /**
     * Exclusive at both ends, so text later inserted right before or after a span does not join
     * it.
     */
    private int spanFlags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

    public SpanStringBuilder() {
        super("");
    }

    /**
     * 添加待修饰的文本内容与相应的修饰对象
     * @param text 待修饰的文本内容
     * @param what Span对象
     * @return 返回该SpanStringBuilder，以便于继续进行修饰句子的构建
     */
    public SpanStringBuilder appendWithSpan(CharSequence text, Object what) {
        append(text);
        // The span covers the last text.length() characters: appending "ab" after "xyz" gives
        // start 3 and end 5.
        applySpan(what, length() - text.length(), length());
        return this;
    }

    /**
     * 添加文本
     * @param text 待添加的文本内容
     * @return 返回该SpanStringBuilder，以便于继续进行修饰句子的构建
     */
    @Override
    public SpanStringBuilder append(CharSequence text) {
        super.append(text);
        return this;
    }

    private void applySpan(Object what, int start, int end) {
        setSpan(what, start, end, spanFlags);
    }
}

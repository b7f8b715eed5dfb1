package com.solnorix.admin.commons.text;

import com.solnorix.admin.commons.g.SpanStringBuilder;

/**
 * {@link SpanStringBuilder} with chainable append and appendStyled.
 */
public class StyledTextBuilder extends SpanStringBuilder {

    @Override
    public StyledTextBuilder append(CharSequence text) {
        super.append(text);
        return this;
    }

    /**
     * Appends the text with the span over just that text.
     */
    public StyledTextBuilder appendStyled(CharSequence text, Object span) {
        appendWithSpan(text, span);
        return this;
    }
}

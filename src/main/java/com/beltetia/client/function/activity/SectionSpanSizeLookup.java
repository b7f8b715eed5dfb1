/*
 * Makes header and footer rows of a SectionedAdapter fill a whole grid row, while content rows
 * take a single span each.
 */
package com.beltetia.client.function.activity;

import android.support.v7.widget.GridLayoutManager;

public class SectionSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    protected SectionedAdapter<?,?,?> adapter = null;
    protected GridLayoutManager layoutManager = null;

    public SectionSpanSizeLookup(SectionedAdapter<?, ?, ?> adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        // With a span count of 4, a header takes all 4 spans and starts a fresh row, and the
        // content rows after it fit four to a row.
        return (adapter.isHeader(position) || adapter.isFooter(position))?layoutManager.getSpanCount():1;
    }
}

package com.solnorix.widget.adapter;

import android.content.Context;

import java.util.List;

/**
 * Another name of {@link com.beltetia.client.adapter.SimpleListAdapter}.
 */
public abstract class SimpleListAdapter<T> extends com.beltetia.client.adapter.SimpleListAdapter<T> {

    public SimpleListAdapter(Context context, List<T> items) {
        super(context, items);
    }
}

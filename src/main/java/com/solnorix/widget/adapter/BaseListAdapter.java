package com.solnorix.widget.adapter;

import android.content.Context;

import java.util.List;

/**
 * {@link ListDataAdapter} whose context is also reachable as context.
 */
public abstract class BaseListAdapter<T> extends ListDataAdapter<T> {

    protected final Context context;

    public BaseListAdapter(Context context, List<T> list) {
        super(context, list);
        this.context = context;
    }
}

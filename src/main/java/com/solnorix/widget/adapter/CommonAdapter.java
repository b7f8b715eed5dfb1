package com.solnorix.widget.adapter;

import android.content.Context;

import com.solnorix.admin.commons.adapter.ListAdapter2;

import java.util.List;

/**
 * {@link ListAdapter2} whose list is also reachable as mList (the same list object).
 */
public abstract class CommonAdapter<T> extends ListAdapter2<T> {

    protected final List<T> mList;

    public CommonAdapter(Context context, int resource, List<T> list) {
        super(context, resource, list);
        this.mList = mData;
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }
}

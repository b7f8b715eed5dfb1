package com.solnorix.widget.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseAdapter over a list held in mList; subclasses give getView. Subclasses may replace mList.
 */
public abstract class ListDataAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mList;

    public ListDataAdapter(Context context, List<T> list) {
        this.mContext = context;
        this.mList = list != null ? list : new ArrayList<T>();
    }

    public List<T> getList() {
        return mList;
    }

    public void clear() {
        if (mList != null) {
            mList.clear();
        }
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        if (items != null) {
            mList.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList != null && position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}

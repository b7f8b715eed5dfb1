/*
 * Generic list adapter base that keeps its rows in an ArrayList and answers count, item and id
 * lookups from it, leaving getView to subclasses. addItems and removeItem refresh attached views,
 * while clear leaves the refresh to the caller.
 */
package com.beltetia.client.activity.custom_manager;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    public ArrayList<T> items = new ArrayList<T>();
    protected Context context;

    /**
     * Keeps the passed list itself rather than a copy, so changes the caller makes through that
     * reference show up in the adapter.
     */
    public BaseListAdapter(Context context, ArrayList<T> items) {
        super();
        this.context = context;
        this.items = items;
    }

    public void clear() {
        items.clear();
    }

    public void addItems(List<T> items) {
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    public void removeItem(int position) {
        items.remove(position);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }
    
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when removeItem drops an earlier row.
        return position;
    }

}

/*
 * Holds a typed list behind an Android BaseAdapter so that subclasses only supply getView. The
 * list and the context are shared with subclasses, which index items directly. getCount and
 * getItem tolerate a null list, while removeItem expects one to be set.
 */
package com.beltetia.client.adapter.parkinglot;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaseListAdapter<T> extends BaseAdapter {
    protected List<T> items = new ArrayList<T>();
    /**
     * 上下文
     */
    protected Context context;

    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }


    /**
     * Replaces the list reference rather than its contents, then asks the view to redraw so
     * getCount is queried again.
     */
    public void setItems(List<T> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public void clear() {
        if (items != null) {
            items.clear();
        }
    }

    public void removeItem(int position) {
        if (!items.isEmpty()) {
            items.remove(position);
            notifyDataSetChanged();

        }
    }

    /**
     * 获取列表项数量
     */
    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * 获取对应项数据
     */
    @Override
    public Object getItem(int position) {
        // Returns null at or past the end, e.g. position 3 on a 3-item list.
        return items != null && position < items.size() ? items.get(position) : null;
    }

    /**
     * 获取id
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

}

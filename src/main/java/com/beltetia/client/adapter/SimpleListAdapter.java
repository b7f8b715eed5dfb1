/*
 * Base adapter holding a context and a list supplied by the caller. Subclasses supply getView, and
 * item ids are the positions.
 */
package com.beltetia.client.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class SimpleListAdapter<T> extends BaseAdapter {

	public Context context;
	public List<T> items;

	public SimpleListAdapter(Context context, List<T> items) {
		super();
		this.context = context;
		this.items = items;
	}

	public List<T> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return null != items ? items.size() : 0;
	}

	/**
	 * Neither addItems nor clear notifies observers, so callers must call notifyDataSetChanged
	 * afterwards.
	 */
	public void addItems(List<T> items) {
		this.items.addAll(items);
	}
	
	public void clear() {
		this.items.clear();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}

/*
 * Base adapter holding a context and a mutable item list that starts out empty. Subclasses supply
 * getView, and every list change here notifies observers.
 */
package com.beltetia.client.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ObservableListAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> items = new ArrayList<T>();
	
	protected ObservableListAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return null != items ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A null list, or a position at or past the end, yields a fresh placeholder Object instead
		// of throwing.
		return null != items && position < items.size() ? items.get(position) : new Object();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces the list reference, so later addItems and clear calls act on the caller's list.
	 */
	public void setItems(List<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	public void addItems(List<T> items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	
	public void clear() {
		this.items.clear();
		notifyDataSetChanged();
	}
}

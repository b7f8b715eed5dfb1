package com.solnorix.admin.commons.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter that inflates mRes once per new row and hands a cached ViewHolder to getItemView.
 */
public abstract class ListAdapter2<T> extends BaseAdapter {
	/**
	 * 列表项布局资源索引
	 */
	protected int mRes;
	
	/**
	 * 数据
	 */
	protected List<T> mData;

	/**
	 * 数据上下文
	 */
	protected Context mContext;
	
	/**
	 * 构建列表项数据适配器
	 *
	 * @param context  数据上下文
	 * @param resource 资源索引
	 * @param objects  数据
	 */
	public ListAdapter2(Context context, int resource, List<T> objects) {
		mContext = context;
		// A null list becomes an empty one. Otherwise the caller's list is kept as is, so changes
		// made outside show up, and the mutators fail on an unmodifiable list.
		if (objects == null) {
            objects = new ArrayList<>();
        }
		mData = objects;
		mRes = resource;
	}
	
	public List<T> getData() {
		return mData;
	}
	
	@Override
	public int getCount() {
		 return mData.size();
	}

	@Override
	public Object getItem(int position) {  
		// Out-of-range positions give null instead of throwing.
		return position < mData.size() && position >= 0 ? mData.get(position) : null;
	}

	@Override
	public long getItemId(int position) { 
		return position;
	}  

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		View view = null;
		if (convertView == null) {
			try {
				convertView = View.inflate(mContext, mRes, null);
			} catch (Exception e) {
				// If the row layout cannot be inflated, the data is cleared, an owning Activity is
				// finished and a blank view is returned.
				removeAll();
				if (mContext instanceof Activity) {
					((Activity) mContext).finish();
				}
				return new View(mContext);
			}
			view = convertView;
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder); 
		} else {
			view = convertView;
			// A recycled view carries the ViewHolder that was set when it was first inflated.
			viewHolder = (ViewHolder) view.getTag();
		}
		return getItemView(position, view, viewHolder);
	}
	
	public class ViewHolder {

		private SparseArray<View> views = new SparseArray<>();

		private View rootView;

		public ViewHolder(View convertView) {
			rootView = convertView;
		}

		@SuppressWarnings("unchecked")
		public <V extends View> V findView(int id) {
			View v = views.get(id);
			// A missing id caches null, so it is looked up again on every call.
			if (v == null) {
				v = rootView.findViewById(id);
				views.put(id, v);
			}
			return (V) v;
		}

		public <V extends View> V getView(int id) {
			return findView(id);
		}
	}
	
	/** 
	 * 列表项的具体适配  
	 * 
	 * @param position    列表项索引
	 * @param convertView 列表项视图
	 * @param viewHolder  列表项视图持有者
	 */
	public abstract View getItemView(int position, View convertView, ViewHolder viewHolder);
	
	/**
	 * 增加一组数据
	 * 
	 * @param items 数据
	 */
	public void addAll(List<T> items) {
	    mData.addAll(items);
		notifyDataSetChanged();
	}
	
	/**
	 * 在列表的某个位置增加一组数据
	 * 
	 * @param position 某个位置
	 * @param items    数据
	 */
	public void addAll(int position, List<T> items) {
		mData.addAll(position, items);
		notifyDataSetChanged();
	}
	
	/**
	 * 删除列表中的某个数据
	 * @param object 需要删除的数据
	 */
	public void remove(T object) {
		mData.remove(object);
		notifyDataSetChanged();
	}
	
	/**
	 * 删除列表中的某个位置的数据
	 * @param index 某个位置
	 */
	public void remove(int index) {
		// When T is Integer, an int argument picks this overload and removes by index, not by
		// value.
		mData.remove(index);
		notifyDataSetChanged();
	}
	
	/**
	 * 删除所有的列表数据
	 */
	public void removeAll() {
		mData.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * 删除当前列表的数据，并用指定的数据重置
	 * 
	 * @param items 列表数据
	 */
	public void replaceAll(List<T> items) {
		mData.clear();
		mData.addAll(items);
		notifyDataSetChanged();
	}
}

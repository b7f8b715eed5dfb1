/*
 * Supplies a list of CardFunction entries to an AdapterView, drawing each entry as an icon and a
 * title taken from its resource IDs. The adapter keeps the caller's list reference, so later
 * changes to that list show up once the view refreshes.
 */
package com.beltetia.client.card.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetia.client.R;

import java.util.ArrayList;

public class CardFunctionAdapter extends BaseAdapter{

	private final ArrayList<CardFunction> functions;
	private final Activity activity;

	public CardFunctionAdapter(Activity activity,
			ArrayList<CardFunction> functions) {
		this.activity = activity;
		this.functions = functions;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is never asked for a row in that case.
		return functions == null ? 0 : functions.size();
	}

	@Override
	public Object getItem(int i) {
		return functions == null ? null : functions.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		CardFunctionViewHolder viewHolder;
		if(view == null){
			// Passing the parent with attachToRoot false lets the item take its layout params from
			// the list without being added to it here.
			view = LayoutInflater.from(activity).inflate(R.layout.card_image_function_item,viewGroup, false);
			viewHolder = new CardFunctionViewHolder();
			viewHolder.titleView= ((TextView) view.findViewById(R.id.tv_function_desc));
			viewHolder.iconView=(ImageView) view.findViewById(R.id.rl_function_bg);
			view.setTag(viewHolder);
		}else {
			viewHolder=(CardFunctionViewHolder) view.getTag();
		}

		CardFunction function = functions.get(i);
		// rstNameId is a string resource ID, so the int overload of setText loads the text.
		viewHolder.titleView.setText(function.rstNameId);
		viewHolder.iconView.setImageResource(function.drawableId);
		return view;
	}

	private static class CardFunctionViewHolder{
		private TextView titleView;
		private ImageView iconView;
	}
}

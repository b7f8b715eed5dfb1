/*
 * Shows a list of strings as centred, full-width text rows of a fixed dimension height, reading
 * the list it was given directly. setItems swaps in a new list and notifies the list view so it
 * redraws. The item ID is simply the position.
 */
package com.beltetia.client.achievement.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beltetia.client.R;

import java.util.List;

public class StringListAdapter extends BaseAdapter {
    Context context;
    List<String> items;

    public StringListAdapter(Context context, List<String> list) {
        this.context = context;
        this.items = list;
    }

    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tvName;
        // Any recycled view that is a TextView is reused with only its text changed, because its
        // layout, gravity and color were set when it was created.
        if (convertView instanceof TextView) {
            tvName = (TextView) convertView;
        } else {
            tvName = new TextView(context);
            tvName.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    context.getResources().getDimensionPixelSize(R.dimen.length_40)));
            tvName.setGravity(Gravity.CENTER);
            tvName.setTextColor(context.getResources().getColor(R.color.text_normal));
        }
        tvName.setText(items.get(position));
        return tvName;
    }
}

/*
 * Grid adapter that shows a list of strings with at most one cell highlighted. The highlighted
 * index is fixed at construction. Each bind resets the background, selected state and text color,
 * so recycled cells never carry over a highlight.
 */
package com.beltetia.client.activity.driver_service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beltetia.client.R;

import java.util.List;

public class SelectGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> items;
    /**
     * A negative value means no cell is highlighted; it cannot change after construction.
     */
    private final int selectedPosition;

    public SelectGridAdapter(Context context, List<String> items, int selectedPosition) {
        this.context = context;
        this.items = items;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextView textView;
        // Inflates and caches the text view in a holder on first use, then reuses it through the
        // view tag on later binds.
        if (view == null) {
            ViewHolder2 revenueHolder = new ViewHolder2();
            view = LayoutInflater.from(context).inflate(R.layout.select_grid_view_item, viewGroup, false);
            revenueHolder.textView = (TextView) view.findViewById(R.id.tv_value);
            textView = revenueHolder.textView;
            view.setTag(revenueHolder);
        } else {
            ViewHolder2 holder = (ViewHolder2) view.getTag();
            textView = holder.textView;
        }
        textView.setBackgroundResource(R.drawable.selector_grid_bg);
        textView.setText(items.get(i));
        // Both branches set the selected state and color explicitly, because a recycled cell may
        // have been the highlighted one.
        if (selectedPosition >= 0 && i == selectedPosition) {
            textView.setSelected(true);
            textView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            textView.setSelected(false);
            textView.setTextColor(context.getResources().getColor(R.color.color_222222));
        }
        return view;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, giving zero cells.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null when the list is null. With a non-null list, an index out of range throws.
        return items == null ? null : items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private static class ViewHolder2 {
        TextView textView;
    }
}

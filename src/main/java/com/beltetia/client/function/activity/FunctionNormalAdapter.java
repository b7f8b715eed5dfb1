/*
 * Binds a list of FunctionBean items into grid cells: getCount sizes the grid, and getView
 * inflates or reuses a cell, then fills it through a ViewHolder kept in the view's tag. The
 * adapter keeps the caller's list by reference, and one set of image options built at construction
 * serves every cell's icon load.
 */
package com.beltetia.client.function.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.beltetia.client.R;
import com.beltetia.client.function.bean.FunctionBean;
import com.beltetia.client.helper.ImageDisplayHelper;

import java.util.List;

/**
 * Shows functions in a grid, each cell inflated from the given layout with the function's icon,
 * its name and, when it has unread messages, their count. The list is shown as it is, so callers
 * refill it and call notifyDataSetChanged.
 */
public class FunctionNormalAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final int layoutId;
    private final List<FunctionBean> items;
    private final DisplayImageOptions imageOptions;

    /**
     * layoutId decides which of the three views exist; getView skips any view that the layout
     * lacks.
     */
    public FunctionNormalAdapter(Context context, int layoutId, List<FunctionBean> items) {
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.items = items;
        // Built once and reused for every icon load instead of being rebuilt on each getView call.
        this.imageOptions = ImageDisplayHelper.createImageOptionsWithMemory(R.drawable.thumbnails, true, true);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled cell already carries its holder in the tag, so findViewById runs only once
        // per inflated cell.
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FunctionBean function = items.get(position);
        if (holder.titleView != null) {
            holder.titleView.setText(function.getName());
        }
        if (holder.iconView != null) {
            ImageDisplayHelper.displayImageWithCache(function.getIconUrl(), holder.iconView, imageOptions, true);
        }
        if (holder.badgeView != null) {
            // Both branches set visibility because cells are recycled: a cell that showed a badge
            // of 3 and is rebound to a function with a count of 0 would otherwise keep showing 3.
            if (function.messageCount > 0) {
                holder.badgeView.setText(String.valueOf(function.messageCount));
                holder.badgeView.setVisibility(View.VISIBLE);
            } else {
                holder.badgeView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * A layout may leave out any of the views; those stay null and are skipped.
     */
    static class ViewHolder {
        final ImageView iconView;
        final TextView titleView;
        final TextView badgeView;

        ViewHolder(View view) {
            iconView = (ImageView) view.findViewById(R.id.iv_icon);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            badgeView = (TextView) view.findViewById(R.id.tv_badge_notifications);
        }
    }
}

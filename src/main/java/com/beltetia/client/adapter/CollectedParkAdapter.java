/*
 * Renders each ParkInListInfo as a list row showing its name, contact mobile, address and a
 * formatted edit time, with a right-hand icon that can be hidden. Rows are inflated once and then
 * recycled. A holder kept in the view's tag lets later binds skip the view lookups, and the
 * context and item list come from BaseListAdapter. addItems appends and refreshes the list, while
 * setHideIcon only changes a flag that the next bind reads.
 */
package com.beltetia.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnorix.utils.date.DateUtils;
import com.beltetia.client.R;
import com.beltetia.client.adapter.parkinglot.BaseListAdapter;
import com.beltetia.client.bean.park_in.ParkInListInfo;

import java.util.List;

public class CollectedParkAdapter extends BaseListAdapter<ParkInListInfo> {

    private boolean hideIcon = false;

    public CollectedParkAdapter(Context context, List<ParkInListInfo> items) {
        super(context, items);
    }

    /**
     * Appends to the existing list instead of replacing it, then notifies so that visible rows
     * rebind.
     */
    public void addItems(List<ParkInListInfo> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter, so rows already on screen keep their icon state until they are
     * next bound.
     */
    public void setHideIcon(boolean hideIcon) {
        this.hideIcon = hideIcon;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        CollectedParkHolder holder;

        if (view == null) {
            holder = new CollectedParkHolder();
            view = View.inflate(context, R.layout.park_in_collected_park, null);
            holder.nameView = (TextView) view.findViewById(R.id.park_name);
            holder.phoneView = (TextView) view.findViewById(R.id.phone_number);
            holder.aliasView = (TextView) view.findViewById(R.id.tv_alias);
            holder.updateTimeView = (TextView) view.findViewById(R.id.tv_update_time);
            holder.iconView = (ImageView) view.findViewById(R.id.icon_right);
            view.setTag(holder);
        } else {
            holder = (CollectedParkHolder) view.getTag();
        }

        ParkInListInfo park = items.get(position);
        holder.nameView.setText(park.getName());
        holder.phoneView.setText(park.getContactMobile());
        // The alias view is filled with the park's address.
        holder.aliasView.setText(park.getAddress());
        // The edit time must be a decimal long string, or parseLong throws NumberFormatException;
        // the number is then formatted as year-month-day hour:minute.
        holder.updateTimeView.setText(
                DateUtils.format(Long.parseLong(park.getEditTime()), "yyyy-MM-dd HH:mm")
        );
        // Both branches set visibility because a recycled row keeps whatever visibility its
        // previous item left.
        if(hideIcon) {
            holder.iconView.setVisibility(View.GONE);
        } else {
            holder.iconView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private static class CollectedParkHolder {
        public TextView nameView;
        public TextView phoneView;
        public TextView aliasView;
        public TextView updateTimeView;
        public ImageView iconView;
    }
}

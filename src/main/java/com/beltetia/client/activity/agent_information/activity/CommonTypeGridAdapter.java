/*
 * Shows a grid of CommonType names in three styles. The single selectedPosition, fixed at
 * construction, gets a blue rounded background; positions in an optional set get a second
 * background; all others get a plain one. An item whose name equals the localized "other" string
 * uses its own colors and ignores the set. The list and the set can be replaced later, each time
 * followed by a refresh.
 */
package com.beltetia.client.activity.agent_information.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnorix.utils.collections.CollectionUtils;
import com.beltetia.client.R;
import com.beltetia.client.activity.agent_information.OnlineConfigParamsProvider;

import java.util.List;
import java.util.Set;

public class CommonTypeGridAdapter extends BaseAdapter {
    /**
     * Fixed for the adapter's life. A value outside the list, such as -1, means no item gets the
     * blue style.
     */
    private final int selectedPosition;
    private final Context context;
    private List<OnlineConfigParamsProvider.CommonType> types;
    /**
     * Null until set. Only consulted for items that are neither selectedPosition nor the "other"
     * item.
     */
    private Set<Integer> selectedPositions;

    public CommonTypeGridAdapter(Context context, List<OnlineConfigParamsProvider
            .CommonType> types, int selectedPosition) {
        this.context = context;
        this.types = types;
        this.selectedPosition = selectedPosition;
    }

    public void setSelectedPositions(Set<Integer> selectedPositions) {
        // A null or empty set leaves the previous set in place and skips the refresh.
        if(!CollectionUtils.isEmpty(selectedPositions)){
            this.selectedPositions = selectedPositions;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridItemHolder holder;
        if (convertView == null) {
            holder = new GridItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.select_grid_view_item, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_value);
            convertView.setTag(holder);
        } else {
            holder = (GridItemHolder) convertView.getTag();
        }
        final OnlineConfigParamsProvider.CommonType type = types.get(position);
        // The text background is reset on every bind because item views are reused.
        holder.nameView.setBackgroundResource(R.drawable.selector_grid_bg);
        holder.nameView.setText(type.name);

        // Matched by string value against the current locale's "other" text, not by position.
        if (context.getString(R.string.other).equals(type.name)) {
            if (position == selectedPosition) {
                convertView.setBackgroundResource(R.drawable.bg_shape_round_blue);
                holder.nameView.setTextColor(context.getResources().getColor(R.color
                        .mc4));
            } else {
                convertView.setBackgroundResource(R.drawable.list_selector_condition_item_ac1);
                holder.nameView.setTextColor(context.getResources().getColor(R.color
                        .ac1));
            }
        } else {
            if (position == selectedPosition) {
                convertView.setBackgroundResource(R.drawable.bg_shape_round_blue);
                holder.nameView.setTextColor(context.getResources().getColor(R.color
                        .mc4));
            } else {
                // Example: with selectedPosition 0 and set {2, 3}, item 0 is blue, items 2 and 3
                // get the ac2 background, and item 1 gets the plain one.
                if (selectedPositions != null && selectedPositions.contains(position)) {
                    convertView.setBackgroundResource(R.drawable.list_selector_condition_item_ac2);
                } else {
                    convertView.setBackgroundResource(R.drawable.list_selector_condition_item);
                }
                holder.nameView.setTextColor(context.getResources().getColor(R.color
                        .mc2));
            }
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return types == null ? 0 : types.size();
    }

    @Override
    public Object getItem(int position) {
        return types == null ? null : types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setTypes(List<OnlineConfigParamsProvider.CommonType> types) {
        // A null list is ignored and the current items stay.
        if (types != null) {
            this.types = types;
            notifyDataSetChanged();
        }
    }

    private static class GridItemHolder {
        TextView nameView;
    }
}

/*
 * Holds the divider, title text and title container of a group header row, looked up from the item
 * view once in the constructor.
 */
package com.beltetia.client.function.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltetia.client.R;

public class GroupTitleViewHolder extends RecyclerView.ViewHolder {
    public View divider;
    public TextView titleView;
    public LinearLayout titleLayout;

    public GroupTitleViewHolder(View view) {
        super(view);
        findViews();
    }

    /**
     * Looks up through itemView, which the super constructor has already set, and casts the
     * container to LinearLayout, so the layout's ll_group_title view must be of that type.
     */
    private void findViews() {
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        titleLayout = (LinearLayout) itemView.findViewById(R.id.ll_group_title);
        divider = itemView.findViewById(R.id.v_title);
    }
}

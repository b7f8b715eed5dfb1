/*
 * Holds direct references to the icon, its container, title, content and badge views of one
 * function card row, looked up once when the holder is created so binding code can set them
 * without repeated view searches.
 */
package com.beltetia.client.function.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetia.client.R;

public class FunctionCardViewHolder extends RecyclerView.ViewHolder {

    ImageView icon;
    FrameLayout iconContainer;
    TextView titleView;
    TextView contentView;
    TextView badgeView;

    public FunctionCardViewHolder(View view) {
        super(view);
        findViews(view);
    }

    /**
     * Each lookup is cast to a concrete widget type, so the inflated layout must contain these ids
     * with matching view classes or construction fails with a ClassCastException.
     */
    private void findViews(View view) {
        iconContainer = (FrameLayout) view.findViewById(R.id.fl_icon);
        icon = (ImageView) view.findViewById(R.id.iv_icon);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        badgeView = (TextView) view.findViewById(R.id.tv_badge_notifications);
    }
}

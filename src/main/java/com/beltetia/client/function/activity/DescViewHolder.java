package com.beltetia.client.function.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetia.client.R;

/**
 * Holds one function cell of a group: its icon and its name. The views are package-private, so
 * only classes in this package bind them.
 */
public class DescViewHolder extends RecyclerView.ViewHolder {

    ImageView iconView;
    TextView descText;

    public DescViewHolder(View view) {
        super(view);
        iconView = (ImageView) view.findViewById(R.id.iv_icon);
        descText = (TextView) view.findViewById(R.id.tv_desc);
    }
}

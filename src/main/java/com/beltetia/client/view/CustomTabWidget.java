package com.beltetia.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.solnorix.utils.collections.CollectionUtils;

import java.util.List;

/**
 * Lays out CustomTabItem views in a row with equal weights and keeps only one checked: a click on
 * an unchecked tab clears every item, checks the clicked one and reports its index to the
 * listener. That index is the item's position in the list last passed to setTabs.
 */
public class CustomTabWidget extends LinearLayout implements View.OnClickListener {
    OnBottomTabClickListener mItemClickListener;
    List<CustomTabItem> mItems;

    public CustomTabWidget(Context context) {
        super(context);
    }

    public CustomTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabItemClickListener(OnBottomTabClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public void setTabs(List<CustomTabItem> items) {
        // A null or empty list is ignored, leaving the previous tabs and mItems in place.
        if (!CollectionUtils.isEmpty(items)) {
            mItems = items;
            removeAllViews();
            
            LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            lp.weight = 1.0f;

            for (int i = 0; i < items.size(); i++) {
                addView(items.get(i).getView(getContext()), lp);
                // getView returns its cached view, so the listener goes on the same view added
                // above.
                items.get(i).getView(getContext()).setOnClickListener(this);
                items.get(i).setIndex(i);
            }
            requestLayout();
        }
    }

    @Override
    public void onClick(View v) {
        Object obj = v.getTag();
        try {
            if (obj != null) {
                CustomTabItem item = (CustomTabItem) v.getTag();
                // A click on the tab that is already checked changes nothing and does not notify
                // the listener.
                if (!item.isChecked()) {
                    for (int i = 0; i < mItems.size(); i++) {
                        mItems.get(i).setChecked(false);
                    }
                    item.setChecked(true);
                    if (mItemClickListener != null) {
                        mItemClickListener.onTabItemClick(item.getIndex());
                    }
                }
            }
        } catch (ClassCastException ex) {
            // send object is not CustomTabItem
        }
    }

    public interface OnBottomTabClickListener {
        public void onTabItemClick(int index);
    }
}

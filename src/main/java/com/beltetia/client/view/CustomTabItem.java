package com.beltetia.client.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnorix.utils.AppContext;
import com.beltetia.client.R;

/**
 * Holds one tab's title, optional checked and normal icon resources and its checked flag, and
 * builds its view only once from tab_item_layout. The view's tag points back to the item, which
 * lets a parent click handler recover it. setChecked swaps icon, title colour and hint visibility,
 * so it needs getView to have run first; before that, only the flag stored by setEnable is kept,
 * and getView applies it when it inflates the view.
 */
public class CustomTabItem {
    private final String mTitle;
    private View mRootView;
    private TextView mTitleView;
    private ImageView mIconView;
    private View mHintView;
    private int mIconSelected;
    private int mIconNormal;
    private int mIndex;

    private boolean mIsChecked = false;

    public CustomTabItem(String title) {
        mTitle = title;
    }

    public CustomTabItem(String title, int iconChecked, int iconNormal) {
        mTitle = title;
        mIconSelected = iconChecked;
        mIconNormal = iconNormal;
    }

    /**
     * Stores the starting checked state without touching any view; it takes effect when getView
     * first inflates the layout.
     */
    public CustomTabItem setEnable(boolean keepChecked) {
        mIsChecked = keepChecked;
        return this;
    }

    public View getView(Context context) {
        if (null == mRootView) {
            mRootView = View.inflate(context, R.layout.tab_item_layout, null);
            mTitleView = (TextView) mRootView.findViewById(R.id.tab_title);
            mTitleView.setText(mTitle);
            mIconView = (ImageView) mRootView.findViewById(R.id.tab_icon);
            mHintView = mRootView.findViewById(R.id.tab_hint);
            setChecked(mIsChecked);
            mRootView.setTag(this);
        }
        return mRootView;
    }

    public boolean isChecked() {
        return mIsChecked;
    }

    public int getIndex() {
        return mIndex;
    }



    public void setIndex(int index) {
        mIndex = index;
    }

    public void setChecked(boolean keepChecked) {
        if (keepChecked) {
            // Zero means no icon was given, as with the title-only constructor, so the current
            // background is left as it is.
            if (mIconSelected != 0) {
                mIconView.setBackgroundResource(mIconSelected);
            }
           mTitleView.setTextColor(AppContext.getContext().getResources().getColor(R.color.color_AC1));
            mHintView.setVisibility(View.VISIBLE);
        } else {
            mHintView.setVisibility(View.INVISIBLE);
            if (mIconNormal != 0) {
                mIconView.setBackgroundResource(mIconNormal);
            }
          mTitleView.setTextColor(AppContext.getContext().getResources().getColor(R.color.color_AC7));
        }
        mIsChecked = keepChecked;
    }
}

/*
 * A home-screen tab cell inflated from item_home_tab. Callers fill in the icon and title views it
 * exposes, and switch the badge view's visibility on and off.
 */
package com.beltetia.client.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltetia.client.R;

public class HomeTabView extends RelativeLayout {
    private ImageView mIvTabIcon;
    private TextView mTvTabTitle;
    private TextView mTvBadge;

    public HomeTabView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Called from the constructor, so a subclass override runs before that subclass's own field
     * initializers.
     */
    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_home_tab, this, true);
        mIvTabIcon = (ImageView) findViewById(R.id.iv_tab_icon);
        mTvTabTitle = (TextView) findViewById(R.id.tv_tab_title);
        mTvBadge = (TextView) findViewById(R.id.tv_badge);
    }

    public ImageView getIvTabIcon() {
        return mIvTabIcon;
    }

    public TextView getTvTabTitle() {
        return mTvTabTitle;
    }

    public void showBadgeView(int num) {
        mTvBadge.setVisibility(VISIBLE);
    }
    
    public void dismissBadgeView() {
        mTvBadge.setVisibility(GONE);
    }
}

/*
 * Pager adapter over a fixed list of ready-made views, where each page object is the view itself.
 */
package com.solnorix.ad.container.base;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播页的适配器，每页是一个已建好的广告 View
 */
public class BannerPagerAdapter extends PagerAdapter {

    private final List<View> mViews;

    public BannerPagerAdapter(List<View> views) {
        // A null list becomes an empty one, giving a count of zero.
        mViews = views == null ? new ArrayList<View>() : views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // A view can have only one parent, and addView throws if it still has one, so a page still
        // held by an old container is detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

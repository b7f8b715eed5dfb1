/*
 * Exposes a fixed list of seller list pages to a ViewPager, using each page's prebuilt root view
 * as its page key. A null list becomes an empty one, so the count is zero instead of failing.
 */
package com.beltetia.client.activity.market;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

class MarketPageAdapter extends PagerAdapter {
    private List<SellerListPage> pages;

    public MarketPageAdapter(List<SellerListPage> pages) {
        if (null == pages) {
            this.pages = new ArrayList<>();
        } else {
            this.pages = pages;
        }
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position).getRootView());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SellerListPage page = pages.get(position);
        View rootView = null;
        if (page != null) {
            rootView = page.getRootView();
            container.addView(rootView);
        }
        // The returned view is the key that isViewFromObject compares by identity; a null page
        // adds nothing and yields a null key.
        return rootView;
    }
}

/*
 * Binds the activity's swipe-menu list field to the view with id lv_profile, found from the given
 * source and required to exist, and clears the field again on unbind.
 */
package com.beltetia.client.activity.market;

import android.view.View;

import butterknife.ButterKnife;

import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.beltetia.client.R;

public class SearchMarketListActivity$$ViewBinder<T extends SearchMarketListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {


        View view;
        view = finder.findRequiredView(source,  R.id.lv_profile, "field 'mLvProfile'");
        target.mLvProfile =
                finder.castView(view, R.id.lv_profile, "field 'mLvProfile'");
    }

    @Override public void unbind(T target) {
        target.mLvProfile = null;
    }
}

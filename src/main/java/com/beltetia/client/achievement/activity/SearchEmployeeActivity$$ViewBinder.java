/*
 * Fills the search box, search button and list fields of a SearchEmployeeActivity from its views,
 * and clears them again. SearchEmployeeActivity.setupView calls ButterKnife.bind first, so these
 * fields are set before the adapter is attached. A missing view fails at lookup, and a view of the
 * wrong type fails at the cast; unbind nulls all three fields.
 */
package com.beltetia.client.achievement.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class SearchEmployeeActivity$$ViewBinder<T extends SearchEmployeeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'mEtSearch'");
    target.mEtSearch = finder.castView(view, R.id.et_search, "field 'mEtSearch'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch'");
    target.mTvSearch = finder.castView(view, R.id.tv_search, "field 'mTvSearch'");
    view = finder.findRequiredView(source, R.id.swipemenu_listview, "field 'mSwipemenuListview'");
    target.mSwipemenuListview = finder.castView(view, R.id.swipemenu_listview, "field 'mSwipemenuListview'");
  }

  @Override public void unbind(T target) {
    target.mEtSearch = null;
    target.mTvSearch = null;
    target.mSwipemenuListview = null;
  }
}

/*
 * Assigns the activity's search bar and swipe list fields from its view tree in bind, and clears
 * both references in unbind so the views are not held after teardown.
 */
package com.beltetia.client.enterprise.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.beltetia.client.R;
import com.beltetia.client.searchdriverorconsignor.SearchBar;

public class SearchEnterpriseListActivity$$ViewBinder<T extends com.beltetia.client.enterprise.activity.SearchEnterpriseListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field if the id is missing from the
    // layout, rather than leaving the field null.
    view = finder.findRequiredView(source, R.id.sv_search_view, "field 'mSvSearchView'");
    target.mSvSearchView = (SearchBar) finder.castView(view, R.id.sv_search_view, "field 'mSvSearchView'");
    view = finder.findRequiredView(source, R.id.lv_list_view, "field 'mLvListView'");
    target.mLvListView = (SwipeMenuListView) finder.castView(view, R.id.lv_list_view, "field 'mLvListView'");
  }

  @Override public void unbind(T target) {
    target.mSvSearchView = null;
    target.mLvListView = null;
  }
}

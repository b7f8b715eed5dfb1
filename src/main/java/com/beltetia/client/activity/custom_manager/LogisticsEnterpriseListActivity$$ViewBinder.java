/*
 * Binds four views of the enterprise list screen by id into the activity: the search text field,
 * the search button, the swipe-menu list and the collection button. The finder throws during bind
 * if any view is missing or cannot be cast to its field's type. Unbind sets all four fields back
 * to null.
 */
package com.beltetia.client.activity.custom_manager;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class LogisticsEnterpriseListActivity$$ViewBinder<T extends LogisticsEnterpriseListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_search_condition, "field 'mSearchCondition'");
    target.mSearchCondition = finder.castView(view, R.id.et_search_condition, "field 'mSearchCondition'");
    view = finder.findRequiredView(source, R.id.btn_search, "field 'mSearch'");
    target.mSearch = finder.castView(view, R.id.btn_search, "field 'mSearch'");
    view = finder.findRequiredView(source, R.id.swipemenu_listview, "field 'mSwipemenuListview'");
    target.mSwipemenuListview = finder.castView(view, R.id.swipemenu_listview, "field 'mSwipemenuListview'");
    view = finder.findRequiredView(source, R.id.btn_collection, "field 'mCollection'");
    target.mCollection = finder.castView(view, R.id.btn_collection, "field 'mCollection'");
  }

  @Override public void unbind(T target) {
    target.mSearchCondition = null;
    target.mSearch = null;
    target.mSwipemenuListview = null;
    target.mCollection = null;
  }
}

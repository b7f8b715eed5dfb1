/*
 * Butter Knife binder for MyLoanerQuotaListActivity. bind looks up the search button, the start
 * and end date views and the swipe list by id in source and assigns each to the matching activity
 * field. unbind sets those four fields back to null.
 */
package com.beltetia.client.activity.finance_center;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetia.client.R;

// Generated code from Butter Knife. Do not modify!
public class MyLoanerQuotaListActivity$$ViewBinder<T extends com.beltetia.client.activity.finance_center.MyLoanerQuotaListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the layout has no view with this
    // id.
    view = finder.findRequiredView(source, R.id.searchButton, "field 'mSearchButton'");
    target.mSearchButton = finder.castView(view, R.id.searchButton, "field 'mSearchButton'");
    view = finder.findRequiredView(source, R.id.tv_startTime, "field 'mTvStartTime'");
    target.mTvStartTime = finder.castView(view, R.id.tv_startTime, "field 'mTvStartTime'");
    view = finder.findRequiredView(source, R.id.tv_endTime, "field 'mTvEndTime'");
    target.mTvEndTime = finder.castView(view, R.id.tv_endTime, "field 'mTvEndTime'");
    view = finder.findRequiredView(source, R.id.slv_data, "field 'mSlvData'");
    target.mSlvData = finder.castView(view, R.id.slv_data, "field 'mSlvData'");
  }

  /**
   * Clearing the fields drops the activity's references to its views once they are unbound.
   */
  @Override public void unbind(T target) {
    target.mSearchButton = null;
    target.mTvStartTime = null;
    target.mTvEndTime = null;
    target.mSlvData = null;
  }
}

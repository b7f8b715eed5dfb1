/*
 * Binds the views of a fragment layout into the fragment's fields by resource ID, and clears those
 * fields again. bind looks up each required view in source and casts it to the field's type, so a
 * missing ID stops binding with an error that names the field. unbind nulls the same eleven fields
 * so the fragment no longer holds the views.
 */
package com.beltetia.client.function.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class BusinessFragment$$ViewBinder<T extends com.beltetia.client.function.activity.BusinessFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines first finds the view in source by ID, then casts it to the declared field
   * type. The quoted field description is only used in the error message when the view is missing
   * or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_location, "field 'mTvLocation'");
    target.mTvLocation = finder.castView(view, R.id.tv_location, "field 'mTvLocation'");
    view = finder.findRequiredView(source, R.id.et_search_normal, "field 'mEtSearch'");
    target.mEtSearch = finder.castView(view, R.id.et_search_normal, "field 'mEtSearch'");
    view = finder.findRequiredView(source, R.id.rl_message, "field 'mRlMessage'");
    target.mRlMessage = finder.castView(view, R.id.rl_message, "field 'mRlMessage'");
    view = finder.findRequiredView(source, R.id.iv_message_tip, "field 'mIvTip'");
    target.mIvTip = finder.castView(view, R.id.iv_message_tip, "field 'mIvTip'");
    view = finder.findRequiredView(source, R.id.gv_title, "field 'mGvTitle'");
    target.mGvTitle = finder.castView(view, R.id.gv_title, "field 'mGvTitle'");
    view = finder.findRequiredView(source, R.id.gv_functions, "field 'mGvFunctions'");
    target.mGvFunctions = finder.castView(view, R.id.gv_functions, "field 'mGvFunctions'");
    view = finder.findRequiredView(source, R.id.rv_functions, "field 'mRvFunctions'");
    target.mRvFunctions = finder.castView(view, R.id.rv_functions, "field 'mRvFunctions'");
    view = finder.findRequiredView(source, R.id.ll_location_failed_hint, "field 'mLlLocationFailedHint'");
    target.mLlLocationFailedHint = finder.castView(view, R.id.ll_location_failed_hint, "field 'mLlLocationFailedHint'");
    view = finder.findRequiredView(source, R.id.srl_swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.srl_swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.ll_title, "field 'mLlTitle'");
    target.mLlTitle = finder.castView(view, R.id.ll_title, "field 'mLlTitle'");
    view = finder.findRequiredView(source, R.id.ll_recycler_view, "field 'mLlBussiness'");
    target.mLlBussiness = finder.castView(view, R.id.ll_recycler_view, "field 'mLlBussiness'");
  }

  /**
   * Sets every field that bind assigned back to null, in the same order, so a later view use
   * through these fields fails instead of touching views from a torn-down layout.
   */
  @Override public void unbind(T target) {
    target.mTvLocation = null;
    target.mEtSearch = null;
    target.mRlMessage = null;
    target.mIvTip = null;
    target.mGvTitle = null;
    target.mGvFunctions = null;
    target.mRvFunctions = null;
    target.mLlLocationFailedHint = null;
    target.mSwipeRefreshLayout = null;
    target.mLlTitle = null;
    target.mLlBussiness = null;
  }
}

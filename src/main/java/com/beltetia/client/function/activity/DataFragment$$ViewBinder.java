/*
 * Looks up the six views DataFragment uses in its inflated layout: two wrap-height grids, the two
 * layouts around them, the refresh layout and the title. It assigns each to the fragment field of
 * the matching name. unbind sets all six fields back to null.
 */
package com.beltetia.client.function.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class DataFragment$$ViewBinder<T extends DataFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a layout without any of these ids fails at this point, and the
    // message names the field that could not be bound.
    view = finder.findRequiredView(source, R.id.gv_business, "field 'mGvBusiness'");
    target.mGvBusiness = finder.castView(view, R.id.gv_business, "field 'mGvBusiness'");
    view = finder.findRequiredView(source, R.id.gv_achievement, "field 'mGvAchievement'");
    target.mGvAchievement = finder.castView(view, R.id.gv_achievement, "field 'mGvAchievement'");
    view = finder.findRequiredView(source, R.id.srl_swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.srl_swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.ll_business, "field 'mLlBusiness'");
    target.mLlBusiness = finder.castView(view, R.id.ll_business, "field 'mLlBusiness'");
    // The id ll_achievement maps to the field mLlAchieve, so renaming either one means updating
    // both calls and the description string.
    view = finder.findRequiredView(source, R.id.ll_achievement, "field 'mLlAchieve'");
    target.mLlAchieve = finder.castView(view, R.id.ll_achievement, "field 'mLlAchieve'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
  }

  @Override public void unbind(T target) {
    // Drops every reference that bind assigned, in the same set of six fields.
    target.mGvBusiness = null;
    target.mGvAchievement = null;
    target.mSwipeRefreshLayout = null;
    target.mLlBusiness = null;
    target.mLlAchieve = null;
    target.mTvTitle = null;
  }
}

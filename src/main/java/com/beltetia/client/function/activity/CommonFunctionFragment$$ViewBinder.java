/*
 * Looks up the three views CommonFunctionFragment uses in its inflated layout and assigns them to
 * the fragment's package-visible fields; unbind clears the same three fields again.
 */
package com.beltetia.client.function.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class CommonFunctionFragment$$ViewBinder<T extends CommonFunctionFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without one of these ids fails here, and the quoted
    // field description names the missing field.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
  }

  @Override public void unbind(T target) {
    // Clearing the fields lets CommonFunctionFragment's load callback tell that the view is gone
    // by checking mSwipeRefreshLayout for null.
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mTvTitle = null;
  }
}

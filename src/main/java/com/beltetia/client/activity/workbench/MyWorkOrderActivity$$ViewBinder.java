/*
 * Binds MyWorkOrderActivity's list view and its no-data label from the layout by id, failing with
 * the field name if either is missing, and nulls both fields on unbind.
 */
package com.beltetia.client.activity.workbench;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class MyWorkOrderActivity$$ViewBinder<T extends MyWorkOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'mTvNoData'");
    target.mTvNoData = finder.castView(view, R.id.tv_no_data, "field 'mTvNoData'");
  }

  /**
   * Releases the two references set in bind.
   */
  @Override
  public void unbind(T target) {
    target.mListView = null;
    target.mTvNoData = null;
  }
}

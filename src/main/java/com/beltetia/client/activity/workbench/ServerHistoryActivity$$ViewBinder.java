/*
 * Binds ServerHistoryActivity's list view and no-data label by resource id, and clears both fields
 * on unbind. findRequiredView reports the quoted field name when the layout lacks either view.
 */
package com.beltetia.client.activity.workbench;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.beltetia.client.R;

public class ServerHistoryActivity$$ViewBinder<T extends ServerHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'mTvNoData'");
    target.mTvNoData = finder.castView(view, R.id.tv_no_data, "field 'mTvNoData'");
  }

  /**
   * Drops both view references so the activity no longer holds them after unbinding.
   */
  @Override public void unbind(T target) {
    target.mListView = null;
    target.mTvNoData = null;
  }
}

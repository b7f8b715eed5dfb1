/*
 * Binds ChooseUserActivity's views into its fields and wires its search button for ButterKnife:
 * bind runs once the layout exists, and unbind clears the same fields afterwards.
 */
package com.beltetia.client.activity.workbench;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.beltetia.client.R;

public class ChooseUserActivity$$ViewBinder<T extends ChooseUserActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails through the finder when the id is absent, with the string naming
   * the field in that error; castView then assigns the view as the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'mEtSearch'");
    target.mEtSearch = finder.castView(view, R.id.et_search, "field 'mEtSearch'");
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'mTvNoData'");
    target.mTvNoData = finder.castView(view, R.id.tv_no_data, "field 'mTvNoData'");
    view = finder.findRequiredView(source, R.id.lv_history_list, "field 'mLvHistoryList'");
    target.mLvHistoryList = finder.castView(view, R.id.lv_history_list, "field 'mLvHistoryList'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'mEtName'");
    target.mEtName = finder.castView(view, R.id.et_name, "field 'mEtName'");
    view = finder.findRequiredView(source, R.id.et_tell, "field 'mEtTell'");
    target.mEtTell = finder.castView(view, R.id.et_tell, "field 'mEtTell'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
    // The search view is not kept in a field; it only gets a debouncing listener, so rapid repeat
    // taps are filtered before they reach target.onClick.
    view = finder.findRequiredView(source, R.id.tv_search, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  /**
   * Nulls each field that bind set, so the activity stops holding its views; the click listener
   * stays on the view.
   */
  @Override public void unbind(T target) {
    target.mEtSearch = null;
    target.mTvNoData = null;
    target.mLvHistoryList = null;
    target.mEtName = null;
    target.mEtTell = null;
    target.mProgressBar = null;
  }
}

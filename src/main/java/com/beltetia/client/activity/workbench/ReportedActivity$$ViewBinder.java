/*
 * Binds the three views of a ReportedActivity (the no-data layout, the swipe-menu list and the
 * report button) by resource id, casting each to its field type, and unbind nulls them again.
 * Every lookup is required, so a layout that lacks any of these ids fails during bind instead of
 * leaving a field null.
 */
package com.beltetia.client.activity.workbench;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.beltetia.client.R;

public class ReportedActivity$$ViewBinder<T extends com.beltetia.client.activity.workbench.ReportedActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mNoDataLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_no_data, "field 'mNoDataLayout'"), R.id.ll_no_data, "field 'mNoDataLayout'");
    target.mSwipemenuListview = (SwipeMenuListView) finder.castView((View) finder.findRequiredView(source, R.id.swipemenu_listview, "field 'mSwipemenuListview'"), R.id.swipemenu_listview, "field 'mSwipemenuListview'");
    target.mReport = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.report, "field 'mReport'"), R.id.report, "field 'mReport'");
  }

  @Override
  public void unbind(T target) {
    target.mNoDataLayout = null;
    target.mSwipemenuListview = null;
    target.mReport = null;
  }
}

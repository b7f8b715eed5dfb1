/*
 * Binds TaskHistoryActivity's tab strip and view pager by resource id, and clears both fields on
 * unbind. findRequiredView reports the quoted field name when the layout lacks either view.
 */
package com.beltetia.client.activity.workbench;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.beltetia.client.R;
import com.beltetia.client.view.PagerSlidingTabStrip;

public class TaskHistoryActivity$$ViewBinder<T extends TaskHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager_sliding_tab, "field 'mPagerSlidingTab'");
    target.mPagerSlidingTab = finder.castView(view, R.id.pager_sliding_tab, "field 'mPagerSlidingTab'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewpager'");
    target.mViewpager = finder.castView(view, R.id.viewpager, "field 'mViewpager'");
  }

  /**
   * Drops both references so the activity no longer holds the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mPagerSlidingTab = null;
    target.mViewpager = null;
  }
}

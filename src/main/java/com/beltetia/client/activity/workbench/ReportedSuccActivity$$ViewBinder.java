/*
 * Attaches a debounced click listener to the back_pre view of a ReportedSuccActivity that calls
 * the target's onClick; nothing is stored on the target, so unbind has nothing to clear.
 */
package com.beltetia.client.activity.workbench;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltetia.client.R;

public class ReportedSuccActivity$$ViewBinder<T extends com.beltetia.client.activity.workbench.ReportedSuccActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    ((View) finder.findRequiredView(source, R.id.back_pre, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}

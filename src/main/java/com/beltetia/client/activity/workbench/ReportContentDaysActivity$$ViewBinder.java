/*
 * Binds the required content LinearLayout to ReportContentDaysActivity.mContent, failing if it is
 * missing, and clears that field on unbind.
 */
package com.beltetia.client.activity.workbench;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class ReportContentDaysActivity$$ViewBinder<T extends ReportContentDaysActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
  }

  @Override public void unbind(T target) {
    target.mContent = null;
  }
}

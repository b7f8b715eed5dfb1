/*
 * Binds IWantReportActivity's five view fields and its click handler to views found in source by
 * resource id, and clears those fields again on unbind. bind must run before the activity touches
 * any of the fields. Every lookup is required, so a missing id fails, and the quoted field or
 * method name goes into the error message.
 */
package com.beltetia.client.activity.workbench;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltetia.client.R;

public class IWantReportActivity$$ViewBinder<T extends IWantReportActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two steps: findRequiredView locates the view, and castView checks that it
    // has the declared widget type. The same description string goes to both calls so that either
    // failure names the field.
    view = finder.findRequiredView(source, R.id.report_instruction, "field 'mReportInstruction'");
    target.mReportInstruction = (EditText) finder.castView(view, R.id.report_instruction, "field 'mReportInstruction'");
    view = finder.findRequiredView(source, R.id.report_date_text, "field 'mReportDateText'");
    target.mReportDateText = (TextView) finder.castView(view, R.id.report_date_text, "field 'mReportDateText'");
    view = finder.findRequiredView(source, R.id.report_content_text, "field 'mReportContentText'");
    target.mReportContentText = (TextView) finder.castView(view, R.id.report_content_text, "field 'mReportContentText'");
    view = finder.findRequiredView(source, R.id.report_days_text, "field 'mReportDaysText'");
    target.mReportDaysText = (TextView) finder.castView(view, R.id.report_days_text, "field 'mReportDaysText'");
    view = finder.findRequiredView(source, R.id.report_over_limit_tip, "field 'mReportOverLimitTip'");
    target.mReportOverLimitTip = (TextView) finder.castView(view, R.id.report_over_limit_tip, "field 'mReportOverLimitTip'");
    // Four ids, for date, content, days and submit, all call the same target.onClick, which tells
    // them apart by view id. DebouncingOnClickListener drops a click that comes right after
    // another one.
    view = finder.findRequiredView(source, R.id.report_date, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.report_content, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.report_days, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.report_submit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the five view fields are nulled here. The click listeners stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.mReportInstruction = null;
    target.mReportDateText = null;
    target.mReportContentText = null;
    target.mReportDaysText = null;
    target.mReportOverLimitTip = null;
  }
}

/*
 * Wires the eleven view fields of a ReportDetailActivity to views looked up by resource id, and
 * later releases them. bind asks the finder for each required view in source, casts it to the
 * field's declared type and stores it on the target. unbind sets the same fields back to null. The
 * quoted field name passed with each lookup is the description ButterKnife puts in its error when
 * a view is missing or of the wrong type.
 */
package com.beltetia.client.activity.workbench;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class ReportDetailActivity$$ViewBinder<T extends com.beltetia.client.activity.workbench.ReportDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws when source has no view with the id, and castView throws when the
    // view is not of the field's type, so every field below is non-null once bind returns.
    target.mReportStatus = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.report_status, "field 'mReportStatus'"), R.id.report_status, "field 'mReportStatus'");
    target.mReportReportedTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.report_reported_time, "field 'mReportReportedTime'"), R.id.report_reported_time, "field 'mReportReportedTime'");
    target.mReportTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.report_time, "field 'mReportTime'"), R.id.report_time, "field 'mReportTime'");
    // The layout and its inner text view are bound separately because the activity hides the whole
    // layout, not just the text, when there is no content.
    target.mReportContentLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.report_content_layout, "field 'mReportContentLayout'"), R.id.report_content_layout, "field 'mReportContentLayout'");
    target.mReportContent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.report_content, "field 'mReportContent'"), R.id.report_content, "field 'mReportContent'");
    target.mReportDays = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.report_days, "field 'mReportDays'"), R.id.report_days, "field 'mReportDays'");
    target.mReportInstructionLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.report_instruction_layout, "field 'mReportInstructionLayout'"), R.id.report_instruction_layout, "field 'mReportInstructionLayout'");
    target.mReportInstruction = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.report_instruction, "field 'mReportInstruction'"), R.id.report_instruction, "field 'mReportInstruction'");
    target.mReportRefusedReason = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.report_refuse_reason, "field 'mReportRefusedReason'"), R.id.report_refuse_reason, "field 'mReportRefusedReason'");
    target.mReportRefusedReasonLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.report_refused_layout, "field 'mReportRefusedReasonLayout'"), R.id.report_refused_layout, "field 'mReportRefusedReasonLayout'");
    target.mReportDetailOperator = (Button) finder.castView((View) finder.findRequiredView(source, R.id.report_detail_operator, "field 'mReportDetailOperator'"), R.id.report_detail_operator, "field 'mReportDetailOperator'");
  }

  /**
   * Clears exactly the fields bind sets; a field added to bind must also be nulled here, or the
   * activity keeps holding that view after unbind.
   */
  @Override
  public void unbind(T target) {
    target.mReportStatus = null;
    target.mReportReportedTime = null;
    target.mReportTime = null;
    target.mReportContentLayout = null;
    target.mReportContent = null;
    target.mReportDays = null;
    target.mReportInstructionLayout = null;
    target.mReportInstruction = null;
    target.mReportRefusedReason = null;
    target.mReportRefusedReasonLayout = null;
    target.mReportDetailOperator = null;
  }
}

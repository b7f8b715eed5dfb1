/*
 * Connects the views of the visit summary screen to the activity's fields and connects the call
 * icon's clicks to the activity's click handler. bind finds each view by resource id inside
 * source, casts it to the field's type and stores it on target. It must run after the layout is
 * inflated, and every listed id must exist there. unbind later clears the same field references.
 * The description string passed with each lookup names the field, so a failed lookup or cast can
 * be traced to the field that caused it.
 */
package com.beltetia.client.activity.workbench;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltetia.client.R;

/**
 * The type parameter lets one binder fill the activity or any subclass of it, because every
 * assignment goes through target.
 */
public class VisitSummarizeResultActivity$$ViewBinder<T extends com.beltetia.client.activity.workbench.VisitSummarizeResultActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field uses one pair of calls on the reused view variable: find the required view, then
   * cast and store it. A missing id makes findRequiredView fail instead of leaving the field null,
   * so later code can use these fields without null checks.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_head, "field 'mIvHead'");
    target.mIvHead = finder.castView(view, R.id.iv_head, "field 'mIvHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_company_name, "field 'mTvCompanyName'");
    target.mTvCompanyName = finder.castView(view, R.id.tv_company_name, "field 'mTvCompanyName'");
    view = finder.findRequiredView(source, R.id.tv_choice, "field 'mTvChoice'");
    target.mTvChoice = finder.castView(view, R.id.tv_choice, "field 'mTvChoice'");
    // The call icon is looked up once and used twice, for the field and for the click listener, so
    // its description names both.
    view = finder.findRequiredView(source, R.id.iv_tell, "field 'mIvTell' and method 'onClick'");
    target.mIvTell = finder.castView(view, R.id.iv_tell, "field 'mIvTell'");
    // A debouncing listener ignores taps that arrive while an earlier click is still pending, so
    // quick repeated taps on the call icon do not start several dial attempts.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          // The clicked view is not forwarded because the activity's onClick takes no parameters.
          target.onClick(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.tv_product_used, "field 'mTvProductUsed'");
    target.mTvProductUsed = finder.castView(view, R.id.tv_product_used, "field 'mTvProductUsed'");
    view = finder.findRequiredView(source, R.id.tv_talk_content, "field 'mTvTalkContent'");
    target.mTvTalkContent = finder.castView(view, R.id.tv_talk_content, "field 'mTvTalkContent'");
    // The id is spelled with a capital R, tv_failure_Reason, and every reference must keep that
    // exact spelling to match the layout.
    view = finder.findRequiredView(source, R.id.tv_failure_Reason, "field 'mTvFailReason'");
    target.mTvFailReason = finder.castView(view, R.id.tv_failure_Reason, "field 'mTvFailReason'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'");
    target.mTvAddress = finder.castView(view, R.id.tv_address, "field 'mTvAddress'");
    view = finder.findRequiredView(source, R.id.tv1, "field 'mTv1'");
    target.mTv1 = finder.castView(view, R.id.tv1, "field 'mTv1'");
    view = finder.findRequiredView(source, R.id.tv2, "field 'mTv2'");
    target.mTv2 = finder.castView(view, R.id.tv2, "field 'mTv2'");
    view = finder.findRequiredView(source, R.id.tv3, "field 'mTv3'");
    target.mTv3 = finder.castView(view, R.id.tv3, "field 'mTv3'");
    view = finder.findRequiredView(source, R.id.tv4, "field 'mTv4'");
    target.mTv4 = finder.castView(view, R.id.tv4, "field 'mTv4'");
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'mTvNodata'");
    target.mTvNodata = finder.castView(view, R.id.tv_no_data, "field 'mTvNodata'");
    view = finder.findRequiredView(source, R.id.tv_invoice_problem, "field 'mTvInvoiceProblem'");
    target.mTvInvoiceProblem = finder.castView(view, R.id.tv_invoice_problem, "field 'mTvInvoiceProblem'");
    view = finder.findRequiredView(source, R.id.tv_accept, "field 'mTvAccept'");
    target.mTvAccept = finder.castView(view, R.id.tv_accept, "field 'mTvAccept'");
    view = finder.findRequiredView(source, R.id.tv_invoice, "field 'mTvInvoice'");
    target.mTvInvoice = finder.castView(view, R.id.tv_invoice, "field 'mTvInvoice'");
    view = finder.findRequiredView(source, R.id.tv_need, "field 'mTvNeed'");
    target.mTvNeed = finder.castView(view, R.id.tv_need, "field 'mTvNeed'");
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'mTvAmount'");
    target.mTvAmount = finder.castView(view, R.id.tv_amount, "field 'mTvAmount'");
    view = finder.findRequiredView(source, R.id.rl_invoice, "field 'mRlInvoice'");
    target.mRlInvoice = finder.castView(view, R.id.rl_invoice, "field 'mRlInvoice'");
    view = finder.findRequiredView(source, R.id.rl_need, "field 'mRlNeed'");
    target.mRlNeed = finder.castView(view, R.id.rl_need, "field 'mRlNeed'");
    view = finder.findRequiredView(source, R.id.rl_amount, "field 'mRlAmount'");
    target.mRlAmount = finder.castView(view, R.id.rl_amount, "field 'mRlAmount'");
    view = finder.findRequiredView(source, R.id.rl_accept, "field 'mRlAccept'");
    target.mRlAccept = finder.castView(view, R.id.rl_accept, "field 'mRlAccept'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.tv_evalue_content, "field 'mTvEvalueContent'");
    target.mTvEvalueContent = finder.castView(view, R.id.tv_evalue_content, "field 'mTvEvalueContent'");
  }

  /**
   * Clears each field that bind assigned so the activity no longer holds the views. The click
   * listener set on the call icon stays attached to its view.
   */
  @Override public void unbind(T target) {
    target.mIvHead = null;
    target.mTvName = null;
    target.mTvCompanyName = null;
    target.mTvChoice = null;
    target.mIvTell = null;
    target.mTvProductUsed = null;
    target.mTvTalkContent = null;
    target.mTvFailReason = null;
    target.mTvAddress = null;
    target.mTv1 = null;
    target.mTv2 = null;
    target.mTv3 = null;
    target.mTv4 = null;
    target.mTvNodata = null;
    target.mTvInvoiceProblem = null;
    target.mTvAccept = null;
    target.mTvInvoice = null;
    target.mTvNeed = null;
    target.mTvAmount = null;
    target.mRlInvoice = null;
    target.mRlNeed = null;
    target.mRlAmount = null;
    target.mRlAccept = null;
    target.mScrollView = null;
    target.mTvEvalueContent = null;
  }
}

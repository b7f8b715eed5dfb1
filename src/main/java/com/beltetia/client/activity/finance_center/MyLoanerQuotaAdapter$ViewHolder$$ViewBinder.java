/*
 * Connects the six TextView fields of MyLoanerQuotaAdapter.ViewHolder to the views of one list row
 * for ButterKnife. bind finds each id under the row, casts it and stores it on the holder, and
 * unbind nulls the same six fields. The ViewHolder constructor triggers bind once for each
 * inflated row.
 */
package com.beltetia.client.activity.finance_center;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class MyLoanerQuotaAdapter$ViewHolder$$ViewBinder<T extends MyLoanerQuotaAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_loaner_quota, "field 'mTvLoanerQuota'");
    target.mTvLoanerQuota = finder.castView(view, R.id.tv_loaner_quota, "field 'mTvLoanerQuota'");
    view = finder.findRequiredView(source, R.id.tv_contact_phone, "field 'mTvContactPhone'");
    target.mTvContactPhone = finder.castView(view, R.id.tv_contact_phone, "field 'mTvContactPhone'");
    view = finder.findRequiredView(source, R.id.tv_contact, "field 'mTvContact'");
    target.mTvContact = finder.castView(view, R.id.tv_contact, "field 'mTvContact'");
    view = finder.findRequiredView(source, R.id.tv_plate_number, "field 'mTvPlateNumber'");
    target.mTvPlateNumber = finder.castView(view, R.id.tv_plate_number, "field 'mTvPlateNumber'");
    view = finder.findRequiredView(source, R.id.tv_loaner_status, "field 'mTvLoanerStatus'");
    target.mTvLoanerStatus = finder.castView(view, R.id.tv_loaner_status, "field 'mTvLoanerStatus'");
    view = finder.findRequiredView(source, R.id.tv_loan_status_summary, "field 'mTvLoanStatusSummary'");
    target.mTvLoanStatusSummary = finder.castView(view, R.id.tv_loan_status_summary, "field 'mTvLoanStatusSummary'");
  }

  /**
   * Releases the holder's references to the row's views.
   */
  @Override
  public void unbind(T target) {
    target.mTvLoanerQuota = null;
    target.mTvContactPhone = null;
    target.mTvContact = null;
    target.mTvPlateNumber = null;
    target.mTvLoanerStatus = null;
    target.mTvLoanStatusSummary = null;
  }
}

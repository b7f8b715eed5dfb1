/*
 * Binds a WorkOrderTransferRecordAdapter.ViewHolder's three view fields to views in a row, and
 * clears them again. bind looks up each id with findRequiredView, which fails when the id is
 * missing, and casts the view to the field's type. unbind nulls all three fields so the holder
 * drops its views.
 */
package com.beltetia.client.adapter.workbench;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class WorkOrderTransferRecordAdapter$ViewHolder$$ViewBinder<T extends WorkOrderTransferRecordAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_record_position, "field 'mIvRecordPosition'");
    target.mIvRecordPosition = finder.castView(view, R.id.iv_record_position, "field 'mIvRecordPosition'");
    view = finder.findRequiredView(source, R.id.tv_transfer_employee, "field 'mTvTransferEmployee'");
    target.mTvTransferEmployee = finder.castView(view, R.id.tv_transfer_employee, "field 'mTvTransferEmployee'");
    view = finder.findRequiredView(source, R.id.tv_transfer_date, "field 'mTvTransferDate'");
    target.mTvTransferDate = finder.castView(view, R.id.tv_transfer_date, "field 'mTvTransferDate'");
  }

  @Override public void unbind(T target) {
    target.mIvRecordPosition = null;
    target.mTvTransferEmployee = null;
    target.mTvTransferDate = null;
  }
}

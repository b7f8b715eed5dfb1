/*
 * Connects each view field of an EditInvoiceActivity to its view in the layout, and later clears
 * those same fields. bind must run after the layout is in place, because every lookup is required.
 * unbind nulls exactly the fields that bind filled, so the activity stops holding references to
 * those views.
 */
package com.beltetia.client.activity.invoices;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetia.client.R;

/**
 * T lets this binder serve EditInvoiceActivity or any subclass, because it only touches the
 * protected fields declared in that class.
 */
public class EditInvoiceActivity$$ViewBinder<T extends com.beltetia.client.activity.invoices.EditInvoiceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines finds a view by id in source through finder, then casts it to the field's
   * type. findRequiredView fails with the quoted field name in its message if the id is absent, so
   * all 19 views must exist in the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for every lookup and is overwritten before each cast.
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.backImageView, "field 'mBackImageView'");
    target.mBackImageView = finder.castView(view, R.id.backImageView, "field 'mBackImageView'");
    view = finder.findRequiredView(source, R.id.et_plate_number, "field 'mEtPlateNumber'");
    target.mEtPlateNumber = finder.castView(view, R.id.et_plate_number, "field 'mEtPlateNumber'");
    view = finder.findRequiredView(source, R.id.et_driver_name, "field 'mEtDriverName'");
    target.mEtDriverName = finder.castView(view, R.id.et_driver_name, "field 'mEtDriverName'");
    view = finder.findRequiredView(source, R.id.et_driver_mobile, "field 'mEtDriverMobile'");
    target.mEtDriverMobile = finder.castView(view, R.id.et_driver_mobile, "field 'mEtDriverMobile'");
    view = finder.findRequiredView(source, R.id.et_consign_company, "field 'mEtConsignCompany'");
    target.mEtConsignCompany = finder.castView(view, R.id.et_consign_company, "field 'mEtConsignCompany'");
    view = finder.findRequiredView(source, R.id.et_consignor_mobile, "field 'mEtConsignorMobile'");
    target.mEtConsignorMobile = finder.castView(view, R.id.et_consignor_mobile, "field 'mEtConsignorMobile'");
    // The cast target is the field's declared type, here RegionSelector, so the layout element
    // with this id must be of that type or the cast fails.
    view = finder.findRequiredView(source, R.id.rs_departure, "field 'mRsDeparture'");
    target.mRsDeparture = finder.castView(view, R.id.rs_departure, "field 'mRsDeparture'");
    view = finder.findRequiredView(source, R.id.rs_destination, "field 'mRsDestination'");
    target.mRsDestination = finder.castView(view, R.id.rs_destination, "field 'mRsDestination'");
    view = finder.findRequiredView(source, R.id.tv_time_receipt, "field 'mTvTimeReceipt'");
    target.mTvTimeReceipt = finder.castView(view, R.id.tv_time_receipt, "field 'mTvTimeReceipt'");
    view = finder.findRequiredView(source, R.id.et_invoice_num, "field 'mEtInvoiceNum'");
    target.mEtInvoiceNum = finder.castView(view, R.id.et_invoice_num, "field 'mEtInvoiceNum'");
    view = finder.findRequiredView(source, R.id.et_invoice_money, "field 'mEtInvoiceMoney'");
    target.mEtInvoiceMoney = finder.castView(view, R.id.et_invoice_money, "field 'mEtInvoiceMoney'");
    view = finder.findRequiredView(source, R.id.et_remarks, "field 'mEtRemarks'");
    target.mEtRemarks = finder.castView(view, R.id.et_remarks, "field 'mEtRemarks'");
    view = finder.findRequiredView(source, R.id.ll_invoice_picture, "field 'mLlInvoicePicture'");
    target.mLlInvoicePicture = finder.castView(view, R.id.ll_invoice_picture, "field 'mLlInvoicePicture'");
    view = finder.findRequiredView(source, R.id.tv_hand_cost, "field 'mTvHandCost'");
    target.mTvHandCost = finder.castView(view, R.id.tv_hand_cost, "field 'mTvHandCost'");
    view = finder.findRequiredView(source, R.id.rb_standard_statement, "field 'mRbStandardStatement'");
    target.mRbStandardStatement = finder.castView(view, R.id.rb_standard_statement, "field 'mRbStandardStatement'");
    view = finder.findRequiredView(source, R.id.rb_express_statement, "field 'mRbExpressStatement'");
    target.mRbExpressStatement = finder.castView(view, R.id.rb_express_statement, "field 'mRbExpressStatement'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit'");
    target.mBtnSubmit = finder.castView(view, R.id.btn_submit, "field 'mBtnSubmit'");
    view = finder.findRequiredView(source, R.id.btn_save, "field 'mBtnSave'");
    target.mBtnSave = finder.castView(view, R.id.btn_save, "field 'mBtnSave'");
  }

  /**
   * Clears all 19 fields set in bind, in the same order. After this the fields must not be used
   * until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mBackImageView = null;
    target.mEtPlateNumber = null;
    target.mEtDriverName = null;
    target.mEtDriverMobile = null;
    target.mEtConsignCompany = null;
    target.mEtConsignorMobile = null;
    target.mRsDeparture = null;
    target.mRsDestination = null;
    target.mTvTimeReceipt = null;
    target.mEtInvoiceNum = null;
    target.mEtInvoiceMoney = null;
    target.mEtRemarks = null;
    target.mLlInvoicePicture = null;
    target.mTvHandCost = null;
    target.mRbStandardStatement = null;
    target.mRbExpressStatement = null;
    target.mBtnSubmit = null;
    target.mBtnSave = null;
  }
}

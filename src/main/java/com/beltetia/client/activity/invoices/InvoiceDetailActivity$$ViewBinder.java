/*
 * Wires the views of an InvoiceDetailActivity layout into the activity's fields and clears them
 * again. bind looks up each required view by its resource id in source, casts it to the type of
 * the field it is assigned to, and stores it on the target. It then builds the three-element
 * mStatusPayedViews list from the ids of the submit button and the two express-entry rows. unbind
 * sets each of those fields back to null. Activity code can use these fields only after bind has
 * run, and any field read after unbind yields null.
 */
package com.beltetia.client.activity.invoices;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetia.client.R;

/**
 * The target's fields have no access modifier, so the assignments below work only because this
 * class is in the same package as the activity.
 */
public class InvoiceDetailActivity$$ViewBinder<T extends InvoiceDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * For each field, findRequiredView fetches the view with the given id and castView converts it
   * to the field's type. The quoted field description is only used in the error message when a
   * view is missing or has the wrong type. A layout lacking any of these ids therefore fails here,
   * during binding, rather than later with a null field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each view is stored on the target before the next
    // lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.backImageView, "field 'mBackImageView'");
    target.mBackImageView = finder.castView(view, R.id.backImageView, "field 'mBackImageView'");
    // castView takes its result type from the field it is assigned to, so this id must be a
    // HorizontalFlowChartView in the layout.
    view = finder.findRequiredView(source, R.id.HorizontalFlowChartView_order, "field 'mHorizontalFlowChartViewOrder'");
    target.mHorizontalFlowChartViewOrder = finder.castView(view, R.id.HorizontalFlowChartView_order, "field 'mHorizontalFlowChartViewOrder'");
    view = finder.findRequiredView(source, R.id.tv_order_id, "field 'mTvOrderId'");
    target.mTvOrderId = finder.castView(view, R.id.tv_order_id, "field 'mTvOrderId'");
    view = finder.findRequiredView(source, R.id.tv_order_destination, "field 'mTvOrderDestination'");
    target.mTvOrderDestination = finder.castView(view, R.id.tv_order_destination, "field 'mTvOrderDestination'");
    view = finder.findRequiredView(source, R.id.tv_consign_company, "field 'mTvConsignCompany'");
    target.mTvConsignCompany = finder.castView(view, R.id.tv_consign_company, "field 'mTvConsignCompany'");
    view = finder.findRequiredView(source, R.id.tv_consign_tel, "field 'mTvConsignTel'");
    target.mTvConsignTel = finder.castView(view, R.id.tv_consign_tel, "field 'mTvConsignTel'");
    // The call icons are bound as plain ImageViews; their click behaviour is attached by the
    // activity, not here.
    view = finder.findRequiredView(source, R.id.img_consign_call, "field 'mImgConsignCall'");
    target.mImgConsignCall = finder.castView(view, R.id.img_consign_call, "field 'mImgConsignCall'");
    view = finder.findRequiredView(source, R.id.tv_carrier, "field 'mTvCarrier'");
    target.mTvCarrier = finder.castView(view, R.id.tv_carrier, "field 'mTvCarrier'");
    view = finder.findRequiredView(source, R.id.tv_carrier_tel, "field 'mTvCarrierTel'");
    target.mTvCarrierTel = finder.castView(view, R.id.tv_carrier_tel, "field 'mTvCarrierTel'");
    view = finder.findRequiredView(source, R.id.img_carrier_call, "field 'mImgCarrierCall'");
    target.mImgCarrierCall = finder.castView(view, R.id.img_carrier_call, "field 'mImgCarrierCall'");
    view = finder.findRequiredView(source, R.id.tv_invoice_bill, "field 'mTvInvoiceBill'");
    target.mTvInvoiceBill = finder.castView(view, R.id.tv_invoice_bill, "field 'mTvInvoiceBill'");
    view = finder.findRequiredView(source, R.id.tv_receipt_time, "field 'mTvReceiptTime'");
    target.mTvReceiptTime = finder.castView(view, R.id.tv_receipt_time, "field 'mTvReceiptTime'");
    view = finder.findRequiredView(source, R.id.ll_driver_remark, "field 'mLlDriverRemark'");
    target.mLlDriverRemark = finder.castView(view, R.id.ll_driver_remark, "field 'mLlDriverRemark'");
    view = finder.findRequiredView(source, R.id.tv_driver_remark, "field 'mTvDriverRemark'");
    target.mTvDriverRemark = finder.castView(view, R.id.tv_driver_remark, "field 'mTvDriverRemark'");
    view = finder.findRequiredView(source, R.id.tv_invoice_pictures_hint, "field 'mTvInvoicePicturesHint'");
    target.mTvInvoicePicturesHint = finder.castView(view, R.id.tv_invoice_pictures_hint, "field 'mTvInvoicePicturesHint'");
    view = finder.findRequiredView(source, R.id.tv_invoice_pictures_click, "field 'mTvInvoicePicturesClick'");
    target.mTvInvoicePicturesClick = finder.castView(view, R.id.tv_invoice_pictures_click, "field 'mTvInvoicePicturesClick'");
    // The picture container must be an AutoWrapLinearLayout in the layout, since that is the
    // declared type of mLlPictureContainer.
    view = finder.findRequiredView(source, R.id.ll_picture_container, "field 'mLlPictureContainer'");
    target.mLlPictureContainer = finder.castView(view, R.id.ll_picture_container, "field 'mLlPictureContainer'");
    view = finder.findRequiredView(source, R.id.tv_submit_time, "field 'mTvSubmitTime'");
    target.mTvSubmitTime = finder.castView(view, R.id.tv_submit_time, "field 'mTvSubmitTime'");
    view = finder.findRequiredView(source, R.id.tv_invoice_money, "field 'mTvInvoiceMoney'");
    target.mTvInvoiceMoney = finder.castView(view, R.id.tv_invoice_money, "field 'mTvInvoiceMoney'");
    view = finder.findRequiredView(source, R.id.tv_settlement, "field 'mTvSettlement'");
    target.mTvSettlement = finder.castView(view, R.id.tv_settlement, "field 'mTvSettlement'");
    view = finder.findRequiredView(source, R.id.ll_actual_money, "field 'mLlActualMoney'");
    target.mLlActualMoney = finder.castView(view, R.id.ll_actual_money, "field 'mLlActualMoney'");
    view = finder.findRequiredView(source, R.id.tv_actual_money, "field 'mTvActualMoney'");
    target.mTvActualMoney = finder.castView(view, R.id.tv_actual_money, "field 'mTvActualMoney'");
    view = finder.findRequiredView(source, R.id.ll_consign_remark, "field 'mLlConsignRemark'");
    target.mLlConsignRemark = finder.castView(view, R.id.ll_consign_remark, "field 'mLlConsignRemark'");
    view = finder.findRequiredView(source, R.id.tv_consign_remark, "field 'mTvConsignRemark'");
    target.mTvConsignRemark = finder.castView(view, R.id.tv_consign_remark, "field 'mTvConsignRemark'");
    view = finder.findRequiredView(source, R.id.ll_receiver_info, "field 'mLlReceiverInfo'");
    target.mLlReceiverInfo = finder.castView(view, R.id.ll_receiver_info, "field 'mLlReceiverInfo'");
    view = finder.findRequiredView(source, R.id.tv_receiver_info, "field 'mTvReceiverInfo'");
    target.mTvReceiverInfo = finder.castView(view, R.id.tv_receiver_info, "field 'mTvReceiverInfo'");
    view = finder.findRequiredView(source, R.id.ll_invoice_express_info, "field 'mLlInvoiceExpressInfo'");
    target.mLlInvoiceExpressInfo = finder.castView(view, R.id.ll_invoice_express_info, "field 'mLlInvoiceExpressInfo'");
    view = finder.findRequiredView(source, R.id.tv_invoice_express_info, "field 'mTvInvoiceExpressInfo'");
    target.mTvInvoiceExpressInfo = finder.castView(view, R.id.tv_invoice_express_info, "field 'mTvInvoiceExpressInfo'");
    view = finder.findRequiredView(source, R.id.tv_invoice_status, "field 'mTvInvoiceStatus'");
    target.mTvInvoiceStatus = finder.castView(view, R.id.tv_invoice_status, "field 'mTvInvoiceStatus'");
    // The express company and number inputs are EditTexts whose text the activity reads when
    // verifying and submitting.
    view = finder.findRequiredView(source, R.id.et_express_company, "field 'mEtExpressCompany'");
    target.mEtExpressCompany = finder.castView(view, R.id.et_express_company, "field 'mEtExpressCompany'");
    view = finder.findRequiredView(source, R.id.ll_express_company, "field 'mLlExpressCompany'");
    target.mLlExpressCompany = finder.castView(view, R.id.ll_express_company, "field 'mLlExpressCompany'");
    view = finder.findRequiredView(source, R.id.et_express_number, "field 'mEtExpressNumber'");
    target.mEtExpressNumber = finder.castView(view, R.id.et_express_number, "field 'mEtExpressNumber'");
    view = finder.findRequiredView(source, R.id.btn_scan_qr, "field 'mBtnScanQr'");
    target.mBtnScanQr = finder.castView(view, R.id.btn_scan_qr, "field 'mBtnScanQr'");
    view = finder.findRequiredView(source, R.id.ll_express_num, "field 'mLlExpressNum'");
    target.mLlExpressNum = finder.castView(view, R.id.ll_express_num, "field 'mLlExpressNum'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit'");
    target.mBtnSubmit = finder.castView(view, R.id.btn_submit, "field 'mBtnSubmit'");
    // Looks up btn_submit, ll_express_company and ll_express_num a second time, so the list holds
    // the same view objects as mBtnSubmit, mLlExpressCompany and mLlExpressNum. Showing or hiding
    // through the list therefore changes what those fields show too. The list order follows the
    // order of the ids in the field's annotation.
    target.mStatusPayedViews = ButterKnife.Finder.listOf(
        (View) finder.findRequiredView(source, R.id.btn_submit, "field 'mStatusPayedViews'"),
        (View) finder.findRequiredView(source, R.id.ll_express_company, "field 'mStatusPayedViews'"),
        (View) finder.findRequiredView(source, R.id.ll_express_num, "field 'mStatusPayedViews'")
    );
  }

  /**
   * Clears exactly the fields bind set, the list included, so the target stops referencing its
   * views; the views themselves are not touched.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mBackImageView = null;
    target.mHorizontalFlowChartViewOrder = null;
    target.mTvOrderId = null;
    target.mTvOrderDestination = null;
    target.mTvConsignCompany = null;
    target.mTvConsignTel = null;
    target.mImgConsignCall = null;
    target.mTvCarrier = null;
    target.mTvCarrierTel = null;
    target.mImgCarrierCall = null;
    target.mTvInvoiceBill = null;
    target.mTvReceiptTime = null;
    target.mLlDriverRemark = null;
    target.mTvDriverRemark = null;
    target.mTvInvoicePicturesHint = null;
    target.mTvInvoicePicturesClick = null;
    target.mLlPictureContainer = null;
    target.mTvSubmitTime = null;
    target.mTvInvoiceMoney = null;
    target.mTvSettlement = null;
    target.mLlActualMoney = null;
    target.mTvActualMoney = null;
    target.mLlConsignRemark = null;
    target.mTvConsignRemark = null;
    target.mLlReceiverInfo = null;
    target.mTvReceiverInfo = null;
    target.mLlInvoiceExpressInfo = null;
    target.mTvInvoiceExpressInfo = null;
    target.mTvInvoiceStatus = null;
    target.mEtExpressCompany = null;
    target.mLlExpressCompany = null;
    target.mEtExpressNumber = null;
    target.mBtnScanQr = null;
    target.mLlExpressNum = null;
    target.mBtnSubmit = null;
    // The list is cleared last, after the individual fields that refer to the same three views.
    target.mStatusPayedViews = null;
  }
}

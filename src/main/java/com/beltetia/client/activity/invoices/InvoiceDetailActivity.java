/*
 * Shows one invoice record, fetched by the id from the launching intent, and lets the user type or
 * scan an express company and number and submit them. onCreate binds views, sets up the flow chart
 * and click handlers, and starts the detail request. The request's success callback stores the
 * result in invoiceDetail and then runs updateStatusViews and fillInvoiceDetail, which both read
 * it. Submitting goes through BaseSubmitActivity, for which this class supplies verify, onSubmit
 * and constructParam. A scan result returns through onActivityResult under request code 16.
 */
package com.beltetia.client.activity.invoices;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qrcode.activity.MipcaActivityCapture;
import com.solnorix.admin.commons.g.StringUtils;
import com.solnorix.common.wiget.HorizontalFlowChartView;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.utils.DateFormatUtils;
import com.solnorix.utils.LogUtil;
import com.beltetia.client.R;
import com.beltetia.client.activity.BaseSubmitActivity;
import com.beltetia.client.activity.SimplePhotoActivity;
import com.beltetia.client.bean.invoices.InvoiceDetail;
import com.beltetia.client.bean.invoices.PhotoInfo;
import com.beltetia.client.helper.ImageDisplayHelper;
import com.beltetia.client.task.order.AdminOrderDetailTask;
import com.beltetia.client.task.order.AdminOrderSubmitExpressNumTask;
import com.beltetia.client.util2.ViewActions;
import com.beltetia.client.view.AutoWrapLinearLayout;
import com.beltetia.client.view.SelfDeleteImage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvoiceDetailActivity extends BaseSubmitActivity {

  @Bind(R.id.title)
  TextView mTitle;
  @Bind(R.id.backImageView)
  ImageView mBackImageView;
  @Bind(R.id.HorizontalFlowChartView_order)
  HorizontalFlowChartView mHorizontalFlowChartViewOrder;
  @Bind(R.id.tv_order_id)
  TextView mTvOrderId;
  @Bind(R.id.tv_order_destination)
  TextView mTvOrderDestination;
  @Bind(R.id.tv_consign_company)
  TextView mTvConsignCompany;
  @Bind(R.id.tv_consign_tel)
  TextView mTvConsignTel;
  @Bind(R.id.img_consign_call)
  ImageView mImgConsignCall;
  @Bind(R.id.tv_carrier)
  TextView mTvCarrier;
  @Bind(R.id.tv_carrier_tel)
  TextView mTvCarrierTel;
  @Bind(R.id.img_carrier_call)
  ImageView mImgCarrierCall;
  @Bind(R.id.tv_invoice_bill)
  TextView mTvInvoiceBill;
  @Bind(R.id.tv_receipt_time)
  TextView mTvReceiptTime;
  @Bind(R.id.ll_driver_remark)
  LinearLayout mLlDriverRemark;
  @Bind(R.id.tv_driver_remark)
  TextView mTvDriverRemark;
  @Bind(R.id.tv_invoice_pictures_hint)
  TextView mTvInvoicePicturesHint;
  @Bind(R.id.tv_invoice_pictures_click)
  TextView mTvInvoicePicturesClick;
  @Bind(R.id.ll_picture_container)
  AutoWrapLinearLayout mLlPictureContainer;
  @Bind(R.id.tv_submit_time)
  TextView mTvSubmitTime;
  @Bind(R.id.tv_invoice_money)
  TextView mTvInvoiceMoney;
  @Bind(R.id.tv_settlement)
  TextView mTvSettlement;
  @Bind(R.id.ll_actual_money)
  LinearLayout mLlActualMoney;
  @Bind(R.id.tv_actual_money)
  TextView mTvActualMoney;
  @Bind(R.id.ll_consign_remark)
  LinearLayout mLlConsignRemark;
  @Bind(R.id.tv_consign_remark)
  TextView mTvConsignRemark;
  @Bind(R.id.ll_receiver_info)
  LinearLayout mLlReceiverInfo;
  @Bind(R.id.tv_receiver_info)
  TextView mTvReceiverInfo;
  @Bind(R.id.ll_invoice_express_info)
  LinearLayout mLlInvoiceExpressInfo;
  @Bind(R.id.tv_invoice_express_info)
  TextView mTvInvoiceExpressInfo;
  @Bind(R.id.tv_invoice_status)
  TextView mTvInvoiceStatus;

  //下面提交运单号的控件
  @Bind(R.id.et_express_company)
  EditText mEtExpressCompany;
  @Bind(R.id.ll_express_company)
  LinearLayout mLlExpressCompany;
  @Bind(R.id.et_express_number)
  EditText mEtExpressNumber;
  @Bind(R.id.btn_scan_qr)
  Button mBtnScanQr;
  @Bind(R.id.ll_express_num)
  LinearLayout mLlExpressNum;
  @Bind(R.id.btn_submit)
  Button mBtnSubmit;
  /**
   * Same three views as mBtnSubmit, mLlExpressCompany and mLlExpressNum, grouped so
   * updateStatusViews can hide or show the express-entry area with one apply call.
   */
  @Bind({ R.id.btn_submit, R.id.ll_express_company, R.id.ll_express_num })
  List<View> mStatusPayedViews;

  /**
   * Null until the detail request succeeds; updateStatusViews and fillInvoiceDetail dereference it
   * and are only called from that success path.
   */
  private InvoiceDetail invoiceDetail;//承担所有信息的对象

  /**
   * Set once in onCreate, -1 when the intent has no "id" extra, and sent unchanged as "id" in both
   * the detail and the submit request.
   */
  private long invoiceId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before ButterKnife.bind, which looks up every annotated view in it
    // and fails on a missing one.
    setContentView(R.layout.invoice_detail_activity);
    ButterKnife.bind(this);
    invoiceId = getIntent().getLongExtra("id", -1);
    // initViews and bindListeners use bound fields, so they follow bind. The request starts last,
    // once the views its callback writes to exist.
    initViews();
    bindListeners();
    loadInvoiceDetail();
  }

  private void loadInvoiceDetail() {
    HashMap<String, Object> params = new HashMap<>();
    params.put("id", invoiceId);
    // onSucceed forwards to handleDetail. Inside handleDetail, super refers to
    // AdminOrderDetailTask, so the task's own success handling runs before the activity stores the
    // detail and fills its views.
    AdminOrderDetailTask task = new AdminOrderDetailTask(this) {
      @Override
      protected void onSucceed(InvoiceDetail obj) {
        handleDetail(obj);
      }

      protected void handleDetail(InvoiceDetail invoiceDetail) {
        super.onSucceed(invoiceDetail);
        InvoiceDetailActivity.this.invoiceDetail = invoiceDetail;
        updateStatusViews();
        fillInvoiceDetail();
      }
    };
    task.execute(new HttpTask(params));
  }

  private void initViews() {
    mBackImageView.setVisibility(View.VISIBLE);
    mTitle.setText("");
    // Four labels and four circles; step 0 shows until the detail arrives, after which
    // updateStatusViews sets a step from 0 to 4.
    mHorizontalFlowChartViewOrder.setText(new String[] { "已提交", "待支付", "待收单", "已完成" });
    mHorizontalFlowChartViewOrder.setCircleSum(4);
    mHorizontalFlowChartViewOrder.setNowCircle(0);
  }

  private void bindListeners() {
    mBackImageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    // Request code 16 must match the check in onActivityResult, or the scanned number is ignored.
    // Any exception while starting the scanner is shown as a long toast instead of propagating.
    mBtnScanQr.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          Intent intent = new Intent(InvoiceDetailActivity.this, MipcaActivityCapture.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          startActivityForResult(intent, 16);
        } catch (Exception e) {
          Toast.makeText(InvoiceDetailActivity.this, InvoiceDetailActivity.this.getString(R.string.error_msg),
              Toast.LENGTH_LONG).show();
        }
      }
    });
    mBtnSubmit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        performSubmit();
      }
    });
    //承运人和托运人电话联系
    mImgCarrierCall.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Dials whatever the phone TextView currently shows, as set by fillInvoiceDetail.
        // ACTION_DIAL only opens the dialer with the number, and an empty text does nothing.
        String carrierNumber = mTvCarrierTel.getText().toString();
        if (!TextUtils.isEmpty(carrierNumber)) {
          Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel://" + carrierNumber));
          startActivity(intent);
        }
      }
    });
    mImgConsignCall.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String consignNumber = mTvConsignTel.getText().toString();
        if (!TextUtils.isEmpty(consignNumber)) {
          Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel://" + consignNumber));
          startActivity(intent);
        }
      }
    });
  }

  /**
   * Checks the company, then the number, and flags only the first empty field; with both empty,
   * only the company gets the error and focus. The base verify decides only when both are filled.
   * A field of spaces counts as filled, since TextUtils.isEmpty tests length only.
   */
  @Override
  protected boolean verify() {
    boolean pass = false;
    String company = mEtExpressCompany.getText().toString();
    String number = mEtExpressNumber.getText().toString();
    if (TextUtils.isEmpty(company)) {
      mEtExpressCompany.setError(getString(R.string.input_express_company));
      mEtExpressCompany.requestFocus();
    } else if (TextUtils.isEmpty(number)) {
      mEtExpressNumber.setError(getString(R.string.input_express_number));
      mEtExpressNumber.requestFocus();
    } else {
      pass = super.verify();
    }
    return pass;
  }

  @Override
  protected void onSubmit() {
    // Base onSubmit runs before the parameters are built from the same text verify checked.
    super.onSubmit();
    Map<String, Object> params = constructParam();
    // On success, handleSubmitSucceed calls the task's own onSucceed and then updates the screen.
    // On error, the task's onError runs before the failure toast.
    AdminOrderSubmitExpressNumTask task = new AdminOrderSubmitExpressNumTask(this) {
      @Override
      protected void onSucceed(Void obj) {
        handleSubmitSucceed(obj);
      }

      protected void handleSubmitSucceed(Void result) {
        super.onSucceed(result);
        showExpressSubmitted();
      }

      @Override
      protected void onError() {
        super.onError();
        InvoiceDetailActivity.this.showToast(R.string.submit_express_num_error);
      }
    };
    task.execute(new HttpTask(params));
  }

  /**
   * Shows the express info built from the typed text rather than from a response, and swaps the
   * entry rows and button for the info row. invoiceDetail and the flow chart step are left
   * unchanged. Listeners of InvoiceObservableManager are then notified with null.
   */
  private void showExpressSubmitted() {
    String company = mEtExpressCompany.getText().toString();
    String number = mEtExpressNumber.getText().toString();
    mTvInvoiceExpressInfo.setText(getString(R.string.express_info, company, number));
    mLlExpressNum.setVisibility(View.GONE);
    mLlExpressCompany.setVisibility(View.GONE);
    mBtnSubmit.setVisibility(View.GONE);
    mLlInvoiceExpressInfo.setVisibility(View.VISIBLE);
    showToast(R.string.submit_express_num_succss);
    InvoiceObservableManager.getInstance().notifyListeners(null);
  }

  @Override
  protected Map<String, Object> constructParam() {
    HashMap<String, Object> params = new HashMap<>();
    params.put("id", invoiceId);
    params.put("expressCompany", mEtExpressCompany.getText().toString());
    params.put("expressNum", mEtExpressNumber.getText().toString());
    return params;
  }

  /**
   * Steps: NOT_COMMIT and CANCELED 0, the three confirm states 1, TO_BE_PAY 2,
   * TO_BE_RECEIVE_EXPRESS 3, COMPLETE 4. Only TO_BE_RECEIVE_EXPRESS shows the express-entry group;
   * the other listed cases hide it. The express info row is set only in TO_BE_RECEIVE_EXPRESS and
   * COMPLETE, and otherwise keeps the layout's visibility.
   */
  private void updateStatusViews() {
    InvoiceDetail.InvoiceStatus status = InvoiceDetail.InvoiceStatus.getTypeByStatusCode(invoiceDetail.getStatus());
    switch (status) {
    case NOT_COMMIT:
      mHorizontalFlowChartViewOrder.setNowCircle(0);
      ButterKnife.apply(mStatusPayedViews, ViewActions.hide);
      break;
    case DRIVER_CONFIRM:
      ButterKnife.apply(mStatusPayedViews, ViewActions.hide);
      mHorizontalFlowChartViewOrder.setNowCircle(1);
      mTvInvoiceStatus.setText(getString(R.string.invoice_status_driver_confirm));
      break;
    case DRIVER_CONFIRM_AGAIN:
      ButterKnife.apply(mStatusPayedViews, ViewActions.hide);
      mHorizontalFlowChartViewOrder.setNowCircle(1);
      mTvInvoiceStatus.setText(getString(R.string.invoice_status_driver_confirm_again));
      break;
    case CONSIGNOR_CONFIRM:
      ButterKnife.apply(mStatusPayedViews, ViewActions.hide);
      mHorizontalFlowChartViewOrder.setNowCircle(1);
      mTvInvoiceStatus.setText(getString(R.string.invoice_status_consign_confirm));
      break;
    case TO_BE_PAY:
      mHorizontalFlowChartViewOrder.setNowCircle(2);
      ButterKnife.apply(mStatusPayedViews, ViewActions.hide);
      mTvInvoiceStatus.setText(getString(R.string.invoice_status_to_be_pay));
      break;
    case TO_BE_RECEIVE_EXPRESS:
      // Shows the group first. If an express number is already recorded, the group is hidden again
      // and the recorded company and number are shown. With an empty number, the entry rows and
      // button stay visible and the info row is hidden.
      ButterKnife.apply(mStatusPayedViews, ViewActions.show);
      String express = invoiceDetail.getExpressNum();
      mHorizontalFlowChartViewOrder.setNowCircle(3);
      if (TextUtils.isEmpty(express)) {
        mLlInvoiceExpressInfo.setVisibility(View.GONE);
        mLlExpressNum.setVisibility(View.VISIBLE);
        mLlExpressCompany.setVisibility(View.VISIBLE);
        mBtnSubmit.setVisibility(View.VISIBLE);
        mTvInvoiceStatus.setText(getString(R.string.invoice_status_to_be_express));
      } else {
        mTvInvoiceStatus.setText(getString(R.string.invoice_status_to_be_receive_express));
        mTvInvoiceExpressInfo.setText(getString(R.string.express_info, invoiceDetail.getExpressCompany(),
            invoiceDetail.getExpressNum()));
        mLlExpressNum.setVisibility(View.GONE);
        mLlExpressCompany.setVisibility(View.GONE);
        mLlInvoiceExpressInfo.setVisibility(View.VISIBLE);
        mBtnSubmit.setVisibility(View.GONE);
      }
      break;
    case COMPLETE:
      ButterKnife.apply(mStatusPayedViews, ViewActions.hide);
      mHorizontalFlowChartViewOrder.setNowCircle(4);
      mTvInvoiceStatus.setText(getString(R.string.invoice_status_complete));
      if (TextUtils.isEmpty(invoiceDetail.getExpressNum())) {
        mLlInvoiceExpressInfo.setVisibility(View.GONE);
      } else {
        mTvInvoiceExpressInfo.setText(getString(R.string.express_info, invoiceDetail.getExpressCompany(),
            invoiceDetail.getExpressNum()));
        mLlInvoiceExpressInfo.setVisibility(View.VISIBLE);
      }
      break;
    case CANCELED:
      ButterKnife.apply(mStatusPayedViews, ViewActions.hide);
      mHorizontalFlowChartViewOrder.setNowCircle(0);
      mTvInvoiceStatus.setText(getString(R.string.invoice_status_canceled));
      break;
    default:
      break;
    }
  }

  /**
   * Copies the loaded detail into the views and hides each optional section whose value is empty.
   * Only the driver remark row is also set visible when it has a value; the actual freight,
   * consignor remark and receiver rows just get their text and keep the layout's visibility.
   */
  private void fillInvoiceDetail() {
    mTitle.setText(InvoiceDetail.InvoiceStatus.getTypeByStatusCode(invoiceDetail.getStatus()).getDescription());
    mTvOrderDestination.setText(StringUtils.concat(invoiceDetail.getDepartureAddress(), "-",
        invoiceDetail.getDestinationAddress()));
    mTvOrderId.setText(invoiceDetail.getId());
    mTvConsignCompany.setText(invoiceDetail.getConsignorName());
    mTvConsignTel.setText(invoiceDetail.getConsignorPhone());
    mTvCarrier.setText(invoiceDetail.getDriverName());
    mTvCarrierTel.setText(invoiceDetail.getDriverPhone());
    mTvInvoiceBill.setText(invoiceDetail.getReceiptRealNo());
    // The receive date shows the day only, while the submit time below goes down to the second.
    mTvReceiptTime.setText(DateFormatUtils.format(invoiceDetail.getReceiveDate(), "yyyy-MM-dd"));
    String driverRemark = invoiceDetail.getSubmitRemark();
    if (TextUtils.isEmpty(driverRemark)) {
      mLlDriverRemark.setVisibility(View.GONE);
    } else {
      mLlDriverRemark.setVisibility(View.VISIBLE);
      mTvDriverRemark.setText(driverRemark);
    }
    List<PhotoInfo> list = invoiceDetail.getPhotos();
    // Each photo becomes its own thumbnail, appended to the container in list order.
    if (!list.isEmpty()) {
      for (PhotoInfo photoInfo : list) {
        addPhotoView(photoInfo);
      }
    }
    mTvSubmitTime.setText(DateFormatUtils.format(invoiceDetail.getSubmitTime(), "yyyy-MM-dd HH:mm:ss"));
    mTvInvoiceMoney
        .setText(invoiceDetail.getExpectFreight() == null ? "0" : String.valueOf(invoiceDetail.getExpectFreight()));
    mTvSettlement.setText(getString(R.string.settlement, InvoiceDetail.SettleType.getTypeByCode(
        invoiceDetail.getSettleType()).getDescription(), invoiceDetail.getHandCharge().toString()));
    // The row is hidden when the actual freight is null or its string form is empty.
    if (invoiceDetail.getActualFreight() == null || TextUtils.isEmpty(invoiceDetail.getActualFreight().toString())) {
      mLlActualMoney.setVisibility(View.GONE);
    } else {
      mTvActualMoney.setText(invoiceDetail.getActualFreight() == null ? "0" : String.valueOf(invoiceDetail
          .getActualFreight()));
    }
    if (invoiceDetail.getConsignorRemark() == null || TextUtils.isEmpty(invoiceDetail.getConsignorRemark())) {
      mLlConsignRemark.setVisibility(View.GONE);
    } else {
      mTvConsignRemark.setText(invoiceDetail.getConsignorRemark());
    }
    // The row is hidden when there is no receiver name, whatever the phone and address hold.
    if (TextUtils.isEmpty(invoiceDetail.getMailReceiver())) {
      mLlReceiverInfo.setVisibility(View.GONE);
    } else {
      mTvReceiverInfo.setText(getString(R.string.invoice_receiver_info, invoiceDetail.getMailReceiver(),
          invoiceDetail.getMailPhone(), invoiceDetail.getMailAddress()));
    }
  }

  /**
   * Builds a read-only thumbnail that is a dimen_60 square with dimen_5 margins, the float
   * dimensions truncated to whole pixels. The delete button is hidden and the delete callback only
   * logs, so photos can't be removed here. Tapping a thumbnail opens SimplePhotoActivity with the
   * photo's url.
   */
  private void addPhotoView(PhotoInfo photoInfo) {
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) this.getResources().getDimension(
        R.dimen.dimen_60), (int) this.getResources().getDimension(R.dimen.dimen_60));
    params.setMargins((int) getResources().getDimension(R.dimen.dimen_5), (int) getResources().getDimension(
        R.dimen.dimen_5), (int) getResources().getDimension(R.dimen.dimen_5), (int) getResources().getDimension(
        R.dimen.dimen_5));
    SelfDeleteImage selfDeleteImage = new SelfDeleteImage(this);
    selfDeleteImage.setPhotoInfo(photoInfo);
    selfDeleteImage.setDeleteButtonVisibility(View.GONE);
    selfDeleteImage.setCallBack(new SelfDeleteImage.SelfDeleteImageCallBack() {
      @Override
      public void onImageDelete(final PhotoInfo photoInfo, final int photoId, String url) {
        LogUtil.logDebug("onImageDelete");
      }

      @Override
      public void onShowBigPicture(PhotoInfo photoInfo) {
        SimplePhotoActivity.startActivityWithUrl(InvoiceDetailActivity.this, photoInfo.getUrl());
      }
    });
    ImageDisplayHelper.displayImage(photoInfo.getUrl(), selfDeleteImage.imageView);
    mLlPictureContainer.addView(selfDeleteImage, params);
  }

  private void setExpressNumber(String s) {
    mEtExpressNumber.setText(s);
  }

  /**
   * Acts only on a successful scanner result. The "result" string is cut after its first colon:
   * "ABC:123" becomes "123", "a:b:c" becomes "b:c", and a string without a colon is used whole.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      if (requestCode == 16) {
        String expressNumber = data.getExtras().getString("result");
        int index = expressNumber.indexOf(':');
        if (index >= 0) {
          expressNumber = expressNumber.substring(index + 1);
        }
        setExpressNumber(expressNumber);
      }
    }
  }
}

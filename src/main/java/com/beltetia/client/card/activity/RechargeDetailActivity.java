/*
 * Shows one recharge record as a progress strip plus detail fields, and offers the actions its
 * status allows. setupView reads the record and the card info from the intent extras and finishes
 * if either is missing. It then builds the action listeners and calls refreshDetailView, which
 * every later status change here calls again. After the wallet payment returns OK, retryCardWrite
 * shows a blocking dialog and asks BalanceTopUpOperator to read the card. The listener callbacks
 * compare the card number, poll the server for up to a minute, write the deposit to the card on
 * success and report the write. On back, mNeedRefresh goes to the caller in the activity result.
 */
package com.beltetia.client.card.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalvonix.enterprise.business.cardrule.predefined.UserType;
import com.solnorix.admin.commons.g.StringUtils;
import com.solnorix.app.BaseActivity;
import com.solnorix.dialog.CommonDialog;
import com.solnorix.dialog.DialogBuilder;
import com.solnorix.dialog.PromptDialog;
import com.solnorix.dialog.callback.DialogClickListener;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.dialog.model.DialogParams;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.track.Tracker;
import com.solnorix.posmanager.printer.ThermalPrinter;
import com.solnorix.region.RegionManager;
import com.solnorix.utils.DateFormatUtils;
import com.solnorix.utils.LogUtil;
import com.solnorix.widget.toast.ToastHelper;
import com.beltetia.client.R;
import com.beltetia.client.activity.old_car.PosPayReceiver;
import com.beltetia.client.card.operator.BalanceOperationListener;
import com.beltetia.client.card.operator.BalanceTopUpOperator;
import com.beltetia.client.card.bean.RechargeRecordItem;
import com.beltetia.client.card.bean.RemoteCardInfo;
import com.beltetia.client.card.constants.RechargeStatus;
import com.beltetia.client.card.task.CancelRechargeTask;
import com.beltetia.client.card.task.RechargeStatusQueryTask;
import com.beltetia.client.card.task.RefundTask;
import com.beltetia.client.card.task.WritePaymentSuccessTask;
import com.beltetia.client.util.print.RechargeReceipt;
import com.beltetia.client.util2.DeviceUtils;
import com.beltetia.client.util2.MoneyFormat;
import com.beltetia.client.util2.StatClickListener;
import com.beltetia.client.util2.WalletLauncher;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * 充值详情界面
 */
public class RechargeDetailActivity extends BaseActivity
        implements BalanceOperationListener {

    /**
     * Four connector lines, three dots and three labels form the progress strip.
     * updateProgressSteps sets their visibility, texts and the first dot's colour for each status.
     */
    @Bind(R.id.progress_line1)
    View mProgressLine1;

    @Bind(R.id.progress_line2)
    View mProgressLine2;

    @Bind(R.id.progress_line3)
    View mProgressLine3;

    @Bind(R.id.progress_line4)
    View mProgressLine4;

    @Bind(R.id.progress_img1)
    ImageView mProgressImg1;

    @Bind(R.id.progress_img2)
    ImageView mProgressImg2;

    @Bind(R.id.progress_img3)
    ImageView mProgressImg3;

    @Bind(R.id.progress_text1)
    TextView mProgressText1;

    @Bind(R.id.progress_text2)
    TextView mProgressText2;

    @Bind(R.id.progress_text3)
    TextView mProgressText3;

    @Bind(R.id.tv_recharge_detatil_status)
    TextView mTvRechargeDetatilStatus;//状态

    @Bind(R.id.tv_recharge_detatil_time)
    TextView mTvRechargeDetatilTime;//时间

    @Bind(R.id.tv_recharge_detatil_money)
    TextView mTvRechargeDetatilMoney;//充值金额

    @Bind(R.id.tv_recharge_detatil_address)
    TextView mTvRechargeDetatilAddress;//充值地点

    @Bind(R.id.tv_recharge_detatil_admin)
    TextView mTvRechargeDetatilAdmin;//操作人

    @Bind(R.id.tv_recharge_detatil_order)
    TextView mTvRechargeDetatilOrder;//订单号

    /**
     * Two action buttons whose text, click listener and visibility are reassigned by
     * refreshDetailView for each status. Most end states hide mBtnAction2.
     */
    @Bind(R.id.btn_action1)
    Button mBtnAction1;

    @Bind(R.id.btn_action2)
    Button mBtnAction2;

    /**
     * These listeners are built once in setupView and attached to the buttons by
     * refreshDetailView. They read mRechargeRecord at click time, which setupView guarantees is
     * non-null before any of them exists.
     */
    private View.OnClickListener mPayClickListener;//去付款

    private View.OnClickListener mRechargeClickListener;//去充值

    private View.OnClickListener mCancelClickListener;//取消充值

    private View.OnClickListener mRefundClickListener;//退款

    private View.OnClickListener mPrintClickListener;//打印小票

    /**
     * The record passed in by the caller. Its status field is changed in place after cancel,
     * refund or card write, so refreshDetailView can redraw without reloading from the server.
     */
    private RechargeRecordItem mRechargeRecord;

    /**
     * Created and registered on the first pay click only, so repeated pay clicks register it once.
     * It is unregistered in onDestroy.
     */
    private PosPayReceiver mPosPayReceiver;
    private RemoteCardInfo mRemoteCardInfo;

    /**
     * Set when the card check passes. pollRechargeResult keeps polling while fewer than 60 000 ms
     * have passed since this moment.
     */
    private long mCheckStartTime;

    /**
     * The blocking dialog shown during the card check and polling. onBackPressed closes it instead
     * of leaving the screen.
     */
    private Dialog mProgressDialog = null;
    /**
     * A single operator is reused for both read and write. Its results come back through the
     * BalanceOperationListener methods of this activity.
     */
    private final BalanceTopUpOperator mBalanceOperator = new BalanceTopUpOperator();

    /**
     * Set after any status change made on this screen. It is returned to the caller as
     * need_refresh when leaving through onBackPressed.
     */
    private boolean mNeedRefresh = false;

    /**
     * Guards the local balance increase, so repeated success replies or retries add the deposit
     * only once.
     */
    private boolean mDepositPreAdded = false;

    @Override
    protected int getTitleResourceId() {
        return R.string.recharge_detatil;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.act_recharge_detail;
    }

    /**
     * ButterKnife.bind must run before anything touches the bound fields, including the
     * refreshDetailView call at the end of this method.
     */
    @Override
    protected void setupView() {
        super.setupView();

        ButterKnife.bind(this);

        ((TextView) findViewById(R.id.title)).setText(R.string.recharge_detatil);

        // The back arrow goes through onBackPressed, so it gets the same dialog handling and
        // result as the hardware back key.
        View backImageView = findViewById(R.id.backImageView);
        backImageView.setVisibility(View.VISIBLE);
        backImageView.setOnClickListener(new StatClickListener() {
            @Override
            protected void onClick() {
                onBackPressed();
            }
        });

        // Both extras are required. If either is missing the activity finishes before any listener
        // is built, so nothing below runs on a null record.
        mRechargeRecord = (RechargeRecordItem) getIntent().getSerializableExtra("RechargeRecordItem");
        mRemoteCardInfo = (RemoteCardInfo) getIntent().getSerializableExtra("INTENT_REMOTE_CARD_INFO");
        if (mRechargeRecord == null || mRemoteCardInfo == null) {
            finish();
            return;
        }
        mPayClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPosPay();
            }
        };

        // Cancel sends the order id as tradeNo. On success the record is marked CLOSE_ORDER
        // locally, which swaps the buttons to the start-a-new-recharge action.
        mCancelClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.getInstance().onEvent("recharge", "recharge_cancle");
                HashMap<String, Object> data = new HashMap<>();
                data.put("tradeNo", mRechargeRecord.orderId);
                new CancelRechargeTask(RechargeDetailActivity.this) {
                    @Override
                    protected void onSucceed(Void aVoid) {
                        super.onSucceed(aVoid);

                        showToast(R.string.cancle_recharge_succ);
                        mRechargeRecord.status = RechargeStatus.CLOSE_ORDER.getStatus();
                        mNeedRefresh = true;
                        refreshDetailView();
                        Tracker.getInstance().onEvent("recharge", "recharge_cancle_succ");
                    }

                }.execute(new HttpTask(data));
            }
        };

        mRefundClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.getInstance().onEvent("recharge", "recharge_refund");
                // The first progress dot and label turn grey while the refund request is in
                // flight, and onCancel and onError restore blue. On success refreshDetailView
                // redraws them, because the ALREADY_APPLY_REFUND case resets them to blue.
                mProgressImg1.setImageDrawable(getResources().getDrawable(R.drawable.icon_gray_point));
                mProgressText1.setTextColor(getResources().getColor(R.color.color_AC7));
                HashMap<String, Object> data = new HashMap<>();
                // The refund request carries the order id and this device's number. A successful
                // reply moves the record to ALREADY_APPLY_REFUND, which hides both buttons.
                data.put("preOrderId", mRechargeRecord.orderId);
                data.put("refundDeviceNo", DeviceUtils.getDeviceNo());
                new RefundTask(RechargeDetailActivity.this) {
                    @Override
                    protected void onSucceed(Void aVoid) {
                        super.onSucceed(aVoid);
                        mRechargeRecord.status = RechargeStatus.ALREADY_APPLY_REFUND.getStatus();
                        mNeedRefresh = true;
                        refreshDetailView();
                        Tracker.getInstance().onEvent("recharge", "recharge_refund_succ");
                    }

                    @Override
                    protected void onCancel() {
                        super.onCancel();
                        mProgressImg1.setImageDrawable(getResources().getDrawable(R.drawable.icon_blue_point));
                        mProgressText1.setTextColor(getResources().getColor(R.color.color_AC1));
                    }

                    @Override
                    protected void onError() {
                        super.onError();

                        mProgressImg1.setImageDrawable(getResources().getDrawable(R.drawable.icon_blue_point));
                        mProgressText1.setTextColor(getResources().getColor(R.color.color_AC1));
                    }
                }.execute(new HttpTask(data));
            }
        };

        // Opens RechargeActivity with the same card info and finishes this screen, so a new
        // recharge starts from scratch.
        mRechargeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRemoteCardInfo != null) {
                    // 开始充值,进入充值界面
                    Intent intent = new Intent(RechargeDetailActivity.this, RechargeActivity.class);
                    intent.putExtra("INTENT_REMOTE_CARD_INFO", mRemoteCardInfo);
                    startActivity(intent);
                    finish();
                }
            }
        };

        // Builds a receipt from the record and card and sends it to the thermal printer. Amounts
        // are kept in cents and divided by 100 for printing: depositAmount 2000 prints as 20.0.
        // The card fields are filled only when card info is present.
        mPrintClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ThermalPrinter printer = new ThermalPrinter(RechargeDetailActivity.this);

                RechargeReceipt receipt = new RechargeReceipt(RechargeDetailActivity.this);
                receipt.setRecordNumber(mRechargeRecord.orderId);
                if (mRemoteCardInfo != null) {
                    receipt.setCardNumber(mRemoteCardInfo.cardNo);
                    receipt.setUserType(UserType.getName(mRemoteCardInfo.cardUserType));
                    receipt.setCardHolder(mRemoteCardInfo.cardUserName);
                    receipt.setServiceEmployee("" + mRemoteCardInfo.serviceStaffName);
                    receipt.setCurrentBalance(mRemoteCardInfo.balance * 1.0 / 100);
                }

                receipt.setRechargeTime(mRechargeRecord.createTime);
                receipt.setRechargeMoney(mRechargeRecord.depositAmount * 1.0 / 100);

                // The printer takes its title, footer, barcode and items from the receipt. print
                // is called only after all four are set.
                printer.setTitle(receipt.getTitle());
                printer.setFooter(receipt.getFooter());
                printer.setBarcode(receipt.getBarcode());
                printer.setItems(receipt.getItems());

                Tracker.getInstance().onEvent("pos_print_ticket", "starts");
                printer.print();
            }
        };


        refreshDetailView();
    }

    /**
     * Tells the server the card write finished for this order. The task overrides no callbacks, so
     * its reply is not used here.
     */
    private void reportRechargeWritten() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("orderId", mRechargeRecord.orderId);

        HttpTask task = new HttpTask(param);
        new WritePaymentSuccessTask() {
        }.execute(task);
    }

    /**
     * Registers the pay receiver once, then hands the order id and amount to the wallet app. The
     * payment result returns through onActivityResult.
     */
    private void startPosPay() {
        Bundle bundle = new Bundle();
        IntentFilter filter = new IntentFilter();
        filter.addAction("hcb.wallet.pos.fi");
        if (mPosPayReceiver == null) {
            mPosPayReceiver = new PosPayReceiver();
            registerReceiver(mPosPayReceiver, filter);
        }

        // The amount is converted from cents to a plain yuan string. BigDecimal.valueOf(2050, 2)
        // is 20.50, and stripTrailingZeros gives 20.5. For 2000 it gives 2E+1, which toPlainString
        // prints as 20.
        WalletLauncher.startWallet(
                RechargeDetailActivity.this,
                mRechargeRecord.orderId,
                BigDecimal.valueOf(mRechargeRecord.depositAmount, 2).stripTrailingZeros().toPlainString(),
                "1",
                "188888888888",
                false,
                bundle);
        Tracker.getInstance().onEvent("recharge", "recharge_start_recharge_succ");
    }

    /**
     * Only a reply with request code 10000, RESULT_OK, non-null data and origin_request_code 1001
     * starts the card check. Any other reply is ignored and the record stays as shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10000 && data != null) {
            int originRequestCode = data.getIntExtra("origin_request_code", 0);

            if (resultCode == Activity.RESULT_OK) {

                if (originRequestCode == 1001) {
                    //开始充值
                    Tracker.getInstance().onEvent("recharge", "recharge_pay_succ");
                    retryCardWrite();
                }
            }
        }
    }

    /**
     * Shared entry for the first check after payment and for every retry. It shows the blocking
     * dialog, then asks the operator to read the card. The outcome arrives through
     * onSucceed5, onCancel2 or onReadFailed.
     */
    private void retryCardWrite() {
        showProgressDialog(RechargeDetailActivity.this);
        mBalanceOperator.readBalance();
    }

    /**
     * Builds a new dialog on each call and stores it in mProgressDialog, replacing the previous
     * reference. Nothing happens if the activity is null or finishing. Touch-outside and back
     * cannot cancel the dialog. show is wrapped because showing on a window that is going away can
     * throw, and the failure is only logged.
     */
    protected void showProgressDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        mProgressDialog = new Dialog(activity, R.style.progress_dialog);
        View layout = View.inflate(activity, R.layout.custom_progress_dialog, null);
        TextView message = (TextView) layout.findViewById(R.id.message);
        message.setText(R.string.recharge_check_card_tips);
        mProgressDialog.setContentView(layout);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);

        mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        try {
            mProgressDialog.show();
        } catch (Exception ex) {
            LogUtil.logVerbose("RechargeDetailActivity", ex.toString());
        }
    }

    /**
     * Does nothing when no dialog was created or it is already hidden.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBalanceOperator.setListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mBalanceOperator.unregister();
    }

    /**
     * The write uses the record's deposit in cents. onWriteSucceed or onWriteFailed reports the
     * outcome.
     */
    private void startCardWrite() {
        mBalanceOperator.setTopUpAmount(mRechargeRecord.depositAmount);
        mBalanceOperator.writeBalance();
    }

    /**
     * The left button shows a cancel toast and leaves through onBackPressed. The right button
     * restarts the read through retryCardWrite. The dialog cannot be cancelled, so the user must
     * choose one.
     */
    private void showCheckFailDialog(String msg) {

        CommonDialog commonDialog = DialogBuilder.createDialog(RechargeDetailActivity.this, new DialogParams(
                        getString(R.string.prompt),
                        msg,
                        DialogLevel.ALERT,
                        getString(R.string.cancle_recharge),
                        getString(R.string.recharge_retry_write_card)),
                new DialogClickListener() {
                    @Override
                    public void onLeftBtnClick(CommonDialog dialog, View view) {
                        ToastHelper.getInstance().makeText(R.string.cancel_recharge_tips).show();
                        onBackPressed();
                    }

                    @Override
                    public void onRightBtnClick(CommonDialog dialog, View view) {
                        retryCardWrite();
                    }
                });

        commonDialog.setCancelable(false);
        commonDialog.show();

        Tracker.getInstance().onEvent("recharge", "recharge_pay_check_fail");
    }

    /**
     * Maps the record status to the status text and button actions, then fills the detail fields.
     * If the status code maps to no RechargeStatus, the progress strip and buttons keep their
     * current state and only the unknown-status text is shown.
     */
    private void refreshDetailView() {

        RechargeStatus status = RechargeStatus.getStatus(mRechargeRecord.status);
        if (status != null) {
            updateProgressSteps(status);

            switch (status) {
                case NO_PAYMENT:
                    // 未付款:  去付款/取消充值
                    mTvRechargeDetatilStatus.setText(getString(R.string.recharge_status_no_payment));
                    mBtnAction1.setText(getString(R.string.recharge_detatil_btn_pay));
                    mBtnAction1.setOnClickListener(mPayClickListener);
                    mBtnAction2.setVisibility(View.VISIBLE);
                    mBtnAction2.setText(getString(R.string.recharge_detatil_btn_cancle));
                    mBtnAction2.setOnClickListener(mCancelClickListener);
                    break;
                case WRITE_CARD:
                    // 已支付/未写卡:  重试写卡/申请退款
                    mTvRechargeDetatilStatus.setText(getString(R.string.recharge_status_no_write));
                    mBtnAction1.setText(getString(R.string.recharge_retry_write_card));
                    // A fresh listener is created on each refresh in this state. Each click
                    // re-runs the full read, check and poll sequence.
                    mBtnAction1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            retryCardWrite();
                        }
                    });
                    mBtnAction2.setVisibility(View.VISIBLE);
                    mBtnAction2.setText(getString(R.string.recharge_detatil_btn_refund));
                    mBtnAction2.setOnClickListener(mRefundClickListener);
                    break;
                case CLOSE_ORDER:
                    //订单关闭: 去充值
                    mTvRechargeDetatilStatus.setText(getString(R.string.recharge_status_cancel));
                    mBtnAction1.setText(getString(R.string.recharge_detatil_btn_pay1));
                    mBtnAction1.setOnClickListener(mRechargeClickListener);
                    mBtnAction2.setVisibility(View.INVISIBLE);
                    break;
                case RECHARGE_SUCCESS:
                    /**
                     * 只有交易成功的状态才显示打印小票
                     */
                    mTvRechargeDetatilStatus.setText(getString(R.string.recharge_succ));
                    mBtnAction1.setText(getString(R.string.recharge_detatil_btn_print));
                    mBtnAction1.setOnClickListener(mPrintClickListener);
                    mBtnAction2.setVisibility(View.INVISIBLE);
                    break;
                // While a refund is pending, neither button is offered.
                case ALREADY_APPLY_REFUND:
                    mTvRechargeDetatilStatus.setText(getString(R.string.recharge_status_refund));
                    mBtnAction1.setVisibility(View.INVISIBLE);
                    mBtnAction2.setVisibility(View.INVISIBLE);
                    break;
                case REFUND_SUCCESS:
                    mTvRechargeDetatilStatus.setText(getString(R.string.recharge_status_refund_success));
                    mBtnAction1.setText(getString(R.string.recharge_detatil_btn_pay1));
                    mBtnAction1.setOnClickListener(mRechargeClickListener);
                    mBtnAction2.setVisibility(View.INVISIBLE);
                    break;
                case REFUND_FAILE:
                    mTvRechargeDetatilStatus.setText(getString(R.string.recharge_status_refund_fail));
                    mBtnAction1.setVisibility(View.INVISIBLE);
                    break;

                default:
                    break;
            }
        } else {
            mTvRechargeDetatilStatus.setText(getText(R.string.recharge_status_unknow));
        }

        // These fields are filled for every status, including an unknown one. Money is formatted
        // from cents with the yuan unit appended, and the address joins the province and city
        // names.
        mTvRechargeDetatilOrder.setText(mRechargeRecord.orderId);
        mTvRechargeDetatilTime.setText(DateFormatUtils.format(mRechargeRecord.createTime, "yyyy-MM-dd HH:mm"));
        mTvRechargeDetatilMoney.setText(StringUtils.concat(MoneyFormat.formatCents(mRechargeRecord.depositAmount), getString(R.string.yuan_unit)));
        mTvRechargeDetatilAdmin.setText(mRechargeRecord.serviceStaffName);
        mTvRechargeDetatilAddress.setText(StringUtils.concat(RegionManager.getRegionName(mRechargeRecord.provinceId), RegionManager.getRegionName(mRechargeRecord.cityId)));
    }

    private void updateProgressSteps(RechargeStatus status) {
        switch (status) {
            case NO_PAYMENT:
                // 未付款
                mProgressLine1.setVisibility(View.VISIBLE);
                mProgressLine2.setVisibility(View.INVISIBLE);
                mProgressLine3.setVisibility(View.INVISIBLE);
                mProgressLine4.setVisibility(View.INVISIBLE);
                mProgressImg1.setVisibility(View.VISIBLE);
                mProgressImg2.setVisibility(View.INVISIBLE);
                mProgressImg3.setVisibility(View.INVISIBLE);
                mProgressText1.setText(getResources().getString(R.string.recharge_detatil_status_nopay));
                mProgressText2.setText("");
                mProgressText3.setText("");
                mProgressImg1.setImageDrawable(getResources().getDrawable(R.drawable.icon_blue_point));
                mProgressText1.setTextColor(getResources().getColor(R.color.color_AC1));
                break;
            case WRITE_CARD:
                // 已支付
                mProgressLine1.setVisibility(View.VISIBLE);
                mProgressLine2.setVisibility(View.VISIBLE);
                mProgressLine3.setVisibility(View.INVISIBLE);
                mProgressLine4.setVisibility(View.INVISIBLE);
                mProgressImg1.setVisibility(View.VISIBLE);
                mProgressImg2.setVisibility(View.VISIBLE);
                mProgressImg3.setVisibility(View.INVISIBLE);
                mProgressText1.setText(getResources().getString(R.string.recharge_detatil_status_nopay));
                mProgressText2.setText(getResources().getString(R.string.recharge_detatil_status_nowrite));
                mProgressText3.setText("");
                mProgressImg1.setImageDrawable(getResources().getDrawable(R.drawable.icon_blue_point));
                mProgressText1.setTextColor(getResources().getColor(R.color.color_AC1));
                break;
            case CLOSE_ORDER:
                //关闭
                mProgressLine1.setVisibility(View.VISIBLE);
                mProgressLine2.setVisibility(View.VISIBLE);
                mProgressLine3.setVisibility(View.INVISIBLE);
                mProgressLine4.setVisibility(View.INVISIBLE);
                mProgressImg1.setVisibility(View.VISIBLE);
                mProgressImg2.setVisibility(View.VISIBLE);
                mProgressImg3.setVisibility(View.INVISIBLE);
                mProgressText1.setText(getResources().getString(R.string.recharge_detatil_status_nopay));
                mProgressText2.setText(getResources().getString(R.string.recharge_detatil_status_close));
                mProgressText3.setText("");
                mProgressImg1.setImageDrawable(getResources().getDrawable(R.drawable.icon_blue_point));
                mProgressText1.setTextColor(getResources().getColor(R.color.color_AC1));
                break;
            case RECHARGE_SUCCESS:
                // 充值成功
                mProgressLine1.setVisibility(View.VISIBLE);
                mProgressLine2.setVisibility(View.VISIBLE);
                mProgressLine3.setVisibility(View.VISIBLE);
                mProgressLine4.setVisibility(View.VISIBLE);
                mProgressImg1.setVisibility(View.VISIBLE);
                mProgressImg2.setVisibility(View.VISIBLE);
                mProgressImg3.setVisibility(View.VISIBLE);
                mProgressText1.setText(getResources().getString(R.string.recharge_detatil_status_nopay));
                mProgressText2.setText(getResources().getString(R.string.recharge_detatil_status_nowrite));
                mProgressText3.setText(getResources().getString(R.string.recharge_detatil_status_success));
                mProgressImg1.setImageDrawable(getResources().getDrawable(R.drawable.icon_blue_point));
                mProgressText1.setTextColor(getResources().getColor(R.color.color_AC1));
                break;
            case ALREADY_APPLY_REFUND:
                // 申请退款
                mProgressLine1.setVisibility(View.VISIBLE);
                mProgressLine2.setVisibility(View.VISIBLE);
                mProgressLine3.setVisibility(View.INVISIBLE);
                mProgressLine4.setVisibility(View.INVISIBLE);
                mProgressImg1.setVisibility(View.VISIBLE);
                mProgressImg2.setVisibility(View.VISIBLE);
                mProgressImg3.setVisibility(View.INVISIBLE);
                mProgressText1.setText(getResources().getString(R.string.recharge_detatil_status_nopay));
                mProgressText2.setText(getResources().getString(R.string.recharge_detatil_btn_refund));
                mProgressText3.setText("");
                mProgressImg1.setImageDrawable(getResources().getDrawable(R.drawable.icon_blue_point));
                mProgressText1.setTextColor(getResources().getColor(R.color.color_AC1));
                break;
            case REFUND_SUCCESS:
                // 退款成功
                mProgressLine1.setVisibility(View.VISIBLE);
                mProgressLine2.setVisibility(View.VISIBLE);
                mProgressLine3.setVisibility(View.VISIBLE);
                mProgressLine4.setVisibility(View.VISIBLE);
                mProgressImg1.setVisibility(View.VISIBLE);
                mProgressImg2.setVisibility(View.VISIBLE);
                mProgressImg3.setVisibility(View.VISIBLE);
                mProgressText1.setText(getResources().getString(R.string.recharge_detatil_status_nopay));
                mProgressText2.setText(getResources().getString(R.string.recharge_detatil_status_nowrite));
                mProgressText3.setText(getResources().getString(R.string.recharge_detatil_status_refund));
                mProgressImg1.setImageDrawable(getResources().getDrawable(R.drawable.icon_blue_point));
                mProgressText1.setTextColor(getResources().getColor(R.color.color_AC1));
                break;
            // REFUND_FAILE changes only the first dot and label colour. Visibility and texts stay
            // as previously set.
            case REFUND_FAILE:
                // 退款失败
                mProgressImg1.setImageDrawable(getResources().getDrawable(R.drawable.icon_blue_point));
                mProgressText1.setTextColor(getResources().getColor(R.color.color_AC1));
                break;

            default:
                break;
        }
    }

    /**
     * The receiver is unregistered here rather than in onPause, so it stays registered while the
     * wallet app is in front.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mPosPayReceiver != null) {
            unregisterReceiver(mPosPayReceiver);
        }
    }

    /**
     * Called with the number read from the card. A mismatch with the record's card closes the
     * dialog and offers cancel or retry. A match starts the one-minute polling window from now.
     */
    @Override
    public void onSucceed5(String cardNum) {
        if (!mRemoteCardInfo.cardNo.equals(cardNum)) {
            dismissProgressDialog();
            showCheckFailDialog(getString(R.string.recharge_check_card_fail_not_equle));
        } else {
            Tracker.getInstance().onEvent("recharge", "recharge_pay_check_succ");
            mCheckStartTime = System.currentTimeMillis();
            pollRechargeResult();
        }
    }

    // 轮询充值结果, 一分钟内未成功则提示写卡失败
    private void pollRechargeResult() {
        // Each call sends one status query, and its callbacks call this method again until success
        // or timeout. Requests in one chain therefore run one after another.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("tradeNo", mRechargeRecord.orderId);
        new RechargeStatusQueryTask(RechargeDetailActivity.this) {
            @Override
            protected void onSucceed(Integer integer) {
                super.onSucceed(integer);

                if (integer.intValue() == RechargeStatus.RECHARGE_SUCCESS.getStatus()) {
                    // The deposit, in cents, is added to the local card balance once, on the first
                    // success reply and before the card write starts. The printed receipt's current
                    // balance therefore already includes it. For example, 5000 + 2000 = 7000 cents
                    // prints as 70.0.
                    if (!mDepositPreAdded) {
                        mRemoteCardInfo.balance += mRechargeRecord.depositAmount; //当次写卡本地预加
                        mDepositPreAdded = true;
                    }

                    dismissProgressDialog();
                    startCardWrite();
                } else {
                    // A non-success status, like an error, triggers the next query immediately
                    // while fewer than 60 000 ms have passed. After that the dialog closes and a
                    // write-fail toast is shown, and the record is left unchanged.
                    if (System.currentTimeMillis() - mCheckStartTime < 60 * 1000) {
                        pollRechargeResult();
                    } else {
                        dismissProgressDialog();
                        showToast(R.string.write_card_fail);
                    }
                }
            }

            @Override
            protected void onError() {
                super.onError();

                if (System.currentTimeMillis() - mCheckStartTime < 60 * 1000) {
                    pollRechargeResult();
                } else {
                    dismissProgressDialog();
                    showToast(R.string.write_card_fail);
                }
            }
        }.execute(new HttpTask(params));
    }

    /**
     * The read ended without a card number. The same cancel-or-retry dialog used for a mismatch
     * appears, with the no_check_card message.
     */
    @Override
    public void onCancel2() {
        dismissProgressDialog();
        showCheckFailDialog(getString(R.string.no_check_card));
    }

    /**
     * Marks the record RECHARGE_SUCCESS locally, which switches the first button to printing. It
     * also sets mNeedRefresh and then reports the finished write to the server.
     */
    @Override
    public void onWriteSucceed() {
        showToast(R.string.recharge_succ);
        Tracker.getInstance().onEvent("recharge", "recharge_write_card_succ");

        // 写卡完成后刷新
        mRechargeRecord.status = RechargeStatus.RECHARGE_SUCCESS.getStatus();
        mNeedRefresh = true;
        refreshDetailView();
        reportRechargeWritten();
    }

    /**
     * The left button returns to CardHomeActivity with FLAG_ACTIVITY_CLEAR_TOP and closes this
     * screen. The right button starts another read through retryCardWrite.
     */
    @Override
    public void onReadFailed() {
        CommonDialog dialog = DialogBuilder.createDialog(RechargeDetailActivity.this, new DialogParams(
                        getString(R.string.prompt),
                        getString(R.string.wirte_card_fail),
                        DialogLevel.ALERT,
                        getString(R.string.back2),
                        getString(R.string.retry_now)),
                new DialogClickListener() {
                    @Override
                    public void onLeftBtnClick(CommonDialog dialog, View view) {
                        dialog.dismiss();
                        Intent intent = new Intent(RechargeDetailActivity.this, CardHomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onRightBtnClick(CommonDialog dialog, View view) {
                        retryCardWrite();
                    }
                });
        dialog.show();
        Tracker.getInstance().onEvent("recharge", "recharge_write_card_fail");
    }

    /**
     * The left button only logs and leaves the record in its current state. The right button
     * restarts from the card read, not directly from the write.
     */
    @Override
    public void onWriteFailed() {
        PromptDialog alertDialog = new PromptDialog(this, R.style.Dialog_Style);
        alertDialog.setMessage(R.string.no_check_card);
        alertDialog.setLeftButtonText(R.string.cancel);
        alertDialog.setRightButtonText(R.string.recharge_retry_write_card);
        alertDialog.setTitleVisibility(8);
        alertDialog.setDialogClickListener(new DialogClickListener() {
            @Override
            public void onLeftBtnClick(CommonDialog dialog, View view) {
                LogUtil.logDebug("onLeftBtnClick");
            }

            @Override
            public void onRightBtnClick(CommonDialog dialog, View view) {
                retryCardWrite();
            }
        });
        alertDialog.show();
    }

    /**
     * Back pressed while the check dialog is showing only closes the dialog. Otherwise the result
     * is RESULT_CANCELED with need_refresh set from mNeedRefresh.
     */
    @Override
    public void onBackPressed() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            dismissProgressDialog();
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("need_refresh", mNeedRefresh);
        setResult(Activity.RESULT_CANCELED, intent);
        super.onBackPressed();
    }
}

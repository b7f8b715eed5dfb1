/*
 * Runs a card top-up. It checks the card passed in the launch intent and shows its holder and
 * balance. It then creates a server order for a whole-number amount and hands payment to a wallet
 * app. After a successful payment result it reads the card through BalanceTopUpOperator, checks
 * that the card number matches, polls the order status for up to a minute, and only then writes
 * the new balance. The operator reports back through the BalanceOperationListener callbacks
 * implemented here, which drive retries, failure dialogs and the hand-off to the success screen.
 */
package com.beltetia.client.card.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvonix.enterprise.business.cardrule.predefined.UserType;
import com.solnorix.track.Tracker;
import com.solnorix.app.BaseActivity;
import com.solnorix.dialog.CommonDialog;
import com.solnorix.dialog.DialogBuilder;
import com.solnorix.dialog.TipDialog;
import com.solnorix.dialog.callback.DialogClickListener;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.dialog.model.DialogParams;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.location.CurrentLocation;
import com.solnorix.region.RegionManager;
import com.solnorix.region.model.Region;
import com.solnorix.utils.LogUtil;
import com.solnorix.widget.toast.ToastHelper;
import com.beltetia.client.R;
import com.beltetia.client.account.StaffSession;
import com.beltetia.client.activity.old_car.PosPayReceiver;
import com.beltetia.client.card.bean.CreateOrderResult;
import com.beltetia.client.card.bean.RemoteCardInfo;
import com.beltetia.client.card.constants.RechargeStatus;
import com.beltetia.client.card.operator.BalanceOperationListener;
import com.beltetia.client.card.operator.BalanceTopUpOperator;
import com.beltetia.client.card.operator.LicenseTypeResolver;
import com.beltetia.client.card.task.CreateOrderTask;
import com.beltetia.client.card.task.RechargeStatusQueryTask;
import com.beltetia.client.card.timing.ElapsedTimer;
import com.beltetia.client.util2.DeviceUtils;
import com.beltetia.client.util2.MoneyFormat;
import com.beltetia.client.util2.StatClickListener;
import com.beltetia.client.util2.WalletLauncher;

import java.util.HashMap;

/**
 * 充值界面
 *
 */
public class RechargeActivity extends BaseActivity implements BalanceOperationListener {
    /**
     * Only results with this request code are handled in onActivityResult; any other code is
     * ignored.
     */
    private static final int PAY_REQUEST_CODE = 10000;
    /**
     * 60 * 1000 = 60000 ms. Status polling keeps retrying while less than this has passed since
     * payStartTime.
     */
    private static final long WRITE_CARD_TRY_TIME = 60 * 1000;
    private TextView cardIdText;
    private TextView userTypeText;
    private TextView cardHolderText;
    private TextView idCardText;
    private TextView userIdCardTypeText;
    private TextView userPhoneText;
    private TextView balanceText;
    private EditText rechargeMoneyInput;
    /**
     * Read from the intent in checkCardStatus. Submit then adds region, staff name and amounts
     * before the order is created, and onWriteSucceed raises balance by the recharge amount.
     */
    private RemoteCardInfo cardInfo = null;
    /**
     * Stored from every order response, including null. queryRechargeStatus and onWriteSucceed
     * read its tradeNo, so they depend on an order having been created first.
     */
    private CreateOrderResult createOrderResult = null;
    private LinearLayout memberInfoLayout;
    /**
     * Set only after the wallet returns success. A successful status poll writes the card only
     * when this is true.
     */
    private boolean rechargePaid = false;
    /**
     * Replaced by each showProgressDialog call, so dismissProgressDialog and the back key act on
     * the most recent dialog.
     */
    private Dialog progressDialog = null;

    /**
     * Reads and writes the card balance and reports each outcome through this activity's listener
     * callbacks.
     */
    private final BalanceTopUpOperator writeCardPresenter = new BalanceTopUpOperator();
    /**
     * Created and registered at most once, on the first payment launch, so the single unregister
     * in onDestroy matches it.
     */
    private PosPayReceiver posPayReceiver;

    //计时器
    private ElapsedTimer cardPresenter;
    //开始查询支付状态的时间
    private long payStartTime;

    @Override
    protected int getContentViewLayout() {
        return R.layout.card_recharge;
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.home_card_charge;
    }

    @Override
    protected void setupView() {
        TextView tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText(R.string.home_card_charge);
        View ivBack = findViewById(R.id.backImageView);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new StatClickListener() {
            @Override
            protected void onClick() {
                finish();
            }
        });
        //计时器
        cardPresenter = new ElapsedTimer();
        // Started during setup, so the time reported in onWriteSucceed covers the span from
        // opening the screen to a finished write.
        cardPresenter.start();
        //检测卡片状态
        checkCardStatus();
        // checkCardStatus may already have called finish(), but setup carries on; fillCardInfo
        // does nothing when cardInfo is null.
        initViews();
        fillCardInfo();
    }

    /**
     * Takes the card from the intent and closes the screen with a toast when the card is absent or
     * its status is 4, 2, 3 or 5. Any other status passes. finish() does not stop the caller from
     * continuing.
     */
    private void checkCardStatus() {
        cardInfo = (RemoteCardInfo) getIntent().getSerializableExtra(
                "INTENT_REMOTE_CARD_INFO");
        if (cardInfo == null) {
            ToastHelper.getInstance().makeText(R.string.recharge_no_open_card).show();
            finish();
            return;
        }
        if (cardInfo.status == 4) {
            ToastHelper.getInstance().makeText(R.string.card_status_tips_cancel).show();
            finish();
            return;
        }
        if (cardInfo.status == 2) {
            ToastHelper.getInstance().makeText(R.string.card_status_tips_lock).show();
            finish();
            return;
        }
        if (cardInfo.status == 3) {
            ToastHelper.getInstance().makeText(R.string.card_status_tips_expired).show();
            finish();
            return;
        }
        if (cardInfo.status == 5) {
            ToastHelper.getInstance().makeText(R.string.card_status_tips_report_loss).show();
            finish();
        }
    }

    private void initViews() {
        cardIdText = (TextView) findViewById(R.id.card_id);
        userTypeText = (TextView) findViewById(R.id.user_type);
        cardHolderText = (TextView) findViewById(R.id.card_holder);
        idCardText = (TextView) findViewById(R.id.id_card);
        userIdCardTypeText = (TextView) findViewById(R.id.user_id_card_type);
        userPhoneText = (TextView) findViewById(R.id.user_phone);
        balanceText = (TextView) findViewById(R.id.balance);
        rechargeMoneyInput = (EditText) findViewById(R.id.recharge_money);
        memberInfoLayout = (LinearLayout) findViewById(R.id.member_info_layout);
    }

    private void fillCardInfo() {
        if (cardInfo != null) {
            cardIdText.setText(cardInfo.cardNo);
            String userTypeName = UserType.getName(cardInfo.cardUserType);
            userTypeText.setText(userTypeName);
            cardHolderText.setText(cardInfo.cardUserName);
            String idCardTypeName = getString(LicenseTypeResolver
                    .getLicenseStringRes(cardInfo.cardUserPaperType));
            // Removes the colon string from the license-type label, so a label ending in a colon
            // is shown without it.
            userIdCardTypeText.setText(idCardTypeName
                    .replace(getResources().getString(R.string.colon), ""));
            idCardText.setText(cardInfo.cardUserIdCard);
            userPhoneText.setText(cardInfo.cardUserMobile);
            // Zero is formatted as an amount like any other balance; only a negative balance shows
            // the placeholder text.
            if (cardInfo.balance >= 0) {
                balanceText.setText(String.format(
                        getString(R.string.string_yuan),
                        MoneyFormat.formatCents(cardInfo.balance)));
            } else {
                balanceText.setText(R.string.recharge_no_balance);
            }
            // 类型 65 的卡不显示持卡人信息
            if (cardInfo.type == 65) {
                memberInfoLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void registerListeners() {
        findViewById(R.id.submit).setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Guards against a card that was missing from the intent when the screen
                        // still received a tap before closing.
                        if (cardInfo == null) {
                            showToast(R.string.recharge_no_userinfo);
                            return;
                        }
                        final String money = rechargeMoneyInput.getText().toString();
                        if (TextUtils.isEmpty(money)) {
                            showToast(R.string.recharge_money_null);
                            return;
                        }
                        try {
                            // Only whole numbers parse. Text like "12.5" or a value beyond int
                            // range throws and shows the amount-error toast, while "-5" parses and
                            // then fails the range check.
                            final int moneyI = Integer.parseInt(money);
                            // Both bounds are inclusive: 1 and 1000 are accepted, and 0 and 1001
                            // show the out-of-bound toast.
                            if (moneyI < 1 || moneyI > 1000) {
                                showToast(R.string.charge_amount_out_bound);
                            } else {
                                //埋点
                                Tracker.getInstance().track("recharge",
                                        "recharge_start_rechargel");
                                HashMap<String, Object> params = new HashMap<String, Object>();
                                // A city region sends its parent as the province and itself as the
                                // city; any other region is sent as the province only. With no
                                // selected region, neither key is sent. The same values go into
                                // cardInfo so it carries them onward.
                                Region region = CurrentLocation.getUserSelectedRegion();
                                if (region != null) {
                                    if (RegionManager.isCity(region.getId())) {
                                        params.put("provinceId", region.getParent());
                                        params.put("cityId", region.getId());
                                        cardInfo.provinceId = region.getParent();
                                        cardInfo.cityId = region.getId();
                                    } else {
                                        params.put("provinceId", region.getId());
                                        cardInfo.provinceId = region.getId();
                                    }
                                }
                                String name = StaffSession.getInstance().getStaffName();
                                if (name != null) {
                                    params.put("serviceStaffName", name);
                                    cardInfo.serviceStaffName = name;
                                }
                                // The typed amount is multiplied by 100. For example, input 50
                                // sends 5000, and the maximum of 1000 sends 100000.
                                params.put("depositAmount", moneyI * 100);
                                params.put("cardId", cardInfo.id);
                                params.put("balance", cardInfo.balance);
                                params.put("desc", "");
                                params.put("deviceNo", DeviceUtils.getDeviceId2());
                                params.put("parkId", cardInfo.parkId);
                                //荷包充值后，记录金额
                                cardInfo.rechargeMoney = moneyI * 100;
                                //充值成功后，更新记录中充值后的金额
                                cardInfo.recordMoney = moneyI * 100 + cardInfo.balance;
                                // Runs asynchronously. A non-null response stores the order time
                                // and starts payment, and a null response is reported as a failed
                                // order.
                                new CreateOrderTask(RechargeActivity.this) {
                                    @Override
                                    protected void onSucceed(CreateOrderResult result) {
                                        createOrderResult = result;
                                        if (result != null) {
                                            cardInfo.createOrderTime = result.createTime;
                                            // Passes the text exactly as typed, such as "50", not
                                            // the value multiplied by 100.
                                            startPosPay(result, money);
                                        } else {
                                            //埋点
                                            Tracker.getInstance().track("recharge",
                                                    "recharge_start_recharge_fail");
                                            showToast(R.string.recharge_create_order_fail);
                                        }
                                    }
                                }.execute(new HttpTask(params));
                            }
                        } catch (NumberFormatException e) {
                            showToast(R.string.charge_amount_error);
                        }
                    }

                });
    }

    /**
     * 启动荷包支付
     */
    private void startPosPay(CreateOrderResult result, String money) {
        // Sent to the wallet empty.
        Bundle extras = new Bundle();
        IntentFilter localIntentFilter = new IntentFilter();
        // The receiver listens for this single action and is registered only the first time
        // payment starts, so a second attempt does not register it again.
        localIntentFilter.addAction("hcb.wallet.pos.fi");
        if (posPayReceiver == null) {
            posPayReceiver = new PosPayReceiver();
            registerReceiver(posPayReceiver, localIntentFilter);
        }
        // Launches the wallet with the order's trade number, seller and source IDs, and the typed
        // amount.
        WalletLauncher.startWallet(this, result.tradeNo, money,
                result.sellerUID, result.tradeSourceId, false, extras);
        //埋点
        Tracker.getInstance().track("recharge",
                "recharge_start_recharge_succ");
    }

    /**
     * Shows the blocking progress dialog, then asks the operator to read the card. The outcome
     * arrives through the listener callbacks; onSucceed5 receives the card number that was read.
     */
    private void startCheckCard() {
        showProgressDialog(this);
        writeCardPresenter.readBalance();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results with another request code, or with no data, are dropped and the screen stays as
        // it is.
        if (requestCode != PAY_REQUEST_CODE || null == intent) {
            return;
        }

        // Defaults to 0 when the extra is missing, so such a result takes the else branch and
        // returns home.
        int origRequestCode = intent.getIntExtra("origin_request_code", 0);
        // 荷包支付成功，开始读卡校验
        if (resultCode == Activity.RESULT_OK && origRequestCode == 1001) {
            Tracker.getInstance().track("recharge", "recharge_pay_succ");
            // Must be set before the read starts, because the later status poll checks it before
            // writing.
            rechargePaid = true;
            startCheckCard();
        } else {
            // 进入主界面
            Intent intent1 = new Intent(this, CardHomeActivity.class);
            // CLEAR_TOP brings an existing CardHomeActivity forward and removes the activities
            // above it in the task.
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent1);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver exists only if payment was started, so the null check prevents
        // unregistering one that was never registered.
        if (null != posPayReceiver) {
            unregisterReceiver(posPayReceiver);
        }
    }

    /**
     * Does nothing when the activity is missing or finishing. The dialog cannot be cancelled by
     * the user. A failure in show() is only logged, and progressDialog still holds the unshown
     * dialog.
     */
    protected void showProgressDialog(Activity context) {
        if (context == null || context.isFinishing()) {
            return;
        }
        progressDialog = new Dialog(context, R.style.progress_dialog);
        View view = View.inflate(context, R.layout.custom_progress_dialog,
                null);
        TextView textView = (TextView) view.findViewById(R.id.message);
        textView.setText(R.string.recharge_check_card_tips);
        progressDialog.setContentView(view);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        try {
            progressDialog.show();
        } catch (Exception e) {
            LogUtil.logVerbose("RechargeActivity", e.toString());
        }
    }

    private void dismissProgressDialog() {
        // Does nothing when no dialog exists or it is already hidden, so several callbacks can
        // call this in turn.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reattached on every resume and paired with unregister() in onPause, so card callbacks
        // are tied to the foreground period.
        writeCardPresenter.setListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        writeCardPresenter.unregister();
    }

    /**
     * 写入新的金额*
     */

    private void writeCard() {
        // Writes the rechargeMoney stored at submit, for example 5000 for an input of 50.
        writeCardPresenter.setTopUpAmount(cardInfo.rechargeMoney);
        writeCardPresenter.writeBalance();
    }

    @Override
    public void onSucceed5(String cardId) {
        // Compares the number read from the card with the number from the intent. A different card
        // ends the flow with a dialog offering cancel or a new read.
        if (!cardInfo.cardNo.equals(cardId)) {
            dismissProgressDialog();
            showCheckCardFailDialog(getString(R.string.recharge_check_card_fail_not_equle));
            return;
        }
        Tracker.getInstance().track("recharge",
                "recharge_pay_check_succ");

        // The one-minute polling window starts here, after the card check, not when payment
        // finished.
        payStartTime = System.currentTimeMillis();
        queryRechargeStatus();
    }

    /*
    *请求支付状态，如果Http请求失败或者返回支付失败，则重复请求一分钟
    * */
    private void queryRechargeStatus() {
        // Each call sends one request. A non-success status or an HTTP error calls this again
        // straight from the callback, with no pause, until 60 s have passed since payStartTime.
        // For example, a failure at 59 s sends another request, and one at 61 s shows the failure
        // toast.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("tradeNo", createOrderResult.tradeNo);
        new RechargeStatusQueryTask(this) {
            @Override
            protected void onSucceed(Integer result) {
                super.onSucceed(result);
                if (result.intValue() == RechargeStatus.RECHARGE_SUCCESS.getStatus()) {
                    //轮询支付成功则写卡
                    dismissProgressDialog();
                    // Without a confirmed wallet payment, a successful status only closes the
                    // dialog and nothing is written.
                    if (rechargePaid) {
                        writeCard();
                    }
                } else {
                    //一分钟内继续轮询，超时则提示失败
                    if (System.currentTimeMillis() - payStartTime < WRITE_CARD_TRY_TIME) {
                        queryRechargeStatus();
                    } else {
                        dismissProgressDialog();
                        showToast(R.string.write_card_fail);
                    }
                }
            }

            @Override
            protected void onError() {
                super.onError();
                if (System.currentTimeMillis() - payStartTime < WRITE_CARD_TRY_TIME) {
                    queryRechargeStatus();
                } else {
                    dismissProgressDialog();
                    showToast(R.string.write_card_fail);
                }
            }
        }.execute(new HttpTask(params));

    }

    /**
     * The dialog cannot be cancelled, so the user must pick a button. The left button leaves the
     * screen, and the right button reads the card again, which rechecks the card number and
     * restarts polling.
     */
    private void showCheckCardFailDialog(String message) {
        DialogParams params = new DialogParams(getString(R.string.prompt),
                message,
                DialogLevel.ALERT,
                getString(R.string.cancle_recharge),
                getString(R.string.recharge_retry_write_card));
        params.leftBtnColor = getResources().getColor(R.color.color_MC2);
        params.rightBtnClolr = getResources().getColor(R.color.color_AC1);
        CommonDialog commonDialog = DialogBuilder.create(this, params,
                new DialogClickListener() {
                    @Override
                    public void onLeftBtnClick(CommonDialog commonDialog, View view) {
                        finish();
                    }

                    @Override
                    public void onRightBtnClick(CommonDialog commonDialog, View view) {
                        startCheckCard();
                    }
                });
        commonDialog.setCancelable(false);
        commonDialog.show();
        Tracker.getInstance().track("recharge",
                "recharge_pay_check_fail");
    }

    @Override
    public void onCancel2() {
        dismissProgressDialog();
        // Reuses the check-card failure dialog, so the user can retry the read or leave.
        showCheckCardFailDialog(getString(R.string.no_check_card));
    }

    @Override
    public void onWriteSucceed() {
        showToast(R.string.recharge_succ);
        // Example: 2000 + 5000 = 7000, the same figure stored earlier in recordMoney.
        cardInfo.balance = cardInfo.balance + cardInfo.rechargeMoney;
        // Hands the updated card and the order's trade number to the success screen before this
        // one finishes.
        RechargeSuccActivity.start(this, cardInfo,
                cardInfo.id, createOrderResult.tradeNo);
        Tracker.getInstance().track("recharge",
                "recharge_write_card_succ");
        //充值成功到写卡结束
        cardPresenter.reportElapsed("recharge",
                "recharge_succeed",
                "operator_time");
        finish();
    }

    @Override
    public void onReadFailed() {
        // The left button dismisses the dialog and closes the screen. The right button reruns
        // startCheckCard, so the read, the card-number check and the polling all happen again.
        DialogParams params = new DialogParams(getString(R.string.prompt),
                getString(R.string.wirte_card_fail),
                DialogLevel.ALERT,
                getString(R.string.back2),
                getString(R.string.retry_now));
        params.leftBtnColor = getResources().getColor(R.color.color_MC2);
        params.rightBtnClolr = getResources().getColor(R.color.color_AC1);

        DialogBuilder.create(this, params, new DialogClickListener() {
            @Override
            public void onLeftBtnClick(CommonDialog commonDialog, View view) {
                commonDialog.dismiss();
                finish();
            }

            @Override
            public void onRightBtnClick(CommonDialog commonDialog, View view) {
                startCheckCard();

            }
        }).show();

        Tracker.getInstance().track("recharge",
                "recharge_write_card_fail");
    }

    @Override
    public void onWriteFailed() {
        // The left button only logs. The right button goes back through startCheckCard rather than
        // writing directly, so the card is read and the status polled again before any new write.
        TipDialog dialog = new TipDialog(this, R.style.Dialog_Style);
        dialog.setMessage(R.string.no_check_card);
        dialog.setLeftButtonText(R.string.cancel);
        dialog.setRightButtonText(R.string.recharge_retry_write_card);
        dialog.setTitleVisibility(View.GONE);
        dialog.setDialogClickListener(new DialogClickListener() {

            @Override
            public void onLeftBtnClick(CommonDialog dialog, View v) {
                LogUtil.logDebug("onLeftBtnClick");
            }

            @Override
            public void onRightBtnClick(CommonDialog dialog, View v) {
                startCheckCard();
            }
        });
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes a showing progress dialog without leaving; otherwise it finishes the
            // screen. Returning false skips the default back handling.
            if (progressDialog != null && progressDialog.isShowing()) {
                dismissProgressDialog();
            } else {
                finish();
            }
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
}

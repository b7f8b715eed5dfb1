/*
 * Shows a card's stored details and cancels that card in three steps: the physical card is read
 * and matched, its status is written on the device, then the card is written off on the server.
 * The submit button asks the CardStatusOperator to read the card. This activity is the operator's
 * CardOperationListener from onResume to onPause and receives each result. A matching id leads to
 * writeStatus, onStatusWritten sends the WriteOffTask, and its success calls writeBlackData;
 * onWriteComplete then opens CancelCardSuccessActivity. Each failure shows a dialog whose retry
 * goes back to either the card read or the status write.
 */
package com.beltetia.client.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvonix.enterprise.business.cardrule.predefined.UserType;
import com.solnorix.dialog.CommonDialog;
import com.solnorix.dialog.ConfirmDialog;
import com.solnorix.dialog.callback.DialogClickListener;
import com.solnorix.dialog.model.ButtonPosition;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.track.Tracker;
import com.solnorix.utils.DateFormatUtils;
import com.solnorix.utils.LogUtil;
import com.solnorix.widget.toast.ToastHelper;
import com.beltetia.client.R;
import com.beltetia.client.activity.BaseActivity;
import com.beltetia.client.card.operator.CardOperationListener;
import com.beltetia.client.card.operator.CardStatusOperator;
import com.beltetia.client.card.operator.LicenseTypeResolver;
import com.beltetia.client.card.bean.RemoteCardInfo;
import com.beltetia.client.card.task.WriteOffTask;
import com.beltetia.client.util2.DeviceUtils;
import com.beltetia.client.util2.MoneyFormat;

import java.util.HashMap;

public class CancelCardActivity extends BaseActivity implements CardOperationListener{
    private TextView cardIdText;
    private TextView cardTypeText;
    private TextView cardHolderText;
    private TextView licenceNameText;
    private TextView idCardText;
    private TextView phoneText;
    private TextView balanceText;
    private TextView openCardTimeText;
    private TextView cardStatusText;
    private Button submitButton;
    private LinearLayout moreInfoLayout;

    @Bind(R.id.backImageView)
    View mBackView;
    @Bind(R.id.title)
    TextView mTitle;

    /**
     * Created in onCreate through initViews, so it already exists when onResume calls setListener.
     */
    private CardStatusOperator presenter;

    /**
     * Card number the physical card must report. It comes from the intent, or from cardInfo.cardNo
     * when that extra is empty and the status is not 2, 3 or 4.
     */
    private String deviceCardNumber;
    /**
     * Card record passed in the intent. When it is null, readIntent finishes the activity and
     * bindCardInfo skips all rendering.
     */
    private RemoteCardInfo cardInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_cancel_activity);
        // This must follow setContentView, because bindCardInfo writes to mTitle and mBackView
        // during initViews.
        ButterKnife.bind(this);
        Tracker.getInstance().onEvent("card_cancle", "cancle_card");
        initViews();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with unregister in onPause, so the operator has this activity as its listener only
        // between resume and pause.
        presenter.setListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.unregister();
    }

    protected void initViews() {
        // readIntent runs first because bindCardInfo needs cardInfo and deviceCardNumber.
        readIntent();
        initPresenter();
        cardIdText = (TextView) findViewById(R.id.card_info_card_id_text);
        cardTypeText = (TextView) findViewById(R.id.card_info_card_type_text);
        cardHolderText = (TextView) findViewById(R.id.card_info_card_holder_text);
        licenceNameText = (TextView) findViewById(R.id.card_info_licence_name_text);
        idCardText = (TextView) findViewById(R.id.card_info_id_card_text);
        phoneText = (TextView) findViewById(R.id.card_info_phone_text);
        balanceText = (TextView) findViewById(R.id.card_info_balance_text);
        openCardTimeText = (TextView) findViewById(R.id.card_info_open_card_time_text);
        cardStatusText = (TextView) findViewById(R.id.card_info_card_status_text);
        submitButton = (Button) findViewById(R.id.cancel_card_submit);
        moreInfoLayout = (LinearLayout) findViewById(R.id.card_info_more_info_layout);
        bindCardInfo();
    }

    /**
     * With no card record, or with status 2 or 3, a toast is shown and the activity finishes.
     * Status 4 stays open without the card-number fallback. finish does not stop initViews, so the
     * views are still looked up afterwards.
     */
    private void readIntent(){
        Intent intent = getIntent();
        deviceCardNumber = intent.getStringExtra("INTENT_DEVICE_CARD_NUMBER");
        cardInfo= (RemoteCardInfo) intent.getSerializableExtra("INTENT_REMOTE_CARD_INFO");
        if(cardInfo == null){
            ToastHelper.getInstance().makeText(R.string.recharge_no_open_card).show();
            finish();
        } else if(cardInfo.status != 4){
            if(cardInfo.status == 2){
                ToastHelper.getInstance().makeText(R.string.card_status_tips_lock).show();
                finish();
            } else if(cardInfo.status == 3){
                ToastHelper.getInstance().makeText(R.string.card_status_tips_expired).show();
                finish();
            } else {
                if(TextUtils.isEmpty(deviceCardNumber)){
                    deviceCardNumber = cardInfo.cardNo;
                }
            }
        }
    }

    private void initPresenter(){
        presenter = new CardStatusOperator();
    }

    /**
     * The card id row shows deviceCardNumber rather than cardInfo.cardNo, so it shows the intent
     * value or the fallback from readIntent.
     */
    private void bindCardInfo(){
        if(cardInfo != null){
            mTitle.setText(R.string.card_info);
            mBackView.setVisibility(View.VISIBLE);

            cardIdText.setText(deviceCardNumber);
            String typeName = UserType.getName(cardInfo.cardUserType);
            cardTypeText.setText(typeName);
            cardHolderText.setText(cardInfo.cardUserName);
            licenceNameText.setText(LicenseTypeResolver.getLicenseStringRes(cardInfo.cardUserPaperType));
            idCardText.setText(cardInfo.cardUserIdCard);
            phoneText.setText(cardInfo.cardUserMobile);
            // The balance goes through MoneyFormat.formatCents into the R.string.yuan template.
            // Status 4 later overwrites it with a fixed 0.00.
            balanceText.setText(String.format(getString(R.string.yuan), MoneyFormat.formatCents(cardInfo.balance)));
            openCardTimeText.setText(DateFormatUtils.format(cardInfo.createTime, "yyyy-MM-dd HH:mm"));
            // Statuses 1 to 5 each get their own label. Any other value gets the same label as 1.
            if(cardInfo.status == 1){
                cardStatusText.setText(R.string.card_status_ok);
            } else if(cardInfo.status == 2){
                cardStatusText.setText(R.string.card_status_lock);
            } else if(cardInfo.status == 3){
                cardStatusText.setText(R.string.card_status_expired);
            } else if(cardInfo.status == 4){
                cardStatusText.setText(R.string.card_status_cancel);
                balanceText.setText(String.format(getString(R.string.yuan), "0.00"));
            } else if(cardInfo.status == 5){
                cardStatusText.setText(R.string.card_status_report_loss);
            } else {
                cardStatusText.setText(R.string.card_status_ok);
            }
            // Only type 65 hides the extra information block.
            if(cardInfo.type == 65 ){
                moreInfoLayout.setVisibility(View.GONE);
            }
            // With status 4 the submit button is disabled, so the read-and-cancel chain cannot
            // start.
            if(cardInfo.status == 4){
                submitButton.setEnabled(false);
            }
        }
    }

    @OnClick(R.id.backImageView) void onBackButtonClick(){
        finish();
    }

    /**
     * Sends the server write-off with the card record id and this device's id. Its only caller is
     * onStatusWritten, so the card status is already written when the request goes out. On success
     * it continues with writeBlackData; on error it shows a dialog whose retry writes the status
     * again.
     */
    private void submitCancel(){
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("cardId", cardInfo.id);
        parameters.put("deviceNo", DeviceUtils.getDeviceId2());
        new WriteOffTask(this){
            @Override
            protected void onSucceed(Void result) {
                super.onSucceed(result);
                presenter.writeBlackData();
            }

            @Override
            protected void onError(ErrorCode errorCode) {
                super.onError(errorCode);
                showErrorDialog(errorCode.getMessage());
            }
        }.execute(new HttpTask(parameters));

    }

    /**
     * Shown when the read card id is empty or does not match. The right button reads the card
     * again; the left button only logs, and the screen stays open.
     */
    private void showConfirmDialog(String content) {
        ConfirmDialog builder = new ConfirmDialog(this, R.style.Dialog_Style);
        builder.setMessage(content);
        builder.setLeftButtonText(R.string.cancel);
        builder.setRightButtonText(R.string.read_card);
        builder.setTitleVisibility(View.GONE);
        builder.setDialogClickListener(new DialogClickListener() {
            @Override
            public void onLeftBtnClick(CommonDialog dialog, View view) {
                LogUtil.logDebug("onLeftBtnClick");
            }

            @Override
            public void onRightBtnClick(CommonDialog dialog, View view) {
                presenter.readCard();
            }
        });
        builder.show();
    }

    /**
     * Shown for onWriteFailed and onCheckFailed. Retry restarts the whole chain from readCard, not
     * from the failed write.
     */
    private void showWriteFailedDialog(){
        ConfirmDialog builder = new ConfirmDialog(this, R.style.Dialog_Style);
        builder.setMessageRes(R.string.cancel_card_write_status_failed_tips);
        builder.setLeftButtonText(R.string.cancel);
        builder.setRightButtonText(R.string.retry);
        builder.setHighlightPosition(ButtonPosition.RIGHT);
        builder.setLevel(DialogLevel.WARN);
        builder.setTitleVisibility(View.GONE);
        builder.setDialogClickListener(new DialogClickListener() {
            @Override
            public void onLeftBtnClick(CommonDialog dialog, View view) {
                LogUtil.logDebug("onLeftBtnClick");
            }

            @Override
            public void onRightBtnClick(CommonDialog dialog, View view) {
                presenter.readCard();
            }
        });
        builder.show();
    }

    /**
     * Shows a server write-off error. The left button closes the activity. Retry calls writeStatus
     * directly and does not re-read the card.
     */
    private void showErrorDialog(String errorMessage){
        ConfirmDialog builder = new ConfirmDialog(this, R.style.Dialog_Style);
        builder.setMessage(errorMessage);
        builder.setLeftButtonText(R.string.cancel);
        builder.setRightButtonText(R.string.retry);
        builder.setHighlightPosition(ButtonPosition.RIGHT);
        builder.setLevel(DialogLevel.WARN);
        builder.setTitleVisibility(View.GONE);
        builder.setDialogClickListener(new DialogClickListener() {
            @Override
            public void onLeftBtnClick(CommonDialog dialog, View view) {
                finish();
            }

            @Override
            public void onRightBtnClick(CommonDialog dialog, View view) {
                presenter.writeStatus();
            }
        });
        builder.show();
    }

    private void showCancelSuccess(){
        // Passes the balance and deposit from the intent's card record. This activity is not
        // finished here.
        CancelCardSuccessActivity.launch(this, cardInfo.balance, cardInfo.deposit);
    }


    protected void initListeners() {
        // This is the same view as submitButton. A tap starts the chain by reading the physical
        // card.
        findViewById(R.id.cancel_card_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.readCard();
            }
        });
    }

    /**
     * An empty id and a different id each show a confirm dialog with its own message that offers
     * another read. Only an exact, case-sensitive match writes the status. For example, if 1234 is
     * expected, reading 1234 writes and reading 1235 prompts again.
     */
    @Override
    public void onSucceed2(String cardDeviceId) {
        if(TextUtils.isEmpty(cardDeviceId)){
            showConfirmDialog(getString(R.string.open_card_deviceid_different_tips));
        } else if(deviceCardNumber.equals(cardDeviceId)){
            presenter.writeStatus();
        } else {
            showConfirmDialog(getString(R.string.recharge_check_card_fail_not_equle_2));
        }
    }

    /**
     * The status is now written on the card, so the server write-off is sent next.
     */
    @Override
    public void onStatusWritten() {
        Tracker.getInstance().onEvent("card_cancle", "cancle_card_status_succ");
        submitCancel();
    }

    @Override
    public void onWriteFailed() {
        Tracker.getInstance().onEvent("card_cancle", "cancle_card_status_failed");
        showWriteFailedDialog();
    }

    /**
     * Last step of the chain: logs the completed cancellation and opens the success screen.
     */
    @Override
    public void onWriteComplete() {
        Tracker.getInstance().onEvent("card_cancle", "cancle_card_succ");
        showCancelSuccess();
    }

    /**
     * A failed check reuses the write-failed dialog, so its retry also starts again from reading
     * the card.
     */
    @Override
    public void onCheckFailed() {
        Tracker.getInstance().onEvent("card_cancle", "cancle_card_failed");
        showWriteFailedDialog();
    }
}

/*
 * Reads a card, then opens the activity class given in the NEXT_ACTIVITY extra, passing along the
 * user info read from the card, its number and the remote record. A tap on the read button shows
 * progress and starts a read. onSucceed4 delivers the number and triggers writeUserInfo;
 * onUserInfoRead then triggers the remote lookup; a found record's balance is given to the
 * operator, and onBalanceRead moves on. Failures, failed checks and onComplete all dismiss the
 * progress dialog and offer a retry. The activity is the operator's listener from each onResume
 * until the next onPause.
 */
package com.beltetia.client.card.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvonix.enterprise.business.cardrule.model.CardBalance;
import com.zalvonix.enterprise.business.cardrule.model.CardUserInfo;
import com.solnorix.track.Tracker;
import com.solnorix.dialog.CommonDialog;
import com.solnorix.dialog.DoubleBtnDialog;
import com.solnorix.dialog.callback.DialogClickListener;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.utils.LogUtil;
import com.solnorix.widget.listener.OnViewClickListener;
import com.beltetia.client.R;
import com.beltetia.client.activity.BaseActivity;
import com.beltetia.client.card.operator.CardBalanceOperator;
import com.beltetia.client.card.operator.CardReadCallback;
import com.beltetia.client.card.bean.RemoteCardInfo;
import com.beltetia.client.card.task.FindCardByNoTask;
import com.beltetia.client.view.CustomProgressDialog;

import java.util.HashMap;

public class ReadCardActivity extends BaseActivity implements CardReadCallback {
    @Bind(R.id.backImageView) View mBackView;
    @Bind(R.id.title) TextView mTitle;
    @Bind(R.id.read_card_button) Button mReadCardButton;

    private CardBalanceOperator cardReadPresenter;
    private CardUserInfo cardUserInfo;
    private RemoteCardInfo remoteCardInfo;

    /**
     * Set by onSucceed4; it is sent both to the remote lookup and to the next activity.
     */
    private String cardNo = null;

    private Dialog progressDialog;

    /**
     * When the extra is missing, reading still runs but goToNextActivity opens nothing. The
     * tracking events fire only when this is RechargeActivity.
     */
    private Class nextActivity;

    @Override
    protected void onCreate(Bundle savedInstanceStates) {
        super.onCreate(savedInstanceStates);
        setContentView(R.layout.card_read_activity);
        ButterKnife.bind(this);
        initViews();
        initCardReadPresenter();
    }

    @OnClick(R.id.backImageView)
    void onBackButtonClick() {
        finish();
    }

    protected void initViews() {
        readNextActivityExtra();
        mTitle.setText(R.string.read_card);
        mBackView.setVisibility(View.VISIBLE);
        mReadCardButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onClick(View v) {
                startReadCard();
            }
        });
        // Built once here and reused for every read and retry.
        progressDialog = CustomProgressDialog.createProgressDialog(this, getString(R.string.read_card_ing));
    }

    private void startReadCard() {
        showReadingProgress();
        // The result arrives later through the CardReadCallback methods; the progress dialog stays
        // up until one of them dismisses it.
        cardReadPresenter.readCard();

        recordReadCardEvent();
    }

    private void queryRemoteCardInfo() {
        // The remote lookup starts only after user info has been read. It uses the number from
        // onSucceed4.
        if (cardUserInfo != null) {
            HashMap<String, Object> values = new HashMap<String, Object>();
            values.put("cardNo", cardNo);
            new FindCardByNoTask(this) {
                @Override
                protected void onSucceed(RemoteCardInfo result) {
                    super.onSucceed(result);
                    remoteCardInfo = result;
                    // A found record's balance goes to the operator, and navigation waits for
                    // onBalanceRead. With no record, the next activity opens right away with null
                    // remote info.
                    if (result != null) {
                        cardReadPresenter.setBalanceValue(result.balance);
                    } else {
                        hideReadingProgress();
                        goToNextActivity();
                    }

                    recordRemoteInfoEvent();
                }

                @Override
                protected void onError(ErrorCode errorCode) {
                    super.onError(errorCode);
                    // A failed lookup is treated like a failed read: progress closes and the retry
                    // dialog appears.
                    hideReadingProgress();
                    showReadCardRetryDialog();
                }
            }.execute(new HttpTask(values));
        }
    }

    private void recordReadCardEvent() {
        if (nextActivity == RechargeActivity.class) {
            Tracker.getInstance().logEvent("recharge", "recharge_read_card");
        }
    }

    private void recordCheckSucceedEvent() {
        if (nextActivity == RechargeActivity.class) {
            Tracker.getInstance().logEvent("recharge", "recharge_read_card_check_succ");
        }
    }

    private void recordReadSucceedEvent() {
        if (nextActivity == RechargeActivity.class) {
            Tracker.getInstance().logEvent("recharge", "recharge_read_card_succ");
        }
    }

    private void recordRemoteInfoEvent() {
        if (nextActivity == RechargeActivity.class) {
            Tracker.getInstance().logEvent("recharge", "recharge_get_remote_card_info_succ");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // cardReadPresenter already exists here because onCreate builds it before the first
        // resume.
        cardReadPresenter.setListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        cardReadPresenter.unregister();
    }

    private void initCardReadPresenter() {
        cardReadPresenter = new CardBalanceOperator();
    }

    private void readNextActivityExtra() {
        Intent intent = getIntent();
        // getSerializableExtra returns null when the extra is absent, which leaves nextActivity
        // null.
        nextActivity = (Class) intent.getSerializableExtra("NEXT_ACTIVITY");
    }

    @Override
    public void onSucceed4(String cardNo) {
        this.cardNo = cardNo;
        // The user info requested here comes back through onUserInfoRead, which starts the remote
        // lookup.
        cardReadPresenter.writeUserInfo();

        recordCheckSucceedEvent();
    }

    private void goToNextActivity() {
        if (nextActivity != null) {
            hideReadingProgress();
            // This activity is not finished, so going back from the next activity returns here.
            Intent intent = new Intent(this, nextActivity);
            intent.putExtra("INTENT_DEVICE_CARD_INFO", cardUserInfo);
            intent.putExtra("INTENT_DEVICE_CARD_NUMBER", cardNo);
            intent.putExtra("INTENT_REMOTE_CARD_INFO", remoteCardInfo);
            startActivity(intent);
        }
    }

    private void showReadingProgress() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    private void hideReadingProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void showReadCardRetryDialog() {
        DoubleBtnDialog dialog = new DoubleBtnDialog(ReadCardActivity.this, R.style.Dialog_Style);
        dialog.setMessage(R.string.no_check_card);
        dialog.setLevel(DialogLevel.IMPORTANT);
        dialog.setLeftText(R.string.cancel);
        dialog.setRightText(R.string.read_card_retry);
        dialog.setLayoutType(8);
        dialog.setClickListener(new DialogClickListener() {
            @Override
            public void onLeftBtnClick(CommonDialog dialog, View view) {
                // Cancel only logs a debug message; it starts no new read.
                LogUtil.logDebug("onLeftBtnClick");
            }

            @Override
            public void onRightBtnClick(CommonDialog dialog, View view) {
                // Retry runs the whole read sequence again, from the progress dialog onward.
                startReadCard();
            }
        });

        dialog.show();
    }

    @Override
    public void onFailed() {
        hideReadingProgress();
        showReadCardRetryDialog();
    }

    @Override
    public void onUserInfoRead(CardUserInfo cardUserInfo) {
        this.cardUserInfo = cardUserInfo;
        recordReadSucceedEvent();

        queryRemoteCardInfo();
    }

    @Override
    public void onCheckFailed() {
        hideReadingProgress();
        showReadCardRetryDialog();
    }

    @Override
    public void onBalanceRead(CardBalance readBalance) {
        // Last callback of a successful sequence; it closes progress and moves on with the data
        // collected so far.
        hideReadingProgress();
        goToNextActivity();
    }

    @Override
    public void onComplete() {
        hideReadingProgress();
        showReadCardRetryDialog();
    }
}

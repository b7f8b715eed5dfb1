/*
 * Runs a three-step wizard that opens a card: two data steps, then a third step picked by user
 * type, which checks the physical card, looks its number up remotely and writes it. stepTags and
 * stepFragments mirror the fragment back stack, so goNextStep and goBackStep must always push and
 * pop them together. OpenCardState, reachable through getState, holds the values the flow reads,
 * such as userType, cardId, cardNo and writing. The card operator answers through
 * CardWriteListener: onSucceed3 after a check, onComplete after a write, onFailed on a failed
 * write. Failure dialogs either rerun the check or send a cancel request for the card.
 */
package com.beltetia.client.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvonix.enterprise.business.cardrule.predefined.UserType;
import com.solnorix.track.Tracker;
import com.solnorix.dialog.CommonDialog;
import com.solnorix.dialog.DoubleBtnDialog;
import com.solnorix.dialog.SingleBtnDialog;
import com.solnorix.dialog.callback.DialogClickListener;
import com.solnorix.dialog.callback.SingleBtnClickListener;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.utils.LogUtil;
import com.solnorix.widget.toast.ToastHelper;
import com.beltetia.client.R;
import com.beltetia.client.activity.BaseActivity;
import com.beltetia.client.card.operator.CardWriteListener;
import com.beltetia.client.card.operator.CardWriteOperator;
import com.beltetia.client.card.bean.RemoteCardInfo;
import com.beltetia.client.card.task.CancelCardTask;
import com.beltetia.client.card.task.FindCardByNoTask;
import com.beltetia.client.card.task.WriteSuccessTask;
import com.beltetia.client.card.timing.ElapsedTimer;
import com.beltetia.client.card.fragment.AbsOpenCardFragment;
import com.beltetia.client.card.fragment.OpenCardFirstStepFragment;
import com.beltetia.client.card.fragment.OpenCardSecondStepFragment;
import com.beltetia.client.card.fragment.OpenCardThirdStepConsignorFragment;
import com.beltetia.client.card.fragment.OpenCardThirdStepDriverFragment;
import com.beltetia.client.card.fragment.OpenCardThirdStepStaffFragment;
import com.beltetia.client.user.UserHelper;
import com.beltetia.client.util2.StatClickListener;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;

public class OpenCardActivity extends BaseActivity implements CardWriteListener {
    @Bind(R.id.title) TextView mTitle;
    @Bind(R.id.content) FrameLayout mFragmentContentLayout;
    @Bind(R.id.card_open_next_button) Button mNextButton;

    /**
     * Built lazily by getState; onCreate calls getState before any step runs, so the steps see a
     * non-null state.
     */
    private OpenCardState state;
    private RemoteCardInfo remoteCardInfo;
    /**
     * Simple class name of the step on screen. updateViews, onNextClick and goNextStep all compare
     * against these exact strings, so a new step name must be added to each of them.
     */
    private String currentStep = "";
    /**
     * A fresh transaction is begun for every step change, because a FragmentTransaction can be
     * committed only once.
     */
    private FragmentTransaction transaction;
    private FragmentManager fragmentManager;
    private AbsOpenCardFragment currentFragment;
    /**
     * Index i here names the fragment at index i of stepFragments. The first step is never on the
     * fragment back stack, so these lists hold one more entry than the back stack does.
     */
    private final LinkedList<String> stepTags = new LinkedList<String>();
    private final LinkedList<AbsOpenCardFragment> stepFragments = new LinkedList<AbsOpenCardFragment>();
    /**
     * Created on the first resume and then reused. Its listener is set on every resume, and
     * unregister is called on every pause.
     */
    private CardWriteOperator cardWritePresenter;

    /**
     * Started at the end of onCreate. reportOpenCardSucceed passes it an event name that depends
     * on which third step is showing.
     */
    private ElapsedTimer cardWriter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_open_activity);
        state = getState();
        ButterKnife.bind(this);
        initBackButton();
        fragmentManager = getSupportFragmentManager();
        // After a recreation, the restored back stack is emptied. This restarts the wizard at the
        // first step with lists that match the stack, instead of leaving restored steps above a
        // new first step.
        if (savedInstanceState != null) {
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        transaction = fragmentManager.beginTransaction();
        currentFragment = new OpenCardFirstStepFragment();
        // The first step is shown without being put on the back stack. Going back from it pops
        // nothing, empties both lists and finishes the activity.
        transaction.replace(R.id.content, currentFragment, "phone");
        currentStep = "OpenCardFirstStepFragment";
        stepTags.add(currentStep);
        stepFragments.add(currentFragment);
        transaction.commit();
        // Sets the first step's title and button text.
        updateViews();

        cardWriter = new ElapsedTimer();
        cardWriter.start();
    }

    private void initBackButton() {
        View backButton = findViewById(R.id.backImageView);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new StatClickListener() {
            @Override
            protected void onClick() {
                // The on-screen back button behaves exactly like the back key: it moves one step
                // back.
                goBackStep();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume creates the operator; later resumes just rebind this activity as
        // its listener.
        if (cardWritePresenter == null)
            cardWritePresenter = new CardWriteOperator();
        cardWritePresenter.setListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume always runs before onPause, so the operator exists here.
        cardWritePresenter.unregister();
    }

    @OnClick(R.id.card_open_next_button)
    void onNextClick() {
        // On any third step, Next checks the physical card first, and writing follows from
        // onSucceed3. Earlier steps let the fragment validate and submit.
        if (currentStep.equals("OpenCardThirdStepConsignorFragment")
                || currentStep.equals("OpenCardThirdStepDriverFragment")
                || currentStep.equals("OpenCardThirdStepStaffFragment")) {
            cardWritePresenter.checkCard();
        } else {
            currentFragment.submit();
        }
    }

    /**
     * Pushes the step that follows the current one. The first step leads to the second. The second
     * leads to a third step chosen by state.userType: 2 gives the driver fragment, 3 or 4 the
     * consignor fragment, and any other type that UserType recognises gives the staff fragment.
     * Whichever branch runs, the step is appended to both lists and put on the back stack, which
     * goBackStep relies on when it pops.
     */
    public void goNextStep() {
        transaction = fragmentManager.beginTransaction();
        if (currentStep.equals("OpenCardFirstStepFragment")) {
            currentFragment = new OpenCardSecondStepFragment();
            transaction.replace(R.id.content, currentFragment);
            currentStep = "OpenCardSecondStepFragment";
        } else if (currentStep.equals("OpenCardSecondStepFragment")) {
            UserType type = UserType.getUserType(state.userType);
            if (type != null) {
                // The card type comes from the UserType, so the later write in fillWriteCardInfo
                // uses it.
                state.cardType = type.getCardType();
                if (2 == state.userType) {
                    currentFragment = new OpenCardThirdStepDriverFragment();
                    currentStep = "OpenCardThirdStepDriverFragment";
                } else if (3 == state.userType
                        || 4 == state.userType) {
                    currentFragment = new OpenCardThirdStepConsignorFragment();
                    currentStep = "OpenCardThirdStepConsignorFragment";
                } else {
                    currentFragment = new OpenCardThirdStepStaffFragment();
                    currentStep = "OpenCardThirdStepStaffFragment";
                }
            }
            transaction.replace(R.id.content, currentFragment);
        }
        stepTags.add(currentStep);
        stepFragments.add(currentFragment);
        // Putting this replace on the back stack lets popBackStack in goBackStep undo it.
        transaction.addToBackStack(null);
        transaction.commit();
        updateViews();
    }

    /**
     * Pops one fragment and drops the last entry from both lists. When the first step itself is
     * removed, the lists become empty and the activity finishes. For example, at the driver step
     * the lists hold three entries; one back leaves two and shows the second step's title again.
     */
    public void goBackStep() {
        transaction = fragmentManager.beginTransaction();
        fragmentManager.popBackStack();
        transaction.commit();
        stepTags.removeLast();
        stepFragments.removeLast();
        if (stepTags.isEmpty()) {
            OpenCardActivity.this.finish();
        } else {
            // The fragment uncovered by the pop is the new last entry, so currentFragment points
            // at it again for submit and onActivityResult.
            currentStep = stepTags.getLast();
            currentFragment = stepFragments.getLast();
            updateViews();
        }
    }


    /**
     * Public so the steps can share one state object. The first call fills deviceId with
     * UserHelper's user name.
     */
    public OpenCardState getState() {
        if (state == null) {
            state = new OpenCardState();
            state.deviceId = UserHelper.getInstance().getUserName();
        }
        return state;
    }

    /**
     * Only the title and the button text depend on the step, and all three third-step variants
     * share the same strings. A step name not listed here leaves both views unchanged.
     */
    private void updateViews() {
        if ("OpenCardFirstStepFragment".equals(currentStep)) {
            mNextButton.setText(R.string.next);
            mTitle.setText(R.string.card_open_first_step);
        } else if ("OpenCardSecondStepFragment".equals(currentStep)) {
            mNextButton.setText(R.string.next);
            mTitle.setText(R.string.card_open_second_step);
        } else if ("OpenCardThirdStepDriverFragment".equals(currentStep)
                || "OpenCardThirdStepConsignorFragment".equals(currentStep)
                || "OpenCardThirdStepStaffFragment".equals(currentStep)) {
            mNextButton.setText(R.string.card_do_open);
            mTitle.setText(R.string.card_open_third_step);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to the step fragment currently on screen.
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Loads the operator with the values the write needs, taken from state. cardId must be a
     * decimal integer string, because Integer.parseInt throws NumberFormatException on null, empty
     * or non-numeric text.
     */
    private void fillWriteCardInfo() {
        cardWritePresenter.setCardNumber(Integer.parseInt(state.cardId));
        cardWritePresenter.setStatus(1);
        // the card stays valid for ten years from now
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.YEAR, 10);
        cardWritePresenter.setValidTime(calendar.getTimeInMillis());
        cardWritePresenter.setCardType(state.cardType);
        cardWritePresenter.setUserType(state.userType);
        cardWritePresenter.setParkId((int) state.amount);
        // A newly opened card starts with zero balance and zero minimum amount.
        cardWritePresenter.setBalance(0);
        cardWritePresenter.setMinAmount(0);
    }

    /**
     * Does nothing unless state.writing is set, so a check result that arrives with no write
     * pending cannot start one. The operator is filled right before the write, so it carries the
     * current state.
     */
    public void writeCard() {
        if (state.writing) {
            fillWriteCardInfo();
            Tracker.getInstance().logEvent("create", "create_write_card");
            cardWritePresenter.writeCard();
        }
    }

    @Override
    public void onSucceed3(String cardNo) {
        if (TextUtils.isEmpty(cardNo)) {
            showDeviceIdDifferentDialog();
        } else if (state.cardNo.equals(cardNo) && state.writing) {
            writeCard();
        } else if (!TextUtils.isEmpty(cardNo) && !state.writing) {
            state.cardNo = cardNo;
            queryRemoteCardInfo();
        } else {
            // Clearing writing makes the next onSucceed3 for this card take the lookup branch
            // instead of the write branch.
            state.writing = false;
            state.cardNo = cardNo;
            showFindNewCardDialog();
        }
    }

    @Override
    public void onComplete() {
        Tracker.getInstance().logEvent("create", "create_write_card_succ");
        ToastHelper.getInstance().makeText(R.string.write_card_succeed).show();
        showOpenSucceedDialog();
        submitWriteSuccess();

        reportOpenCardSucceed();
    }

    private void reportOpenCardSucceed() {
        // currentFragment is the third step on screen; if any other fragment is showing, nothing
        // is reported.
        if (currentFragment instanceof OpenCardThirdStepDriverFragment) {
            cardWriter.reportElapsed("create", "open_card_succeed_driver", "operator_time");
        } else if (currentFragment instanceof OpenCardThirdStepConsignorFragment) {
            cardWriter.reportElapsed("create", "open_card_succeed_consignor", "operator_time");
        } else if (currentFragment instanceof OpenCardThirdStepStaffFragment) {
            cardWriter.reportElapsed("create", "open_card_succeed_staff", "operator_time");
        }
    }

    @Override
    public void onFailed(String message) {
        // The message argument is not shown; the toast and the dialog use fixed strings.
        ToastHelper.getInstance().makeText(R.string.write_card_failed).show();
        showWriteFailedDialog();
    }

    /**
     * Sends only state.cardId. Success is logged and tracked; onError adds nothing to the base
     * task's own handling.
     */
    private void submitWriteSuccess() {
        Tracker.getInstance().logEvent("create", "create_submit_write_success");

        HashMap<String, Object> values = new HashMap<String, Object>();
        values.put("cardId", state.cardId);
        new WriteSuccessTask(this) {
            @Override
            protected void onSucceed(Void result) {
                super.onSucceed(result);
                Tracker.getInstance().logEvent("create", "create_submit_write_success_succ");
                LogUtil.logDebug(OpenCardActivity.class.getSimpleName(), "submit write card success");
            }

            @Override
            protected void onError() {
                super.onError();
            }
        }.execute(new HttpTask(values));
    }

    private void showDeviceIdDifferentDialog() {
        // Shown when the check returns an empty card number. Discard sends a cancel only when a
        // cardId exists and keeps the activity open; Retry runs the card check again.
        DoubleBtnDialog dialog = new DoubleBtnDialog(OpenCardActivity.this, R.style.Dialog_Style);
        dialog.setMessage(R.string.open_card_deviceid_different_tips);
        dialog.setLeftText(R.string.card_open_discard);
        dialog.setRightText(R.string.retry);
        dialog.setLayoutType(8);
        dialog.setClickListener(new DialogClickListener() {
            @Override
            public void onLeftBtnClick(CommonDialog dialog, View view) {
                if (!TextUtils.isEmpty(state.cardId))
                    cancelOpenCard(false);
            }

            @Override
            public void onRightBtnClick(CommonDialog dialog, View view) {
                cardWritePresenter.checkCard();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Shown after a failed write. Cancel sends the cancel request with finish false, so the
     * activity stays open.
     */
    private void showWriteFailedDialog() {
        DoubleBtnDialog dialog = new DoubleBtnDialog(OpenCardActivity.this, R.style.Dialog_Style);
        dialog.setMessage(R.string.open_card_write_failed_tips);
        dialog.setLeftText(R.string.cancel_open);
        dialog.setRightText(R.string.recharge_retry_write_card);
        dialog.setCancelable(false);
        dialog.setLevel(DialogLevel.WARN);
        dialog.setLayoutType(8);
        dialog.setClickListener(new DialogClickListener() {
            @Override
            public void onLeftBtnClick(CommonDialog dialog, View view) {
                cancelOpenCard(false);
            }

            @Override
            public void onRightBtnClick(CommonDialog dialog, View view) {
                // Retrying re-runs the card check, so the write happens again only through
                // onSucceed3.
                cardWritePresenter.checkCard();
            }
        });
        dialog.show();
    }

    private void showFindNewCardDialog() {
        // Shown when a different card turns up during a write. Retry looks up the new state.cardNo
        // stored by onSucceed3, instead of checking the card again.
        DoubleBtnDialog dialog = new DoubleBtnDialog(OpenCardActivity.this, R.style.Dialog_Style);
        dialog.setMessage(R.string.open_card_find_new_card);
        dialog.setLeftText(R.string.cancel_open);
        dialog.setRightText(R.string.retry);
        dialog.setCancelable(false);
        dialog.setLevel(DialogLevel.IMPORTANT);
        dialog.setLayoutType(8);
        dialog.setClickListener(new DialogClickListener() {
            @Override
            public void onLeftBtnClick(CommonDialog dialog, View view) {
                cancelOpenCard(false);
            }

            @Override
            public void onRightBtnClick(CommonDialog dialog, View view) {
                queryRemoteCardInfo();
            }
        });
        dialog.show();
    }

    /**
     * Shown when the remote record's status is 1 or 5. Retry reruns checkCard, so a fresh number
     * arrives through onSucceed3.
     */
    private void showHavingMemberDialog() {
        DoubleBtnDialog dialog = new DoubleBtnDialog(OpenCardActivity.this, R.style.Dialog_Style);
        dialog.setMessage(R.string.card_having_open_member);
        dialog.setLeftText(R.string.cancel_open);
        dialog.setRightText(R.string.open_card_replace_retry);
        dialog.setCancelable(false);
        dialog.setLevel(DialogLevel.IMPORTANT);
        dialog.setLayoutType(8);
        dialog.setClickListener(new DialogClickListener() {
            @Override
            public void onLeftBtnClick(CommonDialog dialog, View view) {
                cancelOpenCard(false);
            }

            @Override
            public void onRightBtnClick(CommonDialog dialog, View view) {
                cardWritePresenter.checkCard();
            }
        });
        dialog.show();
    }

    private void showOpenSucceedDialog() {
        SingleBtnDialog dialog = new SingleBtnDialog(OpenCardActivity.this, R.style.Dialog_Style);
        dialog.setMessage(R.string.open_card_succeed);
        dialog.setLevel(DialogLevel.IMPORTANT);
        dialog.setButtonText(R.string.ok);
        dialog.setCancelable(false);
        dialog.setLayoutType(8);
        // The message text is enlarged only if the content view can be found; otherwise the dialog
        // keeps its default size.
        TextView content = (TextView) dialog.findViewById(R.id.dialog_tv_content);
        if (content != null) {
            content.setTextSize(26f);
        }
        dialog.setClickListener(new SingleBtnClickListener() {
            @Override
            public void onSingleBtnClick(CommonDialog dialog, View view) {
                // OK opens CardHomeActivity and finishes this activity, which ends the wizard.
                Intent intent = new Intent(OpenCardActivity.this, CardHomeActivity.class);
                startActivity(intent);
                OpenCardActivity.this.finish();
            }
        });
        dialog.show();
    }

    /**
     * Either stops the flow or lets the step go ahead. A record with status 1 or 5 stops it with
     * the having-member dialog. A null record, or any other status, lets the step fragment submit.
     * Example: status 5 shows the dialog; status 2 calls submit.
     */
    private void handleRemoteCardInfo() {
        if (remoteCardInfo != null
                && (1 == remoteCardInfo.status
                || 5 == remoteCardInfo.status)) {
            showHavingMemberDialog();
        } else {
            currentFragment.submit();
        }
    }

    /**
     * Sends no request when cardNo is empty, so no dialog appears either. onError adds no handling
     * of its own, so the flow waits for the user's next action.
     */
    private void queryRemoteCardInfo() {
        if (state != null && !TextUtils.isEmpty(state.cardNo)) {
            HashMap<String, Object> values = new HashMap<String, Object>();
            values.put("cardNo", state.cardNo);
            new FindCardByNoTask(this) {
                @Override
                protected void onSucceed(RemoteCardInfo result) {
                    super.onSucceed(result);
                    remoteCardInfo = result;
                    handleRemoteCardInfo();
                }

                @Override
                protected void onError(ErrorCode errorCode) {
                    super.onError(errorCode);
                }
            }.execute(new HttpTask(values));
        }
    }

    /**
     * With no cardId there is nothing to cancel remotely, so at most the activity finishes.
     * Otherwise a cancel request is sent. On success it clears cardId and writing, so a later
     * check result cannot write this card. Every caller in this class passes false, so the
     * activity stays open.
     */
    private void cancelOpenCard(final boolean finish) {
        if (TextUtils.isEmpty(state.cardId)) {
            if (finish) OpenCardActivity.this.finish();
        } else {
            Tracker.getInstance().logEvent("create", "create_submit_cancel");
            HashMap<String, Object> values = new HashMap<String, Object>();
            values.put("cardId", state.cardId);
            new CancelCardTask(this) {
                @Override
                protected void onSucceed(Void result) {
                    super.onSucceed(result);
                    state.cardId = "";
                    state.writing = false;
                    if (finish) OpenCardActivity.this.finish();
                    Tracker.getInstance().logEvent("create", "create_submit_cancel_succ");
                }

                @Override
                protected void onError(ErrorCode errorCode) {
                    super.onError(errorCode);
                }
            }.execute(new HttpTask(values));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true. Back moves one step back instead of closing
        // the activity directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackStep();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Holder for the values the wizard steps share. The initializer starts cardNo as empty, so
     * onSucceed3 can call equals on it without a null check. The numeric fields, except cardKind
     * and cardType, start at -1 instead of 0. cardId starts null, and TextUtils.isEmpty treats
     * null and empty alike.
     */
    public static class OpenCardState {
        public int cardKind;
        public String deviceId;
        public int cardType;
        public String cardId;
        public String cardNo;

        public String phone;
        public String name;
        public int userType;
        public String idNumber;
        public String address;
        public long startTime;

        public int vehicleType;
        public String plateNumber;
        public long amount;

        public int lineType;
        public int routeType;

        public String companyName;
        public String licenseNo;
        public int level;

        /**
         * writeCard and onSucceed3 write only while this is true; the new-card branch of
         * onSucceed3 and a successful cancel set it back to false. Nothing in this class sets it
         * to true.
         */
        public boolean writing;

        {
            cardNo = "";
            userType = -1;
            startTime = -1;
            vehicleType = -1;
            amount = -1;
            lineType = -1;
            routeType = -1;
            level = -1;
            writing = false;
        }
    }
}

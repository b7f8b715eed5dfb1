/*
 * Lets the user enter a contact number and hands it back to the calling screen as the "phone"
 * extra of a RESULT_OK result. The INPUT_Mode_TYPE extra picks the mode: "1" means a mobile number
 * confirmed by an SMS code through ContactValidateTask, and anything else means a landline number
 * checked only on the device, with the code row hidden. A text watcher caps the length of the
 * number field. The code button sends an SMS through SmsSendTask while a 60-second
 * CodeCountDownTimer, created in setupView and shared with the send callbacks, keeps the button
 * disabled.
 */
package com.beltetia.client.activity.workbench;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.solnorix.admin.commons.text.SimpleTextWatcher;
import com.solnorix.admin.commons.g.StringUtils;
import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.httptask.task.TaskResult;
import com.solnorix.widget.toast.ToastHelper;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.task2.SmsSendTask;
import com.beltetia.client.task.workbench.ContactValidateTask;
import com.beltetia.client.util2.RegexUtils;

import java.util.HashMap;
import java.util.Map;

public class InputMobileActivity extends AdminBaseActivity {

    /**
     * These fields are filled by InputMobileActivity$$ViewBinder from the ids in the annotations.
     */
    @Bind(R.id.tv_content_tip)
    TextView mTvContentTip;
    @Bind(R.id.et_default_phone)
    EditText mEdtPhone;
    @Bind(R.id.ll_verify_code)
    LinearLayout mLlVerifyCode;
    @Bind(R.id.edt_Code)
    EditText mEdtCode;
    @Bind(R.id.code_Btn)
    TextView mBtnCode;
    @Bind(R.id.btn_submit)
    Button mBtnSubmit;

    /**
     * 输入类型  1 手机 2 电话
     */
    private String inputMode;
    /**
     * 初始化电话
     */
    private String initialPhone;


    /**
     * The title set here is replaced in setupView once the mode is known.
     */
    @Override
    protected int getTitleResourceId() {
        return R.string.info_coll_consignor_tel;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_consignor_telphone;
    }

    /**
     * Cancelling stops pending ticks from writing to the code button after the screen is gone; the
     * null check covers a destroy before setupView has created the timer.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * An empty field leaves the screen open with no result; otherwise the current text becomes the
     * result and the activity finishes.
     */
    private void returnPhoneResult() {
        if (!TextUtils.isEmpty(mEdtPhone.getText().toString())) {
            Intent data = new Intent();
            data.putExtra("phone", mEdtPhone.getText().toString());
            this.setResult(Activity.RESULT_OK, data);
            this.finish();
        }
    }

    @Override
    protected void setupView() {
        super.setupView();
        // A missing mode extra is null and, like any value other than "1", selects landline mode.
        inputMode = getIntent().getStringExtra("INPUT_Mode_TYPE");
        initialPhone = getIntent().getStringExtra("phone");
        if ("1".equals(inputMode)) {
            setTitle(getString(R.string.info_coll_consignor_phone));
            mTvContentTip.setText(getString(R.string.info_coll_consignor_phone));
        } else {
            setTitle(getString(R.string.consignor_visit_tel));
            mTvContentTip.setText(getString(R.string.consignor_visit_tel));
            mLlVerifyCode.setVisibility(View.GONE);
        }
        // The prefilled number is set before the watcher is added, so the length cap is not
        // applied to it, and the cursor is moved to its end.
        if (!TextUtils.isEmpty(initialPhone)) {
            mEdtPhone.setText(initialPhone);
            mEdtPhone.setSelection(initialPhone.length());
        }
        mEdtPhone.addTextChangedListener(phoneTextWatcher);
        mBtnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(inputMode)) {
                    sendVerifyCode(mEdtPhone, mBtnCode);
                }
            }
        });
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mEdtPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastHelper.getInstance().makeText(getString(R.string.consignor_none_phone)).show();
                    return;
                }

                // Landline mode validates with RegexUtils.isLandline and returns at once; mobile
                // mode instead requires a non-empty code of exactly six characters and lets the
                // server confirm it before returning.
                if (!"1".equals(inputMode)) {
                    if (validateTelNumber(mEdtPhone, mEdtPhone.getText().toString())) {
                        returnPhoneResult();
                        ToastHelper.getInstance().makeText(getString(R.string.tel_add_success)).show();
                    }
                } else {
                    String verifyCode = mEdtCode.getText().toString();
                    if (TextUtils.isEmpty(verifyCode)) {
                        ToastHelper.getInstance().makeText(getString(R.string.code_check_can_not_empty)).show();
                    } else if (verifyCode.length() != 6) {
                        ToastHelper.getInstance().makeText(getString(R.string.verify_code_error_hint)).show();
                    } else {
                        // The number is returned only from onSucceed, so a failed server check
                        // keeps the screen open.
                        new ContactValidateTask(InputMobileActivity.this) {
                            @Override
                            protected void onSucceed(Void aVoid) {
                                super.onSucceed(aVoid);
                                ToastHelper.getInstance().makeText(InputMobileActivity.this.getString(R.string.tel_add_success)).show();
                                returnPhoneResult();
                            }
                        }.execute(new HttpTask(buildSubmitParams()));
                    }
                }
            }
        });

        // 60000 ms in 1000 ms steps gives about sixty ticks; only sendVerifyCode starts the timer.
        countDownTimer = new CodeCountDownTimer(60000, 1000, mBtnCode, this);

    }

    /**
     * Sends the number as contactInfo, the mode as type 1 for "1" and 2 otherwise, and the code
     * field's text as smsCode.
     */
    private Map<String, Object> buildSubmitParams() {
        String phone = mEdtPhone.getText().toString();
        Map<String, Object> params = new HashMap<>();
        params.put("contactInfo", phone);
        if ("1".equals(inputMode)) {
            params.put("type", 1);
        } else {
            params.put("type", 2);
        }
        params.put("smsCode", mEdtCode.getText().toString());
        return params;
    }

    /**
     * Holds the text seen before each edit so an edit that goes over the limit can be undone.
     */
    private final TextWatcher phoneTextWatcher = new SimpleTextWatcher() {
        String lastText = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastText = s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Mobile mode allows 11 characters and landline mode 12; for example an 11-digit
            // mobile number plus one more typed digit gives 12, so the 11-digit text is put back.
            // setText re-enters this watcher, but the restored text is within the limit, so it
            // stops there.
            if ("1".equals(inputMode)) {
                if (s.toString().length() > 11) {
                    mEdtPhone.setText(lastText);
                }
            } else {
                if (s.toString().length() > 12) {
                    mEdtPhone.setText(lastText);
                }
            }
            // The cursor goes to the end after every edit, including an undone one.
            mEdtPhone.setSelection(mEdtPhone.getText().length());
        }
    };

    /**
     * Returns true only when RegexUtils.isLandline accepts the text; an empty or rejected number
     * gets an error message on the field and takes focus.
     */
    private boolean validateTelNumber(EditText edt, String mobile) {
        boolean isMobileValid = false;
        if (TextUtils.isEmpty(mobile)) {
            edt.setError(this.getString(R.string.telNumNull));
            edt.requestFocus();
        } else if (RegexUtils.isLandline(mobile)) {
            isMobileValid = true;
        } else {
            edt.setError(this.getString(R.string.telNumError));
            edt.requestFocus();
        }
        return isMobileValid;
    }


    /**
     * Returns false only when RegexUtils.isMobile accepts the number; empty or rejected input sets
     * a field error, takes focus and returns true. sendVerifyCode sends a code only on false.
     */
    private boolean validateMobileNumber(EditText edt, String mobile) {
        boolean isMobileValid = true;
        if (TextUtils.isEmpty(mobile)) {
            edt.setError(this.getString(R.string.mobileNumNull));
            edt.requestFocus();
        } else if (RegexUtils.isMobile(mobile)) {
            isMobileValid = false;
        } else {
            edt.setError(this.getString(R.string.mobileNumError));
            edt.requestFocus();
        }
        return isMobileValid;
    }

    /**
     * 请求验证码，并启动时间监听，60s中内不可重新获取
     */
    private void sendVerifyCode(EditText editText, final TextView button) {
        String account = editText.getText().toString();
        if (!validateMobileNumber(editText, account)) {
            // The button is disabled before the request goes out, so further taps do nothing until
            // it is enabled again.
            button.setEnabled(false);
            HashMap<String, Object> params = new HashMap<>();
            params.put("mobile", account);
            params.put("verifyCodeType", "EDIT_CONSIGNOR_INFO");
            // Overrides the endpoint path of SmsSendTask for this request.
            new SmsSendTask(this) {

                @Override
                public String getRemoteServiceAPIUrl() {
                    return "/mobile/sms/send-verify-code.do";
                }

                @Override
                protected void onResultReady(TaskResult<Void> result) {
                    super.onResultReady(result);
                    // When a result arrives, the number the code was sent to is stored in
                    // initialPhone.
                    initialPhone = mEdtPhone.getText().toString();
                    ToastHelper.getInstance().makeText(InputMobileActivity.this.getString(R.string.send_verification_success)).show();
                }

                @Override
                protected void onError() {
                    // Both error callbacks undo the send: the button is enabled, the countdown
                    // stopped and the label reset, so the user can ask again at once.
                    super.onError();
                    button.setEnabled(true);
                    countDownTimer.cancel();
                    mBtnCode.setText(InputMobileActivity.this.getString(R.string.getCode));
                }

                @Override
                protected void onError(ErrorCode errorCode) {
                    super.onError(errorCode);
                    button.setEnabled(true);
                    countDownTimer.cancel();
                    mBtnCode.setText(InputMobileActivity.this.getString(R.string.getCode));
                }
            }.executeWithParams(params);
            // The countdown starts right after the request is issued, not when the server answers.
            this.countDownTimer.start();
            mBtnCode.setEnabled(false);
        }
    }

    private CountDownTimer countDownTimer;

    /**
     * Static, so it keeps only the button and context passed in; setupView gives it the code
     * button and this activity.
     */
    private static class CodeCountDownTimer extends CountDownTimer {
        private final TextView button;
        private final Context context;

        public CodeCountDownTimer(long millisInFuture, long countDownInterval, TextView button, Context context) {
            super(millisInFuture, countDownInterval);
            this.button = button;
            this.context = context;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, rounded down, followed by the countdown_time text; for
            // example 45500 ms shows 45.
            button.setText(StringUtils.concat(String.valueOf(millisUntilFinished / 1000), this.context.getString(R.string.countdown_time)));

        }

        @Override
        public void onFinish() {
            button.setEnabled(true);
            button.setText(this.context.getString(R.string.getCode));
        }
    }

}

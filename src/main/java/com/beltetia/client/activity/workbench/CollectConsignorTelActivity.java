/*
 * Collects a consignor's default mobile number, checked by an SMS code, plus three extra numbers,
 * and saves them for one task item. setupView binds the views, reads the user, domain, task item
 * and task ids from the intent, and loads the current numbers to prefill the fields. The get-code
 * button validates the default number, sends an SMS and runs a 60-second countdown on the button
 * that the error callbacks undo. The title bar's save button checks the input, posts the update,
 * and only after that succeeds confirms the task item finished, returning RESULT_OK once that
 * confirmation succeeds.
 */
package com.beltetia.client.activity.workbench;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnorix.admin.commons.g.StringUtils;
import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.httptask.task.TaskResult;
import com.solnorix.proxy.host.HostProvider;
import com.solnorix.utils.collections.thirdparty.Joiner;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.bean.workbench.ConsignorAuthInfo;
import com.beltetia.client.domain.Domain;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;
import com.beltetia.client.task2.SmsSendTask;
import com.beltetia.client.task.workbench.ConsignorAuthInfoTask;
import com.beltetia.client.util2.RegexUtils;
import com.beltetia.client.util2.SystemDefinedUploadFileType;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 采集货源方电话界面
 */
public class CollectConsignorTelActivity extends AdminBaseActivity {

    /**
     * From the "userId" extra, -1 when absent; sent both when loading and when saving the numbers.
     */
    private long userId;

    /**
     * Defaults to the WLQQ domain code when the intent has no "domain" extra.
     */
    private int domainId;
    /**
     * Sent as "taskItemId" when the task item is confirmed finished; -1 when the extra is absent.
     */
    private long serviceQuotaId;
    /**
     * Null when the intent has no "taskId" extra.
     */
    private String taskId;

    @Bind(R.id.btn_get_vcode)
    Button mBtnGetVcode;

    @Bind(R.id.et_default_phone)
    EditText mEtDefaultPhone;
    @Bind(R.id.et_default_phone_verify_code)
    EditText mEtDefaultPhoneVerifyCode;
    @Bind(R.id.et_consignor_phone1)
    EditText mEtConsignorPhone1;
    @Bind(R.id.et_consignor_phone2)
    EditText mEtConsignorPhone2;
    @Bind(R.id.et_consignor_phone3)
    EditText mEtConsignorPhone3;

    /**
     * Runs 60 seconds, ticking each second; onTick shows whole seconds left by integer division,
     * e.g. 59400 ms shows 59 followed by the countdown text.
     */
    private final CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            mBtnGetVcode.setText(StringUtils.concat(String.valueOf(millisUntilFinished / 1000), getString(R.string.countdown_time)));
        }

        // Restores the button so another code can be requested.
        @Override
        public void onFinish() {
            mBtnGetVcode.setEnabled(true);
            mBtnGetVcode.setText(getString(R.string.getCode));
        }
    };

    @Override
    protected int getTitleResourceId() {
        return R.string.contact_info;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.consignor_contact_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Stopped here so no tick or finish touches the button after the activity is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void setupView() {
        // Fills the @Bind fields, so the code below that reads them runs with the views set.
        ButterKnife.bind(this);
        super.setupView();
        mTitleBarWidget.setRightBtnText(getString(R.string.save));
        mTitleBarWidget.setRightBtnVisibility(View.VISIBLE);
        mTitleBarWidget.setRightBtnTextColor(getResources().getColor(R.color.color_222222));

        userId = getIntent().getLongExtra("userId", -1);
        domainId = getIntent().getIntExtra("domain", Domain.WLQQ.getCode());
        serviceQuotaId = getIntent().getLongExtra("serviceQuotaId", -1L);
        taskId = getIntent().getStringExtra("taskId");

        mBtnGetVcode.setText(getString(R.string.getCode));

        // Prefills the phone fields from the server once the ids above are known.
        loadAuthInfo();
    }

    /**
     * Asks for the consignor's info by userId and domainId, with the four upload type names joined
     * by commas, e.g. "FIGURE,IDENTITY_CARD,CONTRACT_SCAN_FILE,ORGANIZATION_IDENTIFICATION_CODE".
     */
    private void loadAuthInfo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("domainId", domainId);
        String[] types = new String[]{SystemDefinedUploadFileType.FIGURE.name(),SystemDefinedUploadFileType.IDENTITY_CARD.name(),SystemDefinedUploadFileType.CONTRACT_SCAN_FILE.name(),SystemDefinedUploadFileType.ORGANIZATION_IDENTIFICATION_CODE.name()};
        params.put("types", Joiner.on(",").join(types));

        HttpTask task = new HttpTask(params);

        new ConsignorAuthInfoTask(this){
            @Override
            protected void onSucceed(ConsignorAuthInfo result) {
                ConsignorAuthInfo consignorAuthInfo = result;
                handleAuthInfo(consignorAuthInfo);
            }

            protected void handleAuthInfo(ConsignorAuthInfo consignorAuthInfo) {
                super.onSucceed(consignorAuthInfo);

                fillPhoneFields(consignorAuthInfo);
            }
            @Override
            protected void onError() {
                super.onError();
            }
        }.execute(task);
    }

    /**
     * Null or empty numbers are shown as empty text.
     */
    private void fillPhoneFields(ConsignorAuthInfo consignorAuthInfo) {
        mEtDefaultPhone.setText(!TextUtils.isEmpty(consignorAuthInfo.mobile)?consignorAuthInfo.mobile:"");
        mEtConsignorPhone1.setText(!TextUtils.isEmpty(consignorAuthInfo.mobile1)?consignorAuthInfo.mobile1:"");
        mEtConsignorPhone2.setText(!TextUtils.isEmpty(consignorAuthInfo.mobile2)?consignorAuthInfo.mobile2:"");
        mEtConsignorPhone3.setText(!TextUtils.isEmpty(consignorAuthInfo.mobile3)?consignorAuthInfo.mobile3:"");
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();

        mBtnGetVcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVerifyCode(mEtDefaultPhone,mBtnGetVcode);
            }
        });
    }

    /**
     * Sends an SMS code to the number typed in editText and locks the button while the request and
     * countdown run.
     */
    private void sendVerifyCode(final EditText editText, final Button button) {
        String mobile = RegexUtils.toHalfWidth(editText.getText().toString());
        // validatePhoneInput returns true for bad input, so the request is sent only when it
        // returns false. The number sent is the half-width form it was checked in.
        if (!validatePhoneInput(editText, mobile)) {
            // Disabled before the request so repeat taps cannot send a second code while it is
            // pending.
            button.setEnabled(false);
            HashMap<String, Object> params = new HashMap<>();
            params.put("mobile", mobile);
            params.put("verifyCodeType", "EDIT_CONSIGNOR_INFO");

            // Posts the half-width mobile with code type EDIT_CONSIGNOR_INFO to the
            // send-verify-code path.
            new SmsSendTask(this) {

                @Override
                public String getRemoteServiceAPIUrl() {
                    return "/mobile/sms/send-verify-code.do";
                }

                @Override
                protected void onError(ErrorCode errorCode) {
                    // Both error overloads undo the same state: re-enable the button, stop the
                    // countdown and restore its label, so the user can try again.
                    super.onError(errorCode);
                    button.setEnabled(true);
                    countDownTimer.cancel();
                    mBtnGetVcode.setText(CollectConsignorTelActivity.this.getString(R.string.getCode));
                }

                @Override
                protected void onError() {
                    super.onError();
                    button.setEnabled(true);
                    countDownTimer.cancel();
                    mBtnGetVcode.setText(CollectConsignorTelActivity.this.getString(R.string.getCode));
                }

                @Override
                protected void onResultReady(TaskResult<Void> result) {
                    super.onResultReady(result);
                    // Success only adds a toast; the countdown is already running.
                    Toast.makeText(CollectConsignorTelActivity.this, R.string.send_verification_success, Toast.LENGTH_SHORT).show();
                }

            }.executeWithParams(params);
            // The countdown starts as soon as the request is issued, not when it succeeds; a later
            // error cancels it.
            countDownTimer.start();
            mBtnGetVcode.setEnabled(false);
        }
    }

    /**
     * Returns true when the entered mobile number is empty or malformed.
     */
    private boolean validatePhoneInput(EditText editText, String mobile) {
        mobile = RegexUtils.toHalfWidth(mobile);
        // Each failure marks the field with an error and focuses it, and validation stops at the
        // first one.
        if (TextUtils.isEmpty(mobile)) {
            editText.setError(getString(R.string.mobileNumNull));
            editText.requestFocus();
            return true;
        }

        if (!RegexUtils.isMobile(mobile)) {
            editText.setError(getString(R.string.mobileNumError));
            editText.requestFocus();
            return true;
        }

        return false;
    }

    /**
     * The title bar's right button saves; nothing is sent unless checkInput passes.
     */
    @Override
    public void onRightBtnClick(View view) {
        if(checkInput()) {
            submitUpdate();
        }
    }

    /**
     * Only the default number is converted to half-width; the three extra numbers and the code are
     * sent exactly as typed, and none of the extra numbers is checked.
     */
    private void submitUpdate() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("domainId", domainId);

        params.put("mobile", RegexUtils.toHalfWidth(mEtDefaultPhone.getText().toString()));
        params.put("mobile1", mEtConsignorPhone1.getText().toString());
        params.put("mobile2", mEtConsignorPhone2.getText().toString());
        params.put("mobile3", mEtConsignorPhone3.getText().toString());

        params.put("smsCodeVerify", mEtDefaultPhoneVerifyCode.getText().toString());

        HttpTask task = new HttpTask(params);

        // Posts to the CPM business line and expects no result body.
        new BaseAppTask(this) {
            @Override
            public String getRemoteServiceAPIUrl() {
                return "/cpm/mobile/update-consignor-mobile";
            }

            @Override
            protected HostProvider.HostType getHostType() {
                return BusinessLine.CPM;
            }

            @Override
            public Type getResultType() {
                return Void.class;
            }

            @Override
            protected void onSucceed(Object href) {
                // The result is cast to Void and passed through handleSucceed, which runs the base
                // success handling and then reports the task, so reporting happens only after the
                // update succeeded.
                Void result = (Void) href;
                handleSucceed(result);
            }

            protected void handleSucceed(Void result) {
                super.onSucceed(result);
                reportTaskResult();
            }

        }.execute(task);
    }

    /**
     * Confirms the task item finished, using serviceQuotaId as the item id together with taskId.
     */
    private void reportTaskResult() {
        ConsignorTaskActions taskActions = new ConsignorTaskActions();
        HashMap<String, Object> params = new HashMap<>();
        params.put("taskItemId", serviceQuotaId);
        params.put("taskId", taskId);
        taskActions.confirmFinishTaskItem(this, params, new ConsignorTaskActions.ResultCallback() {
            @Override
            public void onSuccess() {
                // The screen closes with RESULT_OK only when the confirmation succeeds.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure() {
                // On failure the screen stays open with a toast, though the numbers were already
                // saved by the update.
                Toast.makeText(CollectConsignorTelActivity.this, R.string.report_task_result_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Checks the default number in its half-width form, and requires a verify
     * code of exactly 6 characters. Each failure shows one toast, and the method then returns
     * false.
     */
    private boolean checkInput() {
        String defaultTel = RegexUtils.toHalfWidth(mEtDefaultPhone.getText().toString());
        if (TextUtils.isEmpty(defaultTel)) {
            Toast.makeText(this, "默认手机号码不能为空！", Toast.LENGTH_SHORT).show();
        } else if (!RegexUtils.isMobile(defaultTel)) {
            Toast.makeText(this, "手机号格式不正确，请重新输入", Toast.LENGTH_SHORT).show();
        } else {
            // Reached only when the default number is valid; the code check is on length alone, so
            // "12345" shows the hint toast while any six characters pass.
            String verifyCode = mEtDefaultPhoneVerifyCode.getText().toString();
            if (TextUtils.isEmpty(verifyCode)) {
                Toast.makeText(this, R.string.code_check_can_not_empty, Toast.LENGTH_SHORT).show();
            } else if (verifyCode.length() != 6) {
                Toast.makeText(this, R.string.verify_code_error_hint, Toast.LENGTH_SHORT).show();
            } else {
                return true;
            }
        }
        return false;
    }
}

/*
 * Collects a real name and an ID-card number, validates them, submits a real-name check, and on
 * success reports the task item as finished. During setup it binds the views and loads existing
 * auth info to pre-fill the fields; if the server says the user is already authenticated, it
 * reports the task result at once. shouldFinish is shared between these two paths: submitting sets
 * it false, so a successful report closes the screen; the automatic path sets it true, so the
 * screen stays open with RESULT_OK set. Submitting can start from the title-bar right button or
 * the single button.
 */
package com.beltetia.client.activity.workbench;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnorix.common.wiget.FlatButton;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.collections.thirdparty.Joiner;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.bean.workbench.ConsignorAuthInfo;
import com.beltetia.client.domain.Domain;
import com.beltetia.client.task.workbench.ConsignorAuthInfoTask;
import com.beltetia.client.util2.IdCardUtils;
import com.beltetia.client.util2.SystemDefinedUploadFileType;
import com.beltetia.client.util2.RegexUtils;

import java.util.HashMap;
import java.util.Map;

public class RealNameAuthenticationActivity extends AdminBaseActivity {

    /**
     * These ids are read from the intent before super.onCreate, so they are set for anything the
     * base class's onCreate calls.
     */
    private int domainId;
    private long userId;
    private long serviceQuotaId;
    private String taskId;
    private String workOrderId;

    @Bind(R.id.et_contact)
    EditText mEtContact;
    @Bind(R.id.et_id_card)
    EditText mEtIdCard;
    @Bind(R.id.btn_single)
    FlatButton mBtnSingle;
    // the screen is closed after reporting the task result only while this is false
    private boolean shouldFinish = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The domain defaults to the WLQQ code; userId and serviceQuotaId default to -1.
        domainId = getIntent().getIntExtra("domain", Domain.WLQQ.getCode());
        userId = getIntent().getLongExtra("userId", -1L);
        workOrderId = getIntent().getStringExtra("workOrderId");
        serviceQuotaId = getIntent().getLongExtra("serviceQuotaId", -1L);
        taskId = getIntent().getStringExtra("taskId");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.real_name_authentication;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.real_name_authentication_layout;
    }

    /**
     * The title-bar right button submits the same way as the single button.
     */
    @Override
    public void onRightBtnClick(View view) {
        super.onRightBtnClick(view);
        submitAuth();
    }

    private void submitAuth() {
        // validateForm has already shown a toast for the first failed check.
        if (!validateForm()) {
            return;
        }
        final String icnoStr = mEtIdCard.getText().toString();
        final String realName = mEtContact.getText().toString();
        HashMap<String, Object> map = new HashMap<>();
        map.put("domainId", domainId);
        map.put("userId", userId);
        map.put("icNo", icnoStr);
        map.put("realName", realName);
        map.put("workOrderId", workOrderId);
        // The same serviceQuotaId is later sent as taskItemId when reporting the task result.
        map.put("serviceQuotaId", serviceQuotaId);
        ConsignorTaskActions consignorTaskActions = new ConsignorTaskActions();
        consignorTaskActions.checkConsignorRealname(this, map, new ConsignorTaskActions.ResultCallback() {
            @Override
            public void onSuccess() {
                // Clearing the flag makes a successful report close the screen.
                shouldFinish = false;
                reportTaskResult();
            }

            @Override
            public void onFailure() {
                // A failed check is only logged; the user stays on the form.
                LogUtil.logDebug("onError");
            }
        });
    }

    private void loadAuthInfo() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("userId", userId);
        param.put("domainId", domainId);
        // The enum names are joined with commas into one parameter:
        // "FIGURE,IDENTITY_CARD,CONTRACT_SCAN_FILE,ORGANIZATION_IDENTIFICATION_CODE".
        String[] types = new String[]{
                SystemDefinedUploadFileType.FIGURE.name(),
                SystemDefinedUploadFileType.IDENTITY_CARD.name(),
                SystemDefinedUploadFileType.CONTRACT_SCAN_FILE.name(),
                SystemDefinedUploadFileType.ORGANIZATION_IDENTIFICATION_CODE.name(),
        };
        param.put("types", Joiner.on(",").join(types));
        ConsignorAuthInfoTask task = new ConsignorAuthInfoTask(this) {
            @Override
            protected void onSucceed(ConsignorAuthInfo consignorAuthInfo) {
                super.onSucceed(consignorAuthInfo);
                // Only non-null values overwrite what is in the fields.
                if (consignorAuthInfo.realName != null) {
                    mEtContact.setText(consignorAuthInfo.realName);
                }
                if (consignorAuthInfo.icNo != null) {
                    mEtIdCard.setText(consignorAuthInfo.icNo);
                }
                // An already authenticated user skips the form: the result is reported straight
                // away, and because the flag is true the screen stays open.
                if (consignorAuthInfo.auth == 1) {
                    shouldFinish = true;
                    reportTaskResult();
                }
            }

            @Override
            protected boolean isShowProgressDialog() {
                return true;
            }

            @Override
            protected void onError() {
                super.onError();
            }
        };
        task.execute(new HttpTask(param));
    }


    private void reportTaskResult() {
        ConsignorTaskActions consignorTaskActions = new ConsignorTaskActions();
        HashMap<String, Object> submitData = new HashMap<>();
        // serviceQuotaId goes under the key taskItemId here.
        submitData.put("taskItemId", serviceQuotaId);
        submitData.put("taskId", taskId);
        ConsignorTaskActions.ResultCallback resultCallback = new ConsignorTaskActions.ResultCallback() {
            @Override
            public void onSuccess() {
                // RESULT_OK is set on every successful report, whether or not the screen then
                // closes.
                setResult(RESULT_OK);
                if (!shouldFinish) {
                    finish();
                }
            }

            @Override
            public void onFailure() {

                // A failed report leaves the screen open, with a short toast.
                Toast.makeText(RealNameAuthenticationActivity.this, R.string.report_task_result_error, Toast.LENGTH_SHORT).show();
            }
        };
        consignorTaskActions.confirmFinishTaskItem(this, submitData, resultCallback);
    }

    /**
     * Checks run in this order: ID empty, name empty, ID format, name is Chinese. The first
     * failure shows a long toast and returns false. The raw text is checked without trimming.
     */
    private boolean validateForm() {
        final String icnoStr = mEtIdCard.getText().toString();
        final String realName = mEtContact.getText().toString();
        if (TextUtils.isEmpty(icnoStr)) {
            Toast.makeText(RealNameAuthenticationActivity.this, R.string.need_idcard, Toast.LENGTH_LONG).show();
            return false;
        }
        if (TextUtils.isEmpty(realName)) {
            Toast.makeText(RealNameAuthenticationActivity.this, R.string.real_name_null, Toast.LENGTH_LONG).show();
            return false;
        }
        if (!IdCardUtils.isValidIdCard(icnoStr)) {
            Toast.makeText(RealNameAuthenticationActivity.this, R.string.IDNumError, Toast.LENGTH_LONG).show();
            return false;
        }
        if (!RegexUtils.isChineseName(realName)) {
            Toast.makeText(RealNameAuthenticationActivity.this, R.string.real_name_not_chinese, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    @Override
    protected void setupView() {
        super.setupView();
        // Binding must come before loadAuthInfo, because its callback writes into the bound
        // fields.
        ButterKnife.bind(this);
        loadAuthInfo();
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        mBtnSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitAuth();
            }
        });
    }
}

/*
 * Edits a real name and ID number and hands them back to the caller. parseIntentExtrasData builds
 * an IdCardInput from the launch intent, and that object then supplies the title, the starting
 * field text and the isNeedCheck flag. Tapping submit first checks both fields locally. With
 * isNeedCheck set, the pair goes to CheckIcnoTask and only a passing answer ends the screen;
 * without it, the values are stored at once. Both routes end the activity with RESULT_OK through
 * IdCardInput.finishForResult.
 */
package com.beltetia.client.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnorix.httptask.task.HttpTask;
import com.beltetia.client.R;
import com.beltetia.client.bean.IdCardInput;
import com.beltetia.client.task.consignor2.CheckIcnoTask;
import com.beltetia.client.util2.IdCardUtils;
import com.beltetia.client.util2.RegexUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 身份证信息 编辑
 */
public class IdCardInputActivity extends AdminBaseActivity {
    /**
     * Created only in parseIntentExtrasData, so getTitleResourceId, initData and the submit path
     * all depend on that call having run first.
     */
    private IdCardInput mIdCardInput;
    /**
     * Package-visible rather than private so that IdCardInputActivity$$ViewBinder, in the same
     * package, can assign it.
     */
    @Bind(R.id.et_real_name)
    EditText mEtRealName;
    @Bind(R.id.et_member_code)
    EditText mEtIdCard;

    @Override
    protected void parseIntentExtrasData(Intent intent) {
        super.parseIntentExtrasData(intent);
        mIdCardInput = new IdCardInput();
        mIdCardInput.parseIntentData(intent);
    }

    @Override
    protected int getTitleResourceId() {
        // Any non-positive titleResId falls back to the default title; for example, 0 gives
        // R.string.id_card_info.
        return mIdCardInput.titleResId > 0 ? mIdCardInput.titleResId
                : R.string.id_card_info;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.id_card_input;
    }

    @Override
    protected void setupView() {
        super.setupView();
        ButterKnife.bind(this);
    }

    @Override
    protected void initData(boolean isRefresh) {
        super.initData(isRefresh);
        // The fields are filled only on a refresh, so a non-refresh call leaves the current field
        // text as it is.
        if (isRefresh) {
            mEtRealName.setText(mIdCardInput.realName);
            mEtIdCard.setText(mIdCardInput.idCard);
        }
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        findViewById(R.id.btn_submit).setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkIdCardInfo();
                }
            });
    }

    private void checkIdCardInfo() {
        final String realName = mEtRealName.getText().toString();
        final String idCard = mEtIdCard.getText().toString();
        // A false result stops here; checkIdCardInfoFormat has already shown the toast that
        // explains why.
        if (checkIdCardInfoFormat(realName, idCard)) {
            if (mIdCardInput.isNeedCheck) {
                startRealNameAuth(realName, idCard);
            } else {
                mIdCardInput.realName = realName;
                mIdCardInput.idCard = idCard;
                // This unchecked path sets authStatus to 1, while startRealNameAuth sets 2 after a
                // passed remote check, so the two outcomes stay distinguishable in the returned
                // IdCardInput.
                mIdCardInput.authStatus = 1;
                mIdCardInput.finishForResult(this, Activity.RESULT_OK, null);
            }
        }
    }

    /**
     * Sends the name and ID under the keys "realname" and "icNo". The values are copied into
     * mIdCardInput only when pass is true, so a failed check leaves the earlier data untouched and
     * keeps the screen open for another try.
     */
    private void startRealNameAuth(final String realName, final String idCard) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("realname", realName);
        params.put("icNo", idCard);

        new CheckIcnoTask(this) {
            @Override protected void onSucceed(Boolean pass) {
                super.onSucceed(pass);
                if (pass) {
                    IdCardInputActivity.this.showToast(R.string.id_card_right);
                    mIdCardInput.realName = realName;
                    mIdCardInput.idCard = idCard;
                    mIdCardInput.authStatus = 2;
                    mIdCardInput.finishForResult(IdCardInputActivity.this,
                        Activity.RESULT_OK, null);
                } else {
                    IdCardInputActivity.this.showToast(R.string.id_card_wrong);
                }
            }
        }.execute(new HttpTask(params));
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, each failure with its own
     * toast: empty ID, empty name, ID format via IdCardUtils, then Chinese name via RegexUtils.
     * For example, if both fields are empty, only the need_idcard toast appears.
     */
    private boolean checkIdCardInfoFormat(String realName, String idCard) {

        boolean isOk = false;
        if (TextUtils.isEmpty(idCard)) {
            showToast(R.string.need_idcard);

        } else if (TextUtils.isEmpty(realName)) {
            showToast(R.string.real_name_null);

        } else if (!IdCardUtils.isValidIdCard(idCard)) {
            showToast(R.string.IDNumError);

        } else if (!RegexUtils.isChineseName(realName)) {
            showToast(R.string.real_name_not_chinese);

        } else {
            isOk = true;
        }
        return isOk;
    }
}

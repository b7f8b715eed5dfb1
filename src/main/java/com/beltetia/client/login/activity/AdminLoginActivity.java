/*
 * Runs the admin login screen and serves as the view side of an MVP trio. setupView builds a
 * LoginPresenter over a LoginModelImpl and hands it to the LoginMainView from the layout, which
 * forwards taps to the presenter. The presenter calls back into this activity's View methods,
 * which turn validation and request outcomes into toasts, dialogs and calls on LoginMainView. Back
 * presses go through the presenter, and onDestroy releases the presenter so that late callbacks
 * find no view.
 */
package com.beltetia.client.login.activity;

import android.app.Dialog;
import android.view.View;

import com.solnorix.admin.commons.util.DialogUtils;
import com.solnorix.dialog.CommonDialog;
import com.solnorix.dialog.DialogBuilder;
import com.solnorix.dialog.callback.SingleButtonListener;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.dialog.model.DialogParams;
import com.solnorix.eventreporter.launch.EventTimer;
import com.solnorix.widget.toast.ToastHelper;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.login.mvp.LoginContract;
import com.beltetia.client.login.mvp.LoginMainView;
import com.beltetia.client.login.mvp.LoginModelImpl;
import com.beltetia.client.login.mvp.LoginPresenter;

public class AdminLoginActivity extends AdminBaseActivity implements LoginContract.View<LoginPresenter> {

    private Dialog loadingDialog;
    private LoginPresenter presenter;
    private LoginMainView loginMainView;

    @Override
    protected int getTitleResourceId() {
        return 0;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.act_login;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume can run more than once, and each run closes the "Login:timing" span and reports
        // it.
        EventTimer.markEnd("Login:timing");
        EventTimer.report();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void setupView() {
        super.setupView();

        // The presenter must exist before setPresenter below, because LoginMainView's click
        // handlers call it without a null check.
        presenter = new LoginPresenter(this, new LoginModelImpl());
        // Resets login state through LoginStateHelper before the form can take any input.
        presenter.onViewReady();

        loginMainView = (LoginMainView) findViewById(R.id.view_login_main);
        loginMainView.setPresenter(presenter);
    }

    @Override
    public void onMobileNumEmpty() {
        showToast(R.string.mobileNumNull);
    }

    @Override
    public void onMobileNumError() {
        showToast(R.string.mobileNumError);
    }

    @Override
    public void onMobileForbidden() {
        showToast(R.string.mobileForbidLoginError);
    }

    @Override
    public void onEmailEmpty() {
        showToast(R.string.input_email);
    }

    @Override
    public void onEmailError() {
        showToast(R.string.email_error);
    }

    @Override
    public void onPasswordEmpty() {
        showToast(R.string.input_pwd);
    }

    @Override
    public void showSmsSending() {
        ToastHelper.getInstance().makeText(R.string.sms_is_sending).show();
    }

    @Override
    public void showVoiceTip() {
        // The presenter shows this after a voice code request succeeds, and the single button only
        // dismisses the dialog.
        DialogBuilder.create(this, new DialogParams(getString(R.string.info_tip), getString(R.string
                .voice_to_tell), DialogLevel.ALERT, getString(R.string.isee)), new
                SingleButtonListener() {
            @Override
            public void onSingleBtnClick(CommonDialog dialog, View v) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onPhoneInvalid() {
        showToast(R.string.phone_invalid);
    }

    @Override
    public void onAuthCodeEmpty() {
        // Shows the same message as onAuthCodeMissing; the presenter calls this one for an empty
        // code and the other for a code shorter than four characters.
        showToast(getString(R.string.err_auth_code_required));
    }

    @Override
    public void onAuthCodeMissing() {
        showToast(getString(R.string.err_auth_code_required));
    }

    @Override
    public void onLoginError() {
    }

    @Override
    public void clearPasswordInput() {
        loginMainView.clearPhonePassword();
    }

    @Override
    public void switchToEmailLogin() {
        loginMainView.switchToEmailLogin();
    }

    @Override
    public void showLoading() {
        // The dialog is kept so that hideLoading can dismiss this exact instance, and the
        // presenter pairs each showLoading with a hideLoading in its request callback.
        loadingDialog = DialogUtils.showDialog(this, getString(R.string.loading));
    }

    @Override
    public void startAuthCodeCountdown() {
        loginMainView.startAuthCodeCountdown();
    }

    @Override
    public void hideLoading() {
        DialogUtils.dismissDialog(loadingDialog);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the presenter decides what back does; it calls finishActivity,
        // which finishes this activity. The null check covers a back press before setupView has
        // run.
        if (presenter != null) {
            presenter.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // destroy clears the presenter's view reference and cancels the model's tasks, so any
            // pending callback skips its view updates.
            presenter.destroy();
        }
    }
}

/*
 * Checks login input and runs login for both modes, passing outcomes to the View. Code sending
 * goes through the Model, while login itself goes through LoginManager, whose Session leads to a
 * profile save and navigation to home. attemptCount picks the channel: the first request uses SMS
 * and, after an SMS send succeeds, later requests use voice. Once destroy has cleared the view and
 * model, callbacks check isViewDetached before they touch the view.
 */
package com.beltetia.client.login.mvp;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.solnorix.eventreporter.EventReporter;
import com.solnorix.httptask.TaskCallback;
import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.task.TaskResult;
import com.solnorix.login.LoginManager;
import com.solnorix.login.model.Session;
import com.solnorix.login.model.SimpleProfile;
import com.solnorix.utils.validation.PhoneValidator;
import com.beltetia.client.app.AppPreferences;
import com.beltetia.client.apilog.ApiLogInitializer;
import com.beltetia.client.callback.Result;
import com.beltetia.client.callback.ResultCallback;
import com.beltetia.client.function.cache.FunctionGroupCache;
import com.beltetia.client.helper.ActivityNavigator;
import com.beltetia.client.helper.LoginStateHelper;
import com.beltetia.client.user.UserHelper;
import com.beltetia.client.util2.IdCardUtils;

public class LoginPresenter extends LoginContract.BasePresenter {

    /**
     * Starts at 1 so the first request uses SMS, and each successful SMS send decrements it. For
     * example, 1 becomes 0 after an SMS succeeds, so the next tap asks for a voice code; voice
     * successes leave it unchanged, so later requests stay on voice.
     */
    private int attemptCount = 1;

    public LoginPresenter(LoginContract.View view, LoginContract.Model model) {
        attach(view, model);
    }

    public void onBackPressed() {
        view.finishActivity();
    }

    public void destroy() {
        // The view is cleared before the tasks are cancelled, so any callback that arrives
        // afterwards sees a detached view.
        view = null;
        model.cancelAllTasks();
        model = null;
    }

    private boolean isViewDetached() {
        return view == null;
    }

    public void sendAuthCode(Activity activity, String phone) {
        requestAuthCode(attemptCount > 0, phone);
    }

    private void requestAuthCode(final boolean useSms, String phone) {
        // An invalid phone shows a toast through validatePhone and sends nothing, so no loading
        // dialog appears.
        if (validatePhone(phone)) {
            view.showLoading();
            model.requestLogin(useSms, phone, new ResultCallback<Integer>() {
                @Override
                public void onResult(Result<Integer> result) {
                    // When the view is detached, hideLoading is skipped as well, since the
                    // activity is gone.
                    if (!isViewDetached()) {
                        if (result.success) {
                            view.clearPasswordInput();
                            if (useSms) {
                                view.showSmsSending();
                                attemptCount--;
                            } else {
                                view.showVoiceTip();
                            }
                            view.startAuthCodeCountdown();
                        } else {
                            // Code 0 gets no message, and only the loading dialog is hidden.
                            if (result.data == 1) {
                                view.onPhoneInvalid();
                            } else if (result.data == 2) {
                                view.onMobileForbidden();
                                // A forbidden number cannot use code login, so the form switches
                                // to the email tab.
                                view.switchToEmailLogin();
                            }
                        }
                        view.hideLoading();
                    }
                }
            });
        }

    }

    private boolean validatePhone(String phone) {
        // Empty input is checked first so that it gets its own message, separate from the format
        // error.
        if (TextUtils.isEmpty(phone)) {
            view.onMobileNumEmpty();
            return false;
        }
        if (!PhoneValidator.isPhoneNumber(phone)) {
            view.onMobileNumError();
            return false;
        }
        return true;
    }

    private boolean validateAuthCode(String authCode) {
        if (TextUtils.isEmpty(authCode)) {
            view.onAuthCodeEmpty();
            return false;
        }
        // A code shorter than four characters is rejected; there is no upper bound or digit check
        // here.
        if (authCode.length() < 4) {
            view.onAuthCodeMissing();
            return false;
        }
        return true;
    }

    public void loginWithAuthCode(final Activity activity, final String phone, final String
            authCode) {
        if (validatePhone(phone) && validateAuthCode(authCode)) {
            // "VERIFICATION_CODE" matches the code type that LoginModelImpl requests.
            LoginManager.getInstance().loginByPhoneCode(activity, phone, authCode, "VERIFICATION_CODE", true, new
                    TaskCallback() {
                        @Override
                        public void onResponse(Object o) {
                            // The response object is cast to Session without a type check.
                            Session session = (Session) o;
                            handleSession(session);
                        }

                        @Override
                        public void onError(ErrorCode code, TaskResult.Status status, Throwable e) {
                            if (!isViewDetached()) {
                                // In phone mode the password field holds the code, so clearing it
                                // makes the user type the code again.
                                view.clearPasswordInput();
                                view.onLoginError();
                            }
                            reportLoginFailure();
                        }

                        public void handleSession(Session session) {
                            onLoginSuccess(activity, session);
                            // The success event is reported even when the view is detached,
                            // although onLoginSuccess skips navigation in that case.
                            reportLoginSuccess();
                        }
                    });
        }

    }

    private void reportLoginSuccess() {
        EventReporter.getInstance().report("admin_login_result", String.valueOf(true));

        EventReporter.getInstance().report("admin_login_user_type", "TYPE_" +
                UserHelper.getInstance().getRole());
    }

    private void reportLoginFailure() {
        EventReporter.getInstance().report("admin_login_result", String.valueOf(false));
    }

    public void loginWithPassword(final Activity activity, final String account, final String
            password) {
        if (validateAccount(account) && validatePassword(password)) {
            // The password is percent-encoded with Uri.encode before LoginManager receives it.
            LoginManager.getInstance().loginByAccount(activity, account, Uri.encode(password),
                    true, new TaskCallback() {
                        @Override
                        public void onResponse(Object o) {
                            Session session = (Session) o;
                            handleSession(session);
                        }

                        @Override
                        public void onError(ErrorCode code, TaskResult.Status status, Throwable e) {
                            // A password login failure only reports the event, and no view method
                            // is called, so the screen shows no message.
                            reportLoginFailure();
                        }

                        public void handleSession(Session session) {
                            onLoginSuccess(activity, session);
                            reportLoginSuccess();
                        }
                    });
        }
    }

    private boolean validatePassword(String password) {
        if (TextUtils.isEmpty(password)) {
            view.onPasswordEmpty();
            return false;
        }
        return true;
    }

    private boolean validateAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            view.onEmailEmpty();
            return false;
        } else {
            // The email format is checked by IdCardUtils.isValidEmail.
            if (!IdCardUtils.isValidEmail(account)) {
                view.onEmailError();
                return false;
            }
        }
        return true;
    }

    private void onLoginSuccess(Activity activity, Session session) {
        if (!isViewDetached()) {
            // Clears the cached function groups for the user id that UserHelper returns at this
            // point.
            FunctionGroupCache.getInstance().clearCache(UserHelper.getInstance().getUserId());
            SimpleProfile profile = session.getUser();
            if (profile == null) {
                // A session without a user profile sends the user back to the login screen instead
                // of home.
                ActivityNavigator.startLoginActivity(activity);
            } else {
                saveProfile(activity, profile);
            }
        }

    }

    private void saveProfile(Activity activity, SimpleProfile profile) {
        if (!TextUtils.isEmpty(profile.mobile)) {
            // The mobile number is stored under "DefaultCaller" only when it is non-empty;
            // otherwise any earlier value stays.
            AppPreferences.putString2("DefaultCaller", profile.mobile);
        }
        ApiLogInitializer.initUser(profile.getId(), profile.userName);

        // Passes the current intent on to the home activity, or null when the activity is null.
        ActivityNavigator.startHomeActivity(activity, activity == null ? null : activity
                .getIntent());
    }

    public void onViewReady() {
        // The activity's setupView calls this before LoginMainView receives the presenter.
        LoginStateHelper.reset();
    }
}

/*
 * Carries out the server side of auth-code login as a chain of tasks: an account check, then a
 * mobile check, then an SMS or voice code request. Each stage is created inside the previous
 * stage's result handler. Outcomes reach the presenter through one ResultCallback as
 * Result(success, code): code 2 when the account check returns 1, code 1 when the mobile check
 * returns anything other than 1, and 0 otherwise. Each stage cancels the task held in its field
 * before replacing it, and cancelAllTasks cancels the tasks in all three fields.
 */
package com.beltetia.client.login.mvp;

import com.beltetia.client.callback.Result;
import com.beltetia.client.callback.ResultCallback;
import com.beltetia.client.login.task.CheckEmployTask;
import com.beltetia.client.login.task.CheckMobileTask;
import com.beltetia.client.login.task.GetAuthCodeTask;

public class LoginModelImpl implements LoginContract.Model {

    private CheckMobileTask loginTask;
    private GetAuthCodeTask authCodeTask;
    private CheckEmployTask checkTask;

    /**
     * The presenter's destroy calls this, and each helper skips a field that is still null.
     */
    @Override
    public void cancelAllTasks() {
        cancelCheckTask();
        cancelAuthCodeTask();
        cancelLoginTask();
    }

    private void cancelAuthCodeTask() {
        if (authCodeTask != null) {
            authCodeTask.cancelCurTask();
        }
    }

    private void cancelCheckTask() {
        if (loginTask != null) {
            loginTask.cancelCurTask();
        }
    }

    private void cancelLoginTask() {
        if (checkTask != null) {
            checkTask.cancelCurTask();
        }
    }

    @Override
    public void requestLogin(final boolean useSms, final String mobile, final ResultCallback<Integer>
            callback) {
        checkAccount(useSms, mobile, callback);
    }

    private void checkAccount(final boolean useSms, final String mobile, final
            ResultCallback<Integer> callback) {
        cancelLoginTask();
        checkTask = new CheckEmployTask(null, mobile) {

            @Override
            protected void onSucceed(Integer result) {
                // Success goes through handleResult so that the decision logic sits in one place.
                handleResult(result);
            }

            @Override
            protected void handleResult(Integer result) {
                super.handleResult(result);
                // A result of 1 ends the chain with code 2, which the presenter shows as a
                // forbidden mobile before switching to email login. null or any other value goes
                // on to the mobile check.
                if (result == null || result != 1) {
                    verifyMobile(useSms, mobile, callback);
                } else {
                    callback.onResult(new Result<>(false, 2));
                }
            }

            @Override
            protected void onFinally() {
                super.onFinally();
                // isEmployValid is inherited from CheckEmployTask. When it is false, a failure
                // with code 0 is reported, and the presenter only hides the loading dialog for
                // that code.
                if (!isEmployValid()) {
                    callback.onResult(new Result<>(false, 0));
                }
            }
        };
    }

    private void verifyMobile(final boolean useSms, final String mobile, final ResultCallback<Integer>
            callback) {
        cancelCheckTask();
        loginTask = new CheckMobileTask(null, mobile) {
            @Override
            protected void onSucceed(Integer result) {
                handleResult(result);
            }

            @Override
            protected void handleResult(Integer result) {
                super.handleResult(result);
                // Any result other than 1, including null, reports code 1, which the presenter
                // shows as an invalid phone. A result of 1 goes on to request a code over the
                // channel that useSms picks.
                if (result == null || result != 1) {
                    callback.onResult(new Result<>(false, 1));
                } else {
                    // 发送验证码
                    if (useSms) {
                        sendSmsCode(mobile, callback);
                    } else {
                        sendVoiceCode(mobile, callback);
                    }
                }
            }

            @Override
            protected void onFinally() {
                super.onFinally();
                // The same fallback as in the account check, using the inherited
                // isMobileRegistered.
                if (!isMobileRegistered()) {
                    callback.onResult(new Result<>(false, 0));
                }
            }
        };
    }

    private void sendSmsCode(final String mobile, final ResultCallback<Integer> callback) {
        cancelAuthCodeTask();
        // The SMS and voice requests both use "VERIFICATION_CODE" as the code type and differ only
        // in AuthCodeType. The presenter passes the same string to loginByPhoneCode.
        authCodeTask = new GetAuthCodeTask(null, mobile) {

            @Override
            protected void onSucceed(Void data) {
                markSucceeded(data);

            }

            @Override
            protected void markSucceeded(Void data) {
                super.markSucceeded(data);
                // Success is reported as true with data 0, and the presenter then clears the code
                // input and starts the countdown.
                callback.onResult(new Result<>(true, 0));
            }

            @Override
            public GetAuthCodeTask.AuthCodeType getAuthCodeType() {
                return AuthCodeType.SMS;
            }

            @Override
            protected String getCodeType() {
                return "VERIFICATION_CODE";
            }

            @Override
            protected void onFinally() {
                super.onFinally();
                // succeeded is an inherited flag. If it is still unset when the task ends, a
                // failure with code 0 is reported.
                if (!succeeded) {
                    callback.onResult(new Result<>(false, 0));
                }
            }
        };
    }

    private void sendVoiceCode(final String mobile, final ResultCallback<Integer> callback) {
        cancelAuthCodeTask();
        authCodeTask = new GetAuthCodeTask(null, mobile) {

            @Override
            protected void onSucceed(Void data) {
                markSucceeded(data);

            }

            @Override
            protected void markSucceeded(Void data) {
                super.markSucceeded(data);
                callback.onResult(new Result<>(true, 0));
            }

            @Override
            public GetAuthCodeTask.AuthCodeType getAuthCodeType() {
                return AuthCodeType.VOICE;
            }

            @Override
            protected String getCodeType() {
                return "VERIFICATION_CODE";
            }

            @Override
            protected void onFinally() {
                super.onFinally();
                if (!succeeded) {
                    callback.onResult(new Result<>(false, 0));
                }
            }
        };
    }


}

/*
 * Drives sign-in and sign-out against the login endpoints and keeps the stored credentials in step
 * with the result. A login entry point fills a LoginRequest. startLogin or startAutoLogin then
 * turns it into a parameter map plus a LoginApiConfig. The request runs as a SignInTask bound to
 * an Activity, or through SchedulerLoginTask when silent. A success on either path reaches
 * SessionCallback.onLoginSuccess, which rewrites the credential store, installs the session and
 * starts a fingerprint update. logout clears the same shared state: relogin controller, session,
 * credentials and wallet.
 */
package com.solnorix.login;

import android.app.Activity;

import com.solnorix.auth.AuthManager;
import com.solnorix.httptask.ResponseCallback;
import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.exception.ExceptionManager;
import com.solnorix.httptask.exception.handler.ErrorHandler;
import com.solnorix.httptask.task.BaseTask;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.httptask.task.TaskResult;
import com.solnorix.login.credential.CredentialHolder;
import com.solnorix.login.launcher.RsaEncryptor;
import com.solnorix.login.model.Session;
import com.solnorix.login.model.SimpleProfile;
import com.solnorix.login.relogin.ReLoginController;
import com.solnorix.login.task.LoginConfig;
import com.solnorix.login.task.LogoutTask;
import com.solnorix.login.task.SchedulerLoginTask;
import com.solnorix.login.task.SignInTask;
import com.solnorix.model.WalletInfo;
import com.solnorix.proxy.platform.PlatformConfigManager;
import com.solnorix.utils.AppContext;

import java.util.HashMap;
import java.util.Map;

public class LoginManager {
    /**
     * Persisted credentials shared by every login path; read by loginFromStore, rewritten in
     * SessionCallback.onLoginSuccess and cleared by clearLoginState.
     */
    private CredentialStore loginStore = new CredentialStore();

    /**
     * Error handlers copied onto each login task and onto SchedulerLoginTask by
     * registerExceptionHandlers; while null, no handler is registered.
     */
    private Map<ErrorCode, ErrorHandler> exceptionHandlers;

    /**
     * Lazy holder: the single instance is created when getInstance first touches this class, and
     * JVM class initialization makes that creation thread safe.
     */
    private static final class InstanceHolder {
        private static final LoginManager instance = new LoginManager();
    }


    /**
     * 依次注册异常处理器。
     *
     * @param task 在哪个task上注册。
     */
    private void registerExceptionHandlers(BaseTask task) {
        if (exceptionHandlers != null) {
            for (Map.Entry<ErrorCode, ErrorHandler> entry : exceptionHandlers.entrySet()) {

                ErrorCode errorCode = entry.getKey();
                ErrorHandler handler = entry.getValue();

                // A null task, as passed from the silent path, skips per-task registration but
                // still gets the static registration below.
                if (task != null) {
                    task.registerExceptionHandler(errorCode, handler);
                }

                // Registered statically on SchedulerLoginTask, so silent logins, which build no
                // BaseTask, also receive the handlers.
                SchedulerLoginTask.registerErrorHandler(errorCode, handler);
            }
        }
    }

    public static LoginManager getInstance() {
        return InstanceHolder.instance;
    }

    private LoginManager() {
    }

    /**
     * True whenever any credentials are stored, whether or not SessionManager holds a valid
     * session.
     */
    public boolean isLoggedIn() {
        return getLoginInfo() != null;
    }

    public void clearLoginState() {
        loginStore.clearCredentials();
    }

    public String getSavedPassword() {
        CredentialHolder holder = getLoginInfo();
        return holder != null ? holder.getPassword() : null;
    }

    private CredentialHolder getLoginInfo() {
        return loginStore.getCredentials();
    }

    /**
     * Non-silent stored-credential login without partner data; the Activity hosts the SignInTask.
     */
    public void login(Activity context, ResponseCallback<Session> callback) {
        loginFromStore(context, false, false, callback);
    }

    /**
     * No Activity is needed, because isSilence routes the request through SchedulerLoginTask.
     */
    public void loginSilently(ResponseCallback<Session> callback) {
        loginFromStore(null, false, true, callback);
    }

    /**
     * Rebuilds a login from the stored credentials and picks endpoint and encoding by the stored
     * type. With nothing stored, it reports onError with all-null arguments and sends nothing.
     */
    public void loginFromStore(Activity context, boolean needPartnerData, boolean isSilence, ResponseCallback<Session> callback) {
        CredentialHolder holder = getLoginInfo();
        if (holder == null) {
            if (callback != null) {
                callback.onError(null, null, null);
            }
            return;
        }

        // onLoginSuccess sets this flag, so credentials it saved are replayed through autoLogin
        // rather than the type branches below.
        if (holder.isOtpToken()) { // otpToken
            autoLogin(context, needPartnerData, isSilence, callback);
            return;
        }

        String username = holder.getUserName();
        String password = holder.getPassword();
        String loginType = holder.getType();

        LoginRequest request = new LoginRequest();
        request.account = username;
        request.password = password;
        request.userKey = username;
        request.fingerprintGuard = false;
        request.allowCache = false;
        request.needPartnerData = needPartnerData;

        // phoneCode uses the mobile endpoint with isPwdEncrypt=1. Partner apps RSA-encrypt the
        // plain password first and mark the request encrypted; other apps send it as stored.
        if ("phoneCode".equals(loginType)) {
            request.loginType = "phoneCode";
            request.loginMode = LoginMode.AUTO_AUTH_CODE;
            request.pwdEncrypted = true;

            if (isPartnerApp()) {
                request.password = encryptPassword(new CipherParam("plain", password));
                request.useRsa = true;
                startLogin(context, request, isSilence, callback);
            } else {
                request.password = password;
                request.useRsa = false;
                startLogin(context, request, isSilence, callback);
            }

        } else if ("phone".equals(loginType)) {
            // For phone, partner apps use the mobile endpoint, but encryptPassword with
            // "rsa_cipher" returns the value unchanged, so a stored "abc" is sent as "abc". Other
            // apps use the generic login endpoint.
            request.loginType = "phone";
            request.loginMode = LoginMode.AUTO_PHONE;
            request.useRsa = true;
            request.pwdEncrypted = false;

            if (isPartnerApp()) {
                request.password = encryptPassword(new CipherParam("rsa_cipher", password));
                startLogin(context, request, isSilence, callback);
            } else {
                request.password = password;
                startAutoLogin(context, request, isSilence, callback);
            }

        } else { // 旧版本加密方式
            // Any other stored type, including null, falls back to account login on
            // /common/login.do with useRsa set and isPwdEncrypt=0.
            request.loginType = "old_rsa";
            request.loginMode = LoginMode.AUTO_ACCOUNT;
            request.useRsa = true;
            request.pwdEncrypted = false;
            request.password = password;

            startAutoLogin(context, request, isSilence, callback);
        }
    }

    /**
     * Replays credentials saved by onLoginSuccess; loginFromStore has already checked that the
     * store is non-null. userKey comes from getLoginName, which onLoginSuccess fills with the
     * account given to SessionCallback.
     */
    private void autoLogin(Activity context, boolean needPartnerData, boolean isSilence, ResponseCallback<Session> callback) {
        CredentialHolder holder = getLoginInfo();
        String username = holder.getUserName();
        String password = holder.getPassword();
        String loginType = holder.getType();
        String userKey = holder.getLoginName();

        // Maps the type to a mode: "phone" gives AUTO_PHONE, and unknown types give AUTO_ACCOUNT.
        // Whatever the type, the request goes to /common/login.do via startAutoLogin.
        LoginMode loginMode = "phoneCode".equals(loginType) ? LoginMode.AUTO_AUTH_CODE
                : "phone".equals(loginType) ? LoginMode.AUTO_PHONE : LoginMode.AUTO_ACCOUNT;

        LoginRequest request = new LoginRequest();
        request.account = username;
        request.password = password;
        request.loginType = loginType;
        request.userKey = userKey;
        request.loginMode = loginMode;

        // The stored password is sent as it is and flagged isPwdEncrypt=1, with no client-side
        // RSA.
        request.useRsa = false;
        request.pwdEncrypted = true;
        request.fingerprintGuard = false;
        request.allowCache = false;
        request.needPartnerData = needPartnerData;

        startAutoLogin(context, request, isSilence, callback);
    }

    /**
     * Sends a login to /common/app/mobile/login.do, with the phone number under the mobile key.
     */
    private void startLogin(Activity context, LoginRequest request, boolean isSilence, ResponseCallback<Session> callback) {

        Map<String, Object> params = buildMobileLoginParams(request.account, request.password, request.loginMode, request.pwdEncrypted, request.fingerprintGuard, request.needPartnerData);

        // The wrapper records loginType and userKey so that a success can persist them alongside
        // the new session.
        SessionCallback sessionCallback = new SessionCallback(callback);
        sessionCallback.setLoginType(request.loginType);
        sessionCallback.setAccount(request.userKey);

        // The anonymous config captures request, so encryption follows useRsa and the progress
        // indicator follows allowCache.
        LoginConfig config = new LoginApiConfig(LoginApiConfig.API_TYPE_FOR_MOBILE_LOGIN) {
            @Override
            public boolean isEncrypted() {
                return request.useRsa;
            }

            @Override
            public boolean shouldShowProgress() {
                return request.allowCache;
            }
        };

        // SchedulerLoginTask takes string values, so each parameter is converted with toString:
        // isPwdEncrypt 1 becomes "1" and a boolean becomes "true". Every value must therefore be
        // non-null here.
        if (isSilence) {
            Map<String, String> paramsStr = new HashMap<>(params.size());
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                paramsStr.put(entry.getKey(), entry.getValue().toString());
            }
            submitLoginRequest(paramsStr, config, sessionCallback);
        } else {
            // Handlers are registered before execute so they are in place for this task's own
            // errors.
            SignInTask task = new SignInTask(context, config, sessionCallback);
            registerExceptionHandlers(task);
            task.execute(new HttpTask(params));
        }
    }

    /**
     * showLoading is passed on as allowCache, which the config reports as shouldShowProgress.
     */
    public void loginByAccount(final Activity context, String account, String pwd, boolean showLoading, final ResponseCallback<Session> callback) {
        loginManually(context, account, pwd, false, showLoading, callback);
    }

    /**
     * Logs in with an auth code on the login-by-code endpoint without encryption. The loginType
     * argument is sent as codeType, while the stored type is fixed to "phoneCode".
     */
    public void loginByPhoneCode(final Activity context, String username, String authCode, String loginType,
                                 boolean showLoading, final ResponseCallback<Session> callback) {
        Map<String, Object> params = buildPhoneCodeParams(username, authCode, loginType);
        SessionCallback sessionCallback = new SessionCallback(callback);
        sessionCallback.setLoginType("phoneCode");
        sessionCallback.setAccount(username);

        LoginConfig config = new LoginApiConfig(LoginApiConfig.API_TYPE_FOR_AUTH_CODE) {
            @Override
            public boolean isEncrypted() {
                return false;
            }

            @Override
            public boolean shouldShowProgress() {
                return showLoading;
            }
        };

        SignInTask task = new SignInTask(context, config, sessionCallback);
        registerExceptionHandlers(task);
        task.execute(new HttpTask(params));
    }

    /**
     * MANUAL_ACCOUNT is not an auto mode, so needPartnerData is left out of the parameters.
     * isEncrypted is false and isPwdEncrypt is 0, so the typed password goes out as given.
     */
    public void loginManually(Activity context, String account, String pwd, boolean fingerprintGuard, boolean allowCache, final ResponseCallback<Session> callback) {
        LoginRequest request = new LoginRequest();
        request.account = account;
        request.password = pwd;
        request.loginType = "old_rsa";
        request.userKey = account;
        request.loginMode = LoginMode.MANUAL_ACCOUNT;

        request.useRsa = false;
        request.pwdEncrypted = false;
        request.fingerprintGuard = fingerprintGuard;
        request.allowCache = allowCache;
        request.needPartnerData = false;

        startAutoLogin(context, request, false, callback);
    }

    /**
     * Same flow as startLogin, but for /common/login.do, with the login name under the username
     * key.
     */
    private void startAutoLogin(Activity context, LoginRequest request, boolean isSilence, ResponseCallback<Session> callback) {
        Map<String, Object> params = buildLoginParams(request.account, request.password, request.loginMode, request.pwdEncrypted, request.fingerprintGuard, request.needPartnerData);

        SessionCallback sessionCallback = new SessionCallback(callback);
        sessionCallback.setLoginType(request.loginType);
        sessionCallback.setAccount(request.userKey);

        LoginConfig config = new LoginApiConfig(LoginApiConfig.API_TYPE_FOR_LOGIN) {
            @Override
            public boolean isEncrypted() {
                return request.useRsa;
            }

            @Override
            public boolean shouldShowProgress() {
                return request.allowCache;
            }
        };

        if (isSilence) {
            Map<String, String> paramsStr = new HashMap<>(params.size());
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                paramsStr.put(entry.getKey(), entry.getValue().toString());
            }
            submitLoginRequest(paramsStr, config, sessionCallback);
        } else {
            SignInTask task = new SignInTask(context, config, sessionCallback);
            registerExceptionHandlers(task);
            task.execute(new HttpTask(params));
        }
    }

    /**
     * Handlers are registered only statically. A success is passed straight to onLoginSuccess, so
     * credentials and session are stored just as on the task path.
     */
    private void submitLoginRequest(Map<String, String> paramsStr, LoginConfig config, final SessionCallback callback) {
        registerExceptionHandlers(null);
        new SchedulerLoginTask(false).login(paramsStr, config, new ResponseCallback<Session>() {
            @Override
            public void onResponse(Session session) {
                callback.onLoginSuccess(session);
            }

            @Override
            public void onError(ErrorCode errorCode, TaskResult.Status status, Throwable e) {
                callback.onError(errorCode, status, e);
            }
        });
    }

    /**
     * True when the running package is one of five fixed package names; those apps send
     * RSA-encrypted passwords on the mobile endpoint.
     */
    private boolean isPartnerApp() {
        String packageName = AppContext.getInstance().getPackageName();

        return "com.wlqq4consignor.common".equals(packageName) ||
                "com.wlqq4consignor".equals(packageName) ||
                "com.zalvonix.gasstation".equals(packageName) ||
                "com.beltetia.client".equals(packageName) ||
                "com.solnorix.etc".equals(packageName);
    }

    /**
     * Runs a silent logout request with bindContextLifeCycle disabled. ExceptionManager is reset
     * right after execute is called, not from onFinally.
     */
    public void logout(Activity context, final ResponseCallback<Void> callback) {
        LogoutTask mLogoutTask = new LogoutTask(context) {

            @Override
            protected boolean bindContextLifeCycle() {
                return false;
            }

            @Override
            public void onFinally() {
                // Clears relogin state, session, stored credentials and wallet in that order
                // before the callback, so the callback sees a logged-out state.
                super.onFinally();
                ReLoginController.getInstance().reset();
                SessionManager.getInstance().clearSession();
                LoginManager.this.clearLoginState();
                WalletInfo.getInstance().clear();

                if (callback != null) {
                    callback.onResponse(null);
                }
            }
        };
        mLogoutTask.setSilent(true);
        mLogoutTask.execute(null);

        // 退出时重置全局异常处理状态
        ExceptionManager.getInstance().reset();
    }

    /**
     * Non-static so it can write the outer loginStore. The login entry points set loginType and
     * account before the request starts, because onLoginSuccess stores them.
     */
    private class SessionCallback implements ResponseCallback<Session> {

        private ResponseCallback<Session> callback;

        private String loginType;

        private String account;

        public SessionCallback(ResponseCallback<Session> callback) {
            this.callback = callback;
        }

        public void setLoginType(String loginType) {
            this.loginType = loginType;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        @Override
        public void onResponse(Session session) {
            onLoginSuccess(session);
        }

        @Override
        public void onError(ErrorCode errorCode, TaskResult.Status status, Throwable e) {
            if (callback != null) {
                callback.onError(errorCode, status, e);
            }
        }

        /**
         * session.getUser() must be non-null, since its uniqueId and pwd are read directly.
         */
        public void onLoginSuccess(Session session) {
            // Old credentials are wiped first. The unique id and password returned with the
            // session are then stored with the OtpToken flag set, so the next loginFromStore goes
            // through autoLogin.
            loginStore.clear();
            SimpleProfile user = session.getUser();
            // 保存登录信息到本地
            loginStore.saveCredentials(loginType, user.uniqueId, user.pwd);
            loginStore.setOtpToken(true);
            loginStore.setLoginName(account);

            // Session and auth are updated before the caller's callback, so the callback sees a
            // logged-in state. The fingerprint upload starts last, and its outcome never reaches
            // the callback.
            SessionManager.getInstance().setSession(session);
            AuthManager.getInstance().refresh();

            if (callback != null) {
                callback.onResponse(session);
            }

            UpdateDfpTask updateDfpTask = new UpdateDfpTask();
            updateDfpTask.updateFingerprint();
        }
    }

    /**
     * Carries the options for one login from the entry points to startLogin or startAutoLogin.
     * useRsa feeds the config's isEncrypted, pwdEncrypted becomes isPwdEncrypt 1 or 0, and
     * allowCache drives shouldShowProgress.
     */
    private static class LoginRequest {
        public String account;
        public String password;
        public String loginType;
        public String userKey;
        public LoginMode loginMode;
        public boolean useRsa; // 是否采取加密
        public boolean pwdEncrypted; // 密码是否已经加密
        public boolean fingerprintGuard;
        public boolean allowCache;
        public boolean needPartnerData;
    }

    /**
     * Maps an API type to its endpoint path and reads client and domain ids from
     * PlatformConfigManager. Every caller in this class overrides isEncrypted and
     * shouldShowProgress.
     */
    private static class LoginApiConfig implements LoginConfig {

        static final int API_TYPE_FOR_LOGIN = 0;
        static final int API_TYPE_FOR_MOBILE_LOGIN = 1;
        static final int API_TYPE_FOR_AUTH_CODE = 2;

        final int apiType;

        LoginApiConfig(int apiType) {
            this.apiType = apiType;
        }

        @Override
        public int getClientId() {
            return PlatformConfigManager.getInstance().getClientId();
        }

        @Override
        public boolean isEncrypted() {
            return true;
        }

        @Override
        public int getDomainId() {
            return PlatformConfigManager.getInstance().getDomainId();
        }

        @Override
        public String getApiUrl() {
            String apiPath;
            // API_TYPE_FOR_AUTH_CODE (2) gives the login-by-code path, and an unknown type falls
            // back to /common/login.do.
            switch (apiType) {
                case API_TYPE_FOR_LOGIN:
                    apiPath = "/common/login.do";
                    break;
                case API_TYPE_FOR_MOBILE_LOGIN:
                    apiPath = "/common/app/mobile/login.do";
                    break;
                case API_TYPE_FOR_AUTH_CODE:
                    apiPath = "/common/app/mobile/login-by-code.do";
                    break;
                default:
                    apiPath = "/common/login.do";
                    break;
            }
            return apiPath;
        }

        @Override
        public boolean shouldShowProgress() {
            return false;
        }
    }

    /**
     * Builds the parameters for /common/login.do. The mode-specific entries are added last, so
     * they replace any earlier key of the same name.
     */
    private Map<String, Object> buildLoginParams(String loginName, String password, LoginMode loginMode, boolean pwdEncrypted,
                                                 boolean fingerprintGuard, boolean needPartnerData) {
        Map<String, Object> params = new HashMap<>(5);
        params.put("username", loginName);
        params.put("password", password);
        params.put("isPwdEncrypt", pwdEncrypted ? 1 : 0);
        params.put("isFingerprintGuard", fingerprintGuard);

        // needPartnerData is sent only for the three auto modes; it is omitted for MANUAL_ACCOUNT.
        if (isAutoLoginMode(loginMode)) {
            params.put("needPartnerData", needPartnerData);
        }

        params.putAll(LoginMode.getLoginModeRequestParams(loginMode));
        return params;
    }

    /**
     * Same as buildLoginParams, except that the login name goes under the mobile key.
     */
    private Map<String, Object> buildMobileLoginParams(String loginName, String password, LoginMode loginMode, boolean pwdEncrypted,
                                                       boolean fingerprintGuard, boolean needPartnerData) {
        Map<String, Object> params = new HashMap<>(7);
        params.put("mobile", loginName);
        params.put("password", password);
        params.put("isPwdEncrypt", pwdEncrypted ? 1 : 0);
        params.put("isFingerprintGuard", fingerprintGuard);

        if (isAutoLoginMode(loginMode)) {
            params.put("needPartnerData", needPartnerData);
        }

        params.putAll(LoginMode.getLoginModeRequestParams(loginMode));
        return params;
    }

    /**
     * Builds the parameters for the login-by-code endpoint.
     */
    private Map<String, Object> buildPhoneCodeParams(String username, String authCode, String loginType) {
        Map<String, Object> params = new HashMap<>(3);
        params.put("mobile", username);
        params.put("code", authCode);
        params.put("codeType", loginType);
        return params;
    }

    private boolean isAutoLoginMode(LoginMode loginMode) {
        return loginMode == LoginMode.AUTO_ACCOUNT || loginMode == LoginMode.AUTO_PHONE || loginMode == LoginMode.AUTO_AUTH_CODE;
    }

    public static class CipherParam {

        public final String algorithm;
        public final String value;

        /**
         * 构造一个加密参数。
         *
         * @param algorithm 值的类型，如“plain”（明文）或“rsa_cipher”。
         * @param value 原始值。 如果类型是plain，则用公钥加密后返回，否则直接返回原始值。
         */
        public CipherParam(String algorithm, String value) {
            this.algorithm = algorithm;
            this.value = value;
        }
    }

    /**
     * Returns null for a null param. "plain", in any letter case, is RSA-encrypted with the
     * embedded public key; any other algorithm returns the value unchanged.
     */
    private String encryptPassword(CipherParam param) {
        if (param == null) {
            return null;
        }
        if ("plain".equalsIgnoreCase(param.algorithm)) {
            String publicKey = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAKBAshUy3g7pqU45nNW/fWtlMKfbWGZnCfTiGXt7WES6OJYbTNv1BPZUqksH12PVM+5kBoeyu2Ma5Jg3ZJgCOVECAwEAAQ==";
            return RsaEncryptor.encrypt(param.value, publicKey);
        } else {
            return param.value;
        }
    }
}

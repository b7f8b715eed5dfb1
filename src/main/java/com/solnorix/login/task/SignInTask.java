/*
 * BaseTask that signs in against the SSO host without a session and hands the resulting Session to
 * a ResponseCallback. execute adds the same app, device and config fields as SchedulerLoginTask to
 * the task's parameter map, then passes the task to BaseTask. Success goes through deliverSession.
 * Either error path runs the base handling first, then reloads the proxy host pool, then notifies
 * the callback.
 */
package com.solnorix.login.task;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.solnorix.httptask.ResponseCallback;
import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.task.BaseTask;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.httptask.task.TaskResult;
import com.solnorix.login.model.Session;
import com.solnorix.proxy.ProxyHostPoolManager;
import com.solnorix.proxy.host.HostProvider;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.DeviceFingerprintUtil;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.SignatureUtil;
import com.solnorix.utils.VersionUtils;
import com.solnorix.utils.app.SystemUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class SignInTask extends BaseTask<Session> {
    private int retryCount = 0;
    private LoginConfig config;
    /**
     * Protected so subclasses can read it; deliverSession is the hook for changing what happens to
     * a session.
     */
    protected ResponseCallback<Session> callback;

    @Override
    protected void onSucceed(Session session) {
        deliverSession(session);
    }

    public SignInTask(Activity activity, LoginConfig config, ResponseCallback<Session> callback) {
        super(activity);
        this.callback = callback;
        this.config = config;
        // Runs after config is assigned, so the reported api is the configured path rather than
        // the default one.
        this.mHttpReportData.api = getRemoteServiceAPIUrl();
    }

    @Override
    public boolean isNoSessionApi(String method) {
        // Every method is treated as needing no session.
        return true;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return config == null ? "/common/login.do" : config.getApiUrl();
    }

    @Override
    public Type getResultType() {
        return new TypeToken<Session>() {
        }.getType();
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return HostProvider.HostType.SSO;
    }

    @Override
    public BaseTask<Session> execute(HttpTask task) {

        // A null task gets a new empty map; otherwise the caller's HttpTask params are modified in
        // place.
        if (task == null) {
            task = new HttpTask(new HashMap<String, Object>());
        }
        Map<String, Object> map = task.getParams();
        map.put("client", VersionUtils.getOsVersion());
        map.put("version", VersionUtils.getVersionName(AppContext.getContext()));
        // Unlike in SchedulerLoginTask, vc and appStatus are stored as returned, not converted
        // with String.valueOf.
        map.put("vc", VersionUtils.getVersionCode(AppContext.getContext()));
        map.put("dfp", DeviceFingerprintUtil.getFingerprint());
        map.put("deviceName", TextUtils.isEmpty(Build.MODEL) ? "unknown" : Build.MODEL);
        try {
            // 0前台, 1后台
            map.put("appStatus", SystemUtil.isAppForeground(AppContext.getContext()) ? 0 : 1);
        } catch (Throwable e) {
            LogUtil.logVerbose("get app status failed due to : " + e);
        }

        int clientId = 0;
        int domainId = 1;
        // Encryption is off here when there is no config.
        boolean isRsa = false;
        if (config != null) {
            clientId = config.getClientId();
            domainId = config.getDomainId();
            isRsa = config.isEncrypted();
        }
        String tag = "BaseSignInTask";
        LogUtil.logDebug(tag, String.format("clientId:%s||domainId:%s||isRsa:%s", clientId, domainId, isRsa));
        map.put("appClientId", String.valueOf(clientId));
        map.put("appClientFlag", AppContext.getContext().getPackageName());
        map.put("deviceType", "ANDROID");
        map.put("isEncrypt", isRsa ? String.valueOf(1) : String.valueOf(0));
        map.put("domainId", String.valueOf(domainId));
        if (isRsa) {
            map.put("androidKeystore", getAndroidKeystore());
        }

        // The parameters must be in place before BaseTask runs the request.
        return super.execute(task);
    }

    private String getAndroidKeystore() {
        String result = null;
        String[] keystores = SignatureUtil.getSignatureMd5s(AppContext.getContext());
        if (keystores != null && keystores.length >= 1) {
            try {
                // Drops the first 24 characters of the first signature string; a null or too-short
                // value leaves the result null.
                result = keystores[0].substring(24);
            } catch (Exception e) {
                // ignore: the signature may be missing or shorter than expected.
            }
        }
        return result;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    protected void deliverSession(Session session) {
        if (callback != null)
            callback.onResponse(session);
    }

    @Override
    protected void onError(ErrorCode error) {
        super.onError(error);
        // Hosts are reloaded after the base handling and before the callback, which here receives
        // only the ErrorCode.
        ProxyHostPoolManager.getInstance().reloadHosts();
        if (callback != null)
            callback.onError(error, null, null);
    }

    @Override
    protected void onError(TaskResult.Status state) {
        super.onError(state);
        // Same order for status failures; the callback receives only the status.
        ProxyHostPoolManager.getInstance().reloadHosts();
        if (callback != null)
            callback.onError(null, state, null);
    }

    @Override
    protected boolean isShowProgressDialog() {
        // A null config shows the progress dialog by default.
        return config == null || config.shouldShowProgress();
    }
}

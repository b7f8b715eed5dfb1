/*
 * Sends a login request through HttpCall and maps its outcome onto a ResponseCallback<Session>.
 * login fills the caller's map with app, device and config fields and sends them all as request
 * headers to the SSO host. The call runs on the IO pool with results on the main thread, or
 * entirely on the calling thread when runOnIo is false. Server errors go first to a handler looked
 * up by error code in a static registry shared by every instance, then to the callback. Transport
 * failures are mapped to a TaskResult.Status.
 */
package com.solnorix.login.task;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.solnorix.app.ActivityStack;
import com.solnorix.http2.HttpCall;
import com.solnorix.http2.exception.ServerStatusErrorException;
import com.solnorix.http2.params.RequestParams;
import com.solnorix.httptask.ResponseCallback;
import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.exception.handler.ErrorHandler;
import com.solnorix.httptask.task.TaskContext;
import com.solnorix.httptask.task.TaskResult;
import com.solnorix.httptask2.HttpResultCallback;
import com.solnorix.login.model.Session;
import com.solnorix.proxy.host.HostProvider;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.DeviceFingerprintUtil;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.SignatureUtil;
import com.solnorix.utils.VersionUtils;
import com.solnorix.utils.app.AppUtil;
import com.solnorix.utils.app.SystemUtil;
import com.solnorix.utils.text.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 使用 RxJava 调度器异步登录的帮助类
 * <p>
 * 默认基于 {@link Schedulers#io()} 中的线程池来进行后台调度，<br/>
 * 基于 {@link AndroidSchedulers#mainThread()} 来将结果回调到主线程；
 * runOnIo 为 false 时在当前线程执行。
 *
 */
public class SchedulerLoginTask {

    /**
     * Keyed by ErrorCode.getCode(); registering the same code again replaces the earlier handler.
     */
    private static final Map<String, ErrorHandler> errorHandlers = new HashMap<>();
    private boolean runOnIo = true;

    public SchedulerLoginTask() {
        this(true);
    }

    public SchedulerLoginTask(boolean runOnIo) {
        this.runOnIo = runOnIo;
    }

    public void login(Map<String, String> params, LoginConfig config, ResponseCallback<Session> callback) {
        // A null map is replaced with a new one. Otherwise the caller's own map gains the keys
        // below, overwriting any entries with the same names.
        if (params == null) {
            params = new HashMap<>();
        }

        final Context context = AppContext.getContext();
        final Map<String, String> heads = params;
        heads.put("client", VersionUtils.getOsVersion());
        heads.put("version", AppUtil.getVersionName(context));
        heads.put("vc", String.valueOf(AppUtil.getVersionCode(context)));
        heads.put("dfp", DeviceFingerprintUtil.getFingerprint());
        heads.put("deviceName", TextUtils.isEmpty(Build.MODEL) ? "unknown" : Build.MODEL);

        // If the foreground check throws anything, the failure is logged and appStatus is simply
        // left out.
        try {
            // 0前台, 1后台
            heads.put("appStatus", String.valueOf(SystemUtil.isAppForeground(context) ? 0 : 1));
        } catch (Throwable e) {
            LogUtil.logVerbose("get app status failed due to : " + e);
        }

        // Without a config the defaults are clientId 0, domainId 1 and encryption on, whereas
        // SignInTask defaults encryption to off.
        int clientId = 0;
        int domainId = 1;
        boolean isRsa = true;
        if (config != null) {
            clientId = config.getClientId();
            domainId = config.getDomainId();
            isRsa = config.isEncrypted();
        }
        String tag = "SchedulerLoginTask";
        LogUtil.logDebug(tag, String.format("clientId:%s||domainId:%s||isRsa:%s", clientId, domainId, isRsa));
        heads.put("appClientId", String.valueOf(clientId));
        heads.put("appClientFlag", context.getPackageName());
        heads.put("deviceType", "ANDROID");
        heads.put("isEncrypt", isRsa ? String.valueOf(1) : String.valueOf(0));
        heads.put("domainId", String.valueOf(domainId));
        // Sent only when encryption is on, and the value can be null when no usable signature
        // string is found.
        if (isRsa) {
            heads.put("androidKeystore", getAndroidKeystore());
        }

        HttpCall.Builder<Session> builder = new HttpCall.Builder<>();
        // With runOnIo false, trampoline for both schedulers keeps the call and its callbacks on
        // the current thread. A null config falls back to the default login path.
        builder.setRetryMode(48)
                .setApi(config == null ? "/common/login.do" : config.getApiUrl())
                .setSchedulers(runOnIo ? Schedulers.io() : Schedulers.trampoline(),
                        runOnIo ? AndroidSchedulers.mainThread() : Schedulers.trampoline())
                .setHost(HostProvider.getDefaultHost(HostProvider.HostType.SSO))
                .disableSession()
                .setResultType(Session.class);

        // Every field travels as a header, not as a body parameter.
        builder.execute(new RequestParams().addHeaders(heads), new HttpResultCallback<Session>() {
            @Override
            public void onSucceed(Session result) {
                if (callback != null) {
                    callback.onResponse(result);
                }
            }

            @Override
            public boolean onServerError(String errorCode, String errorMessage) {
                // The handler runs before the callback, and both run when both exist. The
                // WeakReference is read at once, so the handler receives the current top activity,
                // or null if getTopActivity returned null, with null for the other TaskContext
                // arguments.
                ErrorHandler handler = errorHandlers.get(errorCode);

                ErrorCode error = ErrorCode.getErrorCode(errorCode, errorMessage);
                if (handler != null) {
                    WeakReference<Activity> reference = new WeakReference<>(ActivityStack.getInstance().getTopActivity());
                    handler.onError(error, new TaskContext(reference.get(), null, null));
                }

                if (callback != null) {
                    callback.onError(error, null,
                            new ServerStatusErrorException(errorCode, errorMessage));
                }
                return true;
            }

            @Override
            public boolean onFailure(int errType, int subErrType, String errMessage, Throwable exception) {
                if (callback != null) {
                    TaskResult.Status status;
                    // Example: errType 3 becomes TIMEOUT_ERROR, 6 or 7 becomes CRYPTO_ERROR, and 9
                    // or any unlisted value such as 0 becomes UNKNOWN_ERROR. The callback gets a
                    // null ErrorCode along with the status and the original exception.
                    switch (errType) {
                        case 1:
                        case 2:
                            status = TaskResult.Status.INTERNAL_ERROR;
                            break;
                        case 3:
                            status = TaskResult.Status.TIMEOUT_ERROR;
                            break;
                        case 4:
                            status = TaskResult.Status.IO_ERROR;
                            break;
                        case 5:
                            status = TaskResult.Status.DNS_ERROR;
                            break;
                        case 6:
                        case 7:
                            status = TaskResult.Status.CRYPTO_ERROR;
                            break;
                        case 8:
                            status = TaskResult.Status.JSON_ERROR;
                            break;
                        case 9:
                            status = TaskResult.Status.UNKNOWN_ERROR;
                            break;
                        default:
                            status = TaskResult.Status.UNKNOWN_ERROR;
                            break;
                    }
                    callback.onError(null, status, exception);
                }
                return false;
            }
        });
    }

    /**
     * Takes the first entry from SignatureUtil.getSignatureMd5s and drops its first 24 characters,
     * so a 32-character string leaves its last 8. A null or empty array, a null entry, or an entry
     * shorter than 24 characters returns null.
     */
    private String getAndroidKeystore() {
        String result = null;
        String[] keystores = SignatureUtil.getSignatureMd5s(
                AppContext.getContext());
        if (keystores != null && keystores.length >= 1) {
            try {
                result = keystores[0].substring(24);
            } catch (Exception e) {
                // ignore: the signature may be missing or shorter than expected.
            }
        }
        return result;
    }

    public static void registerErrorHandler(ErrorCode error, ErrorHandler handler) {
        // A null ErrorCode or an empty code is ignored. A null handler is stored, but it is never
        // invoked because the lookup then returns null.
        String errorCode = error == null ? null : error.getCode();
        if (StringUtils.isNotEmpty(errorCode)) {
            errorHandlers.put(errorCode, handler);
        }
    }
}

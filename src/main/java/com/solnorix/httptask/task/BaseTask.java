/*
 * Deprecated base class for a single HTTP request. A subclass supplies the result type, the host
 * type and the API path, and execute() builds an HttpCall.Builder from those hooks, turns the
 * HttpTask's parameter map into RequestParams and starts the call with a TaskCallback. That
 * callback drives the task's own hooks (onStart, onProgress, onSucceed, both onError overloads,
 * onCancel, onFinally), which show or dismiss a progress dialog, notify the TaskListener and run
 * any ErrorCodeHandler registered for a server code. The running HttpCall and the parameters are
 * kept so reExecute() can resend the request; cancelCurTask() and getRequestUuid() need execute()
 * to have run first.
 */
package com.solnorix.httptask.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solnorix.commons.R;
import com.solnorix.crash.CrashReporter;
import com.solnorix.encrypt.SecondKeyRollbackStrategy;
import com.solnorix.http.HttpManager;
import com.solnorix.http.dialog.DialogCreator;
import com.solnorix.http.error.GlobalErrorHandler;
import com.solnorix.http2.HttpCall;
import com.solnorix.http2.params.RequestParams;
import com.solnorix.http2.session.SessionHandler;
import com.solnorix.httptask.ApiRegistry;
import com.solnorix.httptask.encrypt.DispatchApiConfig;
import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.exception.ServerInternalException;
import com.solnorix.httptask.exception.handler.ErrorCodeHandler;
import com.solnorix.httptask.task.TaskResult.Status;
import com.solnorix.httptask2.TaskCallback;
import com.solnorix.mockapi.MockApiHostResolver;
import com.solnorix.model.json.JsonParser;
import com.solnorix.proxy.config.RetryExceptionWhitelist;
import com.solnorix.proxy.host.HostProvider;
import com.solnorix.remotereporter.ReportData;
import com.solnorix.securityhttp.api.RemoteApi;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.text.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

@Deprecated
public abstract class BaseTask<T> implements RemoteApi<T> {
    private static final String TAG = "BaseWLQQTask";
    /**
     * Silent modes are bit flags combined with OR; SILENT_MODE_ALL is HTTP_CODE | ERROR_CODE (2 |
     * 4 = 6), and NONE is a separate bit that sets neither of them.
     */
    public static final int SILENT_MODE_NONE = 1;
    public static final int SILENT_MODE_HTTP_CODE = 2;
    public static final int SILENT_MODE_ERROR_CODE = 4;
    public static final int SILENT_MODE_ALL = 6;

    static {
        // Runs once when the class loads, so ServerInternalException counts as retryable for every
        // request, including requests that no BaseTask makes.
        RetryExceptionWhitelist.addRetryableException(ServerInternalException.class);
    }

    /**
     * Held weakly so a pending request does not keep the Activity alive; getActivity() may return
     * null once it has been collected.
     */
    protected WeakReference<Activity> mActivityRef;
    @Deprecated
    protected Activity mActivity;

    /**
     * Maps a server error code string to its handler; each code holds one handler, and a later
     * registration for the same code replaces the earlier one.
     */
    private final Map<String, ErrorCodeHandler> mHandlerHashMap = new HashMap<>();
    private HttpCall.Builder<T> mHttpBuilder;
    private HttpCall<T> mHttpStack;
    private Dialog mDialog;

    private TaskListener<T> mListener;
    @Deprecated
    protected final ReportData mHttpReportData;
    private HttpTask mTaskParams;

    private int mSilentMode = SILENT_MODE_NONE;

    /**
     * Set only when the request actually starts (onRequestStart), not when execute() is called;
     * reExecute() relies on it.
     */
    private boolean mHasExecuted = false;

    private boolean mIsSilent = false;

    protected boolean mIsShowCancelButton = true;

    /**
     * Read in the constructor to choose schedulers, so an override must return a constant and must
     * not depend on subclass fields.
     */
    protected boolean isAsync() {
        return true;
    }

    public BaseTask() {
        this(null);
    }

    /**
     * Calls getRemoteServiceAPIUrl() and getForwardRouteHost(), which calls getHostType(), before
     * any subclass constructor body runs, so those overrides must not read subclass instance
     * fields.
     */
    @SuppressWarnings({"unchecked"})
    public BaseTask(Activity activity) {
        mActivityRef = new WeakReference<>(activity);
        mActivity = mActivityRef.get();
        mHttpReportData = new ReportData(getRemoteServiceAPIUrl(), getForwardRouteHost());
        // With no Activity the listener is the shared no-op EMPTY, so later callbacks never meet a
        // null listener unless setListener(null) is called.
        if (activity == null) {
            mListener = TaskListener.EMPTY;
        } else {
            mListener = new TaskListener.ActivityTaskListener(activity);
        }
        mHttpBuilder = new HttpCall.Builder<>();
        // Async tasks do their work on the IO scheduler and deliver results on the Android main
        // thread; otherwise trampoline runs both on the calling thread, which SyncTask relies on
        // to read its result right after execute() returns.
        if (isAsync()) {
            mHttpBuilder.setSchedulers(Schedulers.io(), AndroidSchedulers.mainThread());
        } else {
            mHttpBuilder.setSchedulers(Schedulers.trampoline(), Schedulers.trampoline());
        }
    }

    /**
     * The asynchronous method to start a request with an instance of HttpTask
     */
    public BaseTask<T> execute(HttpTask taskParams) {
        // Any exception thrown while the request is being set up becomes UNKNOWN_ERROR through
        // onError(Status), so the caller always gets this task back instead of an exception.
        try {
            return postExecute(taskParams);
        } catch (Exception e) {
            onError(Status.UNKNOWN_ERROR);
            LogUtil.logVerbose(TAG, e);
            return this;
        }
    }

    private BaseTask<T> postExecute(HttpTask taskParams) {
        this.mTaskParams = taskParams;
        String api = getRemoteServiceAPIUrl();
        // 模拟接口设置里给这个接口选了主机时，请求发往那个主机
        String mockHost = MockApiHostResolver.getInstance().getMockHost(api);

        // A null result type becomes Void.class, so a subclass that expects no body can return
        // null from getResultType().
        Type optionalTypeReferenced = getResultType();
        if (optionalTypeReferenced == null) {
            optionalTypeReferenced = Void.class;
        }
        // A mock host that is non-empty takes priority over the host resolved from getHostType();
        // the forward route host and the API path are set separately.
        mHttpBuilder.addHeaders(headers())
                .enableCommonParams()
                .setHost(StringUtils.isEmpty(mockHost) ? getHost() : mockHost)
                .setRawUrl(getForwardRouteHost())
                .setApi(api)
                .setModelMapper(getResultParser())
                .ignoreParseErrors()
                .setResultType(optionalTypeReferenced);

        if (isNoSessionApi(api)) {
            mHttpBuilder.disableSession();
        } else {
            mHttpBuilder.enableSession();
        }

        // Stays 0 for unencrypted tasks and for dispatch paths not listed below; each listed
        // dispatch path maps to its own retry mode value.
        int retryOption = 0;
        if (isEncrypt()) {
            String dispatchApi = getDispatchApi();
            if (StringUtils.isEmpty(dispatchApi)) {
                retryOption = 0;
            } else {
                switch (dispatchApi) {
                    case "/v3/mobile/dispatch":
                        retryOption = 48;
                        break;
                    case "/v1.0/mobile/common/dispatch.do":
                        retryOption = 16;
                        break;
                    case "/v1.1/mobile/dispatch.do":
                        retryOption = 17;
                        break;
                    case "/v2.0/mobile/dispatch.do":
                        retryOption = 32;
                        break;
                    default:
                        retryOption = 0;
                        break;
                }
            }
        }

        mHttpBuilder.setRetryMode(retryOption);

        // A null HttpTask, or an empty parameter map, gives null RequestParams rather than an
        // empty object.
        RequestParams params = convertParam(mTaskParams == null ? null : mTaskParams.getParams());

        // The deprecated silent flag or a registry-listed silent API forces SILENT_MODE_ALL, which
        // is then ORed with getSilentMode(); with both set and the default mode this gives 6 | 1 =
        // 7.
        int middleSilentMode = isSilent() || ApiRegistry.isSilentApi(api) ?
                SILENT_MODE_ALL : SILENT_MODE_NONE;

        mHttpStack = mHttpBuilder.execute(params, new TaskCallback<T>(middleSilentMode | getSilentMode(), getActivity()) {
            @Override
            public void onRequestStart() {
                super.onRequestStart();
                mHasExecuted = true;
                BaseTask.this.onStart();
                // Progress is reported only at 0 and 100 here; onRequestFinish sends the 100 and
                // then onFinally closes the dialog.
                onProgress(0, 100);
            }

            @Override
            public void onRequestCancel() {
                super.onRequestCancel();
                BaseTask.this.onCancel();
            }

            @Override
            public boolean onResultError(String code, String msg) {
                // Turns the server's code and message into an ErrorCode, so registered
                // ErrorCodeHandlers and the listener receive a typed error.
                BaseTask.this.onError(ErrorCode.getErrorCode(code, msg));
                return false;
            }

            @Override
            public boolean onHttpError(int error, int errorType, String e, Throwable cause) {
                TaskResult.Status status;
                // Maps the transport error number to a Status: 1 and 2 give INTERNAL, 6 and 7 give
                // CRYPTO, and 9 or any other number falls through to UNKNOWN.
                switch (error) {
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
                        status = Status.CRYPTO_ERROR;
                        break;
                    case 8:
                        status = TaskResult.Status.JSON_ERROR;
                        break;
                    case 9:
                    default:
                        status = TaskResult.Status.UNKNOWN_ERROR;
                        break;
                }
                BaseTask.this.onError(status);
                return true;
            }

            @Override
            public void onRequestSuccess(T result) {
                BaseTask.this.onSucceed(result);
            }

            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                onProgress(100, 100);
                onFinally();
            }
        });

        return this;
    }

    /**
     * Builds request params from the map: a null value is sent as the string "null" only for
     * encrypted tasks and is dropped otherwise, a File is added only if it exists on disk, a File
     * array is added as multipart/form-data, and any other value is sent as its toString().
     */
    private RequestParams convertParam(Map<String, Object> params) {
        RequestParams baseParams = null;
        if (!CollectionUtils.isEmpty(params)) {
            baseParams = new RequestParams();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object valObj = entry.getValue();
                String key = entry.getKey();
                if (valObj != null) {
                    if (valObj instanceof File) {
                        LogUtil.logDebug(TAG, "convert params --> value is file");
                        File f = (File) valObj;
                        if (f.exists()) {
                            baseParams.put(key, f);
                        }
                    } else if (valObj instanceof File[]) {
                        LogUtil.logDebug(TAG, "convert params --> value is file array");
                        File[] f = (File[]) valObj;
                        baseParams.put(key, f, "multipart/form-data");
                    } else {
                        baseParams.put(key, valObj.toString());
                    }
                } else {
                    if (isEncrypt()) {
                        baseParams.put(key, "null");
                    }
                }
            }
        }
        return baseParams;
    }

    /**
     * 重新执行
     */
    public BaseTask<T> reExecute() {
        // Does nothing before the first request has started. The parameters are rebuilt from
        // mTaskParams, so changes made to its map since execute() are sent; a failure is reported
        // as UNKNOWN_ERROR.
        if (mHasExecuted && mHttpStack != null) {
            LogUtil.logDebug(TAG, "re execute");
            try {
                mHttpStack.toBuilder().execute(convertParam(mTaskParams == null ? null : mTaskParams.getParams()));
            } catch (Exception e) {
                onError(Status.UNKNOWN_ERROR);
                LogUtil.logVerbose(TAG, e);
            }
        }
        return this;
    }

    public HttpTask getTaskParams() {
        return mTaskParams;
    }

    /**
     * Requires execute() to have been called first; before that mHttpStack is null.
     */
    public String getRequestUuid() {
        return mHttpStack.getUuid();
    }

    @Deprecated
    public boolean isSilent() {
        return mIsSilent;
    }

    public int getSilentMode() {
        return mSilentMode;
    }

    @Deprecated
    public void setSilent(boolean silent) {
        this.mIsSilent = silent;
    }

    public void setSilentMode(int mode) {
        this.mSilentMode = mode;
    }

    /**
     * Set the listener on which the task's event will notify.
     */
    public BaseTask<T> setListener(TaskListener<T> listener) {
        this.mListener = listener;
        return this;
    }

    /**
     * Returns the raw 'listener' object that registered on this task.
     */
    public TaskListener<T> getListener() {
        return mListener;
    }

    /**
     * Returns the {@link JsonParser} passed to the request for the remote response. Returns null by default.
     *
     * @return parser for json object
     */
    @Deprecated
    public JsonParser<T> getResultParser() {
        return null;
    }

    protected Map<String, String> headers() {
        return null;
    }

    /**
     * Returns generic information that determines the type of the task result
     *
     * @return an instance of {@link Type} object indicates the task result type.
     */
    public abstract Type getResultType();

    /**
     * get Host identifier reference of host provider.
     *
     * @return Host identifier reference of host provider.
     */
    protected abstract HostProvider.HostType getHostType();

    @Deprecated
    protected boolean bindContextLifeCycle() {
        return true;
    }

    @Deprecated
    protected boolean isShowProgressDialog() {
        return true;
    }

    public boolean isEncrypt() {
        return true;
    }


    @Deprecated
    protected boolean isCancelableForDialog() {
        return true;
    }

    public boolean isNoSessionApi(String api) {
        return ApiRegistry.isNoSessionApi(api);
    }

    /**
     * Looks up the setting by getHostType() alone.
     */
    public boolean isNewEncrypt(String method) {
        return DispatchApiConfig.isNewEncrypt(getHostType());
    }

    @Deprecated
    public void actionIntent(Object... objects) {

    }

    public String getDispatchApi() {
        return DispatchApiConfig.getDispatchApi(getHostType());
    }

    public String getHost() {
        return HostProvider.resolveHost(getHostType());
    }

    public String getForwardRouteHost() {
        String url = HostProvider.getDefaultHost(getHostType());
        String backUpHost;
        if (TextUtils.isEmpty(url)) {
            backUpHost = null;
        } else {
            try {
                URI uri = URI.create(url).normalize();
                backUpHost = uri.getHost();
                LogUtil.logDebug(TAG, "forward route host-->" + backUpHost);
            } catch (Exception e) {
                e.printStackTrace();
                backUpHost = splitDomainHost(url);
            }
        }

        return backUpHost;
    }

    protected String splitDomainHost(String url) {
        String host;
        if (TextUtils.isEmpty(url)) {
            host = null;
        } else {
            String split = "://";
            int start = url.indexOf(split);
            if (start < 0) {
                host = url;
            } else {
                host = url.substring(start + split.length());
            }
        }

        return host;
    }

    protected String getProgressDialogTitle() {
        return AppContext.getContext().getString(R.string.msg_wait_tips);
    }

    protected String getProgressDialogMessage() {
        return AppContext.getContext().getString(R.string.msg_loading);
    }

    @Deprecated
    protected void onDialogDismiss() {
    }

    public void setShowCancelBtn(boolean enable) {
        mIsShowCancelButton = enable;
    }

    /**
     * Like getRequestUuid(), this needs a prior execute(), because mHttpStack is null until then.
     */
    public void cancelCurTask() {
        mHttpStack.cancel();
    }

    public Activity getActivity() {
        return mActivityRef.get();
    }

    /**
     * Creates the dialog lazily and keeps it for reuse. If creation returns null (no Activity, a
     * finishing Activity, or an exception), mDialog stays null and the next call tries again.
     */
    private void showDialog() {
        if (isShowProgressDialog()) {
            if (mDialog == null) {
                mDialog = createDialogCreator().create(getActivity());
            }

            if (mDialog != null && !mDialog.isShowing()) {
                try {
                    // createProgressDialog already shows a new dialog, and the isShowing check
                    // above keeps it from being shown twice; show() exceptions are swallowed,
                    // since the window may already be gone.
                    mDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            try {
                mDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //////////////////////////////task state callback methods///////////////

    protected void onStart() {
        // Dismissing first resets a dialog left over from an earlier run before it is shown again
        // for this request.
        dismissDialog();

        showDialog();

        if (mListener != null) {
            mListener.onPreExecute(this);
        }
    }

    @Deprecated
    protected void onProgress(long count, long sum) {
        if (mListener != null) {
            // Percentage is count*100/sum in float math cast to int, then "%" is appended: (0,
            // 100) gives "0%" and (100, 100) gives "100%".
            String percent = String.valueOf((int) ((count * 100f) / sum)).concat("%");
            LogUtil.logDebug(TAG, "onProgress percent " + percent);
            mListener.onProgressUpdate(this, percent);
        }
    }

    protected void onError(ErrorCode errorCode) {
        try {
            // Only a server public-key decrypt failure triggers the key rollback, and an exception
            // there is logged and reported so the error still reaches the listener.
            if (errorCode == ErrorCode.SERVER_PUBLIC_KEY_DECRYPT_FAILURE) {
                SecondKeyRollbackStrategy.getInstance().recordAndRollback(0);
            }
        } catch (Exception e) {
            LogUtil.logVerbose(TAG, e);
            CrashReporter.report(e);
        }

        onError();
        if (mListener != null) {
            mListener.onError(errorCode);
        }

        String errorCodeValue = errorCode.getCode();
        String InternalMessage = errorCode.getMessage();

        // Looks up the handler by the raw code string and rebuilds a fresh ErrorCode from the same
        // code and message to pass to it.
        final ErrorCodeHandler dispatcher = mHandlerHashMap.get(errorCodeValue);
        final ErrorCode finalErrorCode = ErrorCode.getErrorCode(errorCodeValue, InternalMessage);

        // Codes that SessionHandler already knows are left to it, so a registered handler for such
        // a code is never called.
        if (dispatcher != null && !SessionHandler.isKnownCode(errorCodeValue)) {
            dispatcher.handle(finalErrorCode, new TaskContext(getActivity(), this, mTaskParams));
        }
    }

    /**
     * The callback method for Http state error.
     *
     * @param status request status
     */
    protected void onError(Status status) {
        // The global error handler runs only for async tasks that do not mute HTTP errors; mode 2
        // or 6 gives 2 & 2 == 2 and is muted, while the default 1 gives 1 & 2 == 0 and is not.
        boolean silentHttpError = isSilent() || (getSilentMode() & SILENT_MODE_HTTP_CODE) == SILENT_MODE_HTTP_CODE;
        if (!silentHttpError && isAsync()) {
            GlobalErrorHandler handler = HttpManager.getInstance().getErrorHandler();
            if (handler != null) {
                handler.handleError(null, 0, new TaskResult(status), null);
            }
        }

        // The no-arg onError() hook runs before the listener under both overloads, so a subclass
        // can react once whichever kind of error occurred.
        onError();
        if (mListener != null) {
            mListener.onError(status);
        }
    }

    protected void onError() {

    }

    protected void onSucceed(T t) {
        if (mListener != null) {
            mListener.onSucceed(t);
        }

    }

    protected void onCancel() {
        if (mListener != null) {
            mListener.onCancelled(this);
        }
    }

    protected void onFinally() {
        dismissDialog();
    }

    /**
     * Null arguments are ignored silently; the handler is stored under error.getCode() and is
     * looked up by that code in onError(ErrorCode).
     */
    public void registerExceptionHandler(ErrorCode error, final ErrorCodeHandler handler) {
        if (error == null || handler == null) {
            return;
        }

        mHandlerHashMap.put(error.getCode(), handler);
    }


    private DialogCreator createDialogCreator() {
        // Wraps createProgressDialog so a failure while building the dialog is reported to
        // CrashReporter and gives null instead of breaking onStart.
        return new DialogCreator() {
            @Override
            public Dialog create(Activity activity) {
                Dialog dialog = null;
                try {
                    dialog = createProgressDialog(activity);
                } catch (Exception e) {
                    CrashReporter.report(e);
                }
                return dialog;
            }
        };
    }

    @Deprecated
    protected Dialog createProgressDialog(Activity activity) {
        Dialog dialog = null;
        // No dialog is built without a live Activity; the null return makes showDialog skip
        // showing.
        if (activity != null && !activity.isFinishing()) {
            dialog = new Dialog(activity, R.style.progress_dialog);
            LayoutInflater inflater = LayoutInflater.from(activity);
            View view = inflater.inflate(R.layout.custom_progress_dialog, null);
            ((TextView) view.findViewById(R.id.message)).setText(getProgressDialogMessage());
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
            // Touches outside never dismiss the dialog; only the back key can, and only when
            // isCancelableForDialog() allows it.
            dialog.setCancelable(isCancelableForDialog());
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Any dismissal, whether from dismissDialog() or the back key, reaches the
            // onDialogDismiss() hook.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onDialogDismiss();
                }
            });

            try {
                dialog.show();
            } catch (Exception e) {
                LogUtil.logVerbose(TAG, e.toString());
            }
        }
        return dialog;
    }

}

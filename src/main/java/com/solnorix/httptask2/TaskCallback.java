package com.solnorix.httptask2;

import android.app.Activity;

import com.solnorix.http2.session.SessionHandler;
import com.solnorix.securityhttp.exception.ErrorCodeMapper;
import com.solnorix.utils.text.StringUtils;
import com.solnorix.widget.toast.ToastHelper;

import java.lang.ref.WeakReference;

/**
 * Task-level callback of an HttpCall. Unless silenced by the silent mode bits, a server error that
 * the task does not handle is shown to the user as a toast of its message.
 */
public abstract class TaskCallback<T> extends HttpResultCallback<T> {
    /** Silent mode bit: do not show HTTP failures. */
    public static final int SILENT_HTTP_CODE = 2;
    /** Silent mode bit: do not show server error messages. */
    public static final int SILENT_ERROR_CODE = 4;

    private final int silentMode;
    private final WeakReference<Activity> activityRef;

    public TaskCallback(int silentMode, Activity activity) {
        this.silentMode = silentMode;
        this.activityRef = new WeakReference<>(activity);
    }

    public int getSilentMode() {
        return silentMode;
    }

    public Activity getActivity() {
        return activityRef.get();
    }

    public void onRequestStart() {
    }

    public void onRequestSuccess(T result) {
    }

    /**
     * Returns true if the task handled the server error itself.
     */
    public boolean onResultError(String code, String msg) {
        return false;
    }

    /**
     * Returns true if the task handled the failure itself.
     */
    public boolean onHttpError(int error, int errorType, String message, Throwable cause) {
        return false;
    }

    public void onRequestCancel() {
    }

    public void onRequestFinish() {
    }

    @Override
    public final void onStart() {
        onRequestStart();
    }

    @Override
    public final void onSucceed(T result) {
        onRequestSuccess(result);
    }

    @Override
    public final boolean onServerError(String errorCode, String errorMessage) {
        final boolean handled = onResultError(errorCode, errorMessage);
        // Session codes are taken care of by the session handlers.
        if (!handled && (silentMode & SILENT_ERROR_CODE) == 0 && !SessionHandler.isKnownCode(errorCode)) {
            String message = errorMessage;
            if (StringUtils.isEmpty(message)) {
                message = ErrorCodeMapper.getInstance().getMessage(errorCode);
            }
            if (StringUtils.isNotEmpty(message)) {
                Activity activity = getActivity();
                if (activity == null || !activity.isFinishing()) {
                    ToastHelper.getInstance().show(message);
                }
            }
        }
        return true;
    }

    @Override
    public final boolean onFailure(int errType, int subErrType, String errMessage, Throwable exception) {
        return onHttpError(errType, subErrType, errMessage, exception);
    }

    @Override
    public final void onCancel() {
        onRequestCancel();
    }

    @Override
    public final void onFinish() {
        onRequestFinish();
    }
}

/*
 * Deprecated base for older tasks. It registers the session error handlers and defaults to the
 * HOST host type and a Void result type. After a success it wraps the result in an OK TaskResult
 * and passes it to onResultReady, whose default notifies the optional CompletionListener.
 * Subclasses that override onResultReady call super to keep that notification.
 */
package com.beltetia.client.task2;

import android.app.Activity;

import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.task.BaseTask;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.httptask.task.TaskResult;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.session.DefaultErrorHandler;
import com.beltetia.client.session.LoginRefusedHandler;
import com.beltetia.client.session.OtherDeviceLoginHandler;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * <code>LegacyBaseTask</code>封装异常处理逻辑
 *
 */
@Deprecated
public abstract class LegacyBaseTask<T> extends BaseTask<T> {
    /**
     * Public and optional; callers assign it before the task succeeds, and while it is null
     * nothing is notified.
     */
    public CompletionListener listener;

    /**
     * Public reference to the Activity passed in, which subclasses such as LogisticParkTask use to
     * read string resources.
     */
    public Activity activity;

    public LegacyBaseTask(Activity activity) {
        super(activity);

        this.activity = activity;

        registerExceptionHandler(ErrorCode.AP_PERMISSION_SESSION_EXPIRED,
                DefaultErrorHandler.getInstance());

        registerExceptionHandler(ErrorCode.AP_PERMISSION_ACCESS_DENIED,
                LoginRefusedHandler.getInstance());

        registerExceptionHandler(ErrorCode.SESSION_CONCURRENT_LOGIN,
                OtherDeviceLoginHandler.getInstance());

        registerExceptionHandler(ErrorCode.SESSION_EXPIRED, DefaultErrorHandler.getInstance());

        registerExceptionHandler(ErrorCode.DEVICE_NOT_AUTH,
                OtherDeviceLoginHandler.getInstance());
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return HostProvider.HostType.HOST;
    }

    @Override
    public Type getResultType() {
        return Void.class;
    }

    @Override
    protected void onSucceed(T result) {
        super.onSucceed(result);
        // Only this success path builds a TaskResult, and it always carries status OK together
        // with the raw result.
        TaskResult<T> taskResult = new TaskResult<T>(TaskResult.Status.OK);
        taskResult.setData(result);
        onResultReady(taskResult);
    }

    @SuppressWarnings("UnusedParameters")
    protected void onResultReady(TaskResult<T> taskResult) {
        if (listener != null) {
            listener.onComplete();
        }
    }

    /**
     * 执行异步任务.
     *
     * @param params 参数
     */
    public BaseTask<T> executeWithParams(Map<String, Object> params) {
        // Returns the task returned by the inherited execute.
        return execute(new HttpTask(params));
    }
}

package com.solnorix.httptask.task;

import android.app.Activity;

import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.task.TaskResult.Status;

import java.util.HashMap;

/**
 * Blocking variant of BaseTask. Trampoline schedulers make the callbacks below store the outcome
 * before syncExecute returns.
 */
@Deprecated
public abstract class SyncTask<T> extends BaseTask<T> {
    private TaskResult<T> mResult;
    private T mT;

    @Override
    protected boolean isAsync() {
        return false;
    }

    public SyncTask() {
        this(null);
    }

    public SyncTask(Activity activity) {
        super(activity);
    }

    public TaskResult<T> getSyncResult() {
        return mResult;
    }

    /**
     * This is a synchronous method which means that you will want to call this method inside worker thread, or will block up the
     * main thread.
     *
     * @param jsonParams request parameters
     */
    public T syncExecute(final HashMap<String, Object> jsonParams) {
        // Returns null on any error or on a null result. getSyncResult tells these apart.
        execute(new HttpTask(jsonParams));
        return mT;
    }

    @Override
    protected void onSucceed(T result) {
        mT = result;
        mResult = new TaskResult<>(Status.OK, result);
        super.onSucceed(result);
    }

    @Override
    protected void onError(Status errorStatus) {
        // Clears any earlier success, so a reused task does not return a stale value.
        mT = null;
        mResult = new TaskResult<>(errorStatus);
        super.onError(errorStatus);
    }

    @Override
    protected void onError(ErrorCode e) {
        mT = null;
        mResult = new TaskResult<>(Status.ERROR, e);
        super.onError(e);
    }
}

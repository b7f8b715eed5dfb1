package com.solnorix.login.relogin;

import com.solnorix.httptask.ResponseCallback;
import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.task.BaseTask;
import com.solnorix.httptask.task.TaskResult;
import com.solnorix.login.LoginManager;
import com.solnorix.login.model.Session;
import com.solnorix.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Re-signs in silently when tasks failed on an expired session, and runs the waiting tasks again
 * once the new session is set. Tasks that arrive while the re-login runs wait for it.
 */
public class ReLoginController {
    private static final String TAG = "ReLoginController";

    private static final ReLoginController instance = new ReLoginController();

    private final List<BaseTask> pendingTasks = new ArrayList<>();
    private boolean relogging;

    private ReLoginController() {
    }

    public static ReLoginController getInstance() {
        return instance;
    }

    public synchronized boolean isRelogging() {
        return relogging;
    }

    public synchronized void enqueue(BaseTask task) {
        if (task != null && !pendingTasks.contains(task)) {
            pendingTasks.add(task);
        }
    }

    /**
     * Starts a silent re-login for the waiting tasks, unless one runs already or nothing waits.
     */
    public void flushPending() {
        synchronized (this) {
            if (relogging || pendingTasks.isEmpty()) {
                return;
            }
            relogging = true;
        }

        LoginManager.getInstance().loginSilently(new ResponseCallback<Session>() {
            @Override
            public void onResponse(Session session) {
                List<BaseTask> tasks = takePending();
                LogUtil.logDebug(TAG, "re-login success, re-execute %d tasks", tasks.size());
                for (BaseTask task : tasks) {
                    task.reExecute();
                }
            }

            @Override
            public void onError(ErrorCode errorCode, TaskResult.Status status, Throwable e) {
                List<BaseTask> tasks = takePending();
                LogUtil.logWarn(TAG, "re-login failed, drop %d tasks", tasks.size());
            }
        });
    }

    /**
     * Forgets the waiting tasks and any running re-login, as on logout.
     */
    public synchronized void reset() {
        pendingTasks.clear();
        relogging = false;
    }

    private synchronized List<BaseTask> takePending() {
        List<BaseTask> tasks = new ArrayList<>(pendingTasks);
        pendingTasks.clear();
        relogging = false;
        return tasks;
    }
}

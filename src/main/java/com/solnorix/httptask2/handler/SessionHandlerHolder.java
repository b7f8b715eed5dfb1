package com.solnorix.httptask2.handler;

import android.app.Activity;

import com.solnorix.app.ActivityStack;
import com.solnorix.http2.exception.NeedRetryException;
import com.solnorix.http2.session.SessionExpiredHandler;
import com.solnorix.httptask.ResponseCallback;
import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.exception.handler.BaseErrorHandler;
import com.solnorix.httptask.task.TaskContext;
import com.solnorix.httptask.task.TaskResult;
import com.solnorix.login.LoginManager;
import com.solnorix.login.model.Session;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

/**
 * Holds the process-wide handler of expired sessions. The default one signs in again silently
 * with the stored credentials; the request is then retried with the new session. When that fails,
 * the session error is handed to {@link BaseErrorHandler}, which sends the user to sign in.
 */
public final class SessionHandlerHolder {
    private static volatile SessionExpiredHandler handler;

    private static final SessionExpiredHandler DEFAULT = new SessionExpiredHandler() {
        @Override
        public Flowable handle(final String code, final String msg) {
            // Lazy: nothing happens unless the retry logic subscribes.
            return Flowable.create(new FlowableOnSubscribe<String>() {
                @Override
                public void subscribe(final FlowableEmitter<String> emitter) throws Exception {
                    LoginManager.getInstance().loginSilently(new ResponseCallback<Session>() {
                        @Override
                        public void onResponse(Session session) {
                            emitter.onNext(session == null || session.token == null ? "" : session.token);
                            emitter.onComplete();
                        }

                        @Override
                        public void onError(ErrorCode errorCode, TaskResult.Status status, Throwable e) {
                            final Activity top = ActivityStack.getInstance().getTopActivity();
                            new BaseErrorHandler().handle(ErrorCode.getErrorCode(code, msg),
                                    new TaskContext(top, null, null));
                            emitter.onError(new NeedRetryException(code, msg));
                        }
                    });
                }
            }, BackpressureStrategy.LATEST);
        }
    };

    private SessionHandlerHolder() {
    }

    public static void setSessionExpiredHandler(SessionExpiredHandler sessionExpiredHandler) {
        handler = sessionExpiredHandler;
    }

    public static SessionExpiredHandler getSessionExpiredHandler() {
        return handler != null ? handler : DEFAULT;
    }
}

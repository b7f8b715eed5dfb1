/*
 * Base for tasks whose reply is a plain string, bridging the BaseTask lifecycle to a
 * ResultCallback. executeWithCallback stores the callback and starts the request, and success and
 * error are forwarded to it after the base handling runs. Encryption is off, and the
 * progress-dialog switch, result type and both outcome handlers are final, so subclasses cannot
 * change them.
 */
package com.beltetia.client.task2;

import android.app.Activity;

import com.solnorix.admin.commons.callback.ResultCallback;
import com.solnorix.admin.commons.executor.CallbackExecutor;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.login.SessionManager;
import com.solnorix.login.model.Session;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 返回的数据是字符串
 *
 */
public abstract class StringResultTask extends BaseAppTask<String>
        implements CallbackExecutor<String> {

    public StringResultTask(Activity activity) {
        super(activity);
    }

    protected final boolean isShowProgressDialog() {
        return false;
    }

    /**
     * Set only by executeWithCallback; tasks of this type must be started through it because
     * onError and onSucceed call this field directly.
     */
    private ResultCallback<String> callback;

    /**
     * 执行异步任务.
     *
     * @param handlerCallback 回调
     * @param params          参数
     */
    @Override
    public void executeWithCallback(ResultCallback<String> handlerCallback,
                                    Map<String, Object> params) {
        this.callback = handlerCallback;
        execute(new HttpTask(params));
    }

    @Override
    public boolean isEncrypt() {
        return false;
    }

    @Override
    public boolean isNewEncrypt(String body) {
        return false;
    }

    @Override
    public final Type getResultType() {
        return String.class;
    }

    @Override
    protected final void onError() {
        super.onError();
        // No error detail is passed on; the callback always receives null.
        callback.onError(null);
    }

    @Override
    protected final void onSucceed(String param) {
        super.onSucceed(param);
        callback.onSuccess(param);
    }

    protected String appendSessionParams(String url) {
        Session session = SessionManager.getInstance().getSession();
        if (session != null) {
            return url.concat("?sid=") + session.getId() + "&st=" + session.getToken();
        }
        return url;
    }
}

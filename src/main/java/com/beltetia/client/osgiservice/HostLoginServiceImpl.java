/*
 * Lets plugins trigger a host re-login through the remote HostLoginService. loginAsync calls
 * LoginManager.login with a null first argument and relays the outcome to the plugin callback. On
 * success it passes the session's tk.
 */
package com.beltetia.client.osgiservice;

import com.solnorix.host.HostLoginService;
import com.solnorix.httptask.ResponseCallback;
import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.task.TaskResult;
import com.solnorix.login.LoginManager;
import com.solnorix.login.model.Session;
import com.solnorix.phantom.communication.PhantomService;
import com.solnorix.phantom.communication.RemoteMethod;
import com.solnorix.utils.LogUtil;

@PhantomService(name = "com.solnorix.host.HostLoginService", version = 1)
public class HostLoginServiceImpl implements HostLoginService {

    private static final String TAG = "HostLoginServiceImpl";
    @RemoteMethod(name = "loginAsync")
    @Override
    public void loginAsync(final HostLoginCallback hostLoginCallback) {
        LogUtil.logDebug(TAG, "HostLoginServiceImpl loginAsync");
        LoginManager.getInstance().login(null, new ResponseCallback<Session>() {
            @Override
            public void onError(ErrorCode code, TaskResult.Status status, Throwable e) {
                LogUtil.logDebug(TAG, "wlqq re-login failure");
                if (hostLoginCallback != null) {
                    hostLoginCallback.onError();
                }
            }

            @Override
            public void onResponse(Session data) {
                // A null session still counts as success, and the plugin then receives a null tk.
                String tk = (data == null) ? null : data.getTk();
                LogUtil.logDebug(TAG, "wlqq re-login success");
                if (hostLoginCallback != null) {
                    hostLoginCallback.onSuccess(tk);
                }
            }

        });
    }
}

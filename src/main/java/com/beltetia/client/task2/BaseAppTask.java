/*
 * Base class for app-level tasks built on BaseTask. The constructor maps session and authorisation
 * error codes to shared handler singletons. getHost picks the server address from the environment
 * and the subclass's host type, so subclasses supply only the endpoint, result type and host type.
 */
package com.beltetia.client.task2;

import android.app.Activity;

import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.task.BaseTask;
import com.solnorix.proxy.host.HostProvider;
import com.solnorix.utils.AppEnvironment;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.session.DefaultErrorHandler;
import com.beltetia.client.session.LoginRefusedHandler;
import com.beltetia.client.session.OtherDeviceLoginHandler;

/**
 * <code>BaseAppTask</code>是应用层任务的基类.
 * <ul>
 * <li>注册默认的会话异常处理句柄</li>
 * <li>发布模式下，部分业务线默认获取线上环境的地址</li>
 * </ul>
 */
public abstract class BaseAppTask<T> extends BaseTask<T> {

    public BaseAppTask(Activity activity) {
        super(activity);

        // The session-expiry and not-authenticated codes go to DefaultErrorHandler, access-denied
        // goes to LoginRefusedHandler, and concurrent-login and device-not-authorised go to
        // OtherDeviceLoginHandler; LegacyBaseTask registers the same table except
        // NOT_AUTHENTICATED.
        registerExceptionHandler(ErrorCode.AP_PERMISSION_SESSION_EXPIRED,
                DefaultErrorHandler.getInstance());

        registerExceptionHandler(ErrorCode.AP_PERMISSION_ACCESS_DENIED,
                LoginRefusedHandler.getInstance());

        registerExceptionHandler(ErrorCode.SESSION_CONCURRENT_LOGIN,
                OtherDeviceLoginHandler.getInstance());

        registerExceptionHandler(ErrorCode.SESSION_EXPIRED, DefaultErrorHandler.getInstance());

        registerExceptionHandler(ErrorCode.DEVICE_NOT_AUTH,
                OtherDeviceLoginHandler.getInstance());

        registerExceptionHandler(ErrorCode.NOT_AUTHENTICATED, DefaultErrorHandler.getInstance());
    }

    @Override
    public String getHost() {
        String host;
        // Outside production every host type uses super.getHost(). In production only the five
        // types below take HostProvider.getDefaultHost(hostType): RCP gets its default host, while
        // OA still goes through super.getHost().
        if (!AppEnvironment.isProduction()) {
            host = super.getHost();
        } else {
            HostProvider.HostType hostType = getHostType();
            if (hostType == BusinessLine.RCP
                    || hostType == BusinessLine.NEW_TRUCK
                    || hostType == BusinessLine.KCJR
                    || hostType == BusinessLine.MOS
                    || hostType == BusinessLine.AFF) {
                host = HostProvider.getDefaultHost(hostType);
            } else {
                host = super.getHost();
            }
        }
        return host;
    }
}

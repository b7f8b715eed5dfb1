/*
 * Sends the signed-in user's id and name to the shared RemoteReporter and sets its reporting
 * level. init reads both values from UserHelper and registers the user only when both are usable,
 * then sets level 1 in either case. initUser can also be called on its own once a login supplies a
 * profile.
 */
package com.beltetia.client.apilog;

import android.text.TextUtils;

import com.solnorix.remotereporter.RemoteReporter;
import com.solnorix.utils.LogUtil;
import com.beltetia.client.user.UserHelper;

/**
 * API 日志初始化器
 */
public final class ApiLogInitializer {

    private ApiLogInitializer() {
        throw new AssertionError("Don't instance! ");
    }

    public static void init() {
        long userId = UserHelper.getInstance().getUserId();
        String userName = UserHelper.getInstance().getUserName();
        // UserHelper returns -1 when there is no session, so a logged-out state fails the
        // positive-id test and no user is registered.
        if (userId > 0 && !TextUtils.isEmpty(userName)) {
            initUser(userId, userName);
        }
        setLogLevel(1);
    }

    public static void initUser(long userId, String userName) {
        LogUtil.logInfo(ApiLogInitializer.class.getName(), String.format("init apilog userId = %s  userName = %s", userId, userName));
        RemoteReporter.getInstance().setUser(userId, userName);
    }

    public static void setLogLevel(int level) {
        RemoteReporter.getInstance().setLevel(level);
    }
}

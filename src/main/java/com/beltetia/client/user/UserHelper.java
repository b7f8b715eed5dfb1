/*
 * Reads fields of the current user's profile from the session held by SessionManager, and mostly
 * turns a missing session or user into a fallback value instead of an exception. Every getter
 * walks the session-to-user chain again on each call, so results follow the live session. The
 * instance is created lazily with double-checked locking. release also clears the CacheSyncManager
 * and UserInfoCache instances, so their next getInstance builds new ones.
 */
package com.beltetia.client.user;

import android.text.TextUtils;

import com.solnorix.crash.CrashReporter;
import com.solnorix.login.SessionManager;
import com.solnorix.login.model.SimpleProfile;

/**
 * 用户信息工具
 */
public final class UserHelper {

    private static volatile UserHelper instance;

    private UserHelper() {
    }

    public static UserHelper getInstance() {
        if (instance == null) {
            synchronized (UserHelper.class) {
                if (instance == null) {
                    instance = new UserHelper();
                }
            }
        }
        return instance;
    }


    public static void release() {
        CacheSyncManager.release();
        UserInfoCache.release();
        instance = null;
    }

    /**
     * 获取用户id
     *
     * @return 用户id. 获取失败时返回-1
     */
    public long getUserId() {
        long userId;
        try {
            // Any exception, not just a null link, gives -1 and is also sent to CrashReporter.
            // ApiLogInitializer accepts only ids above 0, while UserInfoCache accepts 0 and up.
            userId = SessionManager.getInstance().getSession().getUser().getId();
        } catch (Exception e) {
            CrashReporter.report(e);
            userId = -1;
        }
        return userId;
    }

    /**
     * 获取用户名
     */
    public String getUserName() {
        String userName;
        try {
            userName = SessionManager.getInstance().getSession().getUser().userName;
        } catch (NullPointerException e) {
            userName = null;
        }
        return userName;
    }

    /**
     * 获取用户联系人姓名
     */
    public String getContactor() {
        String contactor;
        try {
            contactor = SessionManager.getInstance().getSession().getUser().contactor;
            // An empty contact name falls back to the user name; for example, contactor "" with
            // userName "abc" returns "abc".
            if (TextUtils.isEmpty(contactor)) {
                contactor = SessionManager.getInstance().getSession().getUser().userName;
            }
        } catch (NullPointerException e) {
            contactor = null;
        }
        return contactor;
    }

    /**
     * 获取手机号码
     */
    public String getMobile() {
        String mobile = null;
        try {
            // On a null link, mobile keeps its initial null.
            mobile = SessionManager.getInstance().getSession().getUser().mobile;
        } catch (NullPointerException e) {

        }
        return mobile;
    }

    /**
     * 当前用户类型是否为15
     */
    public boolean isRole15() {
        boolean result = false;
        try {
            // Any failure reads as false, so a missing session cannot be told apart from a user of
            // another type.
            result = SessionManager.getInstance().getSession().getUser().type == 15;
        } catch (Exception e) {
            // ignored
        }
        return result;
    }

    public boolean isRole12() {
        boolean result = false;
        try {
            result = SessionManager.getInstance().getSession().getUser().type == 12;
        } catch (Exception e) {
            // ignored
        }
        return result;
    }

    /**
     * 获取用户角色
     *
     * @return 用户角色. 获取失败时返回-1
     */
    public int getRole() {
        int role = -1;
        try {
            // The raw type is returned as it is; -1 stays only when reading it failed.
            role = SessionManager.getInstance().getSession().getUser().type;
        } catch (Exception e) {
            // ignored
        }
        return role;
    }


    public SimpleProfile getProfile() {
        // Unlike the other getters, this one catches nothing, so a failure anywhere in the chain
        // reaches the caller.
        return SessionManager.getInstance().getSession().getUser();
    }
}

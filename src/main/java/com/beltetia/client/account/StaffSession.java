/*
 * Gives the name of the staff member who is logged in, read again from the login session on each
 * call through one shared instance.
 */
package com.beltetia.client.account;

import android.text.TextUtils;

import com.solnorix.login.SessionManager;
import com.solnorix.login.model.Session;
import com.solnorix.login.model.SimpleProfile;

/**
 * 当前登录员工的信息，取自登录会话
 */
public final class StaffSession {

    private static final StaffSession INSTANCE = new StaffSession();

    private StaffSession() {
    }

    public static StaffSession getInstance() {
        return INSTANCE;
    }

    /**
     * 员工姓名：优先联系人姓名，否则用户名；未登录时为 null
     */
    public String getStaffName() {
        Session session = SessionManager.getInstance().getSession();
        SimpleProfile user = session == null ? null : session.getUser();
        if (user == null) {
            return null;
        }
        // A null or empty contact name falls back to userName, which may itself be null.
        return TextUtils.isEmpty(user.contactor) ? user.userName : user.contactor;
    }
}

/*
 * Builds one LoginResponseHandler for the Activity passed in and only forwards each session to it;
 * the wrapper adds no checks of its own, so handleSession alone decides what happens with the
 * session.
 */
package com.beltetia.client.login.controller;

import android.app.Activity;

import com.solnorix.login.model.Session;
import com.beltetia.client.login.view.LoginResponseHandler;

/**
 * 已登录时恢复登录态：沿用本地保存的会话，按登录成功的流程进入主界面
 */
public class LoginControllerWrapper {

    private final LoginResponseHandler responseHandler;

    public LoginControllerWrapper(Activity activity) {
        this.responseHandler = new LoginResponseHandler(activity);
    }

    /**
     * 会话中没有用户时回到登录页，否则进入主界面
     */
    public void restoreLogin(Session session) {
        responseHandler.handleSession(session);
    }
}

package com.solnorix.websupport.jsapi.user;

import android.webkit.JavascriptInterface;

import com.solnorix.login.SessionManager;
import com.solnorix.login.launcher.LoginNavigator;
import com.solnorix.login.model.Session;
import com.solnorix.login.model.SimpleProfile;
import com.solnorix.utils.MainThread;
import com.solnorix.websupport.JavascriptApi;

import org.json.JSONObject;

/**
 * JS API "WLUser": the signed-in user, and the way to sign in.
 */
public class UserApi extends JavascriptApi {

    @JavascriptInterface
    public boolean isLogin() {
        return SessionManager.getInstance().isLoggedIn();
    }

    /**
     * @return {"code":0,"data":{id,userName,mobile,type,authStatus,token}}, code -1 when signed out
     */
    @JavascriptInterface
    public String getUserInfo() {
        Session session = SessionManager.getInstance().getSession();
        if (session == null || session.getUser() == null) {
            return result(-1, "not login", null).toString();
        }
        SimpleProfile user = session.getUser();
        JSONObject data = new JSONObject();
        try {
            data.put("id", user.getId());
            data.put("userName", user.userName);
            data.put("mobile", user.mobile);
            data.put("type", user.type);
            data.put("authStatus", user.authStatus);
            data.put("token", session.getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result(0, null, data).toString();
    }

    @JavascriptInterface
    public void login() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LoginNavigator.launch(getActivity(), null, false);
            }
        });
    }
}

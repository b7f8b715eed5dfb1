/*
 * Supplies session and key values to the HTTP layer, reading SessionManager and DESKeyInfoManager
 * afresh on every call. Missing values are replaced with defaults: a session id of zero or below
 * becomes -1, and a null string becomes empty.
 */
package com.solnorix.httptask2.provider;

import com.solnorix.encrypt.DESKeyInfoManager;
import com.solnorix.http2.content.KeyDataProvider;
import com.solnorix.login.SessionManager;

public class UserInfoProvider implements KeyDataProvider {

    @Override
    public long getSessionId() {
        // getSession() is dereferenced directly, so it must not return null here.
        long result = SessionManager.getInstance().getSession().id;
        if (result <= 0) {
            result = -1L;
        }
        return result;
    }

    @Override
    public String getToken() {
        String result = SessionManager.getInstance().getSession().token;
        if (result == null) {
            result = "";
        }
        return result;
    }

    @Override
    public String getPublicKey() {
        // The public key is taken from getSsoToken.
        String result = DESKeyInfoManager.getInstance().getSsoToken();
        if (result == null) {
            result = "";
        }
        return result;
    }

    @Override
    public String getAppKey() {
        // The app key is taken from getSsoPublicKey.
        String result = DESKeyInfoManager.getInstance().getSsoPublicKey();
        if (result == null) {
            result = "";
        }
        return result;
    }
}

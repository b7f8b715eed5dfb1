package com.solnorix.login;

import android.text.TextUtils;

import com.solnorix.login.credential.CredentialHolder;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.io.PreferenceUtils;

/**
 * Keeps the credentials of the last successful login. Each login type has its own
 * CredentialHolder; the type saved last is remembered in preferences so that the holder can be
 * found again after a restart.
 */
public class CredentialStore {
    private static final String PREF_FILE = "pref_credential_store";
    private static final String KEY_LAST_TYPE = "last_login_type";

    private CredentialHolder holder;

    /**
     * The holder of the last saved type, or null when nothing (or an empty credential) is stored.
     */
    public synchronized CredentialHolder getCredentials() {
        CredentialHolder current = currentHolder();
        if (current == null || current.isCredentialEmpty()) {
            return null;
        }
        return current;
    }

    public synchronized boolean saveCredentials(String type, String userName, String password) {
        String loginType = TextUtils.isEmpty(type) ? "old_rsa" : type;
        holder = new CredentialHolder(loginType);
        boolean saved = holder.saveCredentials(userName, password);
        PreferenceUtils.open(AppContext.getContext(), PREF_FILE).putString(KEY_LAST_TYPE, loginType);
        return saved;
    }

    public synchronized void setOtpToken(boolean otpToken) {
        CredentialHolder current = currentHolder();
        if (current != null) {
            current.setOtpToken(otpToken);
        }
    }

    public synchronized void setLoginName(String loginName) {
        CredentialHolder current = currentHolder();
        if (current != null) {
            current.setLoginName(loginName);
        }
    }

    /**
     * Drops the stored password only; the account stays so the login page can prefill it.
     */
    public synchronized void clearCredentials() {
        CredentialHolder current = currentHolder();
        if (current != null) {
            current.clearPassword();
        }
    }

    /**
     * Drops everything stored, the last login type included.
     */
    public synchronized void clear() {
        CredentialHolder current = currentHolder();
        if (current != null) {
            current.clear();
        }
        holder = null;
        PreferenceUtils.open(AppContext.getContext(), PREF_FILE).clear();
    }

    private CredentialHolder currentHolder() {
        if (holder == null) {
            String type = PreferenceUtils.open(AppContext.getContext(), PREF_FILE).getString(KEY_LAST_TYPE, null);
            if (!TextUtils.isEmpty(type)) {
                holder = new CredentialHolder(type);
            }
        }
        return holder;
    }
}

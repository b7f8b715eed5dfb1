/*
 * Caches one login type's username, password, login name and OTP flag, backed by a preference file
 * shared by all types, with keys prefixed by the type: type "a" uses "a_username", "a_pwd",
 * "a_login_name" and "a_is_otp_token". Getters call loadIfNeeded, which reads all four values
 * once. Setters write through to storage. The clear methods reset the loaded flag, so the next
 * getter reloads from storage.
 */
package com.solnorix.login.credential;

import android.text.TextUtils;

import com.solnorix.utils.AppContext;
import com.solnorix.utils.io.PreferenceUtils;

/**
 * <p>
 * Holds the credential of one login type. The values are lazily loaded from the
 * preferences on first access and cached; the volatile {@code loaded} flag guards the load.
 * </p>
 */
public class CredentialHolder {
    private static final String PREF_CREDENTIAL_FILE_KEY = "pref_credential";
    private final String type;
    private String username;
    private String password;
    private String loginName;
    private boolean otpToken;
    private volatile boolean loaded = false;

    public CredentialHolder(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public boolean saveCredentials(String userName, String password) {
        this.username = userName;
        this.password = password;
        // Set before the emptiness check so isCredentialEmpty tests the values just passed instead
        // of loading stored ones. Empty input stays in memory but is not written, and the method
        // returns false.
        loaded = true;

        if (isCredentialEmpty()) {
            return false;
        } else {
            PreferenceUtils.open(AppContext.getContext(), PREF_CREDENTIAL_FILE_KEY).putString(type + "_username", username)
                    .putString(type + "_pwd", password);
            return true;
        }
    }

    public String getLoginName() {
        loadIfNeeded();
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
        // Stored even when the credentials are empty, unlike the OTP flag.
        PreferenceUtils.open(AppContext.getContext(), PREF_CREDENTIAL_FILE_KEY).putString(type + "_login_name", loginName);
    }

    public boolean isOtpToken() {
        loadIfNeeded();
        return otpToken;
    }

    public void setOtpToken(boolean otpToken) {

        // The flag is persisted only when username and password are both non-empty. Otherwise it
        // is forced to false in memory and storage is left untouched.
        if (isCredentialEmpty()) {
            this.otpToken = false;
        } else {
            this.otpToken = otpToken;
            PreferenceUtils.open(AppContext.getContext(), PREF_CREDENTIAL_FILE_KEY).putBoolean(type + "_is_otp_token", otpToken);
        }
    }

    public void clear() {
        username = null;
        password = null;
        otpToken = false;
        loaded = false;

        // Clears the store opened for the shared file, not only this type's keys.
        PreferenceUtils.open(AppContext.getContext(), PREF_CREDENTIAL_FILE_KEY).clear();
    }

    public void clearPassword() {
        password = null;
        // With loaded reset, the next getter reloads every field, including the now-null password.
        loaded = false;

        PreferenceUtils.open(AppContext.getContext(), PREF_CREDENTIAL_FILE_KEY).putString(type + "_pwd", null);
    }

    public String getUserName() {
        loadIfNeeded();
        return username;
    }

    public String getPassword() {
        loadIfNeeded();
        return password;
    }

    public boolean isCredentialEmpty() {
        loadIfNeeded();
        return TextUtils.isEmpty(username) || TextUtils.isEmpty(password);
    }

    private void loadIfNeeded() {
        // Double-checked locking: the volatile read skips the lock once the values are loaded, and
        // the second check stops two threads that both saw false from loading twice. Missing keys
        // give null strings and a false flag.
        if (!loaded) {
            synchronized (this) {
                if (!loaded) {
                    PreferenceUtils.PreferenceStore store = PreferenceUtils.open(AppContext.getContext(), PREF_CREDENTIAL_FILE_KEY);
                    this.username = store.getString(type + "_username", null);
                    this.password = store.getString(type + "_pwd", null);
                    this.loginName = store.getString(type + "_login_name", null);
                    this.otpToken = store.getBooleanOrFalse(type + "_is_otp_token");
                    loaded = true;
                }
            }
        }
    }

    @Override
    public String toString() {
        // For the password, only *** or null is printed.
        return "CredentialHolder{" +
                "type='" + type + '\'' +
                ", userName='" + username + '\'' +
                ", pwd='" + (password == null ? null : "***") + '\'' +
                ", loginName='" + loginName + '\'' +
                '}';
    }

}

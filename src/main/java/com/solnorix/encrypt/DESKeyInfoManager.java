/*
 * Holds a configuration of keys and no-session tokens that arrives as a DES-encrypted JSON string.
 * applyEncryptedConfig saves the ciphertext to shared preferences, decrypts it with the key from
 * the native library and parses the JSON into the shared static config. The getters lazily replay
 * the saved ciphertext through that same path while nothing has parsed yet. Because the loaded
 * flag is set only after a successful parse, a config that is missing or broken is retried on
 * every getter call.
 */
package com.solnorix.encrypt;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.solnorix.crash.CrashReporter;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * des-key manager：load、refresh
 */
public class DESKeyInfoManager {
    private final static DESKeyInfoManager instance = new DESKeyInfoManager();

    public static DESKeyInfoManager getInstance() {
        return instance;
    }

    private final static DESKeyConfig config = new DESKeyConfig();

    private DESKeyInfoManager() {
    }

    /**
     * Set to true only in parseConfig after the JSON parses, and never reset.
     */
    private boolean loaded = false;

    /**
     * 传入加密格式的des-key's JSON info配置
     */
    public void applyEncryptedConfig(String encryptedConfigInfo) {
        if (TextUtils.isEmpty(encryptedConfigInfo)) {
            CrashReporter.report(new IllegalArgumentException("Decrypting DESKey's Info is null"));
        } else {
            try {
                // The ciphertext is saved before it is decrypted, so a value that later fails to
                // decrypt or parse is still what later cache loads read back.
                saveToPrefs(encryptedConfigInfo);

                LogUtil.logDebug("DESKeyInfoManager", "Encrypted config info-->" + encryptedConfigInfo);

                final String decryptedConfigInfo = DESUtils.decryptString(
                        encryptedConfigInfo,
                        DESUtils.getKey(AppContext.getContext())
                );
                parseConfig(decryptedConfigInfo);
            } catch (Exception e) {
                e.printStackTrace();
                CrashReporter.report(e);
            }
        }
    }

    private void loadFromCache() {
        // When nothing was saved, readFromPrefs returns null, which takes the empty-input branch
        // and reports an IllegalArgumentException. Otherwise the same ciphertext is saved again
        // before it is decrypted.
        applyEncryptedConfig(readFromPrefs());
    }

    private void ensureLoaded() {
        if (!loaded) {
            loadFromCache();
        }
    }

    private void parseConfig(String decryptedConfig) {
        LogUtil.logDebug("DESKeyInfoManager", "parse decrypted config");
        if (!TextUtils.isEmpty(decryptedConfig)) {
            try {
                final JSONObject object = new JSONObject(decryptedConfig);
                config.tokenOfNoSid = object.optInt("TOKEN_OF_NO_SID", -1);
                config.tokenOfNoSession = object.optString("TOKEN_OF_NO_SESSION", "");
                config.downloadHostsKey = object.optString("DOWNLOAD_HOSTS_KEY");
                config.publicKey = object.optString("PUBLIC_KEY");
                config.ssoPublicKey = object.optString("SSO_PUBLIC_KEY");
                config.ssoTokenOfNoSession = object.optString("SSO_TOKEN_OF_NO_SESSION", "");
                // The fallback chain depends on the order of assignments: SSO and UOMS values
                // default to fields already parsed above. For example, JSON holding only
                // TOKEN_OF_NO_SID=7 gives ssoSidOfNoSession=7 and uomsSidOfNoSession=7, and with
                // no keys at all every sid is -1.
                config.ssoSidOfNoSession = object.optInt("SSO_SID_OF_NO_SESSION", config.tokenOfNoSid);
                config.uomsPublicKey = object.optString("UOMS_PUBLIC_KEY", config.ssoPublicKey);
                config.uomsTokenOfNoSession = object.optString("UOMS_TOKEN_OF_NO_SESSION", config.ssoTokenOfNoSession);
                config.uomsSidOfNoSession = object.optInt("UOMS_SID_OF_NO_SESSION", config.ssoSidOfNoSession);

                loaded = true;
            } catch (JSONException e) {
                e.printStackTrace();
                CrashReporter.report(e);
            }
        } else {
            CrashReporter.report(new IllegalArgumentException("Parsing DESKey's json argument is null"));
        }
    }

    public String getDownloadHostsKey() {
        ensureLoaded();
        return config.downloadHostsKey;
    }

    public String getSsoPublicKey() {
        ensureLoaded();
        return config.ssoPublicKey;
    }

    public String getSsoToken() {
        ensureLoaded();
        return config.ssoTokenOfNoSession;
    }

    private void saveToPrefs(String encryptedConfig) {
        if (!TextUtils.isEmpty(encryptedConfig)) {
            try {
                SharedPreferences prefs = AppContext.getContext().getSharedPreferences("prfs_des_key_info", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("key_des_key_info", encryptedConfig);
                // apply writes to disk asynchronously, while commit, used below API 9, writes
                // synchronously. A failure here is only printed, and decryption still proceeds.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    editor.apply();
                } else {
                    editor.commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String readFromPrefs() {
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences("prfs_des_key_info", Context.MODE_PRIVATE);
        return prefs.getString("key_des_key_info", null);
    }

}

/*
 * Keeps the wallet status as a process-wide singleton saved as JSON in preferences.
 * onReceiveWalletJson builds an instance from a JSON object and replaces and saves the singleton
 * only when the status changed. getInstance loads lazily from preferences with double-checked
 * locking on a volatile field. clear wipes both, so the next getInstance reloads a default.
 */
package com.solnorix.model;

import android.text.TextUtils;

import com.solnorix.utils.AppContext;
import com.solnorix.utils.io.PreferenceUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletInfo implements Serializable {

    public static final boolean IS_ENABLE_WALLET = true;

    /**
     * The same text serves as the preferences file name and as the key inside it.
     */
    private static final String KEY_WALLET_INFO = "pref_wallet_info";
    private static final String KEY_STATUS = "status";
    private static volatile WalletInfo sInstance;
    private static final String PREF_WALLET_INFO = "pref_wallet_info";

    private int mStatus;

    private static final int WALLET_STATUS_DEFAULT = 0;
    /**
     * isValid is true only for status 2, and every other value, including the default 0, counts as
     * inactive.
     */
    private static final int WALLET_STATUS_ACTIVE = 2;

    public WalletInfo(JSONObject object) {
        mStatus = WALLET_STATUS_DEFAULT;
        if (object != null) {
            // optInt yields 0 when the key is missing or not numeric, matching the default status.
            mStatus = object.optInt(KEY_STATUS);
        }
    }

    private WalletInfo() {
        this(null);
    }

    public boolean isValid() {
        return WALLET_STATUS_ACTIVE == mStatus;
    }

    public static void onReceiveWalletJson(JSONObject object) {
        WalletInfo walletInfo = new WalletInfo(object);
        // Calling getInstance first loads the stored state if needed. A received status equal to
        // the stored one, such as 2 and 2, causes no write.
        if (!walletInfo.equals(WalletInfo.getInstance())) {
            synchronized (WalletInfo.class) {
                sInstance = walletInfo;
            }
            save(walletInfo);
        }
    }

    public static WalletInfo getInstance() {
        if (sInstance == null) {
            synchronized (WalletInfo.class) {
                if (sInstance == null) {
                    sInstance = load();
                }
            }
        }
        return sInstance;
    }

    /**
     * This instance method resets static state. The empty string it writes is treated by load as
     * missing data.
     */
    public void clear() {
        PreferenceUtils.open(AppContext.get(), PREF_WALLET_INFO)
                .putString(KEY_WALLET_INFO, "").apply();
        sInstance = null;
    }

    private static WalletInfo load() {
        WalletInfo info = null;
        String jsonString = PreferenceUtils.open(AppContext.get(), PREF_WALLET_INFO)
                .getString(KEY_WALLET_INFO, "");
        // Missing, empty or malformed JSON all fall back to a status-0 instance.
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject object;
            try {
                object = new JSONObject(jsonString);
                info = new WalletInfo(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        if (info == null) {
            info = new WalletInfo();
        }
        return info;
    }

    private static void save(WalletInfo info) {
        JSONObject object = new JSONObject();
        try {
            // If put fails, an object without status is saved, and it reloads as status 0.
            object.put(KEY_STATUS, info.mStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PreferenceUtils.open(AppContext.get(), PREF_WALLET_INFO)
                .putString(KEY_WALLET_INFO, object.toString()).apply();
    }

    @Override
    public int hashCode() {
        // The hash is the status itself, consistent with equals comparing only the status.
        return mStatus;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WalletInfo && mStatus == ((WalletInfo) o).mStatus;
    }

}

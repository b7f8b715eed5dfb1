/*
 * Static helpers read and write app preferences. The typed getters and putters, and the temporary
 * user profile, use one named private preferences file. The search type, product type and step
 * setters write to the store from DiesApplication.getPreferences(). All writes use commit(), so
 * they block until stored. ProgressState.reset() sets the step through setStep().
 */
package com.beltetia.client.util2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.solnorix.utils.LogUtil;
import com.beltetia.client.app.DiesApplication;
import com.beltetia.client.bean.UserProfile;
import com.beltetia.client.parser.UserProfileParser;

import org.json.JSONException;

/**
 * SharedPreferences的值。
 */
@SuppressLint("ApplySharedPref")
public final class SharedPrefs {

    /**
     * All plain getters and putters open the private file "SharedPreferences" through
     * DiesApplication.getContext(). commit() writes synchronously, which is why the
     * ApplySharedPref lint is suppressed.
     */
    public static void putBoolean(String key, boolean value) {
        SharedPreferences prefs = DiesApplication.getContext().getSharedPreferences(
                "SharedPreferences", Context.MODE_PRIVATE);
        // The new value is on disk as soon as this method returns.
        prefs.edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences prefs = DiesApplication.getContext().getSharedPreferences(
                "SharedPreferences", Context.MODE_PRIVATE);
        // The default is returned when the key is absent.
        return prefs.getBoolean(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        SharedPreferences prefs = DiesApplication.getContext().getSharedPreferences(
                "SharedPreferences", Context.MODE_PRIVATE);
        return prefs.getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        SharedPreferences prefs = DiesApplication.getContext().getSharedPreferences(
                "SharedPreferences", Context.MODE_PRIVATE);
        prefs.edit().putString(key, value).commit();
    }

    public static long getLong(String key, long defaultValue) {
        SharedPreferences prefs = DiesApplication.getContext().getSharedPreferences(
                "SharedPreferences", Context.MODE_PRIVATE);
        return prefs.getLong(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        SharedPreferences prefs = DiesApplication.getContext().getSharedPreferences(
                "SharedPreferences", Context.MODE_PRIVATE);
        prefs.edit().putLong(key, value).commit();
    }

    public static UserProfile getTempUserProfile() {

        SharedPreferences prefs = DiesApplication.getContext().getSharedPreferences(
                "SharedPreferences", Context.MODE_PRIVATE);
        // A missing key gives an empty string, which is still passed to the parser.
        String userProfileStr = prefs.getString("tempUserProfile", "");
        UserProfileParser parser = new UserProfileParser();
        UserProfile userProfile = null;

        // A JSONException is only logged at verbose level, so callers get null back and must check
        // for it.
        try {
            userProfile = parser.parse(userProfileStr);
        } catch (JSONException e) {
            LogUtil.logVerbose("SharedPreferencesUtil", e.toString());
        }

        return userProfile;
    }

    /**
     * 关键字的搜索方式
     *
     * @param value String
     */
    public static void setSearchType(String value) {
        // These setters write to the store returned by DiesApplication.getPreferences(), not
        // through the file the helpers above open, so read these keys back from that store.
        SharedPreferences prefs = DiesApplication.getPreferences();

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(SHARED_PREFERENCE_NAME_SEARCH_TYPE, value);
        editor.commit();
    }


    /**
     * The key names below apply only to the DiesApplication.getPreferences() store.
     */
    private static final String SHARED_PREFERENCE_NAME_PRODUCT_TYPE = "ProductType";
    private static final String SHARED_PREFERENCE_NAME_SEARCH_TYPE = "SearchType";

    /**
     * 设置目前选中的产品类别
     *
     * @param value String
     */
    public static void setProductType(String value) {
        SharedPreferences prefs = DiesApplication.getPreferences();

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(SHARED_PREFERENCE_NAME_PRODUCT_TYPE, value);
        editor.commit();
    }

    /**
     * Written as an int, so read it back with getInt on the same store.
     */
    private static final String SHARED_PREFERENCE_NAME_STEP = "step";

    /**
     * 步骤数目
     *
     * @param value int
     */
    public static void setStep(int value) {
        SharedPreferences prefs = DiesApplication.getPreferences();

        SharedPreferences.Editor editor = prefs.edit();
        // Because commit() is synchronous, a read right after ProgressState.reset() sees the new
        // step.
        editor.putInt(SHARED_PREFERENCE_NAME_STEP, value);
        editor.commit();
    }
}

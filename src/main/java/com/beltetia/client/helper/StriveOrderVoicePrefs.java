/*
 * Stores a voice on/off switch per user: the key is the user id followed by
 * key_strive_order_voice, so user 42 reads 42key_strive_order_voice, and an unset key reads as
 * enabled.
 */
package com.beltetia.client.helper;

import com.beltetia.client.user.UserHelper;
import com.beltetia.client.util2.SharedPrefs;

/**
 * 抢单声音设置
 */
public final class StriveOrderVoicePrefs {

    public static boolean isStriveOrderVoiceEnabled() {
        return SharedPrefs.getBoolean(UserHelper.getInstance().getUserId() + "key_strive_order_voice", true);
    }

    public static void setStriveOrderVoiceEnabled(boolean enabled) {
        SharedPrefs.putBoolean(UserHelper.getInstance().getUserId() + "key_strive_order_voice", enabled);
    }

}

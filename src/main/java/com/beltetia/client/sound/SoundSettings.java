package com.beltetia.client.sound;

import android.content.Context;
import android.media.AudioManager;

import com.solnorix.utils.AppContext;
import com.solnorix.utils.PreferenceUtil;

/**
 * 按键音设置: the click sound of buttons and list rows, played through the system's key click
 * effect while the setting (on by default) is on.
 */
public final class SoundSettings {

    private static final String KEY_CLICK_SOUND = "CLICK_SOUND_ENABLED";

    private SoundSettings() {
    }

    public static void playClickSound() {
        Context context = AppContext.getContext();
        if (context == null || !PreferenceUtil.getBoolean(KEY_CLICK_SOUND, true)) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
        }
    }
}

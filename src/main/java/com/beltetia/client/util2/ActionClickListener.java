package com.beltetia.client.util2;

import android.content.DialogInterface;

import com.beltetia.client.sound.SoundSettings;

/**
 * Dialog button listener: plays the click sound, then hands the click to {@link #onAction}.
 */
public abstract class ActionClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SoundSettings.playClickSound();
        onAction(dialog, which);
    }

    protected abstract void onAction(DialogInterface dialog, int which);
}

/*
 * Click listener that plays the shared click sound, then runs the subclass action.
 */
package com.beltetia.client.util2;

import android.view.View;

import com.beltetia.client.sound.SoundSettings;

public abstract class StatClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // The sound plays before the subclass code runs.
        SoundSettings.playClickSound();
        onClick();
    }

    protected abstract void onClick();
}

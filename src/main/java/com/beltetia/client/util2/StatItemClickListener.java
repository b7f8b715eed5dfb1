/*
 * List item click listener that plays the click sound and passes only the clicked position to the
 * subclass.
 */
package com.beltetia.client.util2;

import android.view.View;
import android.widget.AdapterView;

import com.beltetia.client.sound.SoundSettings;

public abstract class StatItemClickListener implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SoundSettings.playClickSound();
        // The parent, view and row id are dropped, so subclasses see just the position.
        onPositionClick(position);
    }

    protected abstract void onPositionClick(int position);
}

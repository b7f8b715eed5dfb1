package com.solnorix.host;

import android.content.Intent;

/**
 * A view a plugin puts into a host page (e.g. a home tab); the host forwards the page's life
 * cycle and results to it.
 */
public interface IPluginView {

    /**
     * @param fromTabSwitch true when the view shows because its tab was selected, false when the
     *                      page itself resumed
     */
    void onResume(boolean fromTabSwitch);

    /**
     * @param fromTabSwitch true when another tab was selected, false when the page itself paused
     */
    void onPause(boolean fromTabSwitch);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}

package com.solnorix.plugin.sdk.dialog;

/**
 * Gives the host's progress dialog to the plugin SDK.
 */
public abstract class DialogCreator {

    /**
     * @return a new dialog, or null when none can be shown now
     */
    public abstract LoadingDialog create();
}

package com.solnorix.plugin.sdk.dialog;

import com.solnorix.utils.LogUtil;

/**
 * The progress the plugin SDK shows while it downloads a plugin. This base one has no window and
 * writes the progress to the log; a host gives a real dialog through its {@link DialogCreator}.
 */
public class LoadingDialog {
    private static final String TAG = "WLQQPlugin";
    private String message;

    public void setMessage(String message) {
        this.message = message;
        LogUtil.logDebug(TAG, "[progress] " + message);
    }

    public void show() {
        LogUtil.logDebug(TAG, "[progress] show: " + message);
    }

    public void dismiss() {
        LogUtil.logDebug(TAG, "[progress] dismiss");
    }
}

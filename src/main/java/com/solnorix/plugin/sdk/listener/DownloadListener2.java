/*
 * Reports the stages of one plugin download, keyed by package name. A start is followed by
 * repeated progress calls with current and total amounts, then by success with the resulting
 * request or by failure with an error code and message.
 */
package com.solnorix.plugin.sdk.listener;

import com.solnorix.plugin.sdk.model.PluginRequest;

/**
 * Plugin download listener.
 */
public interface DownloadListener2 {
    void onDownloadStart(String packageName);

    void onDownloadProgress(String packageName, long current, long total);

    void onDownloadSuccess(String packageName, PluginRequest pluginRequest);

    void onDownloadFail(String packageName, String errorCode, String errorMsg);
}

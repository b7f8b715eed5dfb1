/*
 * Joins the download, install and start callbacks into one listener type. It also offers an
 * adapter whose methods do nothing, so an implementer can override only the events it needs.
 */
package com.solnorix.plugin.sdk.listener;

import com.solnorix.plugin.sdk.apkmanager.versioncheck.UpdateInfo;
import com.solnorix.plugin.sdk.model.PluginInfo;
import com.solnorix.plugin.sdk.model.PluginRequest;

/**
 * Plugin event listener.
 */
public interface PluginEventListener extends
        DownloadListener2,
        InstallListener,
        StartListener {


    /**
     * ProgressNotifier falls back to this adapter when it is given a null listener. The three
     * check-update methods are not declared in the interface, so they can only be called through a
     * PluginEventAdapter reference or a subclass.
     */
    class PluginEventAdapter implements PluginEventListener {
        public void onCheckUpdateStart(String packageName) {

        }

        /**
         * The default answer is false; a subclass must override this method to return anything
         * else.
         */
        public boolean onCheckUpdateSuccess(String packageName, UpdateInfo updateInfo) {
            return false;
        }

        public void onCheckUpdateFail(String packageName, String errorCode, String errorMsg) {

        }

        @Override
        public void onStartStart(PluginInfo pluginInfo) {

        }

        @Override
        public void onStartSuccess(PluginInfo pluginInfo) {

        }

        @Override
        public void onStartFail(PluginInfo pluginInfo, String errorCode, String errorMsg) {

        }

        @Override
        public void onDownloadStart(String packageName) {

        }

        @Override
        public void onDownloadProgress(String packageName, long current, long total) {

        }

        @Override
        public void onDownloadSuccess(String packageName, PluginRequest pluginRequest) {

        }

        @Override
        public void onDownloadFail(String packageName, String errorCode, String errorMsg) {

        }

        @Override
        public void onInstallStart(PluginRequest pluginRequest) {

        }

        @Override
        public void onInstallSuccess(PluginInfo pluginInfo) {

        }

        @Override
        public void onInstallFail(PluginRequest pluginRequest, String errorCode, String errorMsg) {

        }
    }
}

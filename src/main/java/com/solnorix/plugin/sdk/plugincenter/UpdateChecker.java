package com.solnorix.plugin.sdk.plugincenter;

import com.solnorix.plugin.sdk.apkmanager.repository.RepositoryListener;
import com.solnorix.plugin.sdk.model.PluginInfo;

import java.util.List;

/**
 * Checks plugins for updates and status changes.
 */
public interface UpdateChecker {

    /**
     * Asks the server for newer versions of the plugins and downloads them into the local
     * repository.
     *
     * @param listener  may be null
     * @param isInstall true when the caller installs the downloaded version itself; false to have
     *                  a downloaded version of a plugin that is not started installed at once
     */
    void checkUpdateAndDownload(List<PluginInfo> plugins, RepositoryListener listener, boolean isInstall);

    /**
     * Asks the server for the status of the installed versions and rolls back closed ones.
     */
    void checkStatus(List<PluginInfo> plugins);
}

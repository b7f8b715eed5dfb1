/*
 * Chooses how to install a plugin from the scheme of its request uri, with subclasses supplying
 * the assets and file installs. Every request first reports its start, then its outcome, to the
 * given listener.
 */
package com.solnorix.plugin.sdk.pm;

import android.content.Context;

import com.solnorix.plugin.sdk.model.PluginRequest;
import com.solnorix.plugin.sdk.listener.InstallListener;
import com.solnorix.plugin.sdk.plugincenter.PluginCenter;

/**
 * Responsible for installing plugin with specific scheme.
 */
abstract class SchemeInstaller {
    protected final Context context;
    protected final BasePackageManager packageManager;

    public SchemeInstaller(Context context, BasePackageManager packageManager) {
        this.context = context;
        this.packageManager = packageManager;
    }

    /**
     * Install the plugin with a specific file scheme.
     *
     * @param request The plugin
     * @param listener Callback for plugin installing result.
     */
    public void install(PluginRequest request, boolean replace, InstallListener listener) {
        // Start is signalled before the scheme is checked, so even an unsupported uri produces a
        // start event followed by a failure.
        listener.onInstallStart(request);
        switch (PluginCenter.Scheme.ofUri(request.uri)) {
            case ASSETS:
                installPluginInAssets(request, replace, listener);
                break;
            case FILE:
                installPluginInFile(request, replace, listener);
                break;
            default:
                // Any scheme other than assets or file fails with code "unsupported" and a null
                // message; with BasePackageManager as listener this also clears the package's
                // pending installer.
                listener.onInstallFail(request, "unsupported", null);
        }
    }

    protected abstract void installPluginInAssets(PluginRequest request, boolean replace, InstallListener listener);

    protected abstract void installPluginInFile(PluginRequest request, boolean replace, InstallListener listener);
}

/*
 * Carries everything PluginManager.init needs, built through the nested Builder: the application
 * context, plugin name lists, plugin core config, requesters, host info provider and an optional
 * tracking callback. build refuses to go on without the update requester, status requester and
 * host info provider. The plugin core config and the lists are taken as given.
 */
package com.solnorix.plugin.sdk;

import android.content.Context;

import com.solnorix.phantom.library.PhantomCore;
import com.solnorix.plugin.sdk.apkmanager.versioncheck.StatusInfo;
import com.solnorix.plugin.sdk.apkmanager.versioncheck.UpdateInfo;
import com.solnorix.plugin.sdk.dialog.DialogCreator;
import com.solnorix.plugin.sdk.plugincenter.HostInfoProvider;
import com.solnorix.utils.base.check.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * 插件管理框架初始化配置类
 */
public class PluginManagerConfig {
    private final Context context;
    /**
     * The same list object the builder filled, not a copy, so addPlugin after build still changes
     * it; init turns it into an array of names to install.
     */
    private final List<String> plugins;
    /**
     * Not checked by build, but init calls methods on it, so it must be set before init.
     */
    private final PhantomCore.Config phantomConfig;
    /**
     * When true, init schedules a delayed pass that installs every known plugin not yet installed.
     */
    private final boolean autoInstallAssets;
    /**
     * Becomes PluginManager's ignoredPlugins; the builder always creates it, so doStartPlugin can
     * call contains on it.
     */
    private final List<String> excludedPlugins;
    /**
     * Handed to the ProgressNotifier that wraps each start listener; may be null.
     */
    private final DialogCreator trackingCallback;
    private final com.solnorix.plugin.sdk.apkmanager.request.Requester<List<UpdateInfo>> updateRequester;
    private final com.solnorix.plugin.sdk.apkmanager.request.Requester<List<StatusInfo>> statusRequester;
    private final HostInfoProvider hostInfoProvider;

    private PluginManagerConfig(Builder builder) {
        context = builder.context;
        plugins = builder.plugins;
        phantomConfig = builder.phantomConfig;
        autoInstallAssets = builder.autoInstallAssets;
        excludedPlugins = builder.excludedPlugins;
        trackingCallback = builder.trackingCallback;
        updateRequester = builder.updateRequester;
        statusRequester = builder.statusRequester;
        hostInfoProvider = builder.hostInfoProvider;
    }

    public Context getContext() {
        return context;
    }

    public List<String> getPlugins() {
        return plugins;
    }

    public PhantomCore.Config getPhantomConfig() {
        return phantomConfig;
    }

    public boolean isAutoInstallAssets() {
        return autoInstallAssets;
    }

    public List<String> getExcludedPlugins() {
        return excludedPlugins;
    }

    public DialogCreator getTrackingCallback() {
        return trackingCallback;
    }

    public com.solnorix.plugin.sdk.apkmanager.request.Requester<List<UpdateInfo>> getUpdateRequester() {
        return updateRequester;
    }

    public com.solnorix.plugin.sdk.apkmanager.request.Requester<List<StatusInfo>> getStatusRequester() {
        return statusRequester;
    }

    public HostInfoProvider getHostInfoProvider() {
        return hostInfoProvider;
    }

    /**
     * Collects the settings: only the context is required up front, and build checks the three
     * mandatory collaborators.
     */
    public static class Builder {
        private final Context context;
        private final List<String> plugins;
        private final List<String> excludedPlugins;

        private com.solnorix.plugin.sdk.apkmanager.request.Requester<List<UpdateInfo>> updateRequester;
        private com.solnorix.plugin.sdk.apkmanager.request.Requester<List<StatusInfo>> statusRequester;
        private HostInfoProvider hostInfoProvider;
        private DialogCreator trackingCallback;
        private PhantomCore.Config phantomConfig;
        private boolean autoInstallAssets;

        public Builder(Context context) {
            // Rejects a null context at once, then keeps only the application context so the
            // config does not hold an Activity.
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            this.context = context.getApplicationContext();

            plugins = new ArrayList<>();
            excludedPlugins = new ArrayList<>();
        }

        public Builder setUpdateRequester(com.solnorix.plugin.sdk.apkmanager.request.Requester<List<UpdateInfo>> updateRequester) {
            this.updateRequester = updateRequester;
            return this;
        }

        public Builder setStatusRequester(com.solnorix.plugin.sdk.apkmanager.request.Requester<List<StatusInfo>> statusRequester) {
            this.statusRequester = statusRequester;
            return this;
        }

        public Builder setHostInfoProvider(HostInfoProvider hostInfoProvider) {
            this.hostInfoProvider = hostInfoProvider;
            return this;
        }

        public Builder setPhantomConfig(PhantomCore.Config phantomConfig) {
            this.phantomConfig = phantomConfig;
            return this;
        }

        /**
         * Duplicates are not filtered; init passes every entry, in order, to installLatestVersion.
         */
        public Builder addPlugin(String plugin) {
            plugins.add(plugin);
            return this;
        }

        public Builder addExcludedPlugin(String plugin) {
            excludedPlugins.add(plugin);
            return this;
        }

        public Builder setAutoInstallAssets(boolean autoInstallAssets) {
            this.autoInstallAssets = autoInstallAssets;
            return this;
        }

        /**
         * Stores the value later returned by getTrackingCallback, which doStartPlugin hands to
         * ProgressNotifier.
         */
        public Builder setProgressDialogCreator(DialogCreator trackingCallback) {
            this.trackingCallback = trackingCallback;
            return this;
        }

        /**
         * Fails through Preconditions.checkNotNull when any of the three collaborators is missing;
         * init later hands all three to the plugin center.
         */
        public PluginManagerConfig build() {
            Preconditions.checkNotNull(updateRequester, "Please call setUpdateRequester with an NonNull value");
            Preconditions.checkNotNull(statusRequester, "Please call setStatusRequester with an NonNull value");
            Preconditions.checkNotNull(hostInfoProvider, "Please call setPluginHostInfoProvider with an NonNull value");
            return new PluginManagerConfig(this);
        }
    }
}

/*
 * Lists the installed plugins from the plugin package manager, checks them for updates once on
 * creation, and lets the user upgrade each one. The activity keeps three pieces of state, all
 * changed on the main thread: the plugin list, the updates returned by the server, and the
 * download progress for upgrades in flight, each keyed by package name. The adapter builds each
 * row from these. A progress entry hides the button; otherwise a newer update shows an upgrade
 * button, and anything else shows the row as latest. A finished install replaces the plugin's
 * entry and clears its update and progress, while a failure clears only the progress, so the
 * upgrade button returns.
 */
package com.solnorix.plugin.sdk.plugincenter.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnorix.plugin.sdk.PluginManager;
import com.solnorix.plugin.sdk.R;
import com.solnorix.plugin.sdk.apkmanager.repository.RepositoryListener;
import com.solnorix.plugin.sdk.apkmanager.request.RequestCallback;
import com.solnorix.plugin.sdk.apkmanager.versioncheck.UpdateInfo;
import com.solnorix.plugin.sdk.listener.PluginEventListener;
import com.solnorix.plugin.sdk.model.PluginInfo;
import com.solnorix.plugin.sdk.model.PluginRequest;
import com.solnorix.plugin.sdk.pm.BasePackageManager;
import com.solnorix.utils.MainThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 插件管理：已安装的插件及其版本，检查并安装新版本
 */
public class PluginCenterActivity extends Activity {
    private final List<PluginInfo> plugins = new ArrayList<>();
    /**
     * key: package name.
     */
    private final Map<String, UpdateInfo> updates = new HashMap<>();
    /**
     * Download percent of the plugins being upgraded; key: package name.
     */
    private final Map<String, Integer> progress = new HashMap<>();
    private PluginAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_center_activity);
        setTitle(R.string.plugin_manage);
        adapter = new PluginAdapter();
        ((ListView) findViewById(R.id.list_view)).setAdapter(adapter);
        // Without a package manager the list stays empty, and checkUpdates then sends no request.
        BasePackageManager packageManager = PluginManager.getInstance().getPluginPackageManager();
        if (packageManager != null) {
            plugins.addAll(packageManager.getInstalledPlugins());
        }
        adapter.notifyDataSetChanged();
        checkUpdates();
    }

    private void checkUpdates() {
        if (plugins.isEmpty()) {
            return;
        }
        // A copy is sent, so the request never sees later changes to the list.
        PluginManager.getInstance().checkUpdates(new ArrayList<>(plugins), new RequestCallback<List<UpdateInfo>>() {
            @Override
            public void onSuccess(final List<UpdateInfo> result) {
                MainThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared first so that updates from an earlier check don't linger. The
                        // toast counts returned entries only, whatever their versions.
                        updates.clear();
                        if (result != null) {
                            for (UpdateInfo info : result) {
                                updates.put(info.packageName, info);
                            }
                        }
                        if (updates.isEmpty()) {
                            Toast.makeText(PluginCenterActivity.this, R.string.there_is_no_upgrades, Toast.LENGTH_SHORT).show();
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFailure(final String errorCode, final String errorMsg, Throwable error) {
                MainThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PluginCenterActivity.this, getString(R.string.check_upgrade_fail_please_retry),
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private void upgrade(final PluginInfo plugin, UpdateInfo update) {
        // Progress starts at 0 right away, so the row hides its button before the first download
        // callback and a second tap can't start another upgrade.
        progress.put(plugin.packageName, 0);
        adapter.notifyDataSetChanged();
        PluginManager.getInstance().downloadLatest(plugin.packageName, update.versionCode, new RepositoryListener() {
            @Override
            public void onStart(String name, int versionCode) {
            }

            @Override
            public void onProgress(String name, int versionCode, long downloaded, long total) {
                // Same arithmetic as the force-update dialog: 512 of 2048 gives 25, and a zero or
                // unknown total gives 0.
                setProgress(plugin.packageName, total <= 0 ? 0 : (int) (100 * downloaded / total));
            }

            @Override
            public void onSuccess(String name, int versionCode) {
                PluginManager.getInstance().installLatestVersion(plugin.packageName, false,
                        new PluginEventListener.PluginEventAdapter() {
                            @Override
                            public void onInstallSuccess(final PluginInfo pluginInfo) {
                                MainThread.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Clearing both entries and replacing the PluginInfo makes
                                        // the row show the new installed version as latest.
                                        progress.remove(pluginInfo.packageName);
                                        updates.remove(pluginInfo.packageName);
                                        replace(pluginInfo);
                                    }
                                });
                            }

                            @Override
                            public void onInstallFail(PluginRequest request, String errorCode, String errorMsg) {
                                // Only the progress entry is dropped; the update stays, so the row
                                // offers the upgrade button again.
                                done(plugin.packageName, getString(R.string.plugin_install_fail) + ": " + errorMsg);
                            }
                        });
            }

            @Override
            public void onError(String name, int versionCode, String errorCode, String errorMsg) {
                done(plugin.packageName, getString(R.string.plugin_progress_download_fail) + ": " + errorMsg);
            }
        }, false);
    }

    /**
     * Replaces every entry with the same package name. Each entry's packageName must be non-null,
     * since equals is called on it.
     */
    private void replace(PluginInfo pluginInfo) {
        for (int i = 0; i < plugins.size(); i++) {
            if (plugins.get(i).packageName.equals(pluginInfo.packageName)) {
                plugins.set(i, pluginInfo);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Progress callbacks can arrive off the main thread, while the adapter reads the map on the
     * main thread, so the change is posted there.
     */
    private void setProgress(final String name, final int percent) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                progress.put(name, percent);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void done(final String name, final String message) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                progress.remove(name);
                adapter.notifyDataSetChanged();
                Toast.makeText(PluginCenterActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private class PluginAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return plugins.size();
        }

        @Override
        public PluginInfo getItem(int position) {
            return plugins.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row; every view field that varies is set again below, so nothing
            // from an earlier position shows.
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.plugin_item, parent, false);
            final PluginInfo plugin = getItem(position);
            final UpdateInfo update = updates.get(plugin.packageName);
            Integer percent = progress.get(plugin.packageName);
            ((TextView) view.findViewById(R.id.title)).setText(plugin.packageName);
            ((TextView) view.findViewById(R.id.current_version)).setText(
                    getString(R.string.plugin_plugin_version_f, plugin.versionName));
            TextView newVersion = (TextView) view.findViewById(R.id.new_version);
            Button operate = (Button) view.findViewById(R.id.operate_btn);
            // A progress entry wins over an update, so a row that is downloading or installing has
            // no button.
            if (percent != null) {
                newVersion.setText(getString(R.string.plugin_updating_f, percent));
                operate.setVisibility(View.GONE);
            } else if (update != null && update.versionCode > plugin.versionCode) {
                newVersion.setText(getString(R.string.f_plugin_found_new_version, update.versionName));
                operate.setVisibility(View.VISIBLE);
                operate.setText(R.string.plugin_upgrade);
                operate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        upgrade(plugin, update);
                    }
                });
            } else {
                newVersion.setText(R.string.plugin_latest_version);
                operate.setVisibility(View.GONE);
            }
            return view;
        }
    }
}

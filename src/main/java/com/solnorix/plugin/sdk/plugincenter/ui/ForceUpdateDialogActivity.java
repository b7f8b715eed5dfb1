/*
 * Shows a dialog saying a plugin must be updated to the given version code. The user can close it
 * or start the upgrade. Upgrading downloads that version through PluginManager, shows download
 * progress in the dialog text, installs the newest local version, and restarts the process once
 * the install succeeds. A download or install failure shows a toast and enables the upgrade button
 * again. Download and install callbacks may arrive on other threads, so every view change is
 * posted to the main thread.
 */
package com.solnorix.plugin.sdk.plugincenter.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solnorix.plugin.sdk.PluginManager;
import com.solnorix.plugin.sdk.R;
import com.solnorix.plugin.sdk.apkmanager.repository.RepositoryListener;
import com.solnorix.plugin.sdk.listener.PluginEventListener;
import com.solnorix.plugin.sdk.model.PluginInfo;
import com.solnorix.plugin.sdk.model.PluginRequest;
import com.solnorix.plugin.sdk.utils.ProcessPhoenix;
import com.solnorix.plugin.sdk.utils.VersionUtils;
import com.solnorix.utils.MainThread;

/**
 * Tells that an installed plugin is older than the version asked for and can't be updated while it
 * runs: "upgrade" downloads and installs the version, then restarts the app.
 */
public class ForceUpdateDialogActivity extends Activity {
    private static final String EXTRA_NAME = "plugin_name";
    private static final String EXTRA_VERSION = "plugin_version";

    private TextView contentView;
    private View upgradeButton;

    /**
     * Meant to be called from any context, including a non-Activity one.
     */
    public static void show(Context context, String name, int version) {
        Intent intent = new Intent(context, ForceUpdateDialogActivity.class);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_VERSION, version);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.force_update_dialog);
        // Touching outside does not close the dialog; the left button is the way to dismiss it.
        setFinishOnTouchOutside(false);
        final String name = getIntent().getStringExtra(EXTRA_NAME);
        // A missing version extra falls back to 1.
        final int version = getIntent().getIntExtra(EXTRA_VERSION, 1);

        contentView = (TextView) findViewById(R.id.dialog_tv_content);
        contentView.setText(getString(R.string.plugin_force_update_tip_f, name, VersionUtils.codeToName(version)));
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        upgradeButton = findViewById(R.id.btn_right);
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so that a second tap can't start another download; only fail() enables
                // it again.
                upgradeButton.setEnabled(false);
                upgrade(name, version);
            }
        });
    }

    private void upgrade(final String name, int version) {
        PluginManager.getInstance().downloadLatest(name, version, new RepositoryListener() {
            @Override
            public void onStart(String pkgName, int versionCode) {
                showText(getString(R.string.plugin_progress_download_start));
            }

            @Override
            public void onProgress(String pkgName, int versionCode, long downloaded, long total) {
                // The product is computed as a long before dividing, so large sizes don't
                // overflow: 512 of 2048 bytes gives 25. An unknown or zero total shows 0.
                int percent = total <= 0 ? 0 : (int) (100 * downloaded / total);
                showText(getString(R.string.plugin_updating_f, percent));
            }

            @Override
            public void onSuccess(String pkgName, int versionCode) {
                // Installs by package name; installLatestVersion picks the newest local package
                // rather than the downloaded versionCode.
                install(name);
            }

            @Override
            public void onError(String pkgName, int versionCode, String errorCode, String errorMsg) {
                fail(getString(R.string.plugin_progress_download_fail) + ": " + errorMsg);
            }
        }, true);
    }

    private void install(String name) {
        PluginManager.getInstance().installLatestVersion(name, true, new PluginEventListener.PluginEventAdapter() {
            @Override
            public void onInstallSuccess(PluginInfo pluginInfo) {
                MainThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The old version is still loaded in this process; a new process starts the
                        // new one.
                        ProcessPhoenix.triggerRebirth(ForceUpdateDialogActivity.this);
                    }
                });
            }

            @Override
            public void onInstallFail(PluginRequest request, String errorCode, String errorMsg) {
                fail(getString(R.string.plugin_install_fail) + ": " + errorMsg);
            }
        });
    }

    /**
     * Download callbacks may come from a worker thread, so the TextView is only touched on the
     * main thread.
     */
    private void showText(final String text) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                contentView.setText(text);
            }
        });
    }

    /**
     * Shows the error and gives the user the upgrade button back to retry.
     */
    private void fail(final String text) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ForceUpdateDialogActivity.this, text, Toast.LENGTH_SHORT).show();
                upgradeButton.setEnabled(true);
            }
        });
    }
}

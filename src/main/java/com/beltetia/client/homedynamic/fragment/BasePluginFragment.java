/*
 * Lazily starts a plugin and shows its view inside the fragment's root layout, with loading and
 * error states. initViews must run before any load: it binds the root as the container and finds
 * the loading and error views that loadPlugin toggles. onLazyLoad calls loadPlugin, which asks
 * PluginManager to start the subclass's package at its minimum version code. On success, the
 * subclass's createMainView runs on the main thread and its view is added; either failure callback
 * shows the error view instead. Every step is reported through PluginEventReporter. Tapping the
 * error view uninstalls the plugin if it is known and loads again.
 */
package com.beltetia.client.homedynamic.fragment;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.solnorix.fragment.BaseLazyFragment;
import com.solnorix.phantom.library.PhantomCore;
import com.solnorix.plugin.sdk.PluginManager;
import com.solnorix.plugin.sdk.listener.PluginEventListener;
import com.solnorix.plugin.sdk.model.PluginInfo;
import com.solnorix.plugin.sdk.model.PluginRequest;
import com.solnorix.plugin.sdk.pm.BasePackageManager;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.MainThread;
import com.solnorix.widget.listener.OnViewClickListener;
import com.beltetia.client.R;
import com.beltetia.client.homedynamic.stats.PluginEventReporter;

public abstract class BasePluginFragment extends BaseLazyFragment {

    /**
     * Holds the fragment's root view itself. addPluginView removes every child of it before adding
     * the plugin view.
     */
    private LinearLayout pluginContainer;

    private View loadingView;

    private View errorView;

    @Override
    protected void onLazyLoad() {
        loadPlugin();
    }

    private void loadPlugin() {
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

        final String packageName = getPackageName();
        // elapsedRealtime is not affected by wall-clock changes. Each callback subtracts this
        // start time to get its costTime.
        final long startTime = SystemClock.elapsedRealtime();
        PluginEventReporter.trackStart(packageName, getPluginVersion());

        // None of the callbacks touch views directly: each view change is posted with
        // MainThread.postToMainThread, so the callbacks do not have to arrive on the main thread.
        PluginManager.getInstance().startPlugin(packageName, getMinVersionCode(), new PluginEventListener.PluginEventAdapter() {

            @Override
            public void onInstallFail(PluginRequest pluginApk, String errorCode, String errorMsg) {
                LogUtil.logDebug("BaseLazyFragment", "installPlugin failure: " + errorCode + ", " + errorMsg);
                long costTime = SystemClock.elapsedRealtime() - startTime;
                // A null request is reported with the version text "not pluginApk" rather than
                // reading versionName from it.
                PluginEventReporter.trackInstallFail(packageName, pluginApk == null ? "not pluginApk" : pluginApk.versionName,
                costTime, errorCode, errorMsg);
                MainThread.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onStartFail(PluginInfo pluginInfo, String errorCode, String errorMsg) {
                LogUtil.logDebug("BaseLazyFragment", "startPlugin failure: " + errorCode + ", " + errorMsg);
                long costTime = SystemClock.elapsedRealtime() - startTime;
                PluginEventReporter.trackStartFail(packageName, pluginInfo == null ? "not plugin" : pluginInfo.versionName,
                    costTime, errorCode, errorMsg);
                MainThread.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onStartSuccess(PluginInfo pluginInfo) {
                // Declared final so the posted runnable and reportViewResult can read it. "not
                // plugin" stands in when pluginInfo is null.
                final String pluginVersion = pluginInfo == null ? "not plugin" : pluginInfo.versionName;
                LogUtil.logDebug("BaseLazyFragment", "startPlugin success: " + pluginVersion);
                long costTime = SystemClock.elapsedRealtime() - startTime;
                PluginEventReporter.trackSuccess(packageName, pluginVersion, costTime);
                MainThread.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.setVisibility(View.GONE);
                        // The post may run after the fragment has detached, in which case
                        // getActivity() returns null. The error view is then shown instead of
                        // building the plugin view.
                        FragmentActivity activity = getActivity();
                        PluginEventReporter.trackActivityResult(packageName, pluginVersion, activity == null);
                        if (activity == null) {
                            Log.e("BaseLazyFragment", "Error host activity is null");
                            errorView.setVisibility(View.VISIBLE);
                        } else {
                            try {
                                // View creation is timed from its own start, so the view event
                                // measures only createMainView and not the plugin start.
                                long start = SystemClock.elapsedRealtime();
                                View pluginView = createMainView(activity);
                                reportViewResult(start, pluginView);
                                if (pluginView != null) {
                                    addPluginView(pluginView);
                                } else {
                                    errorView.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                                Log.e("BaseLazyFragment", "Error get MainView Service", e);
                                errorView.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    /**
                     * 跟踪createMainView()的结果
                     */
                    private void reportViewResult(long start, View view) {
                        long costTime = SystemClock.elapsedRealtime() - start;
                        PluginEventReporter.trackViewResult(packageName, pluginVersion, view == null, costTime);
                    }
                });
            }


        });

    }

    protected void addPluginView(View pluginView) {
        // Clearing first means a retry that succeeds again replaces the old plugin view instead of
        // stacking a second one.
        pluginContainer.removeAllViews();
        pluginContainer.addView(pluginView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Returns the versionName of the plugin PluginManager knows for this package. It returns an
     * empty string when the package name is null or empty or no plugin is found.
     */
    private String getPluginVersion() {
        String packageName = getPackageName();
        String pluginVersion = "";
        if (!TextUtils.isEmpty(packageName)) {
            PluginRequest pluginRequest = PluginManager.getInstance().getPlugin(packageName);
            if (pluginRequest != null) {
                pluginVersion = pluginRequest.versionName;
            }
        }
        return pluginVersion;
    }

    @Override
    protected void initViews(View root) {
        super.initViews(root);
        // The layout's root must be a LinearLayout, or this cast throws.
        pluginContainer = (LinearLayout) root;

        loadingView = root.findViewById(R.id.loading_layout);
        errorView = root.findViewById(R.id.error_layout);
        // A retry removes the installed copy of the plugin before loading again. The error view
        // therefore also serves as the retry button.
        errorView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                uninstallPlugin(getPackageName());
                loadPlugin();
            }
        });
    }

    /**
     * Always reports the retry. It uninstalls through PhantomCore only when the plugin package
     * manager exists and knows the package; otherwise loadPlugin simply starts again.
     */
    private void uninstallPlugin(String packageName) {
        String pluginVersion = getPluginVersion();
        PluginEventReporter.trackStartRetry(packageName, pluginVersion);

        BasePackageManager pluginPackageManager = PluginManager.getInstance().getPluginPackageManager();

        if (pluginPackageManager != null) {
            if (pluginPackageManager.getPlugin(packageName) != null) {
                PluginEventReporter.trackRetryUninstall(packageName, pluginVersion);
                PhantomCore.getInstance().uninstall(packageName);
            }
        }

    }

    /**
     * Called on the main thread after a successful start. Returning null or throwing shows the
     * error view.
     */
    public abstract View createMainView(Activity activity);

    public abstract String getPackageName();

    /**
     * Passed to PluginManager.startPlugin as the lowest acceptable plugin version.
     */
    public abstract int getMinVersionCode();
}

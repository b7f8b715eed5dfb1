/*
 * Sets up the plugin framework once per process: it registers host services under string names on
 * a HostServiceImpl, builds a PluginManagerConfig that wires in the host's providers, reporters
 * and service objects, leaves out packages that must always run their latest version, and hands
 * the config to PluginManager. The log reporter, event reporter and online-config adapter are
 * nested classes that forward framework callbacks to the host's crash, analytics and config
 * libraries. The report-event whitelist is registered after the setup attempt, whether or not it
 * succeeded.
 */
package com.beltetia.client.plugins;

import android.content.Context;
import android.util.Log;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.tendcloud.tenddata.TCAgent;
import com.solnorix.activityrouter.RouterService2;
import com.solnorix.advertisementreporter.LogReporter;
import com.solnorix.apponlineconfig.AppOnlineConfig;
import com.solnorix.crash.CrashReporter;
import com.solnorix.encrypt.BangcleCryptoService;
import com.solnorix.eventreporter.EventReporter;
import com.solnorix.host.impl.HostServiceImpl;
import com.solnorix.host.impl.QRScanServiceImpl;
import com.solnorix.host.impl.UmengOnlineConfigServiceImpl;
import com.solnorix.host.impl.WlqqApiServiceImpl;
import com.solnorix.phantom.communication.log.ILogReport;
import com.solnorix.phantom.library.PhantomCore;
import com.solnorix.plugin.sdk.PluginManager;
import com.solnorix.plugin.sdk.PluginManagerConfig;
import com.solnorix.ulreporter.event.EventProvider;
import com.solnorix.ulreporter.event.EventRegistry;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.collections.CollectionUtils;
import com.beltetia.client.helper.PluginLauncher;
import com.beltetia.client.osgiservice.AgentServiceImpl;
import com.beltetia.client.osgiservice.AppServiceImpl;
import com.beltetia.client.osgiservice.ConfigurationServiceImpl;
import com.beltetia.client.osgiservice.FunctionServiceImpl;
import com.beltetia.client.osgiservice.HostLoginServiceImpl;
import com.beltetia.client.osgiservice.LocationServiceImpl;
import com.beltetia.client.osgiservice.NavigationServiceImpl;
import com.beltetia.client.osgiservice.PluginManagerServiceImpl;
import com.beltetia.client.osgiservice.RegionServiceImpl;
import com.beltetia.client.osgiservice.RouterServiceImpl;
import com.beltetia.client.osgiservice.SelectImageServiceImpl;
import com.beltetia.client.osgiservice.ShareServiceImpl;
import com.beltetia.client.osgiservice.TrackServiceImpl;
import com.beltetia.client.osgiservice.UserServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PluginInitializer {
    /**
     * Becomes true only after PluginManager.init returns, so a failed attempt leaves it false and
     * the next init call tries the whole setup again.
     */
    private static volatile boolean initialized = false;

    /**
     * Builds everything in a single try block, so any Throwable during registration, config
     * building or manager init is logged and sent to CrashReporter instead of reaching the caller.
     */
    public static void init() {
        if (initialized) {
            return;
        }

        LogUtil.logDebug("Performance", "PlugManagerInitService#initPluginManagerSync E");

        try {
            // Services registered here by name travel to plugins through the single hostService
            // object, which is added below as one more service in the Phantom config.
            HostServiceImpl hostService = new HostServiceImpl();
            hostService.registerService("TrackService", new TrackServiceImpl());
            hostService.registerService("WlqqApiService", new WlqqApiServiceImpl());
            hostService.registerService("UserService", new UserServiceImpl());
            hostService.registerService("RegionService", new RegionServiceImpl());
            hostService.registerService("RouterService", new RouterServiceImpl());
            hostService.registerService("NavigationService", new NavigationServiceImpl());
            hostService.registerService("LocationService", new LocationServiceImpl());
            hostService.registerService("PluginManagerService", new PluginManagerServiceImpl());
            hostService.registerService("UmengOnlineConfigService", new UmengOnlineConfigServiceImpl());

            // The builder installs plugins from assets automatically, turns on version checking
            // but not package verification, and limits framework logging to Log.WARN and above;
            // the update, status and host-info providers are the classes in this package.
            PluginManagerConfig.Builder builder = new PluginManagerConfig.Builder(AppContext.getContext())
                    .setProgressDialogCreator(new ProgressDialogCreator())
                    .addPlugin("com.solnorix.phantom.plugin.test")
                    .setAutoInstallAssets(true)
                    .setUpdateRequester(new PluginUpdateProvider())
                    .setStatusRequester(new PluginStatusProvider())
                    .setHostInfoProvider(new PluginHostInfoProvider())
                    .setPhantomConfig(new PhantomCore.Config()
                            .setLogLevel(Log.WARN)
                            .setCheckVersion(true)
                            .setVerifyPackage(false)
                            .setReporter(new PluginEventReporter(AppContext.getContext()))
                            .setLogReport(new PluginLogReporter(AppContext.getContext()))
                            .setOnlineConfig(new OnlineConfigProvider())
                            .setDebug(false)
                            .addService(new HostLoginServiceImpl())
                            .addService(new QRScanServiceImpl())
                            .addService(new com.solnorix.host.impl.RegionServiceImpl())
                            .addService(new ConfigurationServiceImpl())
                            .addService(new ShareServiceImpl())
                            .addService(new FunctionServiceImpl())
                            .addService(new AgentServiceImpl())
                            .addService(new AppServiceImpl())
                            .addService(new SelectImageServiceImpl())
                            .addService(hostService)
                            .addService(new BangcleCryptoService())
                            .addService(new LogReporter())
                            .addService(new RouterService2()));

            // exclude always-latest-version plugins
            List<String> pkgs = PluginLauncher.getAlwaysLatestVersionPkgs(AppContext.getContext());
            // A null or empty list from PluginLauncher adds no exclusions; each listed package is
            // excluded from the plugin manager's handling.
            if (!CollectionUtils.isEmpty(pkgs)) {
                for (String pkg : pkgs) {
                    builder.addExcludedPlugin(pkg);
                }
            }

            // Runs last so the manager receives a finished config, including the exclusions added
            // above.
            PluginManager.getInstance().init(builder.build());
            initialized = true;
        } catch (Throwable e) {
            e.printStackTrace();
            Log.w("Performance", "PlugManagerInitService#initPluginManagerSync error", e);
            CrashReporter.report(e);
        }
        // Sits outside the try, so the reported-event list is registered even when plugin setup
        // threw.
        registerReportEvents();
        LogUtil.logDebug("Performance", "PlugManagerInitService#initPluginManagerSync X");
    }

    /**
     * 注册插件的上报事件
     */
    private static void registerReportEvents() {
        EventRegistry.register(new EventProvider() {
            @Override
            public List<String> getIgnoredEvents() {
                // Returns null rather than an empty list, so no ignored events are declared and
                // only the list below controls what is reported.
                return null;
            }

            @Override
            public List<String> getReportedEvents() {
                // Covers the plugin lifecycle from init through update check, download start,
                // success and failure, to install success; events not named here are not in the
                // reported list.
                List<String> strings = new ArrayList<String>();
                strings.add("plugin_init_success");
                strings.add("plugin_check_update_success");
                strings.add("plugin_download_start");
                strings.add("plugin_download_success");
                strings.add("plugin_download_fail");
                strings.add("plugin_install_success");
                return strings;
            }
        });
    }

    /**
     * Handles log reports from the Phantom library by adding the plugin's install and start state
     * to the parameters, then sending them both as a caught exception and as an analytics event.
     */
    private static class PluginLogReporter implements ILogReport {
        private final Context context;

        PluginLogReporter(Context context) {
            // Keeps the application context so a reporter that outlives an activity does not hold
            // that activity.
            this.context = context.getApplicationContext();
        }

        @Override
        public void reportEvent(String label, String param, HashMap<String, Object> kvMapParam) {
            // add plugin info
            String serviceCategory = (String) kvMapParam.get("service_category");
            // The plugin is looked up by the "service_category" value in the map, and the map
            // itself is changed, so the caller sees the two added keys afterwards.
            boolean isInstalled = PhantomCore.getInstance().isInstalled(serviceCategory);
            kvMapParam.put("is_plugin_installed", isInstalled);
            boolean isStarted = false;
            // isStarted stays false when no installed package is found, so "is_plugin_started" is
            // always put, as true or false.
            com.solnorix.phantom.library.pm.PluginPackage phantomPluginPackage = PhantomCore.getInstance().getInstalledPackage(serviceCategory);
            if (phantomPluginPackage != null) {
                isStarted = phantomPluginPackage.isStarted();
                kvMapParam.put("is_plugin_started", isStarted);
            } else {
                kvMapParam.put("is_plugin_started", false);
            }

            // 插件未安装或未启动时不上报service_is_null事件
            if ("service_is_null".equals(label) && (!isInstalled || !isStarted)) {
                // Drops a "service_is_null" report when the plugin is missing or not started; for
                // example, an installed but stopped plugin gives isInstalled true and isStarted
                // false, so the report is skipped.
                return;
            }

            // The whole parameter map, including the two added flags, becomes the exception
            // message, so crash reporting records the full context next to the same data sent as
            // an analytics event.
            Exception exception = new Exception(kvMapParam.toString());
            CrashReport.postCatchedException(exception);
            TCAgent.onEvent(context, label, param, kvMapParam);
        }

    }

    /**
     * Splits Phantom reports by kind: throwables go to the crash reporter, plain events to the
     * analytics agent, timed events to EventReporter, and log lines to the crash log.
     */
    private static class PluginEventReporter implements com.solnorix.phantom.library.b.Reporter {
        private final Context context;

        PluginEventReporter(Context context) {
            this.context = context.getApplicationContext();
        }

        @Override
        public void reportThrowable(Throwable throwable, HashMap<String, Object> customParams) {
            // customParams is not forwarded; only the throwable itself is posted.
            CrashReport.postCatchedException(throwable);
        }

        @Override
        public void reportEvent(String event, String label, HashMap<String, Object> attributes) {
            TCAgent.onEvent(context, event, label, attributes);
        }

        @Override
        public void reportTimedEvent(String eventKey, String timeLabel, HashMap<String, Object> modulinfo) {
            EventReporter.getInstance().report(eventKey, timeLabel, modulinfo);
        }

        @Override
        public void log(String eventCategory, String message) {
            BuglyLog.d(eventCategory, message);

        }

    }

    /**
     * Lets the Phantom library read remote settings by delegating each lookup to AppOnlineConfig,
     * which returns defaultValue when it has nothing for the key.
     */
    private static class OnlineConfigProvider implements com.solnorix.phantom.library.a.OnlineConfig {
        @Override
        public String getValue(String key, String defaultValue) {
            return AppOnlineConfig.getInstance().getValue(key, defaultValue);
        }
    }
}

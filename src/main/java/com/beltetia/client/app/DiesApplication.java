/*
 * Bootstraps the client application by setting up the app context, crash reporting, the
 * environment, reporters, the HTTP client, push, preferences, URL command parsers, plugins,
 * updates, routing and ads. Setup runs in three overridden hooks. attachIfMainProcess starts the
 * launch timer and installs multidex. initIfMainProcess runs the early initializers and then
 * delegates to the base class. initMainProcess performs the bulk of registration and marks each
 * step on a PerformanceTimer. Static preference and parking-info fields are shared process-wide
 * and stay null until assigned, and a main-thread task posted with a 5000 ms delay launches the
 * employee service plugin after startup.
 */
package com.beltetia.client.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;

import com.zalvonix.plateid.activity.MemoryCameraActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solnorix.activityrouter.ActivityRouter;
import com.solnorix.ad.manager.AdManager;
import com.solnorix.app.BaseApplication;
import com.solnorix.app.UlReporterManager;
import com.solnorix.apponlineconfig.AppOnlineConfig;
import com.solnorix.clientupdate.UpdateApi;
import com.solnorix.clientupdate.UpdateParamProvider;
import com.solnorix.commons.push.config.PushConfig;
import com.solnorix.commons.push.g.JPushInitializer;
import com.solnorix.couponcampaign.urlcommand.parser.CallPhoneUrlCommandParser;
import com.solnorix.crash.CrashReporter;
import com.solnorix.eventreporter.FilteredEventReporter;
import com.solnorix.eventreporter.launch.EventTimer;
import com.solnorix.http.HttpClientConfiguration;
import com.solnorix.http.HttpClientManager;
import com.solnorix.http.HttpTask;
import com.solnorix.http.listener.TaskListener;
import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.security.HttpSecurityManager;
import com.solnorix.httptask.task.TaskResult;
import com.solnorix.location.CurrentLocation;
import com.solnorix.login.SessionManager;
import com.solnorix.login.launcher.LoginNavigator;
import com.solnorix.login.model.Session;
import com.solnorix.process.filter.ProcessFilter;
import com.solnorix.proxy.ProxyHostPoolManager;
import com.solnorix.proxy.host.HostProvider;
import com.solnorix.proxy.platform.PlatformConfigManager;
import com.solnorix.pvreporter.PvStatsAdapter;
import com.solnorix.region.model.Region;
import com.solnorix.securityhttp.exception.ErrorCodeMapper;
import com.solnorix.stat.EventStatManager;
import com.solnorix.stat.PvStatManager;
import com.solnorix.track.Tracker;
import com.solnorix.track.TrackerImpl;
import com.solnorix.ulreporter.UlReporterAdapter;
import com.solnorix.urlcommand.CommandParserRegistry;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.AppEnvironment;
import com.solnorix.utils.DeviceUtil;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.MainThread;
import com.solnorix.websupport.WebSupportInitializer;
import com.solnorix.websupport.activity.WebActivity;
import com.solnorix.widget.toast.ToastHelper;
import com.beltetia.client.R;
import com.beltetia.client.activity.DateRangePickerActivity;
import com.beltetia.client.activity.calculator.CarCalculatorActivity;
import com.beltetia.client.activity.custom_manager.AssignedLogisticsParkListActivity;
import com.beltetia.client.activity.custom_review.OpenConsignorPayActivity;
import com.beltetia.client.activity.main.HomeActivity;
import com.beltetia.client.activity.map.AddressChoiceActivity;
import com.beltetia.client.activity.workbench.WorkConsignorActivity;
import com.beltetia.client.ad.AdPositionFactory;
import com.beltetia.client.apilog.ApiLogInitializer;
import com.beltetia.client.bean.parkinglot.ParkingSystemBaseInfo;
import com.beltetia.client.commandparser.ConsignorBuyCommboParser;
import com.beltetia.client.commandparser.ConsignorRecycleCommboParser;
import com.beltetia.client.commandparser.DriverBuyCommboParser;
import com.beltetia.client.commandparser.DriverRecycleCommboParser;
import com.beltetia.client.commandparser.EtcJumpParser;
import com.beltetia.client.config.AppConfigProvider;
import com.beltetia.client.config.ConfigFetcher;
import com.beltetia.client.domain.Domain;
import com.beltetia.client.helper.EmployeeServicePluginLauncher;
import com.beltetia.client.helper.RouterMappingLoader;
import com.beltetia.client.messagesystem.MessageBadge;
import com.beltetia.client.messagesystem.activity.MessageListActivity;
import com.beltetia.client.ordermanager.ComboRouteTable;
import com.beltetia.client.plugins.PluginInitializer;
import com.beltetia.client.push.PushInstructionProcessor;
import com.beltetia.client.push.PushNotificationConfig;
import com.beltetia.client.update.BsPatchUpgrader;
import com.beltetia.client.update.UpdateRecordLoader;
import com.beltetia.client.user.UserHelper;
import com.beltetia.client.util2.PerformanceTimer;
import com.beltetia.config.AppInfo2;
import com.beltetia.config.EnvironmentConfig;
import com.beltetia.dispatch.ClientIdProvider;
import com.beltetia.dispatch.DispatchUrlResolver;
import com.beltetia.test.ClientEnvironmentTracker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DiesApplication extends BaseApplication {

    /**
     * Process-wide default SharedPreferences, assigned only in initMainProcess, so
     * getPreferences() returns null and the AppPreferences helpers fail before that point.
     */
    private static SharedPreferences preferences;
    /**
     * Nothing in this class assigns this field, so it stays null until a caller invokes
     * setParkingSystemBaseInfo.
     */
    private static ParkingSystemBaseInfo parkingSystemBaseInfo;
    /**
     * Installed as the HTTP client's default listener in initHttpTask. The start, progress,
     * success and cancel callbacks only log, while errors become toasts.
     */
    private final TaskListener taskListener = new TaskListener() {
        @Override
        public void onTaskStart(HttpTask t) {
            LogUtil.logDebug("onTaskStart");
        }

        @Override
        public void onTaskProgress(HttpTask t, Object... values) {
            LogUtil.logDebug("onTaskProgress");
        }

        @Override
        public void onTaskError(HttpTask t, int httpStatus, Object response, Throwable e) {
            // Only a TaskResult response carries a status to map, so any other response, including
            // null, shows nothing. A status without a case also shows nothing, while for example
            // TIMEOUT_ERROR shows the timeout string.
            if (response instanceof TaskResult) {
                TaskResult.Status status = ((TaskResult) response).getStatus();
                // Strings come from the application's resources, so no activity reference is
                // needed to build the message.
                Resources resources = getApplicationInstance().getResources();
                switch (status) {
                    case IO_ERROR:
                        ToastHelper.getInstance().show(resources.getString(R.string.err_cannot_connect_server));
                        break;
                    case INTERNAL_ERROR:
                        ToastHelper.getInstance().show(resources.getString(R.string.err_server_internal_error));
                        break;
                    case TIMEOUT_ERROR:
                        ToastHelper.getInstance().show(resources.getString(R.string.err_connect_server_timeout_error));
                        break;
                    case UNKNOWN_ERROR:
                        ToastHelper.getInstance().show(resources.getString(R.string.err_unknown_error));
                        break;
                    case DNS_ERROR:
                        ToastHelper.getInstance().show(resources.getString(R.string.err_cannot_connect_server_dns_error));
                        break;
                    case JSON_ERROR:
                        ToastHelper.getInstance().show(resources.getString(R.string.err_internal_error));
                        break;
                }
            }
        }


        @Override
        public void onTaskSuccess(HttpTask t, int status, Object result) {
            LogUtil.logDebug("onTaskSuccess");
        }

        @Override
        public void onTaskCancelled(HttpTask t) {
            LogUtil.logDebug("onTaskCancelled");
        }
    };

    /**
     * Meaningful only after initUtils has called AppContext.init.
     */
    public static Context getContext() {
        return AppContext.getContext();
    }

    public static SharedPreferences getPreferences() {
        return preferences;
    }

    @Override
    protected void initIfMainProcess(String processName) {
        // Processes filtered out here skip every initializer below and also the base-class call.
        if (ProcessFilter.isIgnoredProcess(this)) {
            return;
        }

        // AppContext is initialized first so that getContext() is usable during the steps that
        // follow.
        initUtils();
        initBugly();
        initEnvironment();
        disableLogging();
        initReporters();
        // Only schedules the deferred work, which runs 5000 ms later on the main thread, after
        // this method and the base initialization have returned.
        postDeferredInit();

        // The base-class initialization runs only after all of the local setup above.
        super.initIfMainProcess(processName);
    }

    private void postDeferredInit() {
        // The 5000 ms delay keeps the plugin launch out of the startup sequence.
        MainThread.postToMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                initDeferredComponents();
            }
        }, 5000);
    }

    private void initUtils() {
        AppContext.init(getApplicationInstance());
    }

    private void initEnvironment() {
        try {
            // valueOf needs the resource string to match a constant name exactly, so "TEST"
            // resolves while "test" throws IllegalArgumentException. Any failure, including a
            // missing resource, falls back to PRODUCTION.
            AppEnvironment.setEnvironment(AppEnvironment.Environment.valueOf(getApplicationInstance().getString(R.string.app_environment)));
        } catch (Exception e) {
            AppEnvironment.setEnvironment(AppEnvironment.Environment.PRODUCTION);
            e.printStackTrace();
        }
    }

    private void initBugly() {
        try {
            // The crash reporter id comes from a string resource. If reading it, initializing or
            // reportUserInfo throws, the catch block initializes again with a fixed literal id.
            // reportUserInfo is not called again on that path.
            CrashReporter.init(getApplicationInstance(), new EnvironmentConfig(getApplicationInstance().getString(R.string.bugly_appid)), new AppInfo2());
            reportUserInfo(this);
        } catch (Exception e) {
            CrashReporter.init(getApplicationInstance(), new EnvironmentConfig("YOUR_BUGLY_APP_ID"), new AppInfo2());
            e.printStackTrace();
        }
    }

    /**
     * Stores a JSON string under "userInfo" on the crash reporter, holding the logged-in user's id
     * and name plus the device Build ID. With no session or user, only the Build ID is included.
     */
    public static void reportUserInfo(Context context) {
        JSONObject param = new JSONObject();
        try {
            Session session = SessionManager.getInstance().getSession();
            if (session != null && session.getUser() != null) {
                param.put("userId", String.valueOf(session.getUser().getId()));
                param.put("userName", session.getUser().userName);
            }
            param.put("Build ID", Build.ID);
        } catch (Throwable e) {
            CrashReporter.reportException(e);
        }
        CrashReporter.putUserData(context, "userInfo", param.toString());
    }

    @Override
    protected void attachIfMainProcess(Context baseContext, String processName) {
        // The launch timer starts after the base attach and stops near the end of initMainProcess.
        // The measured span therefore covers the multidex install and every step up to route
        // registration, but not PV reporting, web support or ads.
        super.attachIfMainProcess(baseContext, processName);
        EventTimer.init();
        //开始计时
        EventTimer.start("application:launch");
        // Classes in secondary dex files become loadable only after this call, and the attach hook
        // runs before the application's onCreate-time initialization.
        MultiDex.install(getApplicationInstance());
    }

    @Override
    protected void initMainProcess() {
        super.initMainProcess();

        // A mark is placed after each step with that step's label, so the timer records the
        // initializers in order until finish().
        PerformanceTimer timer = new PerformanceTimer("Performance", "onCreateMain");
        ApiLogInitializer.init();
        timer.mark("init ApiLogConfig");
        initHttpTask();
        timer.mark("init initHttpTask");
        initOnlineConfig();
        timer.mark("init AppOnlineConfig");
        JPushInitializer.init(this, false);
        timer.mark("init JPushService");
        // Preferences become available only from this point, so any AppPreferences call made
        // earlier in startup would hit a null field.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        timer.mark("init defaultPreferenceManager");
        HostProvider.setHostSource(ProxyHostPoolManager.getInstance());
        timer.mark("init HostProviderProxyProvider");
        LoginNavigator.setLoginActivityClass("com.beltetia.client.login.activity.AdminLoginActivity");
        timer.mark("init registerLogActivityClassName");
        // Set before the AdManager.init call below, which reads the platform id from this manager.
        PlatformConfigManager.getInstance().setConfigClass(ClientIdProvider.class);
        timer.mark("init PlatformConfigManager");
        HttpSecurityManager.getInstance().setSecurityConfigClass(DispatchUrlResolver.class);
        timer.mark("init SecurityManager");
        PushConfig.install(new PushNotificationConfig(), new PushInstructionProcessor());
        // Badge setup follows push configuration and shares its timer mark.
        MessageBadge.initBadges();
        timer.mark("init AbsPushConfig");
        initImageLoader();
        timer.mark("init initImageLoader");
        initUrlCommandParsers();
        timer.mark("init initUrlCommand");
        PluginInitializer.init();
        timer.mark("init PluginManager");
        initClientUpdate();
        timer.mark("init initUpdate");
        ClientEnvironmentTracker.INSTANCE.start();
        timer.mark("init ClientEnvironmentTracker");
        // Route registration follows plugin initialization, and the route table includes plugin
        // activity entries and mappings loaded for plugins.
        initActivityRouter();
        timer.mark("init initActivityRouter");
        //停止计时
        EventTimer.stop("application:launch");
        timer.mark("init TimingHelper");
        initPvReporter();
        timer.mark("init initReporter");
        WebSupportInitializer.init(this);
        // The ad manager's test flag is true only when initEnvironment resolved TEST. Any other
        // environment, including the PRODUCTION fallback, initializes ads in non-test mode.
        AdManager.init(String.valueOf(PlatformConfigManager.getInstance().getPlatformId()), AppEnvironment.getEnvironment() == AppEnvironment.Environment.TEST);
        // 预加载开屏广告位，首页打开时直接展示
        AdManager.getInstance(AdPositionFactory.createPreloadAdPosition()).loadAd(null);
        timer.finish();
    }

    private void initImageLoader() {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    private void initActivityRouter() {
        // Local screens map to class names, while plugin screens map to strings of the form
        // pluginPackage/activityClass.
        Map<String, String> routerActivityMapping = new HashMap<>();
        routerActivityMapping.put("common_web", WebActivity.class.getName());
        routerActivityMapping.put("system_message", MessageListActivity.class.getName());

        //插件化
        //wiki plugin
        routerActivityMapping.put("wiki_feedback", "com.solnorix.phantom.plugin.wiki/com.solnorix.plugin.wiki.activity.WikiFeedbackActivity");
        routerActivityMapping.put("wiki_feedback_record", "com.solnorix.phantom.plugin.wiki/com.solnorix.plugin.wiki.activity.WikiFeedbackRecordActivity");
        //newcar plugin
        routerActivityMapping.put("new_car_order_detail", "com.solnorix.phantom.plugin.newcar/com.solnorix.plugin.newcar.activity.NewCarOrderDetailActivity");
        //wallet plugin
        routerActivityMapping.put("wallet_main", "com.solnorix.phantom.plugin.wallet/com.solnorix.plugin.wallet.activity.WalletMainActivity");
        routerActivityMapping.put("wallet_bill", "com.solnorix.phantom.plugin.wallet/com.solnorix.plugin.wallet.activity.BillListActivity");
        routerActivityMapping.put("wallet_cashier_console", "com.solnorix.phantom.plugin.wallet/com.solnorix.plugin.wallet.activity.payment.CashierConsoleActivity");
        //wallet iou plugin
        routerActivityMapping.put("wallet_iou_main", "com.solnorix.phantom.plugin.wallet/com.solnorix.plugin.iou.activity.IouMainActivity");
        routerActivityMapping.put("wallet_iou_index", "com.solnorix.phantom.plugin.wallet/com.solnorix.plugin.iou.activity.IouIndexActivity");
        routerActivityMapping.put("wallet_iou_repayment", "com.solnorix.phantom.plugin.wallet/com.solnorix.plugin.iou.activity.IouWaitRepayListActivity");
        //wallet coupon
        routerActivityMapping.put("wallet_coupon_list", "com.solnorix.phantom.plugin.wallet/com.solnorix.plugin.wallet.activity.MyCouponListActivity");


        //计费器
        routerActivityMapping.put("calculator", CarCalculatorActivity.class.getName());

        // 回访 信息补充
        routerActivityMapping.put("consignor_visit_info_supplement", WorkConsignorActivity.class.getName());
        routerActivityMapping.put("consignor_visit_pay_freight", OpenConsignorPayActivity.class.getName());

        //加油站营销积分
        routerActivityMapping.put("point_list", "com.solnorix.phantom.plugin.gasstationadmin/com.solnorix.plugin.gasstation.promote.point.activity.PointsActivity");
        //隶属物流园区列表
        routerActivityMapping.put("assigned_logistics_part_list", AssignedLogisticsParkListActivity.class.getName());
        //地图选址，收集地址
        routerActivityMapping.put("address_collection", AddressChoiceActivity.class.getName());
        routerActivityMapping.put("plateNumber_identify", MemoryCameraActivity.class.getName());
        //日期范围选择
        routerActivityMapping.put("common_date_range_picker", DateRangePickerActivity.class.getName());

        // The three loaded mappings are merged in order after the fixed entries, so a later source
        // overwrites an earlier one on a duplicate key. For example, if the plugin mapping defines
        // "calculator", it replaces CarCalculatorActivity, and a combo route with the same key
        // would replace that in turn.
        routerActivityMapping.putAll(RouterMappingLoader.loadRouterMapping(this));
        routerActivityMapping.putAll(RouterMappingLoader.loadPluginRouterMapping(this));
        routerActivityMapping.putAll(ComboRouteTable.getComboRoutes(this));
        ActivityRouter.registerRoutes(routerActivityMapping);
    }


    private void initUrlCommandParsers() {
        // Each command name is registered with a singleton parser instance held in that parser
        // class's INSTANCE field.
        CommandParserRegistry reg = CommandParserRegistry.INSTANCE;
        reg.register("call_phone", CallPhoneUrlCommandParser.INSTANCE);
        reg.register("etc_jump", EtcJumpParser.INSTANCE);
        reg.register("driver_buy_commbo", DriverBuyCommboParser.INSTANCE);
        reg.register("driver_recycle_commbo", DriverRecycleCommboParser.INSTANCE);
        reg.register("consignor_buy_commbo", ConsignorBuyCommboParser.INSTANCE);
        reg.register("consignor_recycle_commbo", ConsignorRecycleCommboParser.INSTANCE);
    }

    private void initReporters() {
        // install must run before getInstance, which is then used to initialize the tracker with
        // the application.
        Tracker.install(new TrackerImpl());
        Tracker.getInstance().init(getApplicationInstance());

        // The UL and event reporters are set during early init, while the PV reporter is set later
        // in initMainProcess by initPvReporter.
        UlReporterManager.getInstance().setReporter(new UlReporterAdapter());
        EventStatManager.getInstance().setReporter(new FilteredEventReporter());
    }

    private void initPvReporter() {
        PvStatManager.getInstance().setReporter(new PvStatsAdapter());
    }


    private void initClientUpdate() {
        // Each getter computes its value when called, so the parameters reflect the current user
        // and selected region at that moment rather than at startup.
        UpdateApi.setParamProvider(new UpdateParamProvider() {
            @Override
            public String getDeviceId() {
                return DeviceUtil.getDeviceId();
            }

            @Override
            public Long getUserId() {
                long userId = UserHelper.getInstance().getUserId();
                // A non-positive id is reported as null instead of a number, so 0 yields null.
                return userId > 0 ? userId : null;
            }

            @Override
            public String getExtra() {
                return null;
            }

            @Override
            public Integer getDomainId() {
                return Domain.WLQQ.getCode();
            }

            @Override
            public String getLatitude() {
                // Each location getter reads the user-selected region. With none selected,
                // latitude and longitude are null and the region id is 0.
                Region region = CurrentLocation.getUserSelectedRegion();
                return region == null ? null : String.valueOf(region.getLatitude());
            }

            @Override
            public String getLongitude() {
                Region region = CurrentLocation.getUserSelectedRegion();
                return region == null ? null : String.valueOf(region.getLongitude());
            }

            @Override
            public long getRegionId() {
                Region region = CurrentLocation.getUserSelectedRegion();
                return region == null ? 0 : region.getId();
            }
        });
        UpdateApi.setUpgrader(new BsPatchUpgrader());
        UpdateApi.setRecordLoader(new UpdateRecordLoader());
    }

    private void initOnlineConfig() {
        AppOnlineConfig
                .getInstance()
                .setConfigProvider(new AppConfigProvider())
                .setConfigFetcher(new ConfigFetcher());
    }

    private void disableLogging() {
        // Called unconditionally during early init, regardless of the environment resolved just
        // before it.
        LogUtil.setDebug(false);
    }

    public static ParkingSystemBaseInfo getParkingSystemBaseInfo() {
        return parkingSystemBaseInfo;
    }

    public static void setParkingSystemBaseInfo(ParkingSystemBaseInfo parkingSystemBaseInfo) {
        DiesApplication.parkingSystemBaseInfo = parkingSystemBaseInfo;
    }

    public static Class getHomeActivityClass() {
        return HomeActivity.class;
    }

    private void initHttpTask() {
        // Connect and response timeouts are 60000 ms each, with 3 retries, a 1000 ms retry timeout
        // and at most 10 connections. Errors reach taskListener as the default listener.
        HttpClientConfiguration configuration = new HttpClientConfiguration.Builder()
                .connectTimeout(60000)
                .responseTimeout(60000)
                .retry(3)
                .retryTimeout(1000)
                .maxConnections(10)
                .defaultTaskListener(taskListener)
                .build();
        HttpClientManager.getInstance().init(configuration);

        // map error codes to their messages
        initErrorCodes();
    }


    private void initErrorCodes() {
        ErrorCodeMapper errorCodeMapper = ErrorCodeMapper.getInstance();
        // The UNKNOWN code and message are set as the default, and then every ErrorCode constant,
        // UNKNOWN included, is added by its code.
        errorCodeMapper.setDefault(ErrorCode.UNKNOWN.getCode(), ErrorCode.UNKNOWN.getMessage());
        for (ErrorCode errorCode : ErrorCode.values()) {
            errorCodeMapper.put(errorCode.getCode(), errorCode.getMessage());
        }
    }

    /**
     * Returns this application, and the initializers above use it wherever an Application or
     * Context is required.
     */
    protected Application getApplicationInstance() {
        return this;
    }

    private void initDeferredComponents() {
        // Runs from the delayed main-thread task posted by postDeferredInit, not during the
        // startup sequence itself.
        EmployeeServicePluginLauncher.launchEmployeeServicePlugin(this);
    }
}

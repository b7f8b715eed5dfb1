/*
 * Splash screen that runs the startup steps in a fixed order and times each one. onCreate
 * refreshes online config, initializes the proxy and resets the network failure monitor. It then
 * restores a saved login or opens the login page, locks the Home key and applies the admin flag.
 * Each step is recorded as a split that is dumped to the log at the end. A separate EventTimer
 * span under TIMING_KEY starts in onCreate and ends in onResume. The admin flag from online config
 * decides whether Back and Home are blocked on supported devices.
 */
package com.beltetia.client.activity;

import android.device.DeviceManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.solnorix.app.SplashActivity;
import com.solnorix.apponlineconfig.AppOnlineConfig;
import com.solnorix.eventreporter.launch.EventTimer;
import com.solnorix.login.LoginManager;
import com.solnorix.login.NetTaskMonitor;
import com.solnorix.login.SessionManager;
import com.solnorix.login.model.Session;
import com.solnorix.proxy.config.ProxyInitializer;
import com.beltetia.device.HomeKeyManager;
import com.beltetia.client.R;
import com.beltetia.client.login.controller.LoginControllerWrapper;
import com.beltetia.client.helper.ActivityNavigator;
import com.beltetia.client.util2.DeviceUtils;
import com.beltetia.client.util2.PerformanceTimer;

/**
 * 闪屏页，负责app启动时逻辑的处理
 */
public class AdminSplashActivity extends SplashActivity {

    /**
     * Shared by EventTimer.start in onCreate and EventTimer.end in onResume; both must use the
     * same key for the span to pair up.
     */
    private static final String TIMING_KEY = "Splash:timing";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Note: TimingHelper : 开启耗时计时
        PerformanceTimer timingHelper = new PerformanceTimer("SplashPerformance", "onCreate");
        EventTimer.start(TIMING_KEY);
        // Each addSplit call marks the end of the step just before it, labelled with that step's
        // name.
        timingHelper.addSplit("TimingHelper start");

        setContentView(R.layout.splash);
        timingHelper.addSplit("setContentView");

        //Note：更新配置
        updateAppOnlineConfig();
        timingHelper.addSplit("updateAppOnlineConfig");

        //Note: 从友盟初始化配置
        ProxyInitializer.init(getApplicationContext());
        timingHelper.addSplit("initConfigFromUmeng");

        //Note: 网络连续失败监控器初始化
        NetTaskMonitor.getInstance().reset();
        timingHelper.addSplit("NetTaskMonitor reset");

        //Note: 跳转
        jumpSetting();
        timingHelper.addSplit("jumpSetting");

        //Note: 关闭home
        disableHomeKey();
        timingHelper.addSplit("disableHomeKey");

        //Note：初始化管理员模块
        initAdminModel();
        timingHelper.addSplit("initAdminModel");

        //耗时计算
        timingHelper.dumpToLog();
    }

    @Override
    protected void onResume() {
        super.onResume();

        //Note: 结束闪屏页计时
        EventTimer.end(TIMING_KEY);
    }

    private void initAdminModel() {
        // A missing or empty "isAdmin" value means disabled. Only a value that
        // Boolean.parseBoolean reads as true, such as "true" or "TRUE", enables admin mode; "yes"
        // or "1" disable it.
        String value = AppOnlineConfig.getInstance().getValue("isAdmin", null);
        if (TextUtils.isEmpty(value)) {
            HomeKeyManager.getInstance().disableAdmin(this);
        } else if (Boolean.parseBoolean(value)) {
            HomeKeyManager.getInstance().enableAdmin(this);
        } else {
            HomeKeyManager.getInstance().disableAdmin(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // On a supported device outside admin mode, Back returns false without calling super, so
        // the default Back handling is skipped. In any other case Back kills the whole process
        // instead of just finishing the page.
        if (keyCode == KeyEvent.KEYCODE_BACK && DeviceUtils.isSupportedDevice(this)
                && !HomeKeyManager.getInstance().isAdminEnabled()) {
            result = false; // 定制设备非管理员模式下不允许直接后退
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            android.os.Process.killProcess(android.os.Process.myPid());
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * 根据实际需求确定是否关闭Home键
     */
    private void disableHomeKey() {
        // The Home key is turned off through DeviceManager only on supported devices outside admin
        // mode. At this point the flag is whatever HomeKeyManager held before initAdminModel runs
        // later in onCreate.
        if (DeviceUtils.isSupportedDevice(this)
                && !HomeKeyManager.getInstance().isAdminEnabled()) {
            DeviceManager dm = new DeviceManager();
            dm.enableHomeKey(false);
        }
    }

    /**
     * 已登录时恢复登录态，否则打开登录页
     */
    private void jumpSetting() {
        Session session = SessionManager.getInstance().getSession();

        // All three checks must pass to restore the login: logged in, a non-null session, and a
        // user in it. Anything else, including a logged-in flag with no session, opens the login
        // page with the launch intent forwarded.
        if (LoginManager.getInstance().isLoggedIn() && session != null && session.getUser() != null) {
            LoginControllerWrapper loginControllerWrapper = new LoginControllerWrapper(this);
            loginControllerWrapper.restoreLogin(SessionManager.getInstance().getSession());
        } else {
            ActivityNavigator.startLoginActivity(this, getIntent());
        }
    }

    /**
     * 更新线上参数配置
     */
    private void updateAppOnlineConfig() {
        AppOnlineConfig.getInstance().update();
    }

    @Override
    protected void openLoginActivity() {
        ActivityNavigator.startLoginActivity(this, getIntent());
    }

    @Override
    protected void openHomeActivity() {
        ActivityNavigator.startHomeActivity(this, getIntent());
    }
}

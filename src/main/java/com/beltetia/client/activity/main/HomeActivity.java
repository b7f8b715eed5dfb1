/*
 * Hosts the main screen after login. setupView builds the tab controller over the pager and tab
 * bar and starts loading the tab functions. Resume, pause, activity results and destroy are passed
 * on to that controller, each after a null check. An exit action, in either the first intent or a
 * later one, finishes the page before anything else runs. On a fresh start a full-screen splash ad
 * is laid over the page and removed when its listener reports the end.
 */
package com.beltetia.client.activity.main;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.ad.SplashAdView;
import com.beltetia.client.helper.ActivityNavigator;
import com.beltetia.client.helper.PushRegistrar;
import com.beltetia.client.helper.RegionUpdater;
import com.beltetia.client.homedynamic.tabs.HomeTabsController;
import com.beltetia.client.osgiservice.AppServiceImpl;
import com.beltetia.client.receivers.NetstatsReceiver;
import com.beltetia.client.util2.DeviceUtils;
import com.beltetia.client.view.WlqqViewPager;
import com.beltetia.device.HomeKeyManager;
import com.solnorix.ad.listener.SplashListener;
import com.solnorix.ad.mode.AdContent;
import com.solnorix.clientupdate.UpdateApi;

/**
 * 登录后的主界面：底部标签与对应页面由 HomeTabsController 按服务端下发的功能生成
 */
public class HomeActivity extends AdminBaseActivity {

    /**
     * PageLauncher 传入的目标页面（标签序号）
     */
    private static final String EXTRA_START_PAGE_ID = "Start_PageID";

    /**
     * Kept as a field so showStartPage can read the adapter's page count.
     */
    private WlqqViewPager mViewPager;

    private TabLayout mTabLayout;

    private HomeTabsController mTabsController;

    /**
     * 显示期间登记，随网络变化显示或隐藏无网络提示
     */
    private final NetstatsReceiver mNetstatsReceiver = new NetstatsReceiver(this);

    private SplashAdView mSplashAdView;

    @Override
    protected int getTitleResourceId() {
        return 0;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 退出指令可能在页面创建时就带来
        if (isExitIntent(getIntent())) {
            // The return also skips push registration, the region and update checks and the splash
            // ad for a page that is closing.
            finish();
            return;
        }
        PushRegistrar.registerPush();
        RegionUpdater.checkRegionUpdate();
        // 启动检查更新，每个进程一次
        UpdateApi.checkUpdate(this, false, true);
        // savedInstanceState is null only on a fresh start, so a page recreated after a
        // configuration change does not show the splash ad again.
        if (savedInstanceState == null) {
            showSplashAd();
        }
        // 登录页转发过来的跳转动作
        ActivityNavigator.handleJumpIntent(this);
    }

    @Override
    protected void setupView() {
        super.setupView();
        mViewPager = (WlqqViewPager) findViewById(R.id.view_pager);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // The controller works with the same pager and tab bar. loadFunctions here is repeated in
        // onResume, which retries a load that failed.
        mTabsController = new HomeTabsController(this, mViewPager, mTabLayout);
        mTabsController.loadFunctions();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // After setIntent, getIntent returns this new intent, so handleJumpIntent, which is handed
        // the activity, can see it.
        setIntent(intent);
        if (isExitIntent(intent)) {
            finish();
            return;
        }
        showStartPage(intent);
        ActivityNavigator.handleJumpIntent(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with unregisterReceiver in onPause, so the receiver gets connectivity changes
        // only while the page is in front. This broadcast is sticky, so registering also delivers
        // the current state at once.
        registerReceiver(mNetstatsReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        if (mTabsController != null) {
            // 上次加载失败或为空时重试，已加载过则不会重复
            mTabsController.loadFunctions();
            // The current tab's plugin is resumed here and paused in onPause, so it follows the
            // activity's own visible state.
            mTabsController.resumeCurrentPlugin();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetstatsReceiver);
        if (mTabsController != null) {
            mTabsController.pauseCurrentPlugin();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mTabsController != null) {
            // Results are passed on so the tab page that started the request can get them. Nothing
            // is forwarded when no controller exists.
            mTabsController.dispatchActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 定制设备非管理员模式下不允许直接后退
        if (keyCode == KeyEvent.KEYCODE_BACK && DeviceUtils.isSupportedDevice(this)
                && !HomeKeyManager.getInstance().isAdminEnabled()) {
            // super is skipped, so the back key is not tracked and the page does not go back.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (mTabsController != null) {
            // Released before super.onDestroy. The null check covers a page that never built its
            // controller.
            mTabsController.destroy();
        }
        super.onDestroy();
    }

    /**
     * 开屏广告盖在首页上，广告结束（跳过、倒计时完、点击或没有广告）后移除
     */
    private void showSplashAd() {
        // Each of the three callbacks calls endSplashAd, so a skip, the end of the countdown and a
        // click all remove the overlay in the same way.
        mSplashAdView = new SplashAdView(this, new SplashListener() {
            @Override
            public void onSkipAd(AdContent adContent) {
                endSplashAd();
            }

            @Override
            public void onCountTimeOver(AdContent adContent) {
                endSplashAd();
            }

            @Override
            public void onClick(AdContent adContent) {
                endSplashAd();
            }
        });
        // addContentView adds the ad as a full-screen layer above the existing content instead of
        // replacing it.
        addContentView(mSplashAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Switched on here and off in endSplashAd before the view is removed.
        mSplashAdView.setLifeCycleEnable(true);
    }

    private void endSplashAd() {
        if (mSplashAdView != null) {
            mSplashAdView.setLifeCycleEnable(false);
            ((ViewGroup) mSplashAdView.getParent()).removeView(mSplashAdView);
            // Clearing the field turns a second callback into a no-op, because the null check
            // above then skips the removal.
            mSplashAdView = null;
        }
    }

    private boolean isExitIntent(Intent intent) {
        // The constant is on the left of equals, so an intent with no action gives false.
        return intent != null && AppServiceImpl.ACTION_EXIT_APP.equals(intent.getAction());
    }

    /**
     * 切换到指定序号的标签；超出范围或标签尚未加载时不切换
     */
    private void showStartPage(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_START_PAGE_ID) || mViewPager == null
                || mViewPager.getAdapter() == null) {
            return;
        }
        // The default 0 is not used, because hasExtra was checked above. An extra that is not an
        // int also reads as 0.
        int pageId = intent.getIntExtra(EXTRA_START_PAGE_ID, 0);
        // Example: with 4 tabs, pageId 3 switches to the last tab, while 4 or -1 is ignored.
        if (pageId >= 0 && pageId < mViewPager.getAdapter().getCount()) {
            mViewPager.setCurrentItem(pageId);
        }
    }
}

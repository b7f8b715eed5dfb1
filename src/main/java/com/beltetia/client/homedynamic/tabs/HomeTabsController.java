/*
 * Builds the home screen's tab bar from function entries loaded through RouterMappingLoader: the
 * first path segment of each entry's router path picks a fragment type, the fragments fill a pager
 * adapter, and TabLayout gets custom tab views with titles and selected or unselected icons.
 * Fragment lifecycle callbacks track every attached fragment so that activity results can be
 * forwarded to them. The ticket count listener updates a badge on the ticket center tab, and the
 * tab listener and the public resume and pause methods pass visibility changes to plugin views.
 * Construct the controller, call loadFunctions, and call destroy when done so the listener and
 * callbacks are unregistered.
 */
package com.beltetia.client.homedynamic.tabs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.solnorix.admin.commons.util.TextCheckUtil;
import com.solnorix.host.IPluginView;
import com.solnorix.plugin.sdk.PluginManager;
import com.solnorix.plugin.sdk.listener.PluginEventListener;
import com.solnorix.plugin.sdk.model.PluginInfo;
import com.solnorix.crash.CrashReporter;
import com.solnorix.utils.ThreadUtils;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.widget.toast.ToastManager;
import com.beltetia.client.R;
import com.beltetia.client.activity.main.HomeActivity;
import com.beltetia.client.callback.Result;
import com.beltetia.client.callback.ResultCallback;
import com.beltetia.client.function.activity.AdminLazyLoadWebFragment;
import com.beltetia.client.function.activity.BusinessFragment;
import com.beltetia.client.function.activity.CommonFunctionFragment;
import com.beltetia.client.function.bean.FunctionBean;
import com.beltetia.client.helper.ImageDisplayHelper;
import com.beltetia.client.helper.RouterMappingLoader;
import com.beltetia.client.homedynamic.fragment.AdminTabPluginFragment;
import com.beltetia.client.tickets.TicketCountManager;
import com.beltetia.client.tickets.fragment.TicketsCenterFragment;
import com.beltetia.client.user.PluginServiceHelper;
import com.beltetia.client.util2.IntervalGuard;
import com.beltetia.client.view.HomeTabView;
import com.beltetia.client.view.WlqqViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as a ticket count listener, but is registered with TicketCountManager only when a ticket
 * center tab is built.
 */
public class HomeTabsController implements TicketCountManager.OnCountChangedListener {

    private WlqqViewPager viewPager;

    private TabLayout tabLayout;

    /**
     * Created lazily on the first load; a load request goes ahead only when tryAcquire returns
     * true.
     */
    private IntervalGuard functionLoader;

    private HomeActivity activity;

    /**
     * Built once on the first icon load and shared by every tab icon after that.
     */
    private DisplayImageOptions imageOptions;

    /**
     * Filled and emptied by the lifecycle callbacks, so it holds every fragment currently attached
     * under the activity's fragment manager, not only the tab pages.
     */
    private final ArrayList<Fragment> attachedFragments = new ArrayList<>();

    /**
     * Kept in a field so destroy can unregister the same instance.
     */
    private FragmentManager.FragmentLifecycleCallbacks lifecycleCallbacks;

    public HomeTabsController(HomeActivity activity, WlqqViewPager viewPager, TabLayout tabLayout) {
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
        this.activity = activity;
        // Registering here, before any tab exists, means no tab fragment can attach without being
        // recorded.
        registerLifecycleCallbacks(activity.getSupportFragmentManager());
    }

    private void registerLifecycleCallbacks(FragmentManager fragmentManager) {
        if (fragmentManager != null) {
            lifecycleCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
                    super.onFragmentAttached(fm, f, context);
                    /**
                     * 这里不检测是否是 AdminTabPluginFragment 类型，都需要转发。
                     *
                     * @see #dispatchActivityResult(int, int, Intent)
                     */
                    attachedFragments.add(f);
                }

                @Override
                public void onFragmentDetached(FragmentManager fm, Fragment f) {
                    super.onFragmentDetached(fm, f);
                    attachedFragments.remove(f);
                }
            };
            // The true flag makes the callbacks recursive, so child fragments nested inside tab
            // pages are tracked as well.
            fragmentManager.registerFragmentLifecycleCallbacks(lifecycleCallbacks, true);
        }
    }

    public void loadFunctions() {
        if (functionLoader == null) {
            functionLoader = new IntervalGuard();
        }
        // A request refused by the guard does nothing, and no callback runs.
        if (functionLoader.tryAcquire()) {
            RouterMappingLoader.loadFunctionBeans(new ResultCallback<List<FunctionBean>>() {
                @Override
                public void onResult(Result<List<FunctionBean>> result) {
                    // 已经加载过了，就不会重复加载
                    if (viewPager.getAdapter() == null && result.success) {
                        List<FunctionBean> functions = result.data;
                        if (!CollectionUtils.isEmpty(functions)) {
                            populateTabs(functions);
                        } else {
                            // An empty list means the user has no functions, so a permission hint
                            // is shown; a failed result shows nothing.
                            ToastManager.getInstance().show(R.string.please_contact_manager_grant_permission);
                        }
                    }
                }
            });
        }
    }

    /**
     * Turns function entries into pager pages, keeping at most five. For example, seven entries
     * become the first five. Entries with an unknown segment or missing query parameters are
     * skipped, so visibleFunctions can be shorter than fs. It always stays index-aligned with the
     * adapter's fragments, which setupTabLayout relies on when it pairs tab i with entry i.
     */
    private void populateTabs(List<FunctionBean> functions) {
        TabPagerAdapter adapter = new TabPagerAdapter(activity.getSupportFragmentManager());
        // subList returns a view of the original list; fs is only read, never changed.
        List<FunctionBean> fs = functions.size() > 5 ? functions.subList(0, 5) : functions;
        List<FunctionBean> visibleFunctions = new ArrayList<>();
        for (FunctionBean bean : fs) {
            String routerPath = bean.getRouterPath();
            String firstSegment = getFirstPathSegment(routerPath);
            if (!TextUtils.isEmpty(firstSegment)) {
                switch (firstSegment) {
                    case "view_common_page":
                        adapter.addFragment(CommonFunctionFragment.newInstance(bean.id, bean.name));
                        visibleFunctions.add(bean);
                        break;
                    case "view_ticket_center_page":
                        adapter.addFragment(TicketsCenterFragment.newInstance());
                        visibleFunctions.add(bean);
                        // Badge updates start only once a ticket center tab exists; destroy
                        // removes this listener.
                        TicketCountManager.getInstance().addListener(this);
                        break;
                    case "view_home_page":
                        adapter.addFragment(BusinessFragment.newInstance(bean.id));
                        visibleFunctions.add(bean);
                        break;
                    case "view_mine_page": {
                        // 我的页面，对应员工服务插件
                        String packageName = "com.solnorix.phantom.plugin.employeeservice";
                        String serviceName = "employee_service";
                        String methodName = "getMineView";
                        int versionCode = 20102;
                        adapter.addFragment(AdminTabPluginFragment.newInstance(packageName, serviceName, methodName, versionCode, bean.id));
                        visibleFunctions.add(bean);
                        preparePlugin(activity, packageName, versionCode);
                        break;
                    }
                    case "view_agent_mine_page": {
                        // 代理人的我的页面，对应代理人服务插件
                        String packageName = "com.solnorix.phantom.plugin.agent";
                        String serviceName = "agent_service";
                        String methodName = "getAgentMineView";
                        int versionCode = 1;
                        adapter.addFragment(AdminTabPluginFragment.newInstance(packageName, serviceName, methodName, versionCode, bean.id));
                        visibleFunctions.add(bean);
                        preparePlugin(activity, packageName, versionCode);
                        break;
                    }
                    case "view_web_page": {
                        Uri uri = Uri.parse(routerPath);
                        String url = uri.getQueryParameter("url");
                        if (!TextUtils.isEmpty(url)) {
                            // parseBoolean gives false for a missing parameter or any value other
                            // than "true" in any letter case.
                            boolean needCache = Boolean.parseBoolean(uri.getQueryParameter("need_cache"));
                            adapter.addFragment(AdminLazyLoadWebFragment.createInstance(url, needCache));
                            visibleFunctions.add(bean);
                        }
                        break;
                    }
                    case "view_plugin_page": {
                        Uri uri = Uri.parse(routerPath);
                        String packageName = uri.getQueryParameter("package_name");
                        String serviceName = uri.getQueryParameter("service_name");
                        String methodName = uri.getQueryParameter("method_name");
                        if (TextCheckUtil.allNotEmpty(packageName, serviceName, methodName)) {
                            // Default minimum version when min_vc is absent or not numeric. For
                            // example, "min_vc=abc" makes parseInt throw, and 1 is kept.
                            Integer versionCode = 1;
                            try {
                                versionCode = Integer.parseInt(uri.getQueryParameter("min_vc"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            adapter.addFragment(AdminTabPluginFragment.newInstance(packageName, serviceName, methodName, versionCode, bean.id));
                            visibleFunctions.add(bean);
                            preparePlugin(activity, packageName, versionCode);
                        }
                        break;
                    }
                }
            }
        }

        viewPager.setAdapter(adapter);
        // The limit equals the page count, so every tab page is kept alive off screen. With four
        // tabs the limit is four, and no page is destroyed when the user switches tabs.
        viewPager.setOffscreenPageLimit(visibleFunctions.size());
        setupTabLayout(visibleFunctions);
    }

    /**
     * 预加载插件
     */
    private void preparePlugin(final Context context, final String packageName, int minVersionCode) {
        PluginManager pluginManager = PluginManager.getInstance();
        pluginManager.startPlugin(packageName, minVersionCode, new PluginEventListener.PluginEventAdapter() {
            @Override
            public void onStartSuccess(PluginInfo pluginInfo) {
                super.onStartSuccess(pluginInfo);
                ThreadUtils.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        PluginServiceHelper.notifyHomeCreate(context, packageName);
                    }
                });
            }
        });
    }

    /**
     * setupWithViewPager creates one tab per adapter page, so each tab index maps to the same
     * index in functions.
     */
    private void setupTabLayout(final List<FunctionBean> functions) {
        tabLayout.setupWithViewPager(viewPager);

        int tabCount = tabLayout.getTabCount();

        // With no pages, the tab bar is hidden and no tab views are built.
        if (tabCount <= 0) {
            tabLayout.setVisibility(View.GONE);
            return;
        }

        // A single tab is hidden too, but its custom view is still built below, so badge and icon
        // code can treat it like any other tab.
        if (tabCount == 1) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }

        // The indicator is set to zero height because the selected state is shown through each
        // tab's title selection and icon.
        tabLayout.setSelectedTabIndicatorHeight(0);

        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            HomeTabView homeTabView = new HomeTabView(activity);
            tab.setCustomView(homeTabView);
            FunctionBean tag = functions.get(i);
            homeTabView.getTvTabTitle().setText(tag.getName());
            tab.setTag(tag);
            // The pager starts on page 0, so only the first tab starts with the selected icon and
            // title.
            if (i == 0) {
                homeTabView.getTvTabTitle().setSelected(true);
                loadIcon(getSelectedIcon(tag.getIconUrl()), homeTabView.getIvTabIcon());
            } else {
                homeTabView.getTvTabTitle().setSelected(false);
                loadIcon(getUnselectedIcon(tag.getIconUrl()), homeTabView.getIvTabIcon());
            }
        }

        // Each tab keeps its FunctionBean as a tag, so the listener can switch icons without
        // looking up the list again.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                HomeTabView homeTabView = (HomeTabView) tab.getCustomView();
                FunctionBean tag = (FunctionBean) tab.getTag();
                loadIcon(getSelectedIcon(tag.getIconUrl()), homeTabView.getIvTabIcon());
                homeTabView.getTvTabTitle().setSelected(true);
                // Every tab selection refreshes ticket counts if a ticket center tab exists, which
                // in turn drives onCountsChanged.
                refreshTicketCenterTab();
                // The true flag marks a resume caused by switching tabs, as opposed to the
                // activity-level resume that passes false.
                IPluginView currentPlugin = getPluginView(getFragmentAt(tabLayout.getSelectedTabPosition()));
                if (currentPlugin != null) {
                    currentPlugin.onResume(true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                HomeTabView homeTabView = (HomeTabView) tab.getCustomView();
                FunctionBean tag = (FunctionBean) tab.getTag();
                loadIcon(getUnselectedIcon(tag.getIconUrl()), homeTabView.getIvTabIcon());
                homeTabView.getTvTabTitle().setSelected(false);
                // Looks up the plugin at whatever position TabLayout reports as selected when this
                // callback runs.
                IPluginView currentPlugin = getPluginView(getFragmentAt(tabLayout.getSelectedTabPosition()));
                if (currentPlugin != null) {
                    currentPlugin.onPause(true);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * iconUrl may hold JSON with "selected" and "unselected" keys. For example,
     * {"selected":"a.png","unselected":"b.png"} gives "b.png". A plain URL is not valid JSON, so
     * the exception leaves the raw string in place for both states. JSON without the key gives an
     * empty string.
     */
    private String getUnselectedIcon(String iconUrl) {
        String unselected = iconUrl;
        try {
            JSONObject json = new JSONObject(iconUrl);
            unselected = json.optString("unselected");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return unselected;
    }

    /**
     * Mirror of getUnselectedIcon, reading the "selected" key instead.
     */
    private String getSelectedIcon(String iconUrl) {
        String selected = iconUrl;
        try {
            JSONObject json = new JSONObject(iconUrl);
            selected = json.optString("selected");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return selected;
    }

    private void loadIcon(String url, ImageView iconView) {
        if (imageOptions == null) {
            // The thumbnails drawable is used as the placeholder for every tab icon.
            imageOptions = ImageDisplayHelper.createImageOptionsWithMemory(R.drawable.thumbnails, true, true);
        }
        ImageDisplayHelper.displayImageWithOptions(url, iconView, imageOptions);
    }

    private String getFirstPathSegment(String routerPath) {
        String firstSegment = null;
        try {
            Uri routerUri = Uri.parse(routerPath);
            List<String> segments = routerUri.getPathSegments();
            firstSegment = segments.get(0);
        } catch (Exception e) {
            // ignore
        }
        return firstSegment;
    }

    /**
     * Calls refresh once for each tab whose route is the ticket center.
     */
    private void refreshTicketCenterTab() {
        int tabCount = tabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            FunctionBean function = (FunctionBean) tab.getTag();
            String routerPath = function.getRouterPath();
            String firstSegment = getFirstPathSegment(routerPath);
            if ("view_ticket_center_page".equals(firstSegment)) {
                TicketCountManager.getInstance().refresh();
            }
        }
    }

    /**
     * Shows the total count on the ticket center tab's badge when it is above zero and hides the
     * badge otherwise. Any exception is sent to CrashReporter rather than thrown back to
     * TicketCountManager.
     */
    @Override
    public void onCountsChanged(Map<String, Integer> counts, int total) {
        try {
            int tabCount = tabLayout.getTabCount();
            for (int i = 0; i < tabCount; i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                FunctionBean function = (FunctionBean) tab.getTag();
                String routerPath = function.getRouterPath();
                String firstSegment = getFirstPathSegment(routerPath);
                if ("view_ticket_center_page".equals(firstSegment)) {
                    HomeTabView homeTabView = (HomeTabView) tab.getCustomView();
                    if (total > 0) {
                        homeTabView.showBadgeView(total);
                    } else {
                        homeTabView.dismissBadgeView();
                    }
                }
            }
        } catch (Exception e) {
            CrashReporter.report(e);
        }
    }

    /**
     * Activity-level resume. It passes false, whereas tab selection passes true.
     */
    public void resumeCurrentPlugin() {
        IPluginView currentPlugin = getPluginView(getFragmentAt(tabLayout.getSelectedTabPosition()));
        if (currentPlugin != null) {
            currentPlugin.onResume(false);
        }
    }

    public void pauseCurrentPlugin() {
        IPluginView currentPlugin = getPluginView(getFragmentAt(tabLayout.getSelectedTabPosition()));
        if (currentPlugin != null) {
            currentPlugin.onPause(false);
        }
    }

    /**
     * Only AdminTabPluginFragment pages expose a plugin view; any other fragment, or null, gives
     * null.
     */
    private IPluginView getPluginView(Fragment fragment) {
        if (fragment != null && fragment instanceof AdminTabPluginFragment) {
            AdminTabPluginFragment currentFragment = (AdminTabPluginFragment) fragment;
            return currentFragment.getPluginView();
        }
        return null;
    }

    /**
     * Before any tab exists, TabLayout reports position -1, so this returns null and the resume
     * and pause calls do nothing.
     */
    private Fragment getFragmentAt(int position) {
        if (position >= 0) {
            // Prefers the instance the fragment manager holds under the pager's tag, and falls
            // back to the adapter's list when none is attached yet.
            TabPagerAdapter adapter = (TabPagerAdapter) viewPager.getAdapter();
            Fragment attached = activity.getSupportFragmentManager().findFragmentByTag(
                    "android:switcher:" + viewPager.getId() + ":" + adapter.getItemId(position));
            // The fallback instance may not be attached yet, in which case its plugin view may not
            // exist.
            return attached != null ? attached : adapter.getItem(position);
        }
        return null;
    }

    /**
     * 清理资源
     */
    public void destroy() {
        TicketCountManager.getInstance().removeListener(this);
        if (activity.getSupportFragmentManager() != null)
            activity.getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * 分发 onActivityResult 方法
     */
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to every tracked fragment, including nested and non-plugin ones,
        // because the activity does not route results to tab fragments itself.
        if (!CollectionUtils.isEmpty(attachedFragments)) {
            for (Fragment fragment : attachedFragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Plain list-backed adapter. Its order of addFragment calls sets the page order, and its
     * default item ids equal positions, which getFragmentAt uses to build the fragment manager
     * tag.
     */
    private static class TabPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments;

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            this.fragments = new ArrayList<>();
        }

        public void addFragment(Fragment fragment) {
            fragments.add(fragment);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}

/*
 * Shows one web page inside a fragment and connects it to native features. When the view is
 * created, it reads the url and a cache flag from the arguments, sets up the title bar, builds a
 * chain of web view clients and a set of JavaScript APIs, and then loads the page. A page load
 * listener shows a loading animation during the first page load. The JS APIs call back into the
 * fragment to set the title, close the page or go back, record page views and register for
 * activity results. Page lifecycle events reach the JS side only once the JS SDK check has
 * reported 100 and the LifeCycleApi handler exists. They are sent again on each resume that
 * follows a stop. A layout listener on the decor view shrinks the web view while the soft keyboard
 * is shown.
 */
package com.solnorix.websupport.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.smtt.sdk.WebView;
import com.solnorix.track.Tracker;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.MainThread;
import com.solnorix.websupport.JavascriptApi;
import com.solnorix.websupport.JavascriptManager;
import com.solnorix.websupport.R;
import com.solnorix.websupport.WebClientProvider;
import com.solnorix.websupport.WebClientRegistry;
import com.solnorix.websupport.WebSettingsHelper;
import com.solnorix.websupport.activity.WebActivity;
import com.solnorix.websupport.callback.ActivityResultListener;
import com.solnorix.websupport.callback.JsSdkCheckCallback;
import com.solnorix.websupport.client.BaseWebViewClient;
import com.solnorix.websupport.client.WebViewClientDelegate;
import com.solnorix.websupport.client.callback.TitleCallback;
import com.solnorix.websupport.client.chain.ChainHeadClient;
import com.solnorix.websupport.client.chain.ChainNodeClient;
import com.solnorix.websupport.client.chooser.FileChooser;
import com.solnorix.websupport.client.chrome.ChromeEventHandler;
import com.solnorix.websupport.client.listener.PageLoadListener;
import com.solnorix.websupport.download.FileApi;
import com.solnorix.websupport.jsapi.app.ApplicationApi;
import com.solnorix.websupport.jsapi.contact.ContactApi;
import com.solnorix.websupport.jsapi.lifecycle.LifeCycleApi;
import com.solnorix.websupport.jsapi.lifecycle.LifeCycleHandler;
import com.solnorix.websupport.jsapi.location.LocationApi;
import com.solnorix.websupport.jsapi.navigation.NavigationApi;
import com.solnorix.websupport.jsapi.navigation.TitleBarHost;
import com.solnorix.websupport.jsapi.network.NetworkApi;
import com.solnorix.websupport.jsapi.phone.PhoneApi;
import com.solnorix.websupport.jsapi.pv.PageViewRecorder;
import com.solnorix.websupport.jsapi.pv.WebPVApi;
import com.solnorix.websupport.jsapi.router.RouterApi;
import com.solnorix.websupport.jsapi.share.ShareApi;
import com.solnorix.websupport.jsapi.track.TrackApi;
import com.solnorix.websupport.jsapi.user.UserApi;
import com.solnorix.websupport.jsapi.webdebug.DebugLogApi;
import com.solnorix.websupport.widget.WLWebView;
import com.solnorix.widget.titlebar.BaseTitleBarWidget;
import com.solnorix.widget.titlebar.WLQQTitleBarWidget;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Implements TitleCallback so titles reported by the web client reach the title bar, and the title
 * bar click listener so its left button acts as back.
 */
public class BaseWebFragment extends Fragment implements TitleCallback, BaseTitleBarWidget.OnBtnClickListener {
    /**
     * Activity上下文
     */
    protected Activity activity;
    /**
     * Null when the layout has no title_bar view; subclasses may hide it or anchor popups to it.
     */
    protected WLQQTitleBarWidget titleBar;

    /**
     * 由JS上报的页面名称
     */
    protected String pageUrl;

    /**
     * Never changed in this class, so getTitleResId returns 0 unless a subclass overrides it.
     */
    private int titleResId = 0;
    private WLWebView webView;
    private LinearLayout loadingLayout;
    private AnimationDrawable loadingAnim;
    // 加载动画未初始化之前的Loading标记
    private boolean loadingPending;
    // 保险页加载耗时埋点的起始时间
    private long startTime;

    /**
     * Set to the navigation JS API when that API is created; while null, the left button and back
     * key fall back to goBackOrFinish.
     */
    private BackHandler backHandler;
    /**
     * Created lazily on the first add. Because it is a HashSet, a listener added twice is notified
     * once per result.
     */
    private Set<ActivityResultListener> activityResultListeners;
    protected FileChooser fileChooser;
    private LifeCycleHandler lifeCycleHandler;
    /**
     * Kept so removeKeyboardListener can detach it from the decor view; null when no listener is
     * installed.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;

    /**
     * Stays at -1 in this class and is only written into the saved state.
     */
    private long pageStartTime = -1;
    /**
     * True between onPageStart and onPageStop, so each is sent once per visible period.
     */
    boolean lifeCycleStarted = false;
    /**
     * Set once the JS SDK check reports 100 and never reset here.
     */
    boolean jsSdkReady = false;

    private PageLoadListener pageLoadListener = new PageLoadListener() {

        @Override
        public void onPageStarted(WebView view, String url) {
            LogUtil.logDebug("WLWeb.WLWebFragment", "start -> ");
            // initView arms this flag, and it is cleared only after the animation starts, so later
            // navigations in the same web view do not show the overlay again. If the animation is
            // missing, the flag stays set.
            if (loadingPending) {
                if (loadingAnim != null) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadingAnim.start();
                    loadingPending = false;
                }
            }

        }

        @Override
        public void onProgressChanged(WebView view, String url, int progress) {
            LogUtil.logDebug("WLWeb.WLWebFragment", "update -> " + progress);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtil.logDebug("WLWeb.WLWebFragment", "finish -> ");
            // Only a running animation is stopped, so finish events for pages that never showed
            // the overlay leave the layout untouched.
            if (loadingAnim != null) {
                if (loadingAnim.isRunning()) {
                    loadingAnim.stop();
                    loadingLayout.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * args must be non-null, because initView reads "url" and "cacheable_key" from it directly.
     */
    public static BaseWebFragment newInstance(Bundle args) {
        BaseWebFragment webFragment = new BaseWebFragment();
        webFragment.setArguments(args);
        return webFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike the lazy subclass, this class initializes and starts loading as soon as the view
        // is inflated.
        View view = inflater.inflate(layoutResId(), container, false);
        initView(view);
        return view;
    }

    /**
     * 控件布局文件
     */
    protected int layoutResId() {
        // The layout supplies the ids looked up in initTitleBar and initWebView. The webView id is
        // required; the title bar and the loading image may be absent.
        return R.layout.activity_web;
    }

    /**
     * 如果返回大于0,则使用此id作为标题
     */
    protected int getTitleResId() {
        return titleResId;
    }

    private void initTitleBar(View view) {
        titleBar = (WLQQTitleBarWidget) view.findViewById(R.id.title_bar);
        if (titleBar != null) {
            titleBar.setOnBtnClickListener(this);
            titleBar.setLeftBtnVisibility(View.VISIBLE);
            titleBar.setLeftBtnVisibility(View.VISIBLE);
            titleBar.setLeftBtnCompoundDrawablePadding(15);
            titleBar.setLeftBtnCompoundDrawables(getResources().getDrawable(R.drawable.icon_nav_arrow_back), null, null, null);

            // The resource title is used only when the id is positive; otherwise the title arrives
            // later through onReceivedTitle.
            if (getTitleResId() > 0) {
                titleBar.setTitleText(getString(getTitleResId()));
            }
        }
    }

    private void initWebView(View view) {
        webView = (WLWebView) view.findViewById(R.id.webView);
        loadingLayout = (LinearLayout) view.findViewById(R.id.web_loading_layout);
        ImageView loadingImg = (ImageView) view.findViewById(R.id.web_loading_img);
        if (loadingImg != null) {
            // The cast requires the loading image's background to be an AnimationDrawable.
            loadingAnim = (AnimationDrawable) loadingImg.getBackground();
        }
    }

    /**
     * 从启动此界面的Fragment的Bundle中获取需要展示的url
     */
    protected void initView(View view) {
        // Armed before loading so that the first onPageStarted shows the overlay.
        loadingPending = true;
        Bundle data = getArguments();
        final String url = data.getString("url");
        // 得到缓存模式是否可以生效
        String isCacheable = data.getString("cacheable_key");
        // 初始化标题栏
        initTitleBar(view);
        // 初始化Web页面
        initWebView(view);
        // The cache flag is stored as a string. Boolean.valueOf is true only for "true" (any
        // case), and false for null or any other value.
        setupWebView(Boolean.valueOf(isCacheable), url);

        // Taken just before loading, so reportLoadTime measures from here until the page's JS
        // page-view report.
        startTime = SystemClock.elapsedRealtime();
        // Overridable, so subclasses can validate the url before the web view sees it.
        loadUrl(url);
        LogUtil.logDebug("WLWeb.WLWebFragment", String.format("origin url -> [%s] ", url));

        // 软键盘弹出时调整WebView高度
        adjustForKeyboard();
    }

    private void setupWebView(boolean needCache, String url) {
        WebSettingsHelper webSettings = new WebSettingsHelper(webView.getSettings());
        if (needCache) {
            webSettings.enableCache();
        }

        WebClientRegistry webHelper = WebClientRegistry.getInstance();
        // The new client wraps whatever client the registry holds now, through chain head and node
        // clients, and then replaces it in the registry. onDestroy releases the registry.
        DelegatingWebViewClient client = new DelegatingWebViewClient(
                new ChainHeadClient(new ChainNodeClient(new BaseWebViewClient(webHelper.getClient()))));
        webHelper.setClient(client);

        // Needs the activity stored in onAttach, which runs before onCreateView.
        fileChooser = new FileChooser(activity);
        // The builder merges the load listener, chrome event handler, file chooser, this fragment
        // (as the title callback) and the url-loading client into one chrome client and one web
        // view client.
        WebClientProvider jsClientManager = WebClientProvider.builder().with(pageLoadListener)
                .with(new ChromeEventHandler())
                .with(fileChooser)
                .with(this)
                .with(client).build();

        webView.setWebChromeClient(jsClientManager.getChromeClient());
        webView.setWebViewClient(jsClientManager.getWebViewClient());

        // JsApiProvider supplies the API objects by name; some of them register themselves back
        // into this fragment as they are created.
        JavascriptManager jsManager = new JavascriptManager();
        jsManager.setApiProvider(new JsApiProvider());
        jsManager.attach(webView, url);
        jsManager.setCheckCallback(new JsSdkCheckCallback() {
            @Override
            public void onCheckResult(int progress) {
                LogUtil.logDebug("WLWeb.WLWebFragment", "JS-SDK check complete");
                // Only a result of 100 marks the SDK ready and tries to start the page lifecycle;
                // any other value is only logged.
                if (progress == 100) {
                    jsSdkReady = true;
                    tryStartLifeCycle();
                }
            }
        });
    }

    protected void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void onReceivedTitle(String title) {
        // Null or empty titles are ignored, so an earlier title, such as one from a resource,
        // stays on the bar.
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitleText(title);
        }
    }

    private void setLifeCycleHandler(LifeCycleHandler lifeCycleHandler) {
        this.lifeCycleHandler = lifeCycleHandler;
    }

    public void addActivityResultListener(ActivityResultListener l) {
        if (activityResultListeners == null) {
            activityResultListeners = new HashSet<>();
        }
        activityResultListeners.add(l);
    }

    private void reportLoadTime(String pageName) {
        // Reports only for one specific page name. For example, startTime 10000 ms and a page view
        // at 12500 ms give dt = 2500.
        if ("onload_H5_native_consignorInsurance_insuranceIndex_page_1".equals(pageName)) {
            long currentTime = SystemClock.elapsedRealtime();
            long duration = Math.abs(currentTime - startTime);

            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("dt", duration);
            Tracker.getInstance().trackEvent("event_insurance_load", pageName, params);
        }
    }

    public void setBackHandler(BackHandler backHandler) {
        this.backHandler = backHandler;
    }

    /**
     * 网页可后退时后退,否则关闭页面
     */
    public void goBackOrFinish() {
        // Steps back through the web view history first, and closes the whole activity only when
        // no history remains.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            activity.finish();
        }
    }

    @Override
    public void onRightBtnClick(View v) {

    }

    @Override
    public void onLeftBtnClick(View v) {
        // When the navigation API has become the back handler, it gets the first say, so the page
        // can intercept back.
        if (backHandler != null) {
            backHandler.onBackPressed();
        } else {
            goBackOrFinish();
        }
    }

    /**
     * 按下返回键
     *
     * @param keyCode 按键码
     * @return 事件是否被消费
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only the back key is consumed and routed like the title bar's left button; every other
        // key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onLeftBtnClick(null);
            handled = true;
        }
        return handled;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a page stopped in onStop receives onPageStart again once the
        // SDK is ready.
        tryStartLifeCycle();
        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * Maps each JS interface name to a freshly built API object for JavascriptManager.
     */
    private class JsApiProvider implements JavascriptManager.ApiProvider {
        private final String[] apiNames = new String[]{
                "WLContact",
                "WLPhone",
                "WLNavigation",
                "WLTrack",
                "WLShare",
                "WLUser",
                "WLApp",
                "WLRouter",
                "WLWebPV",
                "WLFile",
                "DebugLog",
                "LifeCycleApi",
                "WLNetwork",
                "WLLocation"
        };

        @Override
        public String[] getApiNames() {
            return apiNames;
        }

        @Override
        public JavascriptApi createApi(String apiName) {
            // Returns null for unknown names, and for WLNetwork when no activity is attached yet.
            JavascriptApi apiObj = null;
            if ("WLContact".equals(apiName)) {
                apiObj = new ContactApi();
            } else if ("WLPhone".equals(apiName)) {
                apiObj = new PhoneApi();
            } else if ("WLNavigation".equals(apiName)) {
                NavigationJsApi navigationApi = new NavigationJsApi();
                // The navigation API becomes the back handler, so back presses go through its
                // interception check.
                setBackHandler(navigationApi);
                apiObj = navigationApi;
            } else if ("WLTrack".equals(apiName)) {
                apiObj = new TrackApi(webView);
            } else if ("WLShare".equals(apiName)) {
                apiObj = new ShareApi();
            } else if ("WLUser".equals(apiName)) {
                apiObj = new UserApi();
            } else if ("WLApp".equals(apiName)) {
                apiObj = new ApplicationApi();
            } else if ("WLRouter".equals(apiName)) {
                RouterApi routerApi = new RouterApi();
                // The router is added to the result listeners so it receives every
                // onActivityResult call.
                addActivityResultListener(routerApi);
                apiObj = routerApi;
            } else if ("WLWebPV".equals(apiName)) {
                apiObj = new PvJsApi();
            } else if ("WLFile".equals(apiName)) {
                apiObj = new FileApi();
            } else if ("DebugLog".equals(apiName)) {
                apiObj = new DebugLogApi();
            } else if ("LifeCycleApi".equals(apiName)) {
                LifeCycleApi lifeCycleApi = new LifeCycleApi();
                // Storing the handler does not start the lifecycle; that waits for the SDK check
                // callback or the next resume.
                setLifeCycleHandler(lifeCycleApi);
                apiObj = lifeCycleApi;
            } else if ("WLNetwork".equals((apiName))) {
                if (activity != null) {
                    apiObj = new NetworkApi(activity);
                }
            } else if ("WLLocation".equals(apiName)) {
                apiObj = new LocationApi();
            }
            return apiObj;
        }
    }

    private class PvJsApi extends WebPVApi {
        @Override
        protected void onPageView(final String pageName) {
            // Posted to the main thread because it reads the web view and updates fragment fields.
            MainThread.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    reportLoadTime(pageName);
                    // Becomes the alias that LazyLoadWebFragment reports for page statistics.
                    pageUrl = pageName;
                    PageViewRecorder recorder = PageViewRecorder.getInstance();
                    recorder.record(pageName, webView.getOriginalUrl());
                }
            });
        }
    }

    /**
     * JS {@link com.solnorix.websupport.jsapi.navigation.NavigationApi}调用锚点
     */
    private class NavigationJsApi extends NavigationApi implements BackHandler {
        @Override
        protected void setTitle(final String title) {
            // Title updates touch views, so each navigation action below runs on the main thread.
            MainThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    BaseWebFragment.this.onReceivedTitle(title);
                }
            });
        }

        @Override
        protected void closePage() {
            MainThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }

        @Override
        public void onBackPressed() {
            // When the page has intercepted back, nothing happens on the native side.
            if (isBackIntercepted()) {
                return;
            }
            MainThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    goBackOrFinish();
                }
            });
        }

        @Override
        protected void goBack() {
            MainThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    goBackOrFinish();
                }
            });
        }

        @Override
        protected void setRightButtonText(final String rightBtnTitle) {
            MainThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // The right button text is set only when the host activity implements
                    // TitleBarHost; this fragment's own titleBar is not touched.
                    if (activity instanceof TitleBarHost) {
                        TitleBarHost titlebarActivity = (TitleBarHost) activity;
                        titlebarActivity.setRightButtonText(rightBtnTitle);
                    }
                }
            });
        }

        @Override
        protected void finishWithResult(int statusCode, String content) {
            // The result, with the content under "content", is set before closePage finishes the
            // activity.
            Intent intent = new Intent();
            intent.putExtra("content", content);
            activity.setResult(statusCode, intent);
            closePage();
        }
    }

    /**
     * Lets the left button delegate to the navigation JS API without depending on its type.
     */
    private interface BackHandler {
        void onBackPressed();
    }

    public class DelegatingWebViewClient extends WebViewClientDelegate {

        public DelegatingWebViewClient(WebViewClientDelegate delegate) {
            super(delegate);
        }

        @Override
        public boolean handleUrlLoading(WebView view, String url) {
            // The file chooser sees every url first. If it declines, a WebActivity host decides,
            // and any other host asks the file chooser again.
            if (fileChooser != null && fileChooser.handleUrlLoading(view, url)) {
                return true;
            }
            if ((activity instanceof WebActivity)) {
                WebActivity webActivity = (WebActivity) activity;
                return webActivity.handleUrlLoading(view, url);
            } else {
                return fileChooser.handleUrlLoading(view, url);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
        // The page view recorder is paused together with the web view.
        PageViewRecorder.getInstance().onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Sends onPageStop only if onPageStart was sent, then clears the flag so the next resume
        // can start again.
        if (lifeCycleHandler != null && lifeCycleStarted) {
            lifeCycleHandler.onPageStop();
            lifeCycleStarted = false;
        }
    }

    @Override
    public void onDestroyView() {
        // The listener is on the activity's decor view, which outlives this view, so it must be
        // detached here.
        removeKeyboardListener();
        super.onDestroyView();
    }

    private void removeKeyboardListener() {
        if (keyboardLayoutListener != null && activity != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(keyboardLayoutListener);
            keyboardLayoutListener = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Destroys the web view and releases the shared client registry that setupWebView
            // filled.
            webView.destroy();
        }
        WebClientRegistry.getInstance().release();
    }

    protected void tryStartLifeCycle() {
        // Called from the SDK check callback and from onResume, and starts only when the handler
        // exists, the SDK is ready and no start is outstanding.
        if (lifeCycleHandler != null && !lifeCycleStarted && jsSdkReady) {
            lifeCycleHandler.onPageStart();
            lifeCycleStarted = true;
        }
    }

    public void adjustForKeyboard() {
        // Each call replaces the listener on the window's decor view.
        removeKeyboardListener();
        keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // 可见区域比屏幕高度小15%以上时视为软键盘弹出
                        Rect rect = new Rect();
                        View view = activity.getWindow().getDecorView();
                        view.getWindowVisibleDisplayFrame(rect);
                        int screenHeight = view.getRootView().getHeight();
                        // The visible frame's bottom is compared with the root height. With a 2000
                        // px root and rect.bottom 1400, heightDiff is 600, which is above 2000 *
                        // 0.15 = 300, so the keyboard counts as shown.
                        int heightDiff = screenHeight - (rect.bottom);

                        if (heightDiff > (screenHeight * 0.15f)) {
                            ViewGroup.LayoutParams params = webView.getLayoutParams();
                            // Shrinks only from MATCH_PARENT, so repeated layout passes while the
                            // keyboard stays open do not shrink the view again. In the example,
                            // the height becomes the measured height minus 600.
                            if (params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                                params.height = webView.getMeasuredHeight() - heightDiff;
                                webView.setLayoutParams(params);
                            }
                        } else {
                            ViewGroup.LayoutParams params = webView.getLayoutParams();
                            // Restores MATCH_PARENT only when a fixed height was set, which avoids
                            // needless relayouts.
                            if (params.height != ViewGroup.LayoutParams.MATCH_PARENT) {
                                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                webView.setLayoutParams(params);
                            }
                            // keyboard probably just became hidden
                        }
                    }
                };
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // The "cacheFile" entry is added only when the chooser has a cache file; otherwise the
            // method returns before the log line.
            outState.putLong("page_start_key", pageStartTime);

            String cacheFile = null;
            if (fileChooser != null) {
                cacheFile = fileChooser.getCacheFile();
            }

            if (cacheFile == null) {
                return;
            }

            outState.putString("cacheFile", cacheFile);
        }
        LogUtil.logDebug("WebActivity", "onSaveInstanceState" + pageStartTime);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every registered listener receives every result before the file chooser request codes
        // are checked.
        if (activityResultListeners != null && !activityResultListeners.isEmpty()) {
            for (ActivityResultListener activityResultListener : activityResultListeners) {
                activityResultListener.onActivityResult(requestCode, resultCode, data);
            }
        }
        // For request code 4369, a null result intent counts as a cancelled choice and a non-null
        // one passes its data uri as the chosen file. Request code 4368 goes to the camera result
        // handler.
        if (requestCode == 4369) {
            if (fileChooser != null) {
                if (data == null) {
                    fileChooser.onChooseCancelled();
                } else {
                    fileChooser.onFileChosen(data.getData());
                }
            }
        } else if (requestCode == 4368) {
            if (fileChooser != null) {
                fileChooser.onCameraResult();
            }
        }
    }
}

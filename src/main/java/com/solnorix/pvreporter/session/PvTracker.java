/*
 * Tracks pages and events for page-view statistics and reports session usage. Page and event data
 * go to PageStats and counters to SessionTracker; every tracked event then builds a PageViewInfo
 * from the current page URL and sends it through PageViewReporter. App state changes and
 * endSession close a session by sending an AppUsageInfo and resetting the session stats. Page keys
 * are derived from the URL path, and a "default" page key is replaced by an alias loaded from the
 * pv_online_list online config.
 */
package com.solnorix.pvreporter.session;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.solnorix.apponlineconfig.AppOnlineConfig;
import com.solnorix.model.ModelParser;
import com.solnorix.pvreporter.PageViewReporter;
import com.solnorix.pvreporter.PageStats;
import com.solnorix.pvreporter.SessionTracker;
import com.solnorix.pvreporter.bean.AppUsageInfo;
import com.solnorix.pvreporter.bean.OnlineConfigBean;
import com.solnorix.pvreporter.bean.PageViewInfo;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.collections.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PvTracker {
    private static final String TAG = PvTracker.class.getSimpleName();
    private final Map<String, String> pageAliases;
    /**
     * Set by endSession and cleared by onAppState; while set, the next trackPage first passes
     * state 0 to onAppState.
     */
    private boolean sessionEnded = false;

    private final SessionTracker sessionTracker = SessionTracker.getInstance();
    private final PageStats dataProvider = PageStats.getInstance();

    private PvTracker() {
        this.pageAliases = new HashMap<>();
        loadPageAliases();
    }

    public static PvTracker getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void trackPage(String url) {
        if (sessionEnded) {
            onAppState(0);
        }
        dataProvider.trackPage(url);
        sessionTracker.onPageTracked();
    }

    public void trackEvent(String eventId, Map<String, String> properties) {
        dataProvider.trackEvent(eventId, properties);
        sessionTracker.onEventTracked();
        // A page view is reported after every event, using whichever page was last tracked.
        reportPageView();
    }

    public void onAppState(final int appState) {
        if (sessionTracker.isSessionActive()) {
            // State 2 while the session is already in the background is ignored entirely, leaving
            // sessionEnded unchanged.
            if (appState == 2 && sessionTracker.isInBackground()) {
                return;
            }

            // Usage for the running session is reported with state 0 before the new state is
            // passed on.
            if (!sessionTracker.isSessionEnded()) {
                reportUsage(0);
            }
        }

        sessionTracker.onAppState(appState);
        sessionEnded = false;
    }

    public void endSession(int state) {
        sessionEnded = true;
        // Unlike onAppState, this reports usage whether or not a session is active.
        reportUsage(state);
        dataProvider.reset();
    }

    private void reportUsage(int state) {
        // All values are read before resetSessionStats at the end, and numbers are stored as
        // strings.
        final long duration = sessionTracker.getSessionDuration(state);
        AppUsageInfo appUsageInfo = new AppUsageInfo();
        appUsageInfo.sessionId = sessionTracker.getSessionId();
        appUsageInfo.duration = String.valueOf(duration);
        appUsageInfo.launchCount = String.valueOf(sessionTracker.getLaunchCount());
        appUsageInfo.activeDuration = String.valueOf(sessionTracker.getActiveDuration());
        PageViewReporter.reportAppUsage(appUsageInfo);
        sessionTracker.resetSessionStats();
    }

    private void reportPageView() {
        // Example: page URL "app/main?Home" gives startUri "app", page name "main" and class name
        // "Home", so the built URL ends in /app/main?className=Home after the package name.
        String pageKey = resolvePageKey(dataProvider.getPageKey());
        String startUri = firstSegment(dataProvider.getPageUrl());
        String originUrl = resolvePageKey(dataProvider.getPageUrl());
        String pageUrl = buildPageUrl(startUri, originUrl, extractQuery(dataProvider.getPageUrl()));

        PageViewInfo pageViewInfo = new PageViewInfo();
        pageViewInfo.pageKey = pageKey;
        pageViewInfo.pageName = originUrl;
        pageViewInfo.duration = String.valueOf(dataProvider.getDuration());
        pageViewInfo.url = pageUrl;

        pageViewInfo.extra = dataProvider.getExtra();

        LogUtil.logDebug(TAG, pageViewInfo.toString());
        PageViewReporter.reportPageView(pageViewInfo);
    }

    private String stripFirstSegment(final String input) {
        String result = input;

        if (!TextUtils.isEmpty(result)) {
            int index = result.indexOf('/');
            // Returns the input unchanged when it has no '/'; "a/b/c" becomes "b/c".
            if (index >= 0 && index < input.length()) {
                result = result.substring(index + 1);
            }
        }

        return result;
    }

    private String firstSegment(final String input) {
        String result = input;

        if (!TextUtils.isEmpty(result)) {
            int index = result.indexOf('/');
            // Counterpart of stripFirstSegment: "a/b/c" gives "a", and input with no '/' is
            // returned whole.
            if (index >= 0 && index < input.length()) {
                result = result.substring(0, index);
            }
        }

        return result;
    }

    private String resolvePageKey(final String originUrl) {
        String pageKey = null;
        if (!TextUtils.isEmpty(originUrl)) {
            pageKey = originUrl;
            // The path after the first segment must split into exactly two parts on '?'; otherwise
            // the whole URL is the key. For "app/default?Home" the key is the alias of "Home", for
            // "app/main?Home" it is "main".
            final String[] result = splitPath(originUrl);
            if (result.length == 2) {
                final String part1 = result[0];
                if ("default".equalsIgnoreCase(part1)) {
                    pageKey = aliasFor(extractQuery(originUrl));
                } else {
                    pageKey = part1;
                }
            }
        }
        return pageKey;
    }

    private String extractQuery(final String originUrl) {
        String query = null;
        final String[] stage1Result = splitPath(originUrl);
        // Returns null unless the path after the first segment has exactly one '?'.
        if (stage1Result.length == 2) {
            query = stage1Result[1];
        }
        return query;
    }

    private String[] splitPath(final String originUrl) {
        if (!TextUtils.isEmpty(originUrl)) {
            final String stage0 = stripFirstSegment(originUrl);
            if (!TextUtils.isEmpty(stage0)) {
                // Empty input, or nothing left after the first segment, yields an empty array,
                // which callers treat as no match.
                return stage0.split("\\?");
            }
        }
        return new String[0];
    }

    private String buildPageUrl(final String startUri, final String originUrl, final String className) {
        return "example://" + AppContext.getContext().getPackageName()
                + "/" + startUri
                + "/" + originUrl
                + "?className=" + className;
    }

    private String aliasFor(final String pageName) {
        String alias = null;
        if (!TextUtils.isEmpty(pageName)) {
            // An empty alias map triggers a reload from online config before the lookup, so a
            // later non-empty config can still be picked up.
            if (!CollectionUtils.isEmpty(pageAliases)) {
                alias = lookupAlias(pageName);
            } else {
                loadPageAliases();
                alias = lookupAlias(pageName);
            }
        }
        return alias;
    }

    private String lookupAlias(String className) {
        String alias = pageAliases.get(className);
        // Class names without a non-empty alias map to "default".
        if (TextUtils.isEmpty(alias)) {
            alias = "default";
        }
        return alias;
    }

    private void loadPageAliases() {
        String jsonStr = getConfigJson();
        List<OnlineConfigBean> list = ModelParser.getInstance()
                .fromJson(jsonStr, new TypeToken<List<OnlineConfigBean>>() {
                }.getType());

        // The map is cleared only when the parsed list has entries, so an empty config keeps the
        // previous aliases; keys are cut at the first '?', and a repeated key keeps the later
        // alias.
        if (!CollectionUtils.isEmpty(list)) {
            pageAliases.clear();

            for (OnlineConfigBean pv : list) {
                String keyStr = pv.pageKey;
                if (!TextUtils.isEmpty(keyStr)) {
                    String[] tempArray = keyStr.split("\\?");
                    pageAliases.put(tempArray[0], pv.pageAlias);
                }
            }
        }
    }

    private String getConfigJson() {
        final AppOnlineConfig config = AppOnlineConfig.getInstance();
        return config.getString("pv_online_list");
    }

    private static final class SingletonHolder {
        /**
         * Created on first getInstance, which also runs the first alias load.
         */
        static final PvTracker INSTANCE = new PvTracker();
    }
}

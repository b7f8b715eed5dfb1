package com.solnorix.app;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.solnorix.stat.PvStatManager;
import com.solnorix.stat.StatPageInfo;

/**
 * Page-view tracking of fragments: a page that comes into view is reported to PvStatManager
 * under its module name (and alias, when it has one), once per showing, and its view (with the
 * time spent) is sent when it goes out of view. A page with an empty module name is not reported.
 */
public final class PageStatTracker {

    private static final PageStatTracker INSTANCE = new PageStatTracker();

    /**
     * The page reported last and still in view.
     */
    private StatPageInfo currentPage;

    private PageStatTracker() {
    }

    public static PageStatTracker getInstance() {
        return INSTANCE;
    }

    private static boolean isInView(StatPageInfo page) {
        if (page instanceof Fragment) {
            Fragment fragment = (Fragment) page;
            return fragment.getUserVisibleHint() && !fragment.isHidden();
        }
        return true;
    }

    /**
     * The page became visible.
     */
    public synchronized void onShow(StatPageInfo page) {
        if (page == null || page == currentPage) {
            return;
        }
        onHide(currentPage);
        currentPage = page;
        String name = pageName(page);
        if (TextUtils.isEmpty(name)) {
            return;
        }
        PvStatManager.getInstance().trackPage(name);
    }

    /**
     * The page went out of view.
     */
    public synchronized void onHide(StatPageInfo page) {
        if (page != null && page == currentPage) {
            currentPage = null;
            // leaving the page sends its view (PvTracker reports a page view on its event)
            String name = pageName(page);
            if (!TextUtils.isEmpty(name)) {
                PvStatManager.getInstance().trackEvent(name, page.getValues());
            }
        }
    }

    private static String pageName(StatPageInfo page) {
        String module = page.getModuleName();
        if (TextUtils.isEmpty(module)) {
            return null;
        }
        String alias = page.getAlias();
        return TextUtils.isEmpty(alias) ? module : module + "/" + alias;
    }

    public void onResume(StatPageInfo page) {
        if (isInView(page)) {
            onShow(page);
        }
    }

    public void onPause(StatPageInfo page) {
        onHide(page);
    }

    public void register(StatPageInfo page) {
        onResume(page);
    }

    public void unregister(StatPageInfo page) {
        onPause(page);
    }

    public void onVisible(StatPageInfo page) {
        onShow(page);
    }

    public void onInvisible(StatPageInfo page) {
        onHide(page);
    }
}

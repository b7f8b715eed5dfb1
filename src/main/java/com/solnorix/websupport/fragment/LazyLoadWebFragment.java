/*
 * Defers the base setup until the fragment is both visible and has a view; onCreateView only
 * inflates. Visibility comes from setUserVisibleHint or onHiddenChanged, and lazyInitView runs
 * initView at most once. After loading, setUserVisibleHint calls the onPageVisible and
 * onPageInvisible hooks and reports show or hide to PageStatTracker, while resume and pause are
 * reported on every call. For statistics, the alias is the page name that the JS page-view API
 * reported.
 */
package com.solnorix.websupport.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solnorix.app.PageStatTracker;
import com.solnorix.stat.StatPageInfo;
import com.solnorix.utils.LogUtil;

import java.util.Map;

public abstract class LazyLoadWebFragment extends BaseWebFragment implements StatPageInfo {
    private View rootView;
    /**
     * 是否初始化页面
     */
    private boolean firstLoad = true;
    /**
     * 当前是否对用户可见
     */
    private boolean userVisible = false;
    /**
     * 是否已完成初始化
     */
    private boolean loaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Does not call initView here. If the visibility hint arrived earlier, rootView was null,
        // and setup waits for the next setUserVisibleHint or onHiddenChanged call.
        rootView = inflater.inflate(layoutResId(), container, false);
        return rootView;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = getUserVisibleHint();
        lazyInitView(rootView);
        // The first visible call both initializes and reports the page as visible.
        if (loaded) {
            if (userVisible) {
                onPageVisible();
                LogUtil.logDebug("WLWeb.WLWebFragment", "Fragment#setUserVisibleHint --> onPageVisible");
                PageStatTracker.getInstance().onShow(this);
            } else {
                onPageInvisible();
                LogUtil.logDebug("WLWeb.WLWebFragment", "Fragment#setUserVisibleHint --> onPageInVisible");
                PageStatTracker.getInstance().onHide(this);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Updates visibility and may trigger setup, but does not call the visible or invisible
        // hooks or report statistics.
        userVisible = !hidden;
        lazyInitView(rootView);
    }

    /**
     * 首次可见且视图已创建时初始化页面
     *
     * @param view 根视图
     */
    protected void lazyInitView(View view) {
        // Example: a hint of true arriving before onCreateView leaves view null and firstLoad
        // true, so a later visible callback with rootView set runs the setup.
        if (firstLoad && userVisible && view != null) {
            firstLoad = false;
            initView(view);
            loaded = true;
        }
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return super.handleKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.logDebug("WLWeb.WLWebFragment", "Fragment#onResume()");
        PageStatTracker.getInstance().onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.logDebug("WLWeb.WLWebFragment", "Fragment#onPause()");
        PageStatTracker.getInstance().onPause(this);
    }

    /**
     * 页面初始化后变为可见时回调
     */
    protected void onPageVisible() {

    }

    /**
     * 页面初始化后变为不可见时回调
     */
    protected void onPageInvisible() {
    }

    @Override
    public String getModuleName() {
        // No module name or extra values are reported for these pages.
        return null;
    }

    @Override
    public String getAlias() {
        // Null until the page makes its first JS page-view report.
        return pageUrl;
    }

    @Override
    public Map<String, String> getValues() {
        return null;
    }
}

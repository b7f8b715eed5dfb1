package com.solnorix.fragment;

import android.view.View;

import com.solnorix.app.BaseFragment;

/**
 * Fragment that loads its data the first time it is in view (resumed, visible hint set and not
 * hidden), and gets onVisible() each time it comes into view. A new view loads again.
 * Subclasses give the layout by getLayoutId() or getContentLayoutId(), set up views in
 * initViews/initView, listeners in bindListeners/initListeners/setListeners/registerListeners
 * and load in onLazyLoad/lazyLoad/loadData; each pair of names is called in turn.
 */
public abstract class BaseLazyFragment extends BaseFragment {

    private boolean viewReady;
    private boolean loaded;

    @Override
    public int getLayoutResId() {
        return getLayoutId();
    }

    public int getLayoutId() {
        return getContentLayoutId();
    }

    public int getContentLayoutId() {
        return 0;
    }

    /**
     * initView runs from afterViewCreated, once the view is the fragment's own (getView() set).
     */
    @Override
    protected void initViews(View view) {
    }

    protected void initView(View view) {
    }

    @Override
    protected void afterViewCreated() {
        super.afterViewCreated();
        initView(getView());
        viewReady = true;
        loaded = false;
        bindListeners();
        initListeners();
        setListeners();
        registerListeners();
    }

    protected void bindListeners() {
    }

    protected void initListeners() {
    }

    protected void setListeners() {
    }

    protected void registerListeners() {
    }

    protected void onLazyLoad() {
    }

    protected void lazyLoad() {
    }

    protected void loadData() {
    }

    /**
     * Called each time the fragment comes into view, after the first load.
     */
    protected void onVisible() {
    }

    private void checkVisible() {
        if (!viewReady || !isResumed() || !getUserVisibleHint() || isHidden()) {
            return;
        }
        if (!loaded) {
            loaded = true;
            onLazyLoad();
            lazyLoad();
            loadData();
        }
        onVisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            checkVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            checkVisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewReady = false;
        loaded = false;
    }
}

package com.beltetia.client.activity.agent_information.view;

import android.content.Context;
import android.util.AttributeSet;

import com.solnorix.swipemenulistview.SwipeMenuListView;

/**
 * A pull-to-refresh list that subclasses can watch: it gives them a hook to add their own header
 * views while it is built, lets them take the scroll callbacks by overriding them, and tells
 * whether pull-down refreshing is on.
 */
public class ObservableListView extends SwipeMenuListView {

    private boolean headerRefreshEnabled = true;

    public ObservableListView(Context context) {
        this(context, null);
    }

    public ObservableListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObservableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeaderView(context, attrs, defStyle);
    }

    /**
     * Called once while the list is built, after the refresh header is in place. Subclasses add
     * their header views here.
     */
    protected void initHeaderView(Context context, AttributeSet attrs, int defStyle) {
    }

    /**
     * The list already receives its own scroll callbacks, so passing the list itself registers
     * nothing; any other listener is told of scrolling as usual.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        if (l != this) {
            super.setOnScrollListener(l);
        }
    }

    @Override
    public void setHeaderRefreshEnalbe(boolean enable) {
        headerRefreshEnabled = enable;
        super.setHeaderRefreshEnalbe(enable);
    }

    public boolean isHeaderRefreshEnabled() {
        return headerRefreshEnabled;
    }

    /**
     * Before the list is loaded again from the first page: the footer goes back to its load-more
     * state.
     */
    public void prepareHeaderRefresh() {
        resetFooterView();
    }

    /**
     * Before the next page is loaded: a pull-down refresh still showing is closed.
     */
    public void prepareFooterRefresh() {
        stopHeaderRefresh();
    }
}

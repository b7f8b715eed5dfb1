/*
 * Drives pull-to-refresh and load-more from the list's own touch and scroll callbacks. A press
 * with the first row visible, followed by a release far enough below it, calls refresh(); coming
 * to rest on the last row calls loadMore(). Both set the shared refreshing flag, which blocks
 * every further request until onRefreshComplete clears it.
 */
package com.solnorix.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that asks for a refresh when pulled down from its top, and for the next page when
 * scrolled to its end while loading more is enabled. Only one request runs at a time; call
 * {@link #onRefreshComplete()} when it is done.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onPullDownToRefresh(PullToRefreshListView pullToRefreshListView);

        void onPullUpToRefresh(PullToRefreshListView pullToRefreshListView);
    }

    private OnRefreshListener refreshListener;
    private boolean loadMoreEnable;
    private boolean refreshing;
    /**
     * Y of the press when the gesture began with the first row visible; -1 means the current
     * gesture cannot trigger a refresh.
     */
    private float downY = -1;
    private final int pullThreshold;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60dp converted to pixels, for example 120 px at density 2.
        pullThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
        // The list listens to its own scrolling; a later setOnScrollListener call replaces this
        // listener and load-more stops working.
        super.setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setLoadMoreEnable(boolean enable) {
        this.loadMoreEnable = enable;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Starts a pull-down refresh as if the user had pulled, unless a request is running.
     */
    public void refresh() {
        if (refreshing || refreshListener == null) {
            return;
        }
        refreshing = true;
        setSelection(0);
        refreshListener.onPullDownToRefresh(this);
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    private void loadMore() {
        if (refreshing || !loadMoreEnable || refreshListener == null) {
            return;
        }
        refreshing = true;
        refreshListener.onPullUpToRefresh(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                // Example: a press at y=100 and a release at y=250 with a 120 px threshold give
                // 150 > 120, so refresh runs if the first row is still visible.
                if (downY >= 0 && ev.getY() - downY > pullThreshold && getFirstVisiblePosition() == 0) {
                    refresh();
                }
                downY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
        }
        // The event always goes on to ListView, so normal scrolling keeps working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only once scrolling stops with the final row visible, for example row 19 of 20; an
        // empty list never loads more.
        if (scrollState == SCROLL_STATE_IDLE && getCount() > 0
                && getLastVisiblePosition() >= getCount() - 1) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}

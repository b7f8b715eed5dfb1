/*
 * Extends ListView with a text header that shows while refreshing and a text footer that offers
 * more rows, shows loading, or says there is no more. A drag from the top past a threshold starts
 * a header refresh. Scrolling to rest at the last row, or tapping the footer, goes through
 * startFooterRefresh, which checks every blocking flag. The flags headerRefreshing,
 * footerRefreshing, noMoreData and footerTextOverride are shared by all methods, and updateFooter
 * recomputes the footer from them after each change. An optional Page supplies request parameters
 * and, through onLoadFinished, decides whether more data exists.
 */
package com.solnorix.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;
import java.util.Map;

/**
 * ListView with pull-down refresh and load-more at its end.
 * <p>
 * Pulling down from the top past a threshold shows the header and calls the
 * OnHeaderRefreshListener; scrolling to the last row (or tapping the footer) calls the
 * OnFooterRefreshListener, when footer refresh is enabled. The caller ends either with
 * stopHeaderRefresh / stopFooterRefresh or, with a Page set, onLoadFinished.
 */
public class SwipeMenuListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * ARGB colour used for both header and footer text.
     */
    private static final int HINT_COLOR = 0xFF92979E;

    private TextView headerView;
    private TextView footerView;

    private OnHeaderRefreshListener headerRefreshListener;
    private OnFooterRefreshListener footerRefreshListener;
    private OnScrollListener userScrollListener;

    private boolean headerRefreshEnable = true;
    /**
     * Off until a footer listener is set or setRefreshFooterEnable(true) is called.
     */
    private boolean footerRefreshEnable = false;
    private boolean headerRefreshing;
    private boolean footerRefreshing;
    private boolean noMoreData;
    /**
     * Footer text shown once noMoreData is true.
     */
    private CharSequence noMoreDataString;
    /**
     * When non-null, this text replaces every other footer text and blocks footer loading. It is
     * set by setEmpty and cleared by a refresh in onLoadFinished, setRefreshFooterEnable(true) or
     * resetFooterView.
     */
    private CharSequence footerTextOverride;
    /**
     * The footer is shown only while this is View.VISIBLE; any other value keeps it GONE whatever
     * its text.
     */
    private int footTextVisibility = View.VISIBLE;

    private Page page;

    /**
     * Y of an ACTION_DOWN made while the first row was visible, or -1 when the current gesture
     * cannot pull to refresh.
     */
    private float downY = -1;
    /**
     * Minimum downward drag in pixels, converted from 60dp in init.
     */
    private int pullThreshold;

    public SwipeMenuListView(Context context) {
        super(context);
        init(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        int padding = dp(12);
        pullThreshold = dp(60);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setPadding(0, padding, 0, padding);
        headerView.setTextColor(HINT_COLOR);
        headerView.setText("正在刷新...");
        headerView.setVisibility(View.GONE);
        // Added as a non-selectable row with no data, and kept GONE until a refresh shows it.
        addHeaderView(headerView, null, false);

        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(0, padding, 0, padding);
        footerView.setTextColor(HINT_COLOR);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap goes through the same guard as scrolling, so tapping while loading, with
                // no more data, or with an override text does nothing.
                startFooterRefresh();
            }
        });
        addFooterView(footerView, null, false);
        // Set before the first updateFooter so the no-more text is never null when noMoreData
        // becomes true.
        noMoreDataString = "没有更多数据了";
        // With load-more off by default, the computed text is null, so the footer starts out GONE.
        updateFooter();
        // Registers this view on the superclass directly, because the overridden
        // setOnScrollListener only stores the caller's listener. Both scroll callbacks forward to
        // that stored listener.
        super.setOnScrollListener(this);
    }

    private int dp(float value) {
        // Converts dp to pixels by the screen density and truncates. For example, 60 at density
        // 2.0 gives 120.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        updateFooter();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Keeps this view as the real scroll listener, so footer loading on scroll stops still
        // works after callers set their own listener.
        this.userScrollListener = l;
    }

    // ---------------- listeners and switches ----------------

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        this.headerRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        this.footerRefreshListener = listener;
        // Setting a listener turns load-more on. Passing null only clears the listener and leaves
        // the flag unchanged. startFooterRefresh then treats the missing listener as blocking.
        if (listener != null) {
            footerRefreshEnable = true;
        }
        updateFooter();
    }

    public void setHeaderRefreshEnalbe(boolean enable) {
        // Gates only the pull gesture in onTouchEvent; startRefreshing still works when this is
        // off.
        this.headerRefreshEnable = enable;
    }

    /**
     * Turns load-more on or off. Turning it on also clears the no-more-data state.
     */
    public void setRefreshFooterEnable(boolean enable) {
        this.footerRefreshEnable = enable;
        // Enabling clears the no-more state and any override. Disabling leaves both as they are;
        // the footer text becomes null unless noMoreData or an override is set.
        if (enable) {
            noMoreData = false;
            footerTextOverride = null;
        }
        updateFooter();
    }

    public void setFooterNoMoreDataString(String text) {
        this.noMoreDataString = text;
        updateFooter();
    }

    public void setFootTextViewVisibility(int visibility) {
        this.footTextVisibility = visibility;
        updateFooter();
    }

    /**
     * Shows the text at the end of the list in place of the load-more footer, until load-more is
     * turned on again.
     */
    public void setEmpty(String text) {
        // Drops the loading state without calling any listener. From then on, the override blocks
        // startFooterRefresh.
        footerRefreshing = false;
        footerTextOverride = text;
        updateFooter();
    }

    public void setPage(Page page) {
        this.page = page;
    }

    /**
     * @return page number and size for the request; empty without a Page
     */
    public Map<String, Object> getPageParams(boolean refresh) {
        if (page == null) {
            // The empty map is immutable, so callers must copy it before adding their own keys.
            return Collections.emptyMap();
        }
        return page.getParams(refresh);
    }

    /**
     * Ends a page load started for refresh or load-more.
     *
     * @param count rows received, or a negative value when the load failed
     */
    public void onLoadFinished(int count, boolean refresh) {
        // Loading is stopped even for a failed load. A negative count then leaves page and
        // noMoreData untouched, so the next load-more asks for the same page again.
        if (refresh) {
            stopHeaderRefresh();
        } else {
            stopFooterRefresh();
        }
        if (count < 0) {
            return;
        }
        if (page != null) {
            // The page counter advances on every successful load. With a page size of 20, 20 rows
            // keep load-more open and 13 rows end it.
            page.onPageLoaded(refresh);
            noMoreData = count < page.getPageSize();
        } else {
            // Without a Page, only an empty result ends load-more.
            noMoreData = count == 0;
        }
        if (refresh) {
            // A new first page drops any setEmpty text, so the footer goes back to its normal
            // states.
            footerTextOverride = null;
        }
        updateFooter();
    }

    // ---------------- header ----------------

    /**
     * Shows the header and calls the header listener, unless a refresh is running.
     */
    public void startRefreshing() {
        // Guards against re-entry, so a second pull during a refresh does not call the listener
        // again.
        if (headerRefreshing) {
            return;
        }
        showHeaderRefreshing();
        if (headerRefreshListener != null) {
            headerRefreshListener.onRefresh();
        }
    }

    /**
     * Shows the header in its refreshing state without calling the listener.
     */
    public void showHeaderRefreshing() {
        headerRefreshing = true;
        headerView.setVisibility(View.VISIBLE);
        // Scrolls to the top so the header that was just shown is on screen.
        setSelection(0);
    }

    public void stopHeaderRefresh() {
        headerRefreshing = false;
        headerView.setVisibility(View.GONE);
    }

    /**
     * This and the next three methods are aliases of stopHeaderRefresh.
     */
    public void onHeaderRefreshComplete() {
        stopHeaderRefresh();
    }

    public void completeHeaderRefresh() {
        stopHeaderRefresh();
    }

    public void stopRefresh() {
        stopHeaderRefresh();
    }

    public void stopRefreshing() {
        stopHeaderRefresh();
    }

    /**
     * Ends both header and footer loading in one call.
     */
    public void onRefreshComplete() {
        stopHeaderRefresh();
        stopFooterRefresh();
    }

    public boolean isHeaderRefreshing() {
        return headerRefreshing;
    }

    // ---------------- footer ----------------

    private void startFooterRefresh() {
        // Any one of these blocks a load: load-more is off, a load is running, there is no more
        // data, a header refresh is running, an override text is set, or no listener exists. This
        // keeps the scroll, tap and header paths from overlapping.
        if (!footerRefreshEnable || footerRefreshing || noMoreData || headerRefreshing
                || footerTextOverride != null || footerRefreshListener == null) {
            return;
        }
        // The flag and the loading text are set before the listener runs, so a listener that
        // finishes synchronously and calls stopFooterRefresh leaves a consistent state.
        footerRefreshing = true;
        updateFooter();
        footerRefreshListener.onRefresh();
    }

    public void stopFooterRefresh() {
        footerRefreshing = false;
        updateFooter();
    }

    /**
     * This and the next three methods are aliases of stopFooterRefresh.
     */
    public void onFooterRefreshComplete() {
        stopFooterRefresh();
    }

    public void completeFooterRefresh() {
        stopFooterRefresh();
    }

    public void finishFooterRefresh() {
        stopFooterRefresh();
    }

    public void onLoadMoreSucceed() {
        stopFooterRefresh();
    }

    /**
     * Puts the footer back to its load-more state: loading stopped, more data possible.
     */
    public void resetFooterView() {
        // Unlike stopFooterRefresh, this also clears noMoreData and the override, so scrolling can
        // trigger loads again while footerRefreshEnable is on.
        footerRefreshing = false;
        noMoreData = false;
        footerTextOverride = null;
        updateFooter();
    }

    public void resetFooter() {
        resetFooterView();
    }

    public void resetFooterState() {
        resetFooterView();
    }

    public void updateFooterView() {
        updateFooter();
    }

    public boolean isFooterRefreshing() {
        return footerRefreshing;
    }

    private void updateFooter() {
        // Calls made before init creates the footer are ignored.
        if (footerView == null) {
            return;
        }
        CharSequence text;
        // Priority goes: override text, then loading text, then no-more text, then nothing while
        // load-more is off, and otherwise the load-more prompt. For example, an override set
        // during loading replaces the loading text.
        if (footerTextOverride != null) {
            text = footerTextOverride;
        } else if (footerRefreshing) {
            text = "正在加载...";
        } else if (noMoreData || !footerRefreshEnable) {
            text = noMoreData ? noMoreDataString : null;
        } else {
            text = "加载更多";
        }
        footerView.setText(text);
        // An empty text also hides the footer, for example an empty no-more string passed to
        // setFooterNoMoreDataString.
        boolean visible = text != null && text.length() > 0 && footTextVisibility == View.VISIBLE;
        footerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // ---------------- scrolling and pulling ----------------

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The caller's listener is called before this view's own handling.
        if (userScrollListener != null) {
            userScrollListener.onScrollStateChanged(view, scrollState);
        }
        // Fires only when scrolling comes to rest with the final position on screen. The getCount
        // check skips lists with no rows.
        if (scrollState == SCROLL_STATE_IDLE && getCount() > 0
                && getLastVisiblePosition() >= getCount() - 1) {
            startFooterRefresh();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (userScrollListener != null) {
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A pull is tracked only when the first row is visible at touch down; otherwise -1
                // disables it for this gesture.
                downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // CANCEL only resets. A refresh needs an UP more than pullThreshold below the down
                // point while still at the top. For example, with a 120px threshold, a drag from
                // y=50 to y=200 gives 150 and starts a refresh.
                if (downY >= 0 && headerRefreshEnable && ev.getAction() == MotionEvent.ACTION_UP
                        && ev.getY() - downY > pullThreshold && getFirstVisiblePosition() == 0) {
                    startRefreshing();
                }
                downY = -1;
                break;
            default:
                break;
        }
        // The event always goes on to ListView, so scrolling and clicks behave as usual; the pull
        // check never consumes it.
        return super.onTouchEvent(ev);
    }
}

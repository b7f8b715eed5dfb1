package com.beltetia.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beltetia.client.R;

/**
 * List with pull-down refresh and load-more at its end. Pulling the top of the list down far
 * enough and letting go asks the listener to refresh; reaching the last row (or tapping the footer)
 * asks it for more. The owner reports back with stopRefresh / stopLoadMore / setNoMoreData /
 * loadDataFailed.
 */
public class PullEventListView extends ListView implements AbsListView.OnScrollListener {

    public interface PullEventListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int FOOTER_NORMAL = 0;
    private static final int FOOTER_LOADING = 1;
    private static final int FOOTER_NO_MORE = 2;
    private static final int FOOTER_FAILED = 3;

    /**
     * Pull distance (dp) past which letting go refreshes.
     */
    private static final int REFRESH_DISTANCE_DP = 60;
    /**
     * The header moves half as far as the finger.
     */
    private static final float PULL_RATIO = 0.5f;

    private PullEventListener mListener;
    private final TextView mHeaderView;
    private final TextView mFooterView;
    private final int mRefreshDistance;
    private final int mPadding;

    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable = true;
    private boolean mRefreshing;
    private int mFooterState = FOOTER_NORMAL;
    private float mLastY = -1;
    private int mPullHeight;

    public PullEventListView(Context context) {
        this(context, null);
    }

    public PullEventListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRefreshDistance = (int) (REFRESH_DISTANCE_DP * density);
        mPadding = (int) (12 * density);

        mHeaderView = new TextView(context);
        mHeaderView.setGravity(Gravity.CENTER);
        setHeaderVisible(false);
        addHeaderView(mHeaderView, null, false);

        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setPadding(mPadding, mPadding, mPadding, mPadding);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap retries after a failure or asks for the next page.
                if (mFooterState == FOOTER_NORMAL || mFooterState == FOOTER_FAILED) {
                    startLoadMore();
                }
            }
        });
        super.setOnScrollListener(this);
        setFooterState(FOOTER_NORMAL);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer must be in place before the adapter is set.
        if (getFooterViewsCount() == 0) {
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
        updateFooterVisibility();
    }

    public void setPullListViewListener(PullEventListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
        if (!enable) {
            hideHeader();
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        if (enable) {
            setFooterState(FOOTER_NORMAL);
        }
        updateFooterVisibility();
    }

    /**
     * Shows the refreshing header and asks the listener to refresh.
     */
    public void startRefresh() {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        setHeaderVisible(true);
        mHeaderView.setPadding(mPadding, mPadding, mPadding, mPadding);
        mHeaderView.setText(R.string.refreshing);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    public void stopRefresh() {
        mRefreshing = false;
        hideHeader();
    }

    /**
     * Shows the loading footer and asks the listener for more.
     */
    public void startLoadMore() {
        if (!mPullLoadEnable || mFooterState == FOOTER_LOADING) {
            return;
        }
        setFooterState(FOOTER_LOADING);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    /**
     * Shows the loading footer without asking the listener (the owner is already loading).
     */
    public void setFooterViewStateLoading() {
        setFooterState(FOOTER_LOADING);
    }

    public void stopLoadMore() {
        if (mFooterState == FOOTER_LOADING) {
            setFooterState(FOOTER_NORMAL);
        }
    }

    /**
     * All pages are shown: the footer says so and stops asking for more.
     */
    public void setNoMoreData() {
        setFooterState(FOOTER_NO_MORE);
    }

    public void loadDataFailed() {
        setFooterState(FOOTER_FAILED);
    }

    private void setFooterState(int state) {
        mFooterState = state;
        switch (state) {
            case FOOTER_LOADING:
                mFooterView.setText(R.string.listview_foot_loading);
                break;
            case FOOTER_NO_MORE:
                mFooterView.setText(R.string.pull_event_footer_hint_no_more);
                break;
            case FOOTER_FAILED:
                mFooterView.setText(R.string.pull_event_footer_hint_failed);
                break;
            default:
                mFooterView.setText(R.string.pull_event_footer_hint_normal);
                break;
        }
        updateFooterVisibility();
    }

    private void updateFooterVisibility() {
        mFooterView.setVisibility(mPullLoadEnable || mFooterState == FOOTER_NO_MORE ? VISIBLE : GONE);
    }

    private void hideHeader() {
        mPullHeight = 0;
        setHeaderVisible(false);
    }

    /**
     * ListView still measures GONE rows, so a hidden header is also held at zero height.
     */
    private void setHeaderVisible(boolean visible) {
        mHeaderView.setVisibility(visible ? VISIBLE : GONE);
        if (visible) {
            mHeaderView.setMinHeight(0);
            mHeaderView.setMaxHeight(Integer.MAX_VALUE);
        } else {
            mHeaderView.setHeight(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY < 0) {
                    mLastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (mPullRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0
                        && (mPullHeight > 0 || deltaY > 0)) {
                    mPullHeight = Math.max(0, mPullHeight + (int) (deltaY * PULL_RATIO));
                    setHeaderVisible(mPullHeight > 0);
                    mHeaderView.setPadding(mPadding, mPullHeight, mPadding, 0);
                    mHeaderView.setText(mPullHeight >= mRefreshDistance
                            ? R.string.release_to_refresh : R.string.pull_to_refresh);
                    return true;
                }
                break;
            default:
                mLastY = -1;
                if (mPullHeight > 0 && !mRefreshing) {
                    if (mPullHeight >= mRefreshDistance) {
                        mPullHeight = 0;
                        startRefresh();
                    } else {
                        hideHeader();
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Reaching the footer asks for the next page, once per page.
        if (mPullLoadEnable && mFooterState == FOOTER_NORMAL && totalItemCount > getHeaderViewsCount()
                + getFooterViewsCount() && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
    }
}

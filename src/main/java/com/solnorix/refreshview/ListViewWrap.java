package com.solnorix.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A {@link PullToRefreshListView} with a loading view and an empty view in front of it. The
 * status chooses which one shows; showing the list also ends the running refresh.
 */
public class ListViewWrap extends FrameLayout {

    public enum Status {
        LOADING, EMPTY, LIST_VIEW
    }

    private final PullToRefreshListView listView;
    private final ProgressBar loadingView;
    private final TextView emptyView;

    public ListViewWrap(Context context) {
        this(context, null);
    }

    public ListViewWrap(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new PullToRefreshListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingView = new ProgressBar(context);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        emptyView = new TextView(context);
        emptyView.setText("暂无数据");
        addView(emptyView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setStatus(Status.LIST_VIEW);
    }

    public PullToRefreshListView getListView() {
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnRefreshListener(PullToRefreshListView.OnRefreshListener listener) {
        listView.setOnRefreshListener(listener);
    }

    public void setLoadMoreEnable(boolean enable) {
        listView.setLoadMoreEnable(enable);
    }

    /**
     * Loads the list again from its first page, showing the loading view while the list is empty.
     */
    public void refresh() {
        if (listView.getAdapter() == null || listView.getAdapter().isEmpty()) {
            setStatus(Status.LOADING);
        }
        listView.refresh();
    }

    /**
     * LIST_VIEW shows the list, or the empty view when the list has no rows; it also ends the
     * running refresh. LOADING and EMPTY show their view in front of the list.
     */
    public void setStatus(Status status) {
        if (status == Status.LIST_VIEW) {
            listView.onRefreshComplete();
            if (listView.getAdapter() != null && listView.getAdapter().isEmpty()) {
                status = Status.EMPTY;
            }
        }
        loadingView.setVisibility(status == Status.LOADING ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(status == Status.EMPTY ? View.VISIBLE : View.GONE);
        listView.setVisibility(status == Status.LIST_VIEW ? View.VISIBLE : View.INVISIBLE);
    }
}

/*
 * Base list screen that holds a full data list in memory and gives it to the adapter one page at a
 * time as the user pulls to load more. onCreate sets the layout and calls initialize, which runs
 * the subclass hooks for views, listeners, adapter and params. It then wires the PullEventListView
 * and calls searchAllData. searchAllData clears the state and shows a loading footer. A subclass
 * then passes the fetched list to resetData, which shows the first page through onLoadMore.
 */
package com.beltetia.client.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solnorix.utils.LogUtil;
import com.beltetia.client.R;
import com.beltetia.client.adapter.ObservableListAdapter;
import com.beltetia.client.view.PullEventListView;

import java.util.List;
import java.util.Map;

public abstract class GenericPullEventListActivity<T> extends BaseActivity
        implements PullEventListView.PullEventListener {

    private static final String TAG = "GPullList";

    /**
     * Number of items added at each load-more step.
     */
    protected int mDefaultPageSize = 20;
    /**
     * null means the data has not been fetched yet; an empty list means it was fetched with no
     * results.
     */
    private List<T> mDataList;
    protected ObservableListAdapter mAdapter;
    private PullEventListView mListView;
    /**
     * -1 means no page is shown yet; onLoadMore increments it before use, so the first page is 0.
     */
    private int mCurrentPage = -1;
    protected Map<String, Object> mParamsMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewLayout());
        initialize();
    }

    protected void initialize() {
        setupView();
        registerListener();
        initAdapter();
        initListView();
        initParams();
        // Must run last because searchAllData uses both the adapter and the list view.
        searchAllData();
    }

    private void initListView() {
        mListView = (PullEventListView) findViewById(R.id.pullEventListView);
        mListView.setPullRefreshEnable(false);
        mListView.setPullListViewListener(this);
        mListView.setOnItemClickListener(mOnClickListener);
        mListView.setAdapter(mAdapter);
    }

    protected void setPullRefreshEnable(boolean enable) {
        mListView.setPullRefreshEnable(enable);
    }

    protected void setPullLoadEnable(boolean enable) {
        mListView.setPullLoadEnable(enable);
    }

    @Override
    public void onRefresh() {
        Log.v(TAG, "onRefresh");
    }

    @Override
    public void onLoadMore() {
        Log.v(TAG, "onLoadMore");
        // With no data yet, a load-more pull restarts the fetch instead of paging.
        if (mDataList == null) {
            searchAllData();
        } else if (mDataList.isEmpty()) {
            setNoMoreData();
        } else {
            mCurrentPage++;
            int size = mDataList.size();
            int divisor = size % mDefaultPageSize;
            // Ceiling division: 45 items at a page size of 20 leave a remainder of 5 and give 3
            // pages.
            int pageCount = divisor > 0 ? size / mDefaultPageSize + 1 : size / mDefaultPageSize;
            if (mCurrentPage < pageCount) {
                int startIndex = mCurrentPage * mDefaultPageSize;
                // The last page is cut to the remainder. For page 2 of 45 items, startIndex is 40
                // and endIndex is 45 instead of 60.
                int endIndex = startIndex + mDefaultPageSize > size ? startIndex + divisor : startIndex + mDefaultPageSize;
                // subList is a view backed by mDataList, not a copy.
                List<T> mList = mDataList.subList(startIndex, endIndex);
                mAdapter.addItems(mList);
            }
            // Once the page just shown is the last one, the footer switches to no-more-data.
            // Otherwise the loading state just stops so the next pull can fire.
            if (mCurrentPage + 1 >= pageCount) {
                setNoMoreData();
            } else {
                stopLoadMore();
            }
        }
    }

    protected void stopLoadMore() {
        Log.v(TAG, "stopLoadMore");
        mListView.stopLoadMore();
    }

    protected void setNoMoreData() {
        Log.v(TAG, "setNoMoreData");
        mListView.setNoMoreData();
    }

    protected void startLoadingMore() {
        Log.v(TAG, "setNoMoreData");
        mListView.startLoadMore();
    }

    protected void loadDataFailed() {
        Log.v(TAG, "setNoMoreData");
        mListView.loadDataFailed();
    }

    protected void scrollPosition(int position) {
        mListView.setSelection(position);
    }

    /**
     * 获取页面资源文件
     * 默认为布局文件： R.layout.generic_list
     */
    protected int getContentViewLayout() {
        return R.layout.generic_list;
    }

    /**
     * 初始化数据，开始懒加载
     */
    protected void searchAllData() {
        Log.v(TAG, "searchAllData");
        mDataList = null;
        mCurrentPage = -1;
        mAdapter.clear();
        mListView.setPullLoadEnable(true);
        mListView.setFooterViewStateLoading();
    }

    /**
     * 重置数据，开始懒加载
     */
    protected void resetData(List<T> list) {
        mAdapter.clear();
        mListView.setSelection(0);
        mDataList = list;
        mCurrentPage = -1;
        mListView.setPullLoadEnable(true);
        onLoadMore();
    }

    protected int getCurrentDisplayCount() {
        // Worked example: with mCurrentPage at 2 and a page size of 20, this returns 60.
        return (mCurrentPage + 1) * mDefaultPageSize;
    }

    private final AdapterView.OnItemClickListener mOnClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            onListItemClick((ListView) parent, view, position, id);
        }
    };

    /**
     * Runs after the list view is wired and just before searchAllData.
     */
    protected abstract void initParams();

    /**
     * 对列表点击监听
     */
    protected void onListItemClick(ListView l, View v, int position, long id) {
        LogUtil.logWithTag(getClass().getName(),"onListItemClick");
    }

    /**
     * 初始化view中的内容
     */
    protected abstract void setupView();

    /**
     * 创建Adapter
     */
    protected abstract void initAdapter();

    /**
     * 注册事件
     */
    protected abstract void registerListener();
}

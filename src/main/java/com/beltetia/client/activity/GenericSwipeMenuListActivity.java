/*
 * Base list screen with a search box and a swipe-menu list that loads data page by page through a
 * subclass query. onCreate binds the views with ButterKnife, reads whether the screen was opened
 * to pick a result, sets the title and listeners, then runs initValue before the first queryData.
 * Header refresh and search go back to page 1 and mark the next result to replace the list; footer
 * refresh appends. The subclass passes each fetched page to refresh. refresh updates the adapter,
 * shows an empty message when there are no items, and stops footer loads when a page comes back
 * short.
 */
package com.beltetia.client.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnorix.swipemenulistview.OnFooterRefreshListener;
import com.solnorix.swipemenulistview.OnHeaderRefreshListener;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.beltetia.client.R;
import com.beltetia.client.activity.custom_manager.BaseListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class GenericSwipeMenuListActivity<T> extends BaseActivity {

    /**
     * Intent extra key; when it is true, tapping a row calls selectedForResult instead of
     * handleItemClick.
     */
    public static final String SERRCH_MODLE = "IS_RESULT_MODLE";
    @Bind(R.id.title)
    protected TextView mTitle;
    @Bind(R.id.backImageView)
    protected ImageView mBackImageView;
    @Bind(R.id.et_search_condition)
    protected EditText mEtSearchCondition;
    @Bind(R.id.btn_search)
    protected Button mBtnSearch;
    @Bind(R.id.slv_data)
    protected SwipeMenuListView mSlvData;
    protected boolean mIsSearchResultModle;
    /**
     * Page number sent as "pn"; header refresh and search set it back to 1.
     */
    protected long mPageNumber = 1;
    protected int mPageSize = 15;
    protected List<T> mDataList = new ArrayList<T>();
    /**
     * True when the next call to refresh should replace the data instead of appending to it.
     */
    protected boolean mIsClearData;
    /**
     * Must be set by the subclass before refresh runs.
     */
    protected BaseListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        // Binding must come before setupView and registerListener, which both use the bound
        // fields.
        ButterKnife.bind(this);
        mIsSearchResultModle = getIntent().getBooleanExtra(SERRCH_MODLE, false);
        setupView();
        registerListener();
        initValue();
        queryData(false, getHashMapParams());
    }

    protected int getLayoutResId() {
        return R.layout.swipemenu_list_layout;
    }

    private void setupView() {
        mTitle.setText(getCustomActivityTitle());
        mBackImageView.setVisibility(View.VISIBLE);
    }

    private void registerListener() {
        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSlvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Negative ids are ignored; other ids are cast to int and passed on.
                if (id < 0) {
                    return;
                } else if (mIsSearchResultModle) {
                    selectedForResult((int) id);
                } else {
                    handleItemClick((int) id);
                }
            }
        });
        mSlvData.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onRefresh() {
                mPageNumber = 1;
                mIsClearData = true;
                queryData(true, getHashMapParams());
                // Turns footer loading back on, since an earlier short page may have turned it
                // off.
                mSlvData.setRefreshFooterEnable(true);
            }
        });
        mSlvData.setOnFooterRefreshListener(new OnFooterRefreshListener() {
            @Override
            public void onRefresh() {
                mIsClearData = false;
                queryData(false, getHashMapParams());
            }
        });
        mBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkSearchCondition()) {
                    mPageNumber = 1;
                    mIsClearData = true;
                    mSlvData.setRefreshFooterEnable(true);
                    // Search uses the keyword variant of the params, which by default is the same
                    // as getHashMapParams.
                    queryData(true, getHashMapParamsInCludeKeyword());
                }
            }
        });
    }

    protected Map<String, Object> getHashMapParamsInCludeKeyword() {
        return getHashMapParams();
    }

    protected HashMap<String, Object> getHashMapParams() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // "ps" carries the page size and "pn" the page number to the subclass query.
        params.put("ps", mPageSize);
        params.put("pn", mPageNumber);
        return params;
    }

    protected boolean checkSearchCondition() {
        return true;
    }

    protected void refresh(List<T> list) {
        if (mIsClearData) {
            // On a fresh load the given list object replaces the old one rather than being copied;
            // an append adds into the current list.
            mDataList = list;
            mAdapter.clear();
        } else {
            mDataList.addAll(list);
        }
        mAdapter.addItems(list);
        if (mAdapter.getCount() == 0) {
            // The empty message is set only when no empty view is showing yet.
            if (mSlvData.getEmptyView() == null || !mSlvData.getEmptyView().isShown()) {
                mSlvData.setEmpty(getString(R.string.not_available));
            }
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // A page with fewer than mPageSize items, for example 10 of 15, is taken as the last page,
        // so footer loading stops.
        if (list.size() < mPageSize) {
            mSlvData.setRefreshFooterEnable(false);
        }
    }

    protected abstract void initValue();

    protected abstract void queryData(boolean isShowPrograssDialog, Map<String, Object> map);

    protected abstract void selectedForResult(int selectedPosition);

    protected abstract int getCustomActivityTitle();

    protected abstract void handleItemClick(int id);
}

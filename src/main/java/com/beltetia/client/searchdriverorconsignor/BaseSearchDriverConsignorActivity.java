/*
 * Base activity for a search screen that loads a fixed layout holding a search bar, a swipe-menu
 * list and an empty-text view. It registers itself as the bar's search listener. Setup runs
 * initViews, then the subclass hooks initListAdapter and initData2, in that order. The default
 * search and clear callbacks only log, so subclasses override them to do real work.
 */
package com.beltetia.client.searchdriverorconsignor;

import android.view.View;
import android.widget.TextView;

import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.solnorix.utils.LogUtil;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;

/**
 * 封装搜索相关的view的Activity
 */
public abstract class BaseSearchDriverConsignorActivity extends AdminBaseActivity implements SearchListener {
    protected SearchBar searchBar = null;
    protected SwipeMenuListView listView = null;
    protected TextView emptyView = null;

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_base_search_driver_consignor;
    }

    @Override
    protected void setupView() {
        super.setupView();
        // initViews runs first so the view fields are assigned before the subclass hooks run.
        initViews();
        initListAdapter();
        initData2();
    }


    protected void initViews() {
        searchBar = (SearchBar)findViewById(R.id.sv_search_view);
        searchBar.setSearchListener(this);
        listView = (SwipeMenuListView)findViewById(R.id.lv_list_view);
        emptyView = (TextView) findViewById(R.id.tv_no_data);
        // Called only after emptyView has been looked up, because it reads that field.
        setupEmptyView();

    }

    /**
     * 设置EmptyView
     */
    protected void setupEmptyView(){
        // The tap handler is attached only if the empty view is visible at this moment. If it is
        // hidden here and shown later, tapping it does nothing.
        if (emptyView != null && emptyView.getVisibility() == View.VISIBLE){
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-runs the search with the bar's trimmed text, whereas the bar's own
                    // triggers pass the untrimmed text.
                    onSearch(searchBar.getSearchText());
                }
            });
        }
    }

    @Override
    public void onSearch(String keyword) {
        // The default only logs; subclasses override this to search.
        LogUtil.logInfo(getClass().getName(), "doSearch");
    }

    @Override
    public void onSearchClear() {
        LogUtil.logInfo(getClass().getName(), "doClear");
    }


    protected abstract void initData2();

    protected abstract void initListAdapter();


}

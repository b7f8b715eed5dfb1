/*
 * Builds one pager page that lists sellers and loads its first page as soon as it is constructed.
 * Type 0 lists nearby sellers using the rounded current location, and type 1 uses the my-seller
 * endpoint. Results arrive in pages of 30 and are appended to the sellers list that the adapter
 * displays. A pull-down clears the list and restarts at page 1, and a pull-up requests the next
 * page. Load-more stays enabled only while the last response was a full page.
 */
package com.beltetia.client.activity.market;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.solnorix.httptask.task.TaskResult;
import com.solnorix.location.CurrentLocation;
import com.solnorix.model.AddressComponent;
import com.solnorix.widget.toast.ToastHelper;
import com.beltetia.client.R;
import com.beltetia.client.adapter.StoreListAdapter;
import com.beltetia.client.bean.market.SellerInfo;
import com.beltetia.client.task.market.SellerListTask;
import com.beltetia.client.view.PullEventListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SellerListPage {

    private final Activity activity;
    private final int type;
    private final List<SellerInfo> sellers;

    private PullEventListView listView;
    private TextView emptyText;
    private StoreListAdapter adapter;

    private View rootView;

    /**
     * Only the first load starts the list's refresh animation from code; later loads begin with a
     * user pull.
     */
    private boolean firstLoad = true;

    private String requestUrl;

    private int pageNum = 1;

    public SellerListPage(Activity activity, int type) {
        this.sellers = new ArrayList<>();
        this.activity = activity;
        this.type = type;
        adapter = new StoreListAdapter(this.activity, this.type);
        initViews();
        refresh();
    }

    private void initViews() {
        rootView = View.inflate(activity, R.layout.pageritem_market, null);
        listView = (PullEventListView) rootView.findViewById(R.id.store_list);
        listView.setPullListViewListener(new PullEventListListener());
        listView.setAdapter(adapter);
        emptyText = (TextView) rootView.findViewById(R.id.tv_no_data);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Loads the page currently in pageNum without clearing anything; the constructor uses it for
     * the first page.
     */
    public final void refresh() {
        loadSellers();
    }

    private void loadSellers() {
        AddressComponent location = CurrentLocation.roundCurrentLocation();
        Map<String, Object> params = new HashMap<>();
        if (type == 0) {
            requestUrl = "/mobile/mta/get-nearby-seller.do";
            // With no location no request is sent and a toast is shown instead. firstLoad also
            // stays true, so the next attempt still starts the refresh animation.
            if (location == null) {
                ToastHelper.getInstance().show(R.string.locationFailed);
                return;
            }
            params.put("lng", location.getLongitude());
            params.put("lat", location.getLatitude());
        } else if (1 == type) {
            requestUrl = "/mobile/mta/get-my-seller.do";
        }
        params.put("pageSize", 30);
        params.put("pageNum", pageNum);

        if (firstLoad) {
            listView.startRefresh();
            firstLoad = false;
        }
        new SellerListTask(activity, requestUrl) {

            @Override
            protected void onResultReady(TaskResult<List<SellerInfo>> result) {
                listView.stopRefresh();
                listView.stopLoadMore();
                // A short page means no more data: 12 sellers disables pull-to-load, while exactly
                // 30 keeps it enabled.
                if (result.getContent().size() < 30) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }
                // New results are appended, so onRefresh must clear the list before reloading to
                // avoid duplicate rows.
                sellers.addAll(result.getContent());
                adapter.setSellers(sellers);
                if (sellers.isEmpty()) {
                    emptyText.setVisibility(View.VISIBLE);
                } else {
                    emptyText.setVisibility(View.GONE);
                }
            }

        }.executeWithParams(params);
    }

    private class PullEventListListener implements PullEventListView.PullEventListener {

        @Override
        public void onRefresh() {
            pageNum = 1;
            sellers.clear();
            loadSellers();
        }

        @Override
        public void onLoadMore() {
            pageNum++;
            loadSellers();
        }
    }
}

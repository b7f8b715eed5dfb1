/*
 * Lets the user choose a departure city and a destination city, then shows the driving distance
 * for two route types. setupView creates one SearchResult per route type and backs the list with
 * them. registerListeners reacts to region changes. When both regions are set and differ,
 * searchRoutes starts one asynchronous drive search per entry, and each callback fills in its own
 * entry. Picking the same city twice shows a toast and clears the rows. Tapping a row that holds a
 * result opens MileageCalculationMapActivity with that result.
 */
package com.beltetia.client.mileagecalculation.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.solnorix.map.utils.WLLocationUtils;
import com.solnorix.region.model.Region;
import com.solnorix.utils.LogUtil;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.helper.ResultChecker;
import com.beltetia.client.mileagecalculation.adapter.SearchResultAdapter;
import com.beltetia.client.mileagecalculation.bean.SearchResult;
import com.beltetia.client.view.GeneralRegionView;

import java.util.ArrayList;

/**
 * 里程计算界面
 *
 */
public class MileageCalculationActivity extends AdminBaseActivity {

    private GeneralRegionView regionSelectView;
    private ListView routeTypeListView;
    private SearchResultAdapter resultAdapter;
    /**
     * This list is shared by the adapter, the item click and the search callbacks. Each entry's
     * index equals its row position, and the click handler depends on that.
     */
    private ArrayList<SearchResult> searchResults;

    @Override
    protected int getTitleResourceId() {
        return R.string.mileage_calculates;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.mileage_calculation_layout;
    }

    @Override
    protected void setupView() {
        super.setupView();
        mTitleBarWidget.setRightBtnVisibility(View.GONE);

        regionSelectView = (GeneralRegionView) findViewById(R.id.city_select);
        regionSelectView.setFromBarringProvince(true);//出发地点屏蔽省
        regionSelectView.setToBarringProvince(true);//目的地点屏蔽省
        regionSelectView.setFromCityHint(getString(R.string.please_select_departure));
        regionSelectView.setToCityHint(getString(R.string.please_select_destination));

        routeTypeListView = (ListView) findViewById(R.id.routeTypeListView);
        //初始化各路线类型的搜索结果
        searchResults = new ArrayList<>();
        // Rows appear in this add order. Each entry's route type gives the policy code sent to the
        // search.
        searchResults.add(new SearchResult(SearchResult.RouteType.TIME_PRIORITY));
        searchResults.add(new SearchResult(SearchResult.RouteType.SAVE_MONEY));

        resultAdapter = new SearchResultAdapter(this, searchResults);
        routeTypeListView.setAdapter(resultAdapter);

        routeTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                    long l) {
                // A row that is still searching or whose search failed has a null result, so
                // tapping it does nothing.
                DriveRouteResult drr = searchResults.get(position).getDriveRouteResult();
                if (drr != null) {
                    MileageCalculationMapActivity.start(MileageCalculationActivity
                            .this, drr);
                }
            }
        });
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        regionSelectView.setRegionChangeListener(new GeneralRegionView.OnRegionChangeListener() {
            @Override
            public void regionChange(Region from, Region to) {
                // Nothing happens until both ends are chosen.
                if (from != null && to != null) {
                    if (from.getId() != to.getId()) {
                        searchRoutes(from, to);
                    } else {
                        showToast(getString(R.string.same_place));
                        // Clearing the rows keeps an earlier route from staying on screen for a
                        // pair that cannot be searched.
                        resetResults();
                    }
                }
            }
        });
    }

    /**
     * 清空所有路线的搜索状态和结果
     */
    private void resetResults() {
        // With searched false and the result null, the adapter shows each row as "----".
        for (int i = 0; i < searchResults.size(); i++) {
            searchResults.get(i).setSearched(false);
            searchResults.get(i).setDriveRouteResult(null);
        }
        resultAdapter.notifyDataSetChanged();
    }

    //根据出发地点和目的地点进行搜索
    private void searchRoutes(Region from, Region to) {
        if (from != null && to != null) {
            // Region coordinates are divided by 1,000,000 to get degrees, e.g. 39904200 becomes
            // 39.9042.
            final LatLonPoint startLatLngPoint =
                    new LatLonPoint(from.getLat() / 1000000.0d, from.getLng() / 1000000.0d);
            final LatLonPoint endLatLngPoint =
                    new LatLonPoint(to.getLat() / 1000000.0d, to.getLng() / 1000000.0d);
            for (int i = 0; i < searchResults.size(); i++) {
                final SearchResult searchResult = searchResults.get(i);
                // Marking the entry as searched and dropping its old result makes the row show a
                // spinner while the request runs.
                searchResult.setSearched(true);
                searchResult.setDriveRouteResult(null);
                resultAdapter.notifyDataSetChanged();
                // Each request gets its own listener bound to its SearchResult, so replies can
                // arrive in any order and still update the right row.
                WLLocationUtils.calculateDriveRouteAsyn(this,
                        startLatLngPoint, endLatLngPoint, searchResult.getRouteType().getCode(),
                        new RouteSearch.OnRouteSearchListener() {

                            // Only drive searches are started here, so the ride, bus and walk
                            // callbacks just log.
                            @Override
                            public void onRideRouteSearched(RideRouteResult rideRouteResult,
                                                            int errCode) {
                                LogUtil.logDebug("onRideRouteSearched");
                            }

                            @Override
                            public void onBusRouteSearched(BusRouteResult busRouteResult,
                                                           int i1) {
                                LogUtil.logDebug("onBusRouteSearched");
                            }

                            @Override
                            public void onDriveRouteSearched(DriveRouteResult drr,
                                                             int errCode) {
                                // searched is cleared on every reply, success or failure, so the
                                // spinner always stops. A failed reply leaves the result null, and
                                // the row shows "----".
                                searchResult.setSearched(false);
                                //搜索成功
                                if (ResultChecker.isSuccessful(drr, errCode)) {
                                    searchResult.setDriveRouteResult(drr);
                                }
                                resultAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onWalkRouteSearched(WalkRouteResult walkRouteResult,
                                                            int i1) {
                                LogUtil.logDebug("onWalkRouteSearched");
                            }
                        });
            }
        }
    }
}

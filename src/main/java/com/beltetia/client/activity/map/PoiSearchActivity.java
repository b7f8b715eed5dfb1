/*
 * Searches places by keyword within the caller's city and returns the chosen one, keeping a short
 * history of picks. While no keyword is active, the saved history grid shows. Each text change or
 * submit starts a fresh search of 20-item pages, and reaching the list footer fetches the next
 * page. Both search results and history picks pass through saveHistory, which moves the pick to
 * the front, and then finishWithResult, which returns it to the caller under poi_result. The
 * fields keyword, query and pageNum are shared between the listeners and the async callback, and
 * query also marks which answer is current.
 */
package com.beltetia.client.activity.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;
import com.solnorix.admin.commons.adapter.ListAdapter2;
import com.solnorix.admin.commons.d.SafeClickListener;
import com.solnorix.admin.commons.listener.SafeItemClickListener;
import com.solnorix.admin.commons.util.StringUtil;
import com.solnorix.swipemenulistview.OnFooterRefreshListener;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.solnorix.utils.collections.CollectionUtils;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.helper.ResultChecker;
import com.beltetia.client.searchdriverorconsignor.SearchBar;
import com.beltetia.client.searchdriverorconsignor.SearchListener;
import com.beltetia.client.searchdriverorconsignor.TextChangeListener;
import com.beltetia.client.view.WrapHeightGridView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PoiSearchActivity extends AdminBaseActivity {

    private SwipeMenuListView listView;
    private TextView backView;
    private SearchBar searchBar;
    private TextView noDataView;
    private RelativeLayout searchResultLayout;
    private LinearLayout historyLayout;
    private TextView cleanHistoryView;
    private WrapHeightGridView historyGrid;
    private SearchResultAdapter searchAdapter;

    private String keyword;
    private PoiSearch.Query query;
    private String cityCode = "";
    private int pageNum = 0;


    /**
     * Opens the search for a result; the caller reads the pick in onActivityResult under the given
     * request code, as AddressChoiceActivity does with 1.
     */
    public static void startPoiSearch(Activity activity, String cityCode, int requestCode) {
        Intent intent = new Intent(activity, PoiSearchActivity.class);
        intent.putExtra("city_code", cityCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getTitleResourceId() {
        return 0;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_search_address;
    }

    @Override
    protected void parseIntentExtrasData(Intent data) {
        super.parseIntentExtrasData(data);

        // If the caller omits city_code, cityCode becomes null here, and that null goes into every
        // query.
        cityCode = data.getStringExtra("city_code");
    }

    @Override
    protected void setupView() {
        super.setupView();

        backView = (TextView) findViewById(R.id.tv_back);
        searchBar = (SearchBar) findViewById(R.id.search_view);
        listView = (SwipeMenuListView) findViewById(R.id.swipemenu_listview);
        historyLayout = (LinearLayout) findViewById(R.id.ll_history);
        cleanHistoryView = (TextView) findViewById(R.id.tv_clean_history);
        historyGrid = (WrapHeightGridView) findViewById(R.id.gridview);
        noDataView = (TextView) findViewById(R.id.tv_no_data);
        searchResultLayout = (RelativeLayout) findViewById(R.id.rl_search_result);

        searchAdapter = new SearchResultAdapter(this, new ArrayList<PoiItem>());
        listView.setAdapter(searchAdapter);

        // noDataView shows whenever the result adapter is empty.
        listView.setEmptyView(noDataView);
        listView.setOnFooterRefreshListener(new OnFooterRefreshListener() {
            @Override
            public void onRefresh() {
                // Footer paging continues the current keyword with replace false, so the next page
                // is appended.
                searchPoi(false);
            }
        });

        List<PoiResult> addresses = CustomerAddressStore.getSavedAddresses();
        // With no saved history, the history section starts hidden.
        if (CollectionUtils.isEmpty(addresses)) {
            historyLayout.setVisibility(View.GONE);
        } else {
            historyGrid.setAdapter(new HistoryAdapter(this, addresses));
        }
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();

        backView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onWLClick(View v) {
                // Finishing without setResult returns RESULT_CANCELED to the caller.
                finish();
            }
        });

        cleanHistoryView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onWLClick(View v) {
                // Clears the store first and then empties and hides the grid, so reopening the
                // screen also shows no history.
                CustomerAddressStore.saveAddresses(new ArrayList<PoiResult>());
                historyGrid.setAdapter(new HistoryAdapter(PoiSearchActivity.this, new ArrayList<PoiResult>()));
                historyLayout.setVisibility(View.GONE);
            }
        });

        historyGrid.setOnItemClickListener(new SafeItemClickListener() {
            @Override
            public void onWLItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the item from the adapter itself; saving moves it to the front of the
                // history before it is returned.
                PoiResult result = (PoiResult) parent.getAdapter().getItem(position);
                saveHistory(result);
                finishWithResult(result);
            }
        });

        searchBar.setSearchListener(new SearchListener() {
            @Override
            public void onSearch(String keyword) {
                searchKeyword(keyword);
            }

            @Override
            public void onSearchClear() {
                // Goes back to the history view and discards the current query, which
                // onPoiSearched compares every answer against.
                historyLayout.setVisibility(View.VISIBLE);
                searchResultLayout.setVisibility(View.GONE);
                query = null;
            }
        });

        searchBar.setTextChangeSearchListener(new TextChangeListener() {
            @Override
            public void onTextChanged(String keyword) {
                // Every text change starts a new search from page 0, and any earlier answer still
                // pending then loses to the newer query.
                searchKeyword(keyword);
            }
        });

        // Pull-down refresh is off, so only footer paging loads more.
        listView.setHeaderRefreshEnalbe(false);
        listView.setOnItemClickListener(new SafeItemClickListener() {
            @Override
            public void onWLItemClick(AdapterView<?> parent, View view, int position, long id) {
                // list positions include the header view
                PoiItem item = searchAdapter.getData().get(position - 1);
                // The chosen PoiItem is copied into a PoiResult holding just the title and
                // coordinates, the form used by the history and the caller.
                PoiResult result = new PoiResult();
                result.title = item.getTitle();
                result.longitude = item.getLatLonPoint().getLongitude();
                result.latitude = item.getLatLonPoint().getLatitude();
                saveHistory(result);
                finishWithResult(result);
            }
        });
    }

    private void finishWithResult(PoiResult item) {
        Intent intent = new Intent();
        // The key poi_result is the one AddressChoiceActivity reads back.
        intent.putExtra("poi_result", item);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void searchKeyword(String keyword) {
        // Empty text does nothing here; clearing goes through onSearchClear instead.
        if (!TextUtils.isEmpty(keyword)) {
            historyLayout.setVisibility(View.GONE);
            searchResultLayout.setVisibility(View.VISIBLE);
            this.keyword = keyword;
            searchPoi(true);
        }
    }

    private void saveHistory(PoiResult item) {
        if (item != null) {
            List<PoiResult> addresses = CustomerAddressStore.getSavedAddresses();
            // First removes every stored entry with the same title, so a repeat pick moves to the
            // front instead of being duplicated.
            Iterator<PoiResult> iterator = addresses.iterator();
            while (iterator.hasNext()) {
                if (item.equals(iterator.next())) {
                    iterator.remove();
                }
            }

            addresses.add(0, item);
            // Trims the list back to six by dropping the oldest entry: with six stored, a new pick
            // makes seven and index 6 is removed, while re-picking a stored entry removes it
            // first, so nothing is dropped.
            if (addresses.size() > 6) {
                addresses.remove(6);
            }

            CustomerAddressStore.saveAddresses(addresses);
        }
    }

    private void searchPoi(final boolean replace) {
        // Each call builds a new query object with an empty category, which lets the callback tell
        // whether it still belongs to the newest request.
        query = new PoiSearch.Query(keyword, "", cityCode);
        query.setPageSize(20);
        if (replace) {
            // A new keyword restarts at page 0; paging reuses the page after the last successful
            // one.
            pageNum = 0;
        }
        query.setPageNum(pageNum);
        final PoiSearch.Query sent = query;
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(com.amap.api.services.poisearch.PoiResult poiResult, int i) {
                // An answer to an older keyword, or one after the search was cleared, is dropped.
                if (sent != query) {
                    return;
                }

                historyLayout.setVisibility(View.GONE);
                searchResultLayout.setVisibility(View.VISIBLE);
                if (ResultChecker.isSuccessful(poiResult, i)) {
                    // The next page comes from the page actually answered: if page 0 succeeds,
                    // pageNum becomes 1, so the next footer refresh asks for page 1.
                    pageNum = poiResult.getQuery().getPageNum();
                    pageNum++;

                    if (replace) {
                        // A new keyword replaces the list, while paging appends to it.
                        searchAdapter.replaceAll(poiResult.getPois());
                    } else {
                        searchAdapter.addAll(poiResult.getPois());
                    }
                } else {
                    // A failed page only stops the footer spinner; pageNum is unchanged, so the
                    // next refresh retries the same page.
                    listView.finishFooterRefresh();
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
        poiSearch.searchPOIAsyn();
    }

    private class SearchResultAdapter extends ListAdapter2<PoiItem> {

        public SearchResultAdapter(Context context, List<PoiItem> data) {
            super(context, R.layout.item_search_address, data);
        }

        @Override
        public View getItemView(int position, View convertView, ViewHolder viewHolder) {
            // Shows the title on the first line and, on the second, province, city and snippet
            // joined by StringUtil.concat.
            PoiItem poiItem = getData().get(position);
            TextView nameView = (TextView) viewHolder.getView(R.id.tv_address_name);
            TextView addressView = (TextView) viewHolder.getView(R.id.tv_address);
            addressView.setText(StringUtil.concat(poiItem.getProvinceName(), poiItem.getCityName(), poiItem.getSnippet()));
            nameView.setText(poiItem.getTitle());
            return convertView;
        }
    }

    private class HistoryAdapter extends ListAdapter2<PoiResult> {

        public HistoryAdapter(Context context, List<PoiResult> data) {
            super(context, R.layout.item_customer_history, data);
        }

        @Override
        public View getItemView(int position, View convertView, ViewHolder viewHolder) {
            TextView addressName = (TextView) viewHolder.getView(R.id.tv_name);
            // History cells show only the title.
            addressName.setText(mData.get(position).title);
            return convertView;
        }

    }

}

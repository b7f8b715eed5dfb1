/*
 * Lists logistics enterprises for one park fifteen at a time, with keyword search, refresh and
 * paging, and buttons to open an enterprise's detail or add a new one. The park name, park id and
 * search type come from the launching intent and are passed on in requests and to the screens
 * opened from here. Search and header pulls reset to page 1 so that showEnterprises replaces the
 * rows, while footer pulls append the next page. The collector listener, set in setupView and
 * cleared in onDestroy, removes the item whose special company id it reports.
 */
package com.beltetia.client.activity.custom_manager;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnorix.httptask.task.HttpTask;
import com.solnorix.location.CurrentLocation;
import com.solnorix.model.AddressComponent;
import com.solnorix.swipemenulistview.OnFooterRefreshListener;
import com.solnorix.swipemenulistview.OnHeaderRefreshListener;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.bean.custom_manager.LogisticsEnterpriseItem;
import com.beltetia.client.enterprice_collect.EnterpriseCollector;
import com.beltetia.client.task.logistics.LogisticsEnterpriseListTask;
import com.beltetia.client.util2.SharedPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogisticsEnterpriseListActivity extends AdminBaseActivity {
  @Bind(R.id.et_search_condition) EditText mSearchCondition;
  @Bind(R.id.btn_search) Button mSearch;
  @Bind(R.id.swipemenu_listview) SwipeMenuListView mSwipemenuListview;
  @Bind(R.id.btn_collection) TextView mCollection;

  /**
   * Given to the adapter at construction and also edited directly by the collector listener.
   */
  private final ArrayList<LogisticsEnterpriseItem> items = new ArrayList<>();
  private boolean refreshing;
  /**
   * Sent as keyWord; empty until a search sets it, and kept for later refreshes and footer loads.
   */
  private String keyword = "";
  private int page = 1;

  private CustomInfoItemAdapter adapter;
  /**
   * Stays -1 when the intent has no logisticsParkId, and -1 is still sent as parkId.
   */
  private long parkId = -1;
  private String parkName = "";
  /**
   * Read from search_type, 0 by default, and sent as userRegType.
   */
  private int searchType;

  @Override protected int getTitleResourceId() {
    return 0;
  }

  @Override protected int getContentViewLayout() {
    return R.layout.activity_custom_info_list;
  }

  @Override protected void setupView() {
    ButterKnife.bind(this);
    super.setupView();
    searchType = getIntent().getIntExtra("search_type",0);
    parkName = getIntent().getStringExtra("logisticsPark");
    parkId = getIntent().getLongExtra("logisticsParkId", -1);
    adapter = new CustomInfoItemAdapter(this, items);
    mSwipemenuListview.setAdapter(adapter);
    loadEnterprises();
    EnterpriseCollector.getInstance().setListener(new EnterpriseCollector.EnterpriseListener() {
      @Override public void onIdSelected(long id) {
        // Only the first match is removed. The loop breaks right after remove because advancing
        // the for-each iterator after the list changes would throw
        // ConcurrentModificationException.
        for (LogisticsEnterpriseItem item : items) {
          if (item.getSpecialCompanyId() == id) {
            items.remove(item);
            break;
          }
        }
        adapter.notifyDataSetChanged();
      }
    });
  }

  private void loadEnterprises() {
    if (refreshing) {
      page = 1;
    }
    Map<String, Object> params = new HashMap<>();
    params.put("ps", 15);
    params.put("pn", page);
    params.put("keyWord", keyword);
    params.put("parkId", parkId);
    params.put("userRegType",searchType);
    // These location keys differ from the gpsLat and gpsLng keys the park list request uses.
    AddressComponent component = CurrentLocation.getValidLocation();
    if (component != null) {
      params.put("latitude", component.getLatitude());
      params.put("longtitude", component.getLongitude());
    }

    new LogisticsEnterpriseListTask(this) {
      @Override protected void onSucceed(List<LogisticsEnterpriseItem> result) {
        handleResult(result);
      }

      protected void handleResult(List<LogisticsEnterpriseItem> items) {
        super.onSucceed(items);
        if (refreshing) {
          mSwipemenuListview.stopHeaderRefresh();
        } else {
          mSwipemenuListview.stopFooterRefresh();
          mSwipemenuListview.resetFooterView();
        }

        // page advances on every successful reply, even an empty one, so the next footer load asks
        // for the following page.
        page++;
        showEnterprises(items);
      }

      // On failure only the spinner started by this load is stopped; page is not advanced, so a
      // retry asks for the same page.
      @Override protected void onError() {
        super.onError();
        if (refreshing) {
          mSwipemenuListview.stopHeaderRefresh();
        } else {
          mSwipemenuListview.stopFooterRefresh();
          mSwipemenuListview.resetFooterView();
        }
      }
    }.execute(new HttpTask(params));
  }

  @Override protected void registerListeners() {
    super.registerListeners();
    mSearch.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The trimmed text replaces keyword for this load and for every later load until the next
        // search.
        keyword = mSearchCondition.getText().toString().trim();
        refreshing = true;
        page = 1;
        loadEnterprises();
      }
    });
    mSwipemenuListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The row id is cast to int and used as the adapter index, so the adapter's ids must match
        // item positions.
        LogisticsEnterpriseItem item = (LogisticsEnterpriseItem) adapter.getItem((int) l);

        Intent intent = new Intent(LogisticsEnterpriseListActivity.this,LogisticsInfoActivity.class);
        intent.putExtra("logisticsPark",parkName);
        intent.putExtra("logisticsParkId",parkId);
        intent.putExtra("specialCompanyId",item.getSpecialCompanyId());
        startActivity(intent);
      }
    });

    mSwipemenuListview.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
      @Override public void onRefresh() {
        page = 1;
        refreshing = true;

        loadEnterprises();
      }
    });
    mSwipemenuListview.setOnFooterRefreshListener(new OnFooterRefreshListener() {
      @Override public void onRefresh() {
        refreshing = false;

        loadEnterprises();
      }
    });

    mCollection.setOnClickListener(new View.OnClickListener(){
      @Override public void onClick(View v) {
        Intent intent = new Intent(LogisticsEnterpriseListActivity.this,LogisticsEnterpriseAddActivity.class);
        intent.putExtra("logisticsPark",parkName);
        intent.putExtra("logisticsParkId",parkId);
        startActivity(intent);
      }
    });
  }

  private void showEnterprises(List<LogisticsEnterpriseItem> items) {
    if (refreshing) {
      // A search or header refresh empties the adapter first; the change is notified below only
      // when rows remain.
      adapter.clear();
    }
    if (items != null && !items.isEmpty()) {
      adapter.addItems(items);
    }
    // With no rows, the not_available text is set unless an empty view is already showing.
    if (adapter.getCount() == 0) {
      if (mSwipemenuListview.getEmptyView() == null || !mSwipemenuListview.getEmptyView()
          .isShown()) {
        mSwipemenuListview.setEmpty(getString(R.string.not_available));
      }
    } else {
      adapter.notifyDataSetChanged();
    }
    // For example, 15 rows then 9 rows disables the footer after page 2. A later full page
    // enables it again.
    if (items == null || items.size() < 15) {
      mSwipemenuListview.setRefreshFooterEnable(false);
    } else {
      mSwipemenuListview.setRefreshFooterEnable(true);
    }
  }

  @Override protected void onDestroy() {
    // Cleared before destruction because the collector outlives this screen and its listener
    // refers to this activity's items and adapter.
    EnterpriseCollector.getInstance().setListener(null);
    super.onDestroy();
  }

  @Override public String getAlias() {
    return getResources().getString(R.string.pv_workbench_park_consignor_list);
  }

  @Override public String getModuleName() {
    return SharedPrefs.getBoolean("from_workbench", false) ?
        getResources().getString(R.string.pv_workbench_module) :
        getResources().getString(R.string.pv_truck_freight_module);
  }
}

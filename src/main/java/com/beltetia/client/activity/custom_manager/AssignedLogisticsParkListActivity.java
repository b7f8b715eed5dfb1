/*
 * Shows a list of logistics parks fetched from the server fifteen at a time, and opens a park's
 * detail screen on tap. setupView binds the views, attaches an empty adapter and loads the first
 * page. A header pull restarts at page 1 and a footer pull asks for the next page. The shared
 * refreshing flag decides both whether loadParks resets the page and whether showParks clears the
 * adapter.
 */
package com.beltetia.client.activity.custom_manager;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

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
import com.beltetia.client.bean.custom_manager.LogisticsParkBean;
import com.beltetia.client.bean.custom_manager.LogisticsParkListResult;
import com.beltetia.client.task.logistics.LogisticsParkInfoTask;
import com.beltetia.client.util2.SharedPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AssignedLogisticsParkListActivity extends AdminBaseActivity {
  @Bind(R.id.swipemenu_listview) SwipeMenuListView mSwipemenuListview;
  private boolean refreshing;
  /**
   * Next page to request, starting at 1. handleResult raises it after each successful reply.
   */
  private int page = 1;

  LogisticsParkAdapter adapter;

  @Override protected int getTitleResourceId() {
    return R.string.logistics_park_list;
  }

  @Override protected int getContentViewLayout() {
    return R.layout.assigned_park_list;
  }

  @Override protected void setupView() {
    // Must run before the adapter is attached below, since mSwipemenuListview stays null until
    // ButterKnife fills it.
    ButterKnife.bind(this);
    super.setupView();
    adapter = new LogisticsParkAdapter(this,new ArrayList<LogisticsParkBean>());
    mSwipemenuListview.setAdapter(adapter);
    loadParks();
  }

  @Override protected void registerListeners() {
    super.registerListeners();
    mSwipemenuListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The row id l is cast to int and used as the adapter index, so this relies on the
        // adapter's ids matching item positions.
        LogisticsParkBean parkBean = (LogisticsParkBean) adapter.getItem((int) l);
        openParkDetail(parkBean);
      }
    });

    mSwipemenuListview.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
      @Override public void onRefresh() {
        page = 1;
        refreshing = true;
        loadParks();
      }
    });
    mSwipemenuListview.setOnFooterRefreshListener(new OnFooterRefreshListener() {
      @Override public void onRefresh() {
        // page is left as handleResult advanced it, so this load fetches the following page and
        // appends it.
        refreshing = false;
        loadParks();
      }
    });
  }

  private void openParkDetail(LogisticsParkBean parkBean) {
    Intent intent = new Intent(this, AssignedLogisticsParkActivity.class);
    intent.putExtra("park_id",parkBean.id);
    startActivity(intent);
  }

  private void loadParks() {
    if (refreshing) {
      page = 1;
    }
    HashMap<String, Object> params = buildParams();

    new LogisticsParkInfoTask(this) {
      @Override protected void onSucceed(LogisticsParkListResult result) {
        handleResult(result);
      }

      protected void handleResult(LogisticsParkListResult result) {
        super.onSucceed(result);
        if (refreshing) {
          mSwipemenuListview.stopHeaderRefresh();
        } else {
          mSwipemenuListview.stopFooterRefresh();
          mSwipemenuListview.resetFooterView();
        }
        // page advances before the null check, so even a null result moves the next footer load on
        // by one page; after page 1 loads, page becomes 2.
        page++;
        if (result == null) {
          return;
        }
        showParks(result);
      }
    }.execute(new HttpTask(params));
  }

  private HashMap<String, Object> buildParams() {
    HashMap<String, Object> params = new HashMap<>();
    params.put("pn", page);
    // 15 is the page size that showParks compares against to detect the last page.
    params.put("ps", 15);
    AddressComponent location = CurrentLocation.getValidLocation();
    // Coordinates are sent only when a valid location is known; otherwise the request carries just
    // pn and ps.
    if (location != null) {
      params.put("gpsLng", location.getLongitude());
      params.put("gpsLat", location.getLatitude());
    }
    return params;
  }

  private void showParks(LogisticsParkListResult result) {
    if (refreshing) {
      // A header refresh drops all old rows, so the first page replaces the list rather than
      // repeating it.
      adapter.clear();
      adapter.notifyDataSetChanged();
    }
    List<LogisticsParkBean> datas = result.datas;
    if (datas != null && !datas.isEmpty()) {
      adapter.addItems(datas);
    }

    // With no rows at all, the server's noParkInfo text is shown, or the unallocated-park string
    // when it is empty. setEmpty is skipped when an empty view is already on screen.
    if (adapter.getCount() == 0) {
      String noParkInfo = result.noParkInfo;
      if (mSwipemenuListview.getEmptyView() == null || !mSwipemenuListview.getEmptyView()
          .isShown()) {
        mSwipemenuListview.setEmpty(
            TextUtils.isEmpty(noParkInfo) ? getString(R.string.unallocated_park) : noParkInfo);
      }
    } else {
      adapter.notifyDataSetChanged();
    }
    // Fewer than 15 rows marks the last page. For example, 15 rows then 7 rows disables the footer
    // after page 2. A header pull that returns a full page re-enables it.
    if (datas == null || datas.size() < 15) {
      mSwipemenuListview.setRefreshFooterEnable(false);
    } else if (refreshing) {
      mSwipemenuListview.setRefreshFooterEnable(true);
    }
  }

  @Override public String getAlias() {
    return getResources().getString(R.string.pv_workbench_park_list);
  }

  @Override public String getModuleName() {
    // The module label follows the from_workbench preference and falls back to the truck freight
    // module when the flag is unset.
    return SharedPrefs.getBoolean("from_workbench", false) ?
        getResources().getString(R.string.pv_workbench_module) :
        getResources().getString(R.string.pv_truck_freight_module);
  }
}

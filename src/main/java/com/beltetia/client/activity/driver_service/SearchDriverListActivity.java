/*
 * Screen where staff search drivers by keyword and pick one to start an order flow. A query is
 * turned into a keyword parameter for DriverListManager, which loads pages and notifies
 * dataListener, and dataListener copies the manager's items into DriverInfoAdapter. Pull-down and
 * pull-up on the SwipeMenuListView call refresh and loadMore on the same manager. Tapping a row
 * goes down one of two paths picked by the business_type extra. Type 1 may first query the
 * driver's loaner status and warn through a dialog before opening the combo list. Type 2 opens the
 * refundable combo list directly.
 */
package com.beltetia.client.activity.driver_service;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.solnorix.apponlineconfig.AppOnlineConfig;
import com.solnorix.dialog.CommonDialog;
import com.solnorix.dialog.DialogBuilder;
import com.solnorix.dialog.callback.DialogClickListener;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.dialog.model.DialogParams;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.swipemenulistview.OnFooterRefreshListener;
import com.solnorix.swipemenulistview.OnHeaderRefreshListener;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.ObserverList;
import com.solnorix.widget.toast.ToastHelper;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.activity.driver_service.manager.AbsListManager;
import com.beltetia.client.activity.driver_service.manager.DriverListManager;
import com.beltetia.client.bean.blank_note.LoanerInfo;
import com.beltetia.client.bean.uc_new_driver.NewDriverInfo;
import com.beltetia.client.domain.Domain;
import com.beltetia.client.ordermanager.ComboNavigator;
import com.beltetia.client.ordermanager.UserJsonBuilder;
import com.beltetia.client.searchdriverorconsignor.SearchBar;
import com.beltetia.client.searchdriverorconsignor.SearchListener;
import com.beltetia.client.task.loaner.LoanerInfoTask;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * setupView must run before registerListeners, because the listeners registered there use
 * listView, adapter and listManager.
 */
public class SearchDriverListActivity extends AdminBaseActivity implements SearchListener {

    private DriverInfoAdapter adapter;
    private DriverListManager listManager;
    private SwipeMenuListView listView;
    private boolean fromDriverWork;
    protected ObserverList.Listener dataListener;
    /**
     * Holds 1 or 2 to choose the flow on tap, or 0 when the extra is absent or not numeric; 0
     * makes taps do nothing.
     */
    private int businessType;

    @Override
    protected int getTitleResourceId() {
        return R.string.driver_search;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_driver_list;
    }

    @Override
    protected void parseIntentExtrasData(Intent intent) {
        super.parseIntentExtrasData(intent);
        fromDriverWork = getIntent().getBooleanExtra("FROM_DRIVER_WORK", false);
        String businessTypeStr = getIntent().getStringExtra("business_type");
        // Integer.parseInt throws NumberFormatException for a null string too, so a missing
        // business_type extra also ends up as 0.
        try {
            businessType = Integer.parseInt(businessTypeStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            businessType = 0;
        }
    }

    @Override
    protected void setupView() {
        super.setupView();
        SearchBar searchBar = (SearchBar) findViewById(R.id.sv_search_view);
        adapter = new DriverInfoAdapter(SearchDriverListActivity.this,
                new ArrayList<NewDriverInfo>());
        listView = (SwipeMenuListView) findViewById(R.id.lv_list_view);
        listView.setAdapter(adapter);
        listManager = new DriverListManager();
        searchBar.setSearchListener(this);
        searchBar.setInputHint(getString(R.string.hint_phone_number));
        // Both refresh and load-more clear the adapter and refill it from getItems(). The list
        // therefore always shows exactly what the manager holds, not an appended page.
        dataListener = new ObserverList.Listener() {
            @Override
            public void onEvent(Object event) {
                // After a refresh the header spinner is stopped and the footer is enabled only if
                // the manager reports more pages.
                if (listManager.getCurrentAction() == AbsListManager.Action.REFRESH) {
                    adapter.removeAll();
                    adapter.addAll(listManager.getItems());
                    listView.setRefreshFooterEnable(listManager.hasMore());
                    listView.stopHeaderRefresh();
                } else if (listManager.getCurrentAction() == AbsListManager.Action.LOAD_MORE) {
                    adapter.removeAll();
                    adapter.addAll(listManager.getItems());
                    listView.stopFooterRefresh();
                    listView.setRefreshFooterEnable(listManager.hasMore());
                }
                // The footer state is applied once more after either branch, so events with any
                // other action also update the footer from hasMore.
                listView.setRefreshFooterEnable(listManager.hasMore());
            }
        };
        listManager.addListener(dataListener);
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is fetched by the id argument cast to int, not by position, and the
                // result is passed on even if it is null.
                NewDriverInfo driverInfo = (NewDriverInfo) adapter.getItem((int) id);
                onDriverSelected(driverInfo);
            }
        });

        listView.setOnFooterRefreshListener(new OnFooterRefreshListener() {
            @Override
            public void onRefresh() {
                listManager.loadMore(SearchDriverListActivity.this);
            }
        });

        listView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onRefresh() {
                listManager.refresh(SearchDriverListActivity.this);
            }
        });
    }

    private void onDriverSelected(NewDriverInfo driverInfo) {
        // Type 1 checks before opening the combo list, type 2 goes straight to the refundable
        // list, and any other value ignores the tap.
        if (businessType == 1) {
            checkAndSelect(driverInfo);
        } else if (2 == businessType) {
            openOrderCreate(driverInfo);
        }
    }

    @Override
    public void onSearch(String query) {

        // An empty or null query is ignored and the list keeps its last results. Otherwise the
        // keyword map replaces the manager's params and a fresh first load starts.
        if (!TextUtils.isEmpty(query)) {
            HashMap<String, Object> paramsMap = buildKeywordParams(query);

            listManager.setParams(paramsMap);
            listManager.refresh(this);
        }
    }

    @Override
    public void onSearchClear() {
        // Clearing the search box only logs; the list keeps showing the last results.
        LogUtil.logDebug("doClear");
    }

    private HashMap<String, Object> buildKeywordParams(String key) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("keyword", key);
        return params;
    }

    private void checkAndSelect(NewDriverInfo driverInfo) {
        if (driverInfo != null) {
            // The online config defaults to "true", so the loaner check runs when the key is
            // absent. Only the exact text "true" enables it; "TRUE" or any other value skips
            // straight to the combo list.
            String checkBlank = AppOnlineConfig.getInstance().getConfig("check_blank", Boolean.TRUE.toString());
            if (Boolean.TRUE.toString().equals(checkBlank)) {
                checkLoanerStatus(driverInfo);
            } else {
                openOrderSetup(driverInfo);
            }
        } else {
            ToastHelper.getInstance().show(R.string.choose_user_null);
        }
    }

    private void checkLoanerStatus(final NewDriverInfo driverInfo) {
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        // The uid sent is the domain code, an underscore, then the driver id.
        paramMap.put("uid", Domain.WLQQ.getCode() + "_" + driverInfo.getId());

        new LoanerInfoTask(this) {
            @Override
            protected void onSucceed(LoanerInfo result) {
                LoanerInfo info = result;
                handleLoaner(info);
            }

            @Override
            public boolean isSilent() {
                // Silent mode is requested so this lookup runs in the background before
                // navigation.
                return true;
            }

            protected void handleLoaner(LoanerInfo info) {
                super.onSucceed(info);
                String status = info.getStatus();
                // Only the verification_data_uncompleted status triggers the warning. Every other
                // status, including a null one, proceeds to the combo list.
                if (LoanerInfo.LoanerStatus.verification_data_uncompleted.toString().equals(status)) {
                    showVerificationFailDialog(driverInfo);
                } else {
                    openOrderSetup(driverInfo);
                }
            }

            @Override
            protected void onError() {
                super.onError();
                // A failed lookup also shows the warning rather than blocking, so the user can
                // still choose to continue.
                showVerificationFailDialog(driverInfo);
            }
        }.execute(new HttpTask(paramMap));
    }

    private void showVerificationFailDialog(final NewDriverInfo driverInfo) {
        DialogBuilder.create(this, new DialogParams(getString(R.string.prompt),
                Html.fromHtml(getResources().getString(R.string.loaner_verification_info_fail)),
                DialogLevel.IMPORTANT, getString(R.string.continue_to_next),
                getString(R.string.cancel)), new DialogClickListener() {
            @Override
            public void onLeftBtnClick(CommonDialog dialog, View view) {
                // The left button is "continue", which still opens the combo list for the driver.
                // The right button only dismisses.
                openOrderSetup(driverInfo);
                dialog.dismiss();
            }

            @Override
            public void onRightBtnClick(CommonDialog dialog, View view) {
                dialog.dismiss();
            }
        }).show();
    }

    private void openOrderSetup(NewDriverInfo driverInfo) {
        // Passes the driver as JSON text together with the operator info JSON built by
        // UserJsonBuilder.
        ComboNavigator.showComboListFromContext(
                SearchDriverListActivity.this,
                0,
                UserJsonBuilder.newDriverToJson(driverInfo).toString(),
                UserJsonBuilder.buildOperatorInfoJson(),
                null
        );
    }

    private void openOrderCreate(NewDriverInfo driverInfo) {
        // Only the driver JSON is passed here; no operator info is sent, unlike openOrderSetup.
        ComboNavigator.showRefundableComboList(SearchDriverListActivity.this,
                0,
                UserJsonBuilder.newDriverToJson(driverInfo).toString());
    }
}

/*
 * Searches consignors by keyword and hands the one the user taps to a combo-list screen picked by
 * a "business_type" intent extra. The base search activity owns the search bar and list view and
 * calls onSearch with the typed key. searchConsignors then posts the keyword through a
 * ConsignorSearchTask, and its success callback refills the adapter, shows an empty-state text
 * when nothing came back, and manages the list footer. A tap on a row goes through
 * openConsignorDetail, which needs businessType to have been read from the intent first.
 */
package com.beltetia.client.activity.consignor_service;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.solnorix.httptask.task.HttpTask;
import com.solnorix.crash.CrashReporter;
import com.beltetia.client.R;
import com.beltetia.client.adapter.SearchConsignorAdapter;
import com.beltetia.client.bean.consignor_services.ConsignorBean;
import com.beltetia.client.ordermanager.ComboNavigator;
import com.beltetia.client.ordermanager.UserJsonBuilder;
import com.beltetia.client.searchdriverorconsignor.BaseSearchDriverConsignorActivity;
import com.beltetia.client.task.consignor.ConsignorSearchTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewSearchConsignorActivity extends BaseSearchDriverConsignorActivity {

    /**
     * Created empty in initData2 and refilled by each successful search; item clicks read their
     * ConsignorBean back from it.
     */
    private SearchConsignorAdapter consignorAdapter;
    /**
     * Picks what a tap on a row opens: 9 and 10 each open a combo list, and any other value,
     * including this default of 0, makes taps do nothing.
     */
    private int businessType = 0;

    @Override
    protected int getTitleResourceId() {
        return R.string.search_consignor;
    }

    @Override
    protected void parseIntentExtrasData(Intent intent) {
        // A missing extra gives parseInt a null, and non-numeric text also throws; either way the
        // exception is reported and businessType keeps its previous value.
        try {
            businessType = Integer.parseInt(getIntent().getStringExtra("business_type"));
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.report(e);
        }
    }

    @Override
    protected void initListAdapter() {
        // Only sets the hint text; the adapter itself is attached later, in initData2.
        searchBar.setInputHint(getString(R.string.hint_search_visit));
    }

    @Override
    protected void initData2() {
        consignorAdapter = new SearchConsignorAdapter(this,
                new ArrayList<ConsignorBean>());
        listView.setAdapter(consignorAdapter);
        // Both pull-to-refresh ends are switched off, so the list only changes through a new
        // search.
        listView.setRefreshFooterEnable(false);
        listView.setHeaderRefreshEnalbe(false);
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int i, long l) {
                // The row id is cast to int and used as the adapter index; a null item is ignored.
                ConsignorBean bean = (ConsignorBean) consignorAdapter.getItem((int) l);
                if (bean != null) {
                    openConsignorDetail(bean);
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest extras rather than
        // the ones the activity was first started with.
        setIntent(intent);
    }

    private void openConsignorDetail(ConsignorBean bean) {
        // The consignor is serialised to JSON for both targets; for example, businessType 9 also
        // passes the operator info JSON, while 10 opens the refundable list with the consignor
        // alone.
        switch (businessType) {
            case 9:
                ComboNavigator.showComboListFromContext(this,
                        1,
                        UserJsonBuilder.consignorToJson(bean).toString(),
                        UserJsonBuilder.buildOperatorInfoJson(), null);
                break;
            case 10:
                ComboNavigator.showRefundableComboList(this,
                        1,
                        UserJsonBuilder.consignorToJson(bean).toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void onSearch(String key) {
        // A null or empty key only shows a toast and sends no request.
        if (TextUtils.isEmpty(key)) {
            showToast(getString(R.string.input_search_null));
        } else {
            searchConsignors(key);
        }

    }

    private void searchConsignors(String keyword) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("keyword", keyword);
        ConsignorSearchTask task = new ConsignorSearchTask(this) {
            @Override
            protected void onSucceed(List<ConsignorBean> object) {
                // Delegates to onConsignorsLoaded, which runs the base task's success handling
                // first and then updates this screen.
                onConsignorsLoaded(object);
            }

            protected void onConsignorsLoaded(List<ConsignorBean> result) {
                super.onSucceed(result);
                listView.onRefreshComplete();
                // Replaces the adapter's whole data set with this result rather than appending to
                // it.
                consignorAdapter.setConsignors(result);
                if (consignorAdapter.getCount() == 0) {
                    // The empty text is set only when no empty view is already showing, so
                    // repeated empty searches do not set it again.
                    if (listView.getEmptyView() == null
                            || !listView.getEmptyView().isShown()) {
                        // 当没有接口返回记录时
                        listView.setEmpty(getString(R.string.not_available));
                    }
                }
                // A null result or fewer than 15 rows keeps the load-more footer off; for example,
                // 7 results turn it off, while 15 leave it as it was.
                if (result == null || result.size() < 15) {
                    listView.setRefreshFooterEnable(false);
                }
            }
        };
        HttpTask hTask = new HttpTask(params);
        task.execute(hTask);

    }

    @Override
    public String getAlias() {
        return getString(R.string.pv_search_consignor);
    }

    @Override
    public String getModuleName() {
        return getString(R.string.pv_package_product_module);
    }
}

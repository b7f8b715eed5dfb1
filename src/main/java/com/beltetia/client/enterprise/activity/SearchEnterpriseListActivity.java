/*
 * Searches for a company admin by username and shows the result, at most one row, in a
 * pull-to-refresh list. Both a search from the bar and a header refresh call search, which builds
 * a username parameter map and runs a CompanyAdminTask; its success handler replaces the adapter
 * contents and stops the refresh indicator. Tapping the row stores it in selectedCompany and opens
 * a combo list chosen by businessType. When a result returns with REQUEST_GET_COMBO, its
 * combo_code is looked up in the GPS, order and ETC rule lists filled in setupView, and the match
 * decides the next screen for selectedCompany.
 */
package com.beltetia.client.enterprise.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnorix.crash.CrashReporter;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.swipemenulistview.OnHeaderRefreshListener;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.solnorix.utils.DateFormatUtils;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.activity.custom_manager.BaseListAdapter;
import com.beltetia.client.activity.enterprise_users.EnterpriseEtcVehicleListActivity;
import com.beltetia.client.activity.enterprise_users.EnterpriseGpsVehicleListActivity;
import com.beltetia.client.bean.combosort.ComboSortRules;
import com.beltetia.client.enterprise.bean.CompanyAdminBean;
import com.beltetia.client.enterprise.task.CompanyAdminTask;
import com.beltetia.client.ordermanager.ComboNavigator;
import com.beltetia.client.ordermanager.UserJsonBuilder;
import com.beltetia.client.searchdriverorconsignor.SearchBar;
import com.beltetia.client.searchdriverorconsignor.SearchListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业搜索
 */
public class SearchEnterpriseListActivity extends AdminBaseActivity implements SearchListener {

    /**
     * onActivityResult handles only results that carry this request code; results with other codes
     * reach super only.
     */
    private static final int REQUEST_GET_COMBO = 0x11;

    /**
     * Chooses what a row tap does: 1 opens the combo list, 2 opens the refundable combo list, and
     * any other value does nothing.
     */
    private int businessType ;//业务类型

    @Bind(R.id.sv_search_view)
    SearchBar mSvSearchView;
    @Bind(R.id.lv_list_view)
    SwipeMenuListView mLvListView;

    EnterpriseListAdapter adapter;
    private String keyword;

    private CompanyAdminBean selectedCompany;

    /**
     * Filled once in setupView and read only in onActivityResult; because the lists are final and
     * appended to, calling setupView again would add duplicates, which contains() tolerates.
     */
    private final List<String> orderComboCodes = new ArrayList<>();
    private final List<String> gpsComboCodes = new ArrayList<>();
    private final List<String> etcComboCodes = new ArrayList<>();

    @Override
    protected int getTitleResourceId() {
        return R.string.enterprise_user_list;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.enterprise_search_list;
    }

    @Override
    protected void parseIntentExtrasData(Intent intent){
        super.parseIntentExtrasData(intent);
        try {
            // getStringExtra returns null when the extra is absent, and parseInt then throws, so a
            // missing or non-numeric value such as "abc" falls back to 1 and is reported, while
            // "2" gives 2. This reads getIntent() rather than the intent passed in.
            String bid = getIntent().getStringExtra("businessType");
            businessType = Integer.parseInt(bid);
        } catch (Exception e) {
            businessType = 1;
            e.printStackTrace();
            CrashReporter.report(e);
        }
    }

    @Override
    protected void setupView() {
        // Binding runs first so the @Bind fields are assigned before super.setupView() and the
        // lines below use them.
        ButterKnife.bind(this);
        super.setupView();
        mSvSearchView.setSearchListener(this);
        // Only header refresh is used; a search fills at most one row, so the footer has no
        // further page to load.
        mLvListView.setRefreshFooterEnable(false);
        adapter = new EnterpriseListAdapter(this, new ArrayList<CompanyAdminBean>());
        mLvListView.setAdapter(adapter);

        gpsComboCodes.addAll(ComboSortRules.getGpsSortRules());
        orderComboCodes.addAll(ComboSortRules.getPosSortRules());
        etcComboCodes.addAll(ComboSortRules.getEtcSortRules());
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // Replacing the stored intent makes later getIntent() calls, including the one in
        // parseIntentExtrasData, return the newest intent.
        setIntent(newIntent);
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        mLvListView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh re-reads the bar's current text instead of the saved keyword, so it
                // searches whatever is typed at that moment.
                search(mSvSearchView.getSearchText());
            }
        });
        mLvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is indexed by the row id rather than the position, and the chosen
                // company is kept for onActivityResult.
                selectedCompany = (CompanyAdminBean) adapter.getItem((int) id);
                if(businessType == 1){
                    JSONObject jsonObject = UserJsonBuilder.companyAdminToJson(selectedCompany);
                    ComboNavigator.showComboListFromActivity(SearchEnterpriseListActivity.this, 2, jsonObject.toString(), UserJsonBuilder.buildOperatorInfoJson(), null);
                }else if(businessType == 2){
                    JSONObject json = UserJsonBuilder.companyAdminToJson(selectedCompany);
                    ComboNavigator.showRefundableComboList(SearchEnterpriseListActivity.this, 2, json.toString());
                }
            }
        });
    }

    @Override
    public void onSearch(String text) {
        search(text);
    }

    private void search(String text) {
        // Null or empty text only shows a toast; stopRefresh is still called so that a
        // pull-to-refresh started with an empty bar does not keep spinning.
        if (TextUtils.isEmpty(text)) {
            showToast(getString(R.string.input_search_null));
            mLvListView.stopRefresh();
        } else {
            keyword = text;
            HashMap<String, Object> params = buildSearchParams();
            requestCompanyAdmin(params);
        }
    }

    private void requestCompanyAdmin(HashMap<String, Object> params){
        CompanyAdminTask companyAdminTask = new CompanyAdminTask(this) {
            @Override
            protected void onSucceed(CompanyAdminBean result) {
                CompanyAdminBean resultBean = result;
                handleAdmin(resultBean);
            }

            @Override
            protected void onError() {
                super.onError();
                mLvListView.stopRefresh();
            }

            // Calls the base onSucceed first, then clears the adapter, so a null result leaves the
            // list empty and a non-null result becomes its only row. stopRefresh is called on this
            // path and in onError.
            protected void handleAdmin(CompanyAdminBean result) {
                super.onSucceed(result);
                adapter.clear();
                adapter.notifyDataSetChanged();
                if (null != result) {
                    ArrayList<CompanyAdminBean> list = new ArrayList<CompanyAdminBean>();
                    list.add(result);
                    adapter.addItems(list);
                }
                mLvListView.stopRefresh();
            }
        };
        companyAdminTask.execute(new HttpTask(params));
    }

    private HashMap<String, Object> buildSearchParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", keyword);
        return params;
    }

    @Override
    public void onSearchClear() {
        // Only the saved keyword is reset; the row on screen stays until the next successful
        // search.
        keyword = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (Activity.RESULT_OK == resultCode && REQUEST_GET_COMBO == requestCode) {
            String comboDetail = data.getStringExtra("combo_detail");

            try {
                // combo_detail must be JSON with combo_code, combo_id and comboTypeCode. getString
                // and getLong throw if any of these is missing, so even an order or ETC combo
                // without comboTypeCode opens nothing, and the exception is only printed.
                JSONObject jo = new JSONObject(comboDetail);
                String comboCode = jo.getString("combo_code");
                long comboId = jo.getLong("combo_id");
                String comboTypeCode = jo.getString("comboTypeCode");

                // The lists are checked in the order GPS, order, ETC, so a code that appears in
                // more than one list opens the GPS screen, and a code in none does nothing.
                if (gpsComboCodes.contains(comboCode)) {
                    Intent intent = new Intent(this, EnterpriseGpsVehicleListActivity.class);
                    intent.putExtra("combo_id", comboId);
                    intent.putExtra("combo_type", comboTypeCode);
                    intent.putExtra("customer_info", selectedCompany);
                    startActivity(intent);
                } else if (orderComboCodes.contains(comboCode)) {
                    JSONObject object = UserJsonBuilder.companyAdminToJson(selectedCompany);
                    ComboNavigator.showComboDetail(this, 2, object.toString(), comboId, null);
                } else if (etcComboCodes.contains(comboCode)) {
                    Intent intent = new Intent(this, EnterpriseEtcVehicleListActivity.class);
                    intent.putExtra("combo_id", comboId);
                    // The ETC screen receives the company under "userProfile", while the GPS
                    // screen above uses "customer_info", so each key must match what its target
                    // screen reads.
                    intent.putExtra("userProfile", selectedCompany);
                    startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getAlias() {
        return getString(R.string.pv_search_enterprise);
    }

    @Override
    public String getModuleName() {
        return getString(R.string.pv_package_product_module);
    }

    static class EnterpriseListAdapter extends BaseListAdapter<CompanyAdminBean> {

        public EnterpriseListAdapter(Context context, ArrayList<CompanyAdminBean> items) {
            super(context, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row reuses the ViewHolder stored in its tag, so view binding happens only
            // when a row is first inflated.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.search_company_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            CompanyAdminBean entity = items.get(position);
            holder.mTvUsername.setText(entity.getUsername());
            // The register time is shown as year-month-day followed by 24-hour hours and minutes.
            holder.mTvCreateDate.setText(DateFormatUtils.format(entity.getRegisterTime(), "yyyy-MM-dd HH:mm"));
            holder.mTvPhone.setText(entity.getMobile());

            return convertView;
        }

        static class ViewHolder {
            @Bind(R.id.tv_username)
            TextView mTvUsername;
            @Bind(R.id.tv_create_date)
            TextView mTvCreateDate;
            @Bind(R.id.tv_phone)
            TextView mTvPhone;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}

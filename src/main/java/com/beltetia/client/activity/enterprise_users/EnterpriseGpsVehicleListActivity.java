/*
 * Lists a company user's GPS vehicles page by page and sends a chosen vehicle to the combo detail
 * screen. For the "GPSY" combo type it also offers adding a vehicle. The intent extras supply the
 * combo id, the combo type and the customer. The combo type decides the title bar's right button
 * and is handed to the adapter, which uses it to set the renew button state. loadVehicles asks for
 * pages by number and moves pageNumber forward after each success; footer pulls repeat this until
 * a short page arrives.
 */
package com.beltetia.client.activity.enterprise_users;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnorix.httptask.task.HttpTask;
import com.solnorix.swipemenulistview.OnFooterRefreshListener;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.bean.feederuser.FeederVehicle;
import com.beltetia.client.enterprise.bean.CompanyAdminBean;
import com.beltetia.client.ordermanager.ComboNavigator;
import com.beltetia.client.ordermanager.UserJsonBuilder;
import com.beltetia.client.task.feeder.FeederVehicleListTask;
import com.beltetia.client.view.KeyValueTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业车辆列表页
 */
public class EnterpriseGpsVehicleListActivity extends AdminBaseActivity implements GpsVehicleAdapter.OnGpsVehicleClickListener {
    @Bind(R.id.ll_customer_info)
    LinearLayout  mLlCustomerInfo;
    @Bind(R.id.swipemenu_listview)
    SwipeMenuListView  mSwipemenuListview;
    GpsVehicleAdapter adapter;

    private CompanyAdminBean customerInfo;
    /**
     * One-based number of the next page to request. It grows by one on each success, including a
     * null result, and stays the same on error.
     */
    private int              pageNumber  = 1;
    private long             comboId     = -1L;
    /**
     * Read from "combo_type" and may be null. A null value hides the right button and leaves the
     * adapter's renew buttons untouched by the GPSY and GPSX rules.
     */
    private String           comboType;

    @Override
    protected int getTitleResourceId() {
        return R.string.enterprise_user;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.enterprise_vehicle_list;
    }

    @Override
    protected void setupView() {
        ButterKnife.bind(this);
        super.setupView();
        readIntentAndLoad();
        // The adapter is built after readIntentAndLoad has set comboType. Building it earlier
        // would hand the adapter a null type.
        adapter = new GpsVehicleAdapter(this, new ArrayList<FeederVehicle>(), this, comboType);
        mSwipemenuListview.setAdapter(adapter);
        mSwipemenuListview.setHeaderRefreshEnalbe(false);
        // Only GPSY shows the add-GPS-vehicle button; every other type, null included, hides the
        // right button.
        if ("GPSY".equals(comboType)) {
            mTitleBarWidget.setRightBtnText(getString(R.string.add_gps_vehicle));
        } else {
            mTitleBarWidget.setRightBtnVisibility(View.GONE);
        }
    }

    private void readIntentAndLoad() {
        comboId = getIntent().getLongExtra("combo_id", -1L);
        comboType = getIntent().getStringExtra("combo_type");
        // The customer comes from the "customer_info" key. The ETC list reads "userProfile"
        // instead, and onRightBtnClick forwards the customer under "customer_info" as well.
        customerInfo = (CompanyAdminBean) getIntent().getSerializableExtra("customer_info");
        if (customerInfo != null) {
            loadVehicles(customerInfo.getUserId());
            showCustomerInfo();
        }
    }

    private void showCustomerInfo() {
        LinearLayout.LayoutParams itemLayoutLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemLayoutLp.setMargins(
                (int) getResources().getDimension(R.dimen.dimen_5),
                (int) getResources().getDimension(R.dimen.dimen_5),
                (int) getResources().getDimension(R.dimen.dimen_5),
                (int) getResources().getDimension(R.dimen.dimen_5)
        );
        CompanyAdminBean.CompanyEntity company = customerInfo.company;
        if (company != null) {
            KeyValueTextView emailView = new KeyValueTextView(this);
            emailView.setKeyDecsText(getString(R.string.company_email));
            emailView.setValueText(company.email);
            KeyValueTextView contactView = new KeyValueTextView(this);
            contactView.setKeyDecsText(getString(R.string.hcb_store_contact));
            contactView.setValueText(company.legalPerson);
            mLlCustomerInfo.addView(emailView);
            mLlCustomerInfo.addView(contactView);
        } else {
            KeyValueTextView contactView = new KeyValueTextView(this);
            contactView.setKeyDecsText(getString(R.string.hcb_store_contact));
            contactView.setValueText(customerInfo.realname);
            mLlCustomerInfo.addView(contactView);
        }
        KeyValueTextView cellPhoneView = new KeyValueTextView(this);
        cellPhoneView.setKeyDecsText(getString(R.string.phone_number));
        cellPhoneView.setValueText(customerInfo.getMobile());
        mLlCustomerInfo.addView(cellPhoneView);
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        mSwipemenuListview.setOnFooterRefreshListener(new OnFooterRefreshListener() {
            @Override
            public void onRefresh() {
                // Calling onFooterRefreshComplete even when nothing is fetched stops the footer's
                // loading state.
                if (customerInfo == null) {
                    mSwipemenuListview.onFooterRefreshComplete();
                    return;
                }
                loadVehicles(customerInfo.getUserId());
            }
        });
    }

    private void loadVehicles(Long userId) {
        HashMap<String,Object> extras = new HashMap<>();
        // The request sends the user id, the page number, and a page size of 10. That size matches
        // the size check in showVehicles.
        extras.put("userId", userId);
        extras.put("pageNumber", pageNumber);
        extras.put("pageSize", 10);
        new FeederVehicleListTask(this) {
            @Override
            protected void onSucceed(List<FeederVehicle> o) {
                onVehiclesLoaded(o);
            }

            protected void onVehiclesLoaded(List<FeederVehicle> vehicles) {
                super.onSucceed(vehicles);
                mSwipemenuListview.onFooterRefreshComplete();
                // The page number moves forward before the null check, so a null result still
                // advances it. For example, after page 1 succeeds, the next footer pull asks for
                // page 2.
                pageNumber++;
                if (vehicles != null) {
                    showVehicles(vehicles);
                }
            }

            @Override
            protected void onError() {
                super.onError();
                // The page number is unchanged and the footer stops loading, so the next pull asks
                // for the same page again.
                mSwipemenuListview.onFooterRefreshComplete();
            }
        }.execute(new HttpTask(extras));
    }

    @Override
    public void onRightBtnClick(View view) {
        super.onRightBtnClick(view);
        // Forwards the combo id and the customer under the same keys this activity reads.
        Intent intent = new Intent(this, EnterPriseAddGpsVehicleActivity.class);
        intent.putExtra("combo_id", comboId);
        intent.putExtra("customer_info", customerInfo);
        startActivity(intent);
    }

    @Override
    public void onVehicleSelected(int position) {
        JSONObject object = UserJsonBuilder.companyAdminToJson(customerInfo);
        FeederVehicle vehicle = (FeederVehicle) adapter.getItem(position);
        // If a JSONException is thrown, the vehicle keys are left out of the JSON, but the
        // navigation below still happens.
        try {
            object.put("vehicleNumber", vehicle.getPlateNumber());
            object.put("vehiclePlateType", vehicle.plateNumberColor);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, Object> extras = new HashMap<String, Object>();
        extras.put("plateNumberColor", vehicle.getPlateNumberColor());
        extras.put("plateNumber",vehicle.getPlateNumber());
        ComboNavigator.showComboDetail(this, 2, object.toString(), comboId, extras);
    }

    private void showVehicles(List<FeederVehicle> vehicles) {
        adapter.addItems(vehicles);
        // A page with fewer than 10 rows turns the footer off, so no further pages are requested.
        if (vehicles.size() < 10) {
            mSwipemenuListview.setRefreshFooterEnable(false);
        }
        // The empty message appears only when no rows have been loaded across all pages.
        if (adapter.getCount() <= 0) {
            mSwipemenuListview.setEmpty(getString(R.string.not_available));
        }
    }
}

/*
 * Lists a company user's vehicles page by page for an ETC combo and opens the combo detail screen
 * for the vehicle whose button is tapped. setupView binds the views, reads the intent, starts the
 * first load and attaches the adapter. Each footer pull calls loadVehicles again, and each request
 * is keyed by the id of the last vehicle already shown. showVehicles moves that cursor forward,
 * appends the rows, and turns the footer off once a page brings back fewer than ten rows.
 * onVehicleSelected adds the plate number and plate type to the customer JSON and passes both to
 * ComboNavigator.
 */
package com.beltetia.client.activity.enterprise_users;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnorix.httptask.task.HttpTask;
import com.solnorix.swipemenulistview.OnFooterRefreshListener;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.enterprise.task.CompanyVehicleTask;
import com.beltetia.client.enterprise.bean.CompanyAdminBean;
import com.beltetia.client.enterprise.bean.CompanyVehicle;
import com.beltetia.client.ordermanager.ComboNavigator;
import com.beltetia.client.ordermanager.TruckLicensePlateAdapter;
import com.beltetia.client.ordermanager.UserJsonBuilder;
import com.beltetia.client.view.KeyValueTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业车辆列表页
 */
public class EnterpriseEtcVehicleListActivity extends AdminBaseActivity implements EtcVehicleAdapter.OnVehicleClickListener {
    @Bind(R.id.ll_customer_info)
    LinearLayout  mLlCustomerInfo;
    @Bind(R.id.swipemenu_listview)
    SwipeMenuListView  mSwipemenuListview;
    EtcVehicleAdapter adapter;

    private CompanyAdminBean customerInfo;
    /**
     * Cursor sent as "preId". It is 0 for the first page, then the id of the last vehicle in the
     * latest non-empty page.
     */
    private long lastVehicleId = 0;

    /**
     * Read from the "combo_id" extra and set to -1 when the extra is absent. It is passed
     * unchanged to the combo detail screen.
     */
    private long  comboId        = -1L;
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
        // Views are bound first, so the steps after this in the method find the fields already
        // set.
        ButterKnife.bind(this);
        super.setupView();
        readIntentAndLoad();
        adapter = new EtcVehicleAdapter(this, new ArrayList<CompanyVehicle>(), this);
        mSwipemenuListview.setAdapter(adapter);
        // Only load-more through the footer is used; pulling down from the top is turned off.
        mSwipemenuListview.setHeaderRefreshEnalbe(false);
    }

    private void readIntentAndLoad() {
        comboId = getIntent().getLongExtra("combo_id", -1L);
        customerInfo = (CompanyAdminBean) getIntent().getSerializableExtra("userProfile");
        // Without a "userProfile" extra nothing is fetched and the info panel stays empty. Footer
        // pulls then end at once, as registerListeners shows.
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
        // When there is a company, it shows the company email and the legal person as the contact.
        // Otherwise it shows the user's realname as the contact. The phone row is added after both
        // branches.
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
    public void onVehicleSelected(int position) {
        CompanyVehicle vehicle = (CompanyVehicle) adapter.getItem(position);
        // The plate type starts as yellow's user-center code. If plateNoTypeInETC holds an
        // integer, for example "1", that ETC code goes through getByPlateTypeInEtc(1) and is
        // mapped to its user-center code. A value that is not a number keeps the yellow default.
        int plateType = TruckLicensePlateAdapter.YELLOW.getPlateTypeInUc();
        if (!TextUtils.isEmpty(vehicle.plateNoTypeInETC)) {
            try {
                plateType = TruckLicensePlateAdapter.getByPlateTypeInEtc(Integer.parseInt(vehicle.plateNoTypeInETC)).getPlateTypeInUc();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        HashMap<String,Object> extras = new HashMap<>();
        extras.put("plateNumberColor", plateType);
        extras.put("plateNumber",vehicle.getVanNumber());

        JSONObject object = UserJsonBuilder.companyAdminToJson(customerInfo);
        // If a JSONException is thrown, the vehicle keys are left out of the JSON, but the
        // navigation below still happens.
        try {
            object.put("vehicleNumber", vehicle.getVanNumber());
            object.put("vehiclePlateType", plateType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ComboNavigator.showComboDetail(this, 2, object.toString(), comboId, extras);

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
        // The request sends the user id, the preId cursor, and a page size of 10. That size must
        // match the 10 in showVehicles, so that a full page leaves the footer on.
        extras.put("uid", userId);
        extras.put("preId", lastVehicleId);
        extras.put("count", 10);
        new CompanyVehicleTask(this) {
            @Override
            protected void onSucceed(List<CompanyVehicle> o) {
                onVehiclesLoaded(o);
            }

            protected void onVehiclesLoaded(List<CompanyVehicle> vehicles) {
                // The task's own success handling runs first; then the footer stops and the rows
                // are shown.
                super.onSucceed(vehicles);
                mSwipemenuListview.onFooterRefreshComplete();
                showVehicles(vehicles);
            }

            @Override
            protected void onError() {
                super.onError();
                // After an error the footer stops loading and the cursor is unchanged, so the next
                // pull asks for the same page again.
                mSwipemenuListview.onFooterRefreshComplete();
            }
        }.execute(new HttpTask(extras));
    }

    private void showVehicles(List<CompanyVehicle> vehicles) {
        // An empty page keeps the old cursor. For example, if a page ends with id 57, the next
        // request sends preId 57.
        if(!vehicles.isEmpty()){
            lastVehicleId = vehicles.get(vehicles.size() - 1).getId();
        }
        adapter.addItems(vehicles);
        // For example, 7 rows turn the footer off for good. Exactly 10 rows keep it on, even when
        // the next page turns out empty.
        if (vehicles.size() < 10) {
            mSwipemenuListview.setRefreshFooterEnable(false);
        }
        // The empty message appears only when no rows have been loaded across all pages.
        if (adapter.getCount() <= 0) {
            mSwipemenuListview.setEmpty(getString(R.string.not_available));
        }
    }
}

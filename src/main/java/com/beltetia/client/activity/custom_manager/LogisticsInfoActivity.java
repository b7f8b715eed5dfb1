/*
 * Shows one logistics enterprise's details and routes, and offers editing and account registration
 * through the bottom buttons. setupView binds views, reads the park and company ids from the
 * intent, sizes the image pager to three fifths of the screen width and attaches the route
 * adapter. Then loadEnterprise fetches the enterprise, sending the current location when a valid
 * one exists. On success, mEnterprise is stored and the image pager and text fields are filled.
 * Both click handlers read mEnterprise, so they depend on that load having completed.
 */
package com.beltetia.client.activity.custom_manager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnorix.location.CurrentLocation;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.model.AddressComponent;
import com.solnorix.region.RegionManager;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.adapter.DestinationAdapter;
import com.beltetia.client.adapter.ImagePagerAdapter;
import com.beltetia.client.bean.custom_manager.LogisticsEnterprise;
import com.beltetia.client.helper.PluginLauncher;
import com.beltetia.client.task.logistics.LogisticsEnterpriseDetailTask;
import com.beltetia.client.util2.DistanceFormat;
import com.beltetia.client.util2.ScreenUtils;
import com.beltetia.client.view.WrapHeightGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogisticsInfoActivity extends AdminBaseActivity {

    @Bind(R.id.store_image_view_pager)
    ViewPager mImageViewPager;
    @Bind(R.id.store_image_view_pager_page_number)
    TextView mImageViewPagerPageNumber;
    @Bind(R.id.fl_view_pager)
    FrameLayout mFlViewPager;
    @Bind(R.id.label_company_name)
    TextView mTvCompanyName;
    @Bind(R.id.tv_boss_name)
    TextView mTvBossName;
    @Bind(R.id.phone)
    TextView mPhone;
    @Bind(R.id.email)
    TextView mEmail;
    @Bind(R.id.company_place)
    TextView mTvCompanyPlace;
    @Bind(R.id.company_place_detail)
    TextView mTvCompanyPlaceDetail;
    @Bind(R.id.company_gate_num)
    TextView mTvCompanyGateNum;
    @Bind(R.id.vehicle_count)
    TextView mTvVehicleCount;
    @Bind(R.id.tv_cooperation)
    TextView mTvCooperation;
    @Bind(R.id.layout_cooperation_intention)
    LinearLayout mLayoutCooperationIntention;
    @Bind(R.id.tv_distance)
    TextView mTvDistance;
    @Bind(R.id.tv_register_status)
    TextView mTvRegisterStatus;
    @Bind(R.id.tv_user_type)
    TextView mTvUserType;
    @Bind(R.id.tv_relate_business)
    TextView mTvRelateBusiness;
    @Bind(R.id.tv_tel)
    TextView mTvTel;
    @Bind(R.id.tv_contact)
    TextView mTvContact;
    @Bind(R.id.info_modification)
    Button mBtnInfoModification;
    @Bind(R.id.account_registion)
    Button mBtnAccountRegister;
    @Bind(R.id.ll_bottom_btn)
    LinearLayout mLLBottomBtn;
    @Bind(R.id.routeLayout)
    LinearLayout mRouteLayout;
    @Bind(R.id.destinationGridView)
    WrapHeightGridView mDestinationGridView;
    /**
     * The page listener sets this to a 1-based page number. It starts at 0.
     */
    private int mCurrentImagePage;
    private LogisticsEnterprise mEnterprise;
    /**
     * This same list is given to mDestinationAdapter, so bindEnterpriseInfo adds routes here and
     * then only has to notify the adapter.
     */
    private final List<String> mDestinations = new ArrayList();
    private DestinationAdapter mDestinationAdapter;

    /**
     * The park values are only passed on to the update screen. The -1 default remains when the
     * intent lacks the extra.
     */
    private long mLogisticsParkId = -1;
    private String mLogisticsPark = "";
    /**
     * Sent as specialCompanyId in the detail request; it stays -1 if the extra is missing.
     */
    private long mSpecialCompanyId = -1;

    @Override
    protected int getTitleResourceId() {
        return R.string.business_enterprise_visit;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.logistics_info_activity;
    }

    @Override
    protected void setupView() {
        // Binding runs first so that mImageViewPager and mDestinationGridView are set before the
        // sizing and adapter steps below.
        ButterKnife.bind(this);
        super.setupView();
        readIntentExtras();
        AddressComponent currentLocation = CurrentLocation.getValidLocation();

        if (currentLocation != null) {
            String tempName = currentLocation.getFormattedAddress();
            if (!TextUtils.isEmpty(currentLocation.getProvince())) {
                tempName = tempName.replace(currentLocation.getProvince(), "");

            }
            if (!TextUtils.isEmpty(currentLocation.getCity())) {
                tempName = tempName.replace(currentLocation.getCity(), "");

            }
            if (!TextUtils.isEmpty(currentLocation.getCounty())) {
                String name = tempName.replace(currentLocation.getCounty(), "");
            }
        }

        int ww = ScreenUtils.getScreenWidth(this);
        // Integer math divides before it multiplies: a 1080 px width gives 1080 / 5 = 216, and 216
        // × 3 = 648. The remainder is dropped first, so a 1082 px width also gives 648.
        int wh = ww / 5 * 3;
        ViewGroup.LayoutParams params = this.mImageViewPager.getLayoutParams();
        params.height = wh;
        this.mImageViewPager.setLayoutParams(params);
        this.mDestinationAdapter = new DestinationAdapter(this.mDestinations, this, false);
        this.mDestinationGridView.setAdapter(this.mDestinationAdapter);
        // Loading starts last, once the pager and grid are ready to receive data.
        loadEnterprise();
    }

    private void readIntentExtras() {
        // getStringExtra returns null when the extra is absent, and that replaces the "" default.
        mLogisticsPark = getIntent().getStringExtra("logisticsPark");
        mLogisticsParkId = getIntent().getLongExtra("logisticsParkId", -1L);
        mSpecialCompanyId = getIntent().getLongExtra("specialCompanyId", -1L);
    }

    private void loadEnterprise() {
        Map<String, Object> params = new HashMap(1);
        // The id is always sent. The coordinates are added only when CurrentLocation has a valid
        // location.
        params.put("specialCompanyId", Long.valueOf(this.mSpecialCompanyId));

        AddressComponent addressComponent = CurrentLocation.getValidLocation();
        if (addressComponent != null) {
            params.put("latitude", Double.valueOf(addressComponent.getLatitude()));
            params.put("longtitude", Double.valueOf(addressComponent.getLongitude()));
        }
        new LogisticsEnterpriseDetailTask(this) {
            @Override
            protected void onSucceed(LogisticsEnterprise o) {
                onEnterpriseLoaded(o);
            }

            // The base success handling runs first through super.onSucceed. mEnterprise is stored
            // before the pager and fields are filled, because both read it.
            protected void onEnterpriseLoaded(LogisticsEnterprise enterprise) {
                super.onSucceed(enterprise);
                LogisticsInfoActivity.this.mEnterprise = enterprise;
                setupImagePager();
                bindEnterpriseInfo();
            }
        }.execute(new HttpTask(params));
    }

    private void setupImagePager() {
        // At most three images, in a fixed order: storefront, store, then boss name card. Null or
        // empty URLs are skipped, so the pager can have 0 to 3 pages.
        List imageList = new ArrayList();
        if (!TextUtils.isEmpty(this.mEnterprise.getStoreFrontPhoto())) {
            imageList.add(this.mEnterprise.getStoreFrontPhoto());
        }
        if (!TextUtils.isEmpty(this.mEnterprise.getStorePhoto())) {
            imageList.add(this.mEnterprise.getStorePhoto());
        }
        if (!TextUtils.isEmpty(this.mEnterprise.getBossNameCard())) {
            imageList.add(this.mEnterprise.getBossNameCard());
        }
        final ImagePagerAdapter imageAdapter = new ImagePagerAdapter(this, imageList);
        this.mImageViewPager.setAdapter(imageAdapter);
        this.mImageViewPager.setOnTouchListener(new View.OnTouchListener() {
            // Every action returns false, so touches are never consumed here and the pager still
            // handles swipes.
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    default:
                        return false;
                }
            }
        });
        imageAdapter.setUrls(imageList);

        final int count = imageList.size();

        // The counter starts at page 1 of count; with three photos it gets 1 and 3 as its
        // arguments.
        this.mImageViewPagerPageNumber.setText(getString(R.string.page_number_format, new Object[]{Integer.valueOf(1), Integer.valueOf(count)}));
        ViewPager.SimpleOnPageChangeListener imagePageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            public void onPageSelected(int position) {
                // ViewPager positions start at 0, so position 2 is shown as page 3.
                LogisticsInfoActivity.this.mCurrentImagePage = (position + 1);
                LogisticsInfoActivity.this.mImageViewPagerPageNumber.setText(getString(R.string.page_number_format, new Object[]{Integer.valueOf(LogisticsInfoActivity.this.mCurrentImagePage), Integer.valueOf(count)}));
            }
        };
        this.mImageViewPager.setOnPageChangeListener(imagePageChangeListener);
        this.mImageViewPager.setCurrentItem(LogisticsInfoActivity.this.mCurrentImagePage);
    }

    private void bindEnterpriseInfo() {
        double distance = this.mEnterprise.getDistance();
        // A distance above 1000 uses the kilometre format and anything else uses the metre format;
        // for example, 1500 goes to formatKilometers and exactly 1000 goes to formatMeters.
        if (distance > 1000.0D) {
            this.mTvDistance.setText(DistanceFormat.formatKilometers(distance));
        } else {
            this.mTvDistance.setText(DistanceFormat.formatMeters(distance));
        }
        this.mTvCooperation.setText(this.mEnterprise.getIntention());
        this.mTvCompanyName.setText(this.mEnterprise.getCompanyName());
        this.mTvBossName.setText(this.mEnterprise.getLegalPerson());
        this.mTvContact.setText(this.mEnterprise.getCompanyContactPerson());
        this.mPhone.setText(this.mEnterprise.getContactMobile());
        this.mEmail.setText(this.mEnterprise.getEmail());
        this.mTvUserType.setText(this.mEnterprise.getUserTypeStr());

        long county = this.mEnterprise.getCountyId();
        long city = this.mEnterprise.getCityId();
        long province = this.mEnterprise.getProvinceId();

        long code;

        // Picks the most specific region id: the county if it is positive, else the city if it is
        // positive, else the province even when that is zero or negative. For example, county 0
        // with city 3301 gives 3301.
        if (county > 0L) {
            code = county;
        } else {
            if (city > 0L) code = city;
            else {
                code = province;
            }
        }

        this.mTvCompanyPlace.setText(RegionManager.getRegionName(code));
        this.mTvCompanyPlaceDetail.setText(this.mEnterprise.getAddress());
        this.mTvCompanyGateNum.setText(this.mEnterprise.getStreetNumber());
        // The amount is converted to a string so that setText does not treat a number as a
        // resource id.
        this.mTvVehicleCount.setText(String.valueOf(this.mEnterprise.getTruckAmount()));

        if (this.mEnterprise.isRegister()) {
            this.mTvRegisterStatus.setText(R.string.label_registered);
        } else {
            this.mTvRegisterStatus.setText(R.string.label_unregister);
        }
        String specialLine = this.mEnterprise.getSpecialLine();
        try {
            // specialLine must be a JSON array of objects with "start" and "end", each shown as
            // "start,end" (e.g. "A" and "B" give "A,B"). A null string is read as no routes. Bad
            // JSON or a missing key throws. The catch skips the remaining entries and the
            // visibility change below, then binding continues.
            JSONArray objs = new JSONArray(specialLine == null ? "[]" : specialLine);
            for (int i = 0; i < objs.length(); i++) {
                JSONObject obj = (JSONObject) objs.get(i);
                String start = obj.getString("start");
                String end = obj.getString("end");
                String destination = String.valueOf(start).concat(",").concat(String.valueOf(end));
                this.mDestinations.add(destination);
            }

            if (!this.mDestinations.isEmpty()) {
                // The grid is shown only when at least one route was parsed; with none, its
                // visibility is not changed.
                this.mDestinationAdapter.notifyDataSetChanged();
                this.mDestinationGridView.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Status 1 hides the register button and status 2 shows it. Any other status leaves its
        // visibility unchanged.
        if (this.mEnterprise.getStatus() == 1) {
            updateAccountRegisterVisibility(false);
        } else if (this.mEnterprise.getStatus() == 2) {
            updateAccountRegisterVisibility(true);
        }
        this.mTvRelateBusiness.setText(this.mEnterprise.getRelateBusiness());
        // A null or empty landline shows as blank text.
        this.mTvTel.setText(TextUtils.isEmpty(this.mEnterprise.getLandlinePhone()) ? "" : this.mEnterprise.getLandlinePhone());
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        // Both handlers read mEnterprise, so a click before loadEnterprise succeeds would find it
        // null.
        this.mBtnInfoModification.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LogisticsInfoActivity.this.openUpdatePage();
            }
        });
        this.mBtnAccountRegister.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LogisticsInfoActivity.this.openAccountRegister();
            }
        });
    }

    private void openAccountRegister() {
        Bundle bundle = new Bundle();

        // User type 2 sends specialCompanyId as a String extra and type 1 sends it as a long. Any
        // other user type launches nothing.
        if (this.mEnterprise.getUserType() == 2) {
            bundle.putString("specialCompanyId", String.valueOf(this.mEnterprise.getSpecialCompanyId()));
            PluginLauncher.launchPluginWithExtras(this, "com.solnorix.phantom.plugin.enterprisebusiness", "com.solnorix.phantom.plugin.enterprisebusiness.activity.RegisterEnterpriseAccountActivity", bundle);
        } else if (this.mEnterprise.getUserType() == 1) {
            bundle.putLong("specialCompanyId", this.mEnterprise.getSpecialCompanyId());
            PluginLauncher.launchPluginWithExtras(this, "com.solnorix.phantom.plugin.hcbuserinfomanage", "com.solnorix.hcbuserinfomanage.consignor.register.activity.ConsignorQuicklyRegisterActivity", bundle);
        }
    }

    private void openUpdatePage() {
        Intent intent = new Intent(this, LogisticsEnterpriseUpdateActivity.class);
        // LogisticsEnterpriseUpdateActivity reads "lep" as its enterprise, which supplies the id
        // for update and delete. The park extras are passed through unchanged.
        intent.putExtra("lep", this.mEnterprise);
        intent.putExtra("logisticsPark", this.mLogisticsPark);
        intent.putExtra("logisticsParkId", this.mLogisticsParkId);
        startActivity(intent);
        // This screen finishes after starting the update page, so going back from that page does
        // not return here.
        finish();
    }

    private void updateAccountRegisterVisibility(boolean isShowButton) {
        if (isShowButton) {
            // Only switches between GONE and VISIBLE: an INVISIBLE button is left as it is, and a
            // null field is ignored.
            if ((this.mBtnAccountRegister != null) && (this.mBtnAccountRegister.getVisibility() == View.GONE)) {
                this.mBtnAccountRegister.setVisibility(View.VISIBLE);
            }
        } else if ((this.mBtnAccountRegister != null) && (this.mBtnAccountRegister.getVisibility() == View.VISIBLE))
            this.mBtnAccountRegister.setVisibility(View.GONE);
    }
}

/*
 * Screen that shows one online truck passed in through the intent and lets the user call its owner
 * or open a map at its last position. setupView binds the views, reads the truck, starts an
 * asynchronous lookup of the owner's phone numbers and fills the labels and status tags from the
 * truck at once. The lookup result is kept in customerMobile, which the call button reads later. A
 * tap before the lookup succeeds, or when it never ran, shows an error toast instead of calling.
 * The navigation button builds a geo URI from the same truck.
 */
package com.beltetia.client.activity.online_trucks;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnorix.android.bean.Phone;
import com.solnorix.apponlineconfig.AppOnlineConfig;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.proxy.host.HostProvider;
import com.solnorix.utils.DateFormatUtils;
import com.solnorix.utils.collections.CollectionUtils;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.bean.online_trucks.OnlineTruck;
import com.beltetia.client.bean.workbench.MobileCollection;
import com.beltetia.client.domain.Domain;
import com.beltetia.client.task.workbench.SearchUserMobileListTask;
import com.beltetia.client.view.AutoWrapLinearLayout;
import com.beltetia.telephony.CallDispatcher;
import com.beltetia.telephony.ChooseCalledLocalActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OnlineTruckDetailActivity extends AdminBaseActivity {

    @Bind(R.id.tv_plate_number_tip)
    TextView mTvPlateNumberTip;
    @Bind(R.id.tv_plate_number)
    TextView mTvPlateNumber;
    @Bind(R.id.img_credit_certification_Tag)
    ImageView mImgCreditCertificationTag;
    @Bind(R.id.tv_credit_certification_hint)
    TextView mTvCreditCertificationHint;
    @Bind(R.id.tv_truck_info)
    TextView mTvTruckInfo;
    @Bind(R.id.tv_driver_name)
    TextView mTvDriverName;
    @Bind(R.id.ll_tag_container)
    AutoWrapLinearLayout mLlTagContainer;
    @Bind(R.id.ll_tag_container2)
    AutoWrapLinearLayout mLlTagContainerTwo;
    @Bind(R.id.tv_last_location)
    TextView mTvLastLocation;
    @Bind(R.id.tv_last_location_time)
    TextView mTvLastLocationTime;
    @Bind(R.id.btn_navigation)
    Button mBtnNavigation;
    @Bind(R.id.btn_call)
    Button mBtnCall;

    /**
     * Set once in setupView from the "onlinetruck" extra, and the screen finishes when that extra
     * is missing; the other methods read it without a null check.
     */
    private OnlineTruck truck;
    /**
     * Owner's phone numbers from the remote lookup. It stays null until that request succeeds, and
     * stays null for good when the truck's userId is 0.
     */
    private MobileCollection customerMobile;

    @Override
    protected int getTitleResourceId() {
        return R.string.online_truck_info;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.online_truck_info;
    }

    @Override
    protected void setupView() {
        // Bound before super.setupView() and before showTruckInfo, which writes into these fields;
        // reading them before this call would give null.
        ButterKnife.bind(this);

        super.setupView();

        truck = (OnlineTruck) getIntent().getSerializableExtra("onlinetruck");

        if (truck != null) {
            // The request starts before the labels are filled, but its result arrives later on its
            // own callback. showTruckInfo does not read customerMobile, so it never waits for that
            // result.
            loadCustomerMobile(truck.getUserId());
            showTruckInfo(truck);
        } else {
            finish();
        }
    }

    private void loadCustomerMobile(long userId) {
        // A userId of 0 skips the request and leaves customerMobile null, so both call paths show
        // the error toast.
        if (userId != 0) {
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("userId", userId);
            new SearchUserMobileListTask(this) {
                @Override
                protected void onSucceed(MobileCollection ret) {
                    MobileCollection customerMobileCollection = ret;
                    onCustomerMobileLoaded(customerMobileCollection);
                }

                @Override
                protected HostProvider.HostType getHostType() {
                    return HostProvider.HostType.HOST;
                }

                @Override
                public String getRemoteServiceAPIUrl() {
                    return "/mobile/user/get-user-mobile.do";
                }

                protected void onCustomerMobileLoaded(MobileCollection mobileCollection) {
                    super.onSucceed(mobileCollection);
                    customerMobile = mobileCollection;
                }

                @Override
                protected void onError() {
                    super.onError();
                }
            }.execute(new HttpTask(param));
        }
    }

    private void showTruckInfo(OnlineTruck truck) {
        mTvPlateNumber.setText(truck.getPlateNumber());

        String boxStructure=truck.getBoxStructure();
        // Both a real null and the literal text "null" become an empty string, so that word never
        // reaches the screen; the label then starts with a space.
        if("null".equals(boxStructure)||boxStructure==null){
           boxStructure="";
        }
        // Builds "box length米 weight吨", with the weight rounded to two decimals by setScale(2, 4);
        // 4 is BigDecimal's half-up mode. For example, box "flatbed", length 9.6 and weight 15
        // give "flatbed 9.6米 15.00吨".
        String vehicleLength = String.format("%1$s %2$s米 %3$s吨",
                boxStructure,
                truck.getVehicleLength(), new BigDecimal(truck.getWeight()).setScale(2, 4));
        mTvTruckInfo.setText(vehicleLength.toString());

        mTvDriverName.setText(truck.getRealname());

        // An address that is null or equals the null_str resource text counts as absent and is
        // replaced by the never_login text.
        if (truck.getLastAddress() != null && !truck.getLastAddress().equals(getString(R.string.null_str))) {
            mTvLastLocation.setText(truck.getLastAddress());
        } else {
            mTvLastLocation.setText(getString(R.string.never_login));
        }

        // A timestamp of 0 or less is handled like a missing address and shows never_login; any
        // positive value is formatted as year-month-day hour:minute.
        if (truck.getLastLocateTime() > 0) {
            mTvLastLocationTime.setText(DateFormatUtils.format(truck.getLastLocateTime(), "yyyy-MM-dd HH:mm"));
        } else {
            mTvLastLocationTime.setText(getString(R.string.never_login));
        }

        // Only an authStatus of exactly 3 shows both the certification image and its hint; any
        // other value hides both.
        mImgCreditCertificationTag.setVisibility(truck.getAuthStatus() == 3 ? View.VISIBLE : View.GONE);
        mTvCreditCertificationHint.setVisibility(truck.getAuthStatus() == 3 ? View.VISIBLE : View.GONE);

        // Both tag rows start hidden and become visible only when a flag is added to them, so a
        // truck without matching tags shows neither row.
        mLlTagContainer.setVisibility(View.GONE);
        mLlTagContainerTwo.setVisibility(View.GONE);

        List<OnlineTruck.TagsEntity> tags = truck.getTags();

        if (!CollectionUtils.isEmpty(tags)) {
            // Each status starts at -1, a value that no branch below tests, so a missing key adds
            // no flag. If a key appears more than once, the last entry wins.
            int etcStatus = -1;
            int creditStatus = -1;
            int transferStatus = -1;
            int comboStatus = -1;
            LinearLayout.LayoutParams lpPadding;

            for (OnlineTruck.TagsEntity entity : tags) {
                if ("etcStatus".equals(entity.getKey())) {
                    etcStatus = entity.getValue();
                } else if ("transferStatus".equals(entity.getKey())) {
                    transferStatus = entity.getValue();
                } else if ("creditStatus".equals(entity.getKey())) {
                    creditStatus = entity.getValue();
                } else if ("comboStatus".equals(entity.getKey())) {
                    comboStatus = entity.getValue();
                }
            }
            // The second row gets at most one flag, and only when creditStatus is 1. comboStatus 2
            // picks text_combostatus and comboStatus 1 picks text_finish_combostatus; any other
            // pair adds nothing.
            if(creditStatus == 1 && comboStatus == 2) {
                mLlTagContainerTwo.setVisibility(View.VISIBLE);
                TextView flagTwo = new TextView(this);
                flagTwo.setText(R.string.text_combostatus);
                flagTwo.setTextColor(getResources().getColor(R.color.truck_filter_credit));
                flagTwo.setBackgroundResource(R.drawable.bg_text_border_credit);
                // setPadding takes pixels, so the sides get 10 px and the top and bottom 5 px at
                // any screen density. The side margins below come from the dimen_5 resource, which
                // getDimension returns in pixels and the int cast truncates.
                flagTwo.setPadding(10, 5, 10, 5);

                lpPadding = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lpPadding.setMargins((int) getResources().getDimension(R.dimen.dimen_5), 0, (int) getResources().getDimension(R.dimen.dimen_5), 0);
                mLlTagContainerTwo.addView(flagTwo, lpPadding);
            } else if(creditStatus == 1 && comboStatus == 1) {
                mLlTagContainerTwo.setVisibility(View.VISIBLE);
                TextView flagTwo = new TextView(this);
                flagTwo.setText(R.string.text_finish_combostatus);
                flagTwo.setTextColor(getResources().getColor(R.color.truck_filter_credit));
                flagTwo.setBackgroundResource(R.drawable.bg_text_border_credit);
                flagTwo.setPadding(10, 5, 10, 5);

                lpPadding = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lpPadding.setMargins((int) getResources().getDimension(R.dimen.dimen_5), 0, (int) getResources().getDimension(R.dimen.dimen_5), 0);
                mLlTagContainerTwo.addView(flagTwo, lpPadding);
            }

            // The first row also gets at most one flag, from the first branch that matches.
            // etcStatus 0 gives the red flag whatever transferStatus is, and etcStatus 1 gives the
            // gray flag only with transferStatus 2. etcStatus 2 gives blue with transferStatus 2
            // and green with 1. For example, etcStatus 1 with transferStatus 1 matches nothing,
            // and the row stays hidden.
            if (etcStatus == 0) {
                mLlTagContainer.setVisibility(View.VISIBLE);
                //没装ETC
                TextView flag = new TextView(this);
                flag.setText(R.string.text_no_card);
                flag.setTextColor(getResources().getColor(R.color.truck_filter_red));
                flag.setBackgroundResource(R.drawable.bg_text_border_red);
                flag.setPadding(10, 5, 10, 5);

                lpPadding = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lpPadding.setMargins((int) getResources().getDimension(R.dimen.dimen_5), 0, (int) getResources().getDimension(R.dimen.dimen_5), 0);
                mLlTagContainer.addView(flag, lpPadding);
            } else if (etcStatus == 1 && transferStatus == 2) {
                mLlTagContainer.setVisibility(View.VISIBLE);
                //绑定未付款
                TextView flag = new TextView(this);
                flag.setText(R.string.text_card_unpaid);
                flag.setTextColor(getResources().getColor(R.color.truck_filter_gray));
                flag.setBackgroundResource(R.drawable.bg_text_border_gray);
                flag.setPadding(10, 5, 10, 5);

                lpPadding = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lpPadding.setMargins((int) getResources().getDimension(R.dimen.dimen_5), 0, (int) getResources().getDimension(R.dimen.dimen_5), 0);
                mLlTagContainer.addView(flag, lpPadding);
            } else if (etcStatus == 2 && transferStatus == 2) {
                mLlTagContainer.setVisibility(View.VISIBLE);
                //绑定已付款
                TextView flag = new TextView(this);
                flag.setText(R.string.text_card_paid);
                flag.setTextColor(getResources().getColor(R.color.truck_filter_blue));
                flag.setBackgroundResource(R.drawable.bg_text_border_blue);
                flag.setPadding(10, 5, 10, 5);

                lpPadding = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lpPadding.setMargins((int) getResources().getDimension(R.dimen.dimen_5), 0, (int) getResources().getDimension(R.dimen.dimen_5), 0);
                mLlTagContainer.addView(flag, lpPadding);
            } else if (etcStatus == 2 && transferStatus == 1) {
                mLlTagContainer.setVisibility(View.VISIBLE);
                //绑定已付款可充值
                TextView flag = new TextView(this);
                flag.setText(R.string.text_card_paid_charger);
                flag.setTextColor(getResources().getColor(R.color.truck_filter_green));
                flag.setBackgroundResource(R.drawable.bg_text_border_green);
                flag.setPadding(10, 5, 10, 5);

                lpPadding = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lpPadding.setMargins((int) getResources().getDimension(R.dimen.dimen_5), 0, (int) getResources().getDimension(R.dimen.dimen_5), 0);
                mLlTagContainer.addView(flag, lpPadding);
            }
        }
    }


    @Override
    protected void registerListeners() {
        super.registerListeners();
        mBtnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The online config value USE_VOIP, which defaults to "false" when unset, decides
                // the path. Exactly "true" goes to callCustomer; anything else opens
                // ChooseCalledLocalActivity with the whole MobileCollection as its
                // "extra_key_call_request" extra. Both paths show the same error toast while
                // customerMobile is null.
                if ("true".equals(AppOnlineConfig.getInstance().getValue("USE_VOIP", "false"))) {
                    callCustomer();
                } else if (customerMobile == null) {
                    showToast(R.string.get_customer_mobile_error);
                } else {
                    Intent intent = new Intent(OnlineTruckDetailActivity.this, ChooseCalledLocalActivity.class);
                    intent.putExtra("extra_key_call_request", customerMobile);
                    startActivity(intent);
                }
            }
        });

        mBtnNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToTruck();
            }
        });
    }

    private void navigateToTruck() {
        try {
            // Builds "geo:lat,lng?q=lat,lng(address)", for example "geo:30.5,114.3?q=30.5,114.3(<address>)".
            // The address is URI-encoded as the label. If no app handles the intent, startActivity
            // throws, and the catch makes the tap do nothing.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(
                    String.format("geo:%1$s,%2$s?q=%1$s,%2$s(%3$s)", truck.getLat(), truck.getLng(), Uri.encode(truck.getLastAddress()))));
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void callCustomer() {
        if (customerMobile == null) {
            showToast(R.string.get_customer_mobile_error);
        } else {
            // Numbers are collected in a fixed order: mobile, mobile1, mobile2, mobile3, then
            // phone. Null or empty ones are skipped, so the list holds zero to five entries.
            ArrayList<Phone> phoneList = new ArrayList<Phone>();

            String mobile = customerMobile.getMobile();

            if (!TextUtils.isEmpty(mobile)) {
                // Each entry carries the masked number, its Phone.Type and that type's ordinal as
                // the third argument.
                phoneList.add(
                        new Phone(maskString(mobile, 4, 4, '*'), Phone.Type.MOBILE, Phone.Type.MOBILE.ordinal()));
            }
            String mobile1 = customerMobile.getMobile1();
            if (!TextUtils.isEmpty(mobile1)) {
                phoneList.add(
                        new Phone(maskString(mobile1, 4, 4, '*'), Phone.Type.MOBILE_1, Phone.Type.MOBILE_1.ordinal()));
            }
            String mobile2 = customerMobile.getMobile2();
            if (!TextUtils.isEmpty(mobile2)) {
                phoneList.add(
                        new Phone(maskString(mobile2, 4, 4, '*'), Phone.Type.MOBILE_2, Phone.Type.MOBILE_2.ordinal()));
            }
            String mobile3 = customerMobile.getMobile3();
            if (!TextUtils.isEmpty(mobile3)) {
                phoneList.add(
                        new Phone(maskString(mobile3, 4, 4, '*'), Phone.Type.MOBILE_3, Phone.Type.MOBILE_3.ordinal()));
            }
            String phone = customerMobile.getPhone();

            if (!TextUtils.isEmpty(phone)) {
                phoneList.add(
                        new Phone(maskString(phone, 4, 4, '*'), Phone.Type.TEL, Phone.Type.TEL.ordinal()));
            }

            // The dispatcher receives the list along with the truck's userId, the WLQQ domain code
            // and the fixed source tag "AP_ONLINE_VEHICLE_ETU".
            CallDispatcher.dispatchCallWithSource(truck.getUserId(), Domain.WLQQ.getCode(), phoneList, this,
                    "AP_ONLINE_VEHICLE_ETU");
        }
    }

    /**
     * Keeps the first start characters, writes length copies of replace, then appends everything
     * after start + length. For example, "12345678901" with 4, 4 and '*' becomes "1234****901".
     */
    private String maskString(String str, int start, int length, char replace) {
        StringBuilder buffer = new StringBuilder();
        try {
            buffer.append(str.substring(0, start));
            String remain = str.substring(start + length);

            for (int i = 0; i < length; i++) {
                buffer.append(replace);
            }
            buffer.append(remain);
        } catch (IndexOutOfBoundsException ex) {
            ex.printStackTrace();
        }
        return buffer.toString();
    }
}

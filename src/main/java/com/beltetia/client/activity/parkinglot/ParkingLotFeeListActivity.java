/*
 * Shows the fee rules of one parking lot as a list and sends button presses and row taps to the
 * matching setting screens. onCreate binds the views, reads the lot's name, id and rule type from
 * the launching intent, and attaches the adapter. onStart then requests the rules for the selected
 * fee type, and each reply refills both the adapter and the list of vehicle lengths already in
 * use. The settings button and row taps read the adapter's current rows to pick a target screen
 * and its extras, so they depend on the last completed load.
 */
package com.beltetia.client.activity.parkinglot;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnorix.httptask.task.HttpTask;
import com.beltetia.client.R;
import com.beltetia.client.activity.BaseActivity;
import com.beltetia.client.adapter.parkinglot.ParkingFeeAdapter;
import com.beltetia.client.bean.parkinglot.FeeRuleType;
import com.beltetia.client.bean.parkinglot.ParkingAllTypeFee;
import com.beltetia.client.task.parking.GetAllTypeFeeListTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 停车场收费列表
 */
public class ParkingLotFeeListActivity extends BaseActivity {

    @Bind(R.id.rg_parking_fee)
    RadioGroup mParkingFeeRadioGroup;
    @Bind(R.id.lv_data)
    ListView mListView;
    @Bind(R.id.tv_no_data)
    TextView mNoDateTextView;
    @Bind(R.id.title)
    TextView mTitleTextView;
    @Bind(R.id.backImageView)
    ImageView mBackImageView;
    @Bind(R.id.btnPadHistory)
    Button mBtnNew;

    /**
     * Handed to the adapter once. Later loads replace the rows through the adapter's setFees, not
     * by editing this list.
     */
    private final ArrayList<ParkingAllTypeFee> feeList = new ArrayList<>();
    private ParkingFeeAdapter feeAdapter;
    /**
     * Fee type sent with each request: 1 for the normal radio button and 2 for the VIP one. Starts
     * at 1.
     */
    private int selectedFeeType = 1;
    private String parkingName;
    @SuppressWarnings("FieldCanBeLocal")
    private final String placeholder = "";
    private long parkingId;
    /**
     * Vehicle lengths already covered by the non-default rows of the last reply. Passed on to the
     * setting screens.
     */
    private final ArrayList<String> settedFeeLengths = new ArrayList<>();
    /**
     * Compared against FeeRuleType ordinals to choose which setting screen opens. It is 0 when the
     * extra is missing.
     */
    private int parkingFeeRuleType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parking_lot_fee_list);
        // Must follow setContentView and come before initViews, because initViews and
        // bindListeners dereference the bound fields.
        ButterKnife.bind(this);
        initViews();
        bindListeners();
        refreshTitle();
    }

    private void initViews() {
        parkingName = getIntent().getStringExtra("parkingName");
        parkingId = getIntent().getLongExtra("id", -1);
        parkingFeeRuleType = getIntent().getIntExtra("PARKING_FEE_RULE_TYPE", 0);
        mTitleTextView.setText(parkingName);
        mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
        mBackImageView.setVisibility(View.VISIBLE);
        mBtnNew.setText(R.string.parking_fee_fee_setting);
        feeAdapter = new ParkingFeeAdapter(ParkingLotFeeListActivity.this,
                feeList);
        mListView.setAdapter(feeAdapter);
    }

    private void refreshTitle() {
        mTitleTextView.setText(parkingName);
    }

    /**
     * Loading here rather than in onCreate fetches again each time the screen becomes visible, so
     * rules edited on a setting screen appear on return.
     */
    @Override
    protected void onStart() {
        super.onStart();
        loadFeeList();
    }

    private void loadFeeList() {
        Map<String, Object> data = new HashMap<>();
        data.put("parkingId", parkingId);
        data.put("feeType", selectedFeeType);
        if (!TextUtils.isEmpty(placeholder)) {
            data.put("vehicleLen", placeholder);
        }
        // onSucceed passes the reply to showSucceededFees. That method first runs the base task's
        // success handling, then shows the settings button, rebuilds the vehicle lengths and
        // refills the list, in that order.
        GetAllTypeFeeListTask getAllTypeFeeListTask = new GetAllTypeFeeListTask(this) {
            @Override
            protected void onSucceed(List<ParkingAllTypeFee> obj) {
                @SuppressWarnings("unchecked")
                List<ParkingAllTypeFee> list = obj;
                showSucceededFees(list);
            }

            protected void showSucceededFees(List<ParkingAllTypeFee> data) {
                super.onSucceed(data);
                mBtnNew.setVisibility(View.VISIBLE);
                // An empty response clears the lengths and rows and shows the no-data view.
                collectVehicleLengths(data);
                updateFeeList(data);
            }
        };
        getAllTypeFeeListTask.execute(new HttpTask(data));
    }

    private void collectVehicleLengths(List<ParkingAllTypeFee> data) {
        // Cleared first, so a reload never keeps lengths from an earlier reply or fee type.
        settedFeeLengths.clear();
        for (ParkingAllTypeFee fee : data) {
            // Rows with this default fee name add no lengths. Every other row adds each
            // comma-separated entry: vehicleLens "6,9" adds "6" and "9". Duplicates across rows
            // are kept.
            if (!"默认收费车长".equals(fee.getFeeName())) {
                final String vehicleLens = fee.getVehicleLens();
                if (!TextUtils.isEmpty(vehicleLens)) {
                    final String[] lens = vehicleLens.split(",");
                    for (String len : lens) {
                        settedFeeLengths.add(len);
                    }
                }
            }
        }
    }

    private void bindListeners() {
        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBtnNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFeeSetting();
            }
        });
        mParkingFeeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id other than the two known buttons leaves selectedFeeType unchanged but
                // still triggers a reload.
                switch (checkedId) {
                    case R.id.rb_fee_normal:
                        selectedFeeType = 1;
                        break;
                    case R.id.rb_fee_vip:
                        selectedFeeType = 2;
                        break;
                    default:
                        break;
                }
                loadFeeList();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openFeeItem(position);
            }
        });
    }

    private void openFeeSetting() {
        final Intent feeSettingIntent = new Intent();
        // The rule type is matched against enum ordinals, so the stored int and FeeRuleType's
        // declaration order must agree. For any other value the intent gets no target class.
        if (parkingFeeRuleType == FeeRuleType.FREE_RANGE.ordinal()) {
            feeSettingIntent.setClass(this, ParkingFreeRangeFeeSetting.class);
        } else if (parkingFeeRuleType == FeeRuleType.FREE_LENGTH.ordinal()) {
            feeSettingIntent.setClass(this, ParkingLotFeeSettingActivity.class);
        }
        feeSettingIntent.putExtra("parkingName", parkingName);
        feeSettingIntent.putExtra("parkingId", parkingId);
        feeSettingIntent.putExtra("parking_lot_Free_Type", parkingFeeRuleType);
        final boolean customFeeExist = hasCustomFee();
        // When the list is empty or holds only the custom rule row, setting mode 2 is sent without
        // the length list. Otherwise mode 3 also carries the used lengths and whether any custom
        // rule is enabled.
        if (isCustomRuleOnly()) {
            feeSettingIntent.putExtra("parkingFeeSetting", 2);
            feeSettingIntent.putExtra("customFeeExist", customFeeExist);
        } else {
            feeSettingIntent.putExtra("parkingFeeSetting", 3);
            feeSettingIntent.putStringArrayListExtra("settedFeeLengthList",
                    settedFeeLengths);
            feeSettingIntent.putExtra("customFeeExist", customFeeExist);
            feeSettingIntent.putExtra("customFeeEnable", hasEnabledCustomFee());
        }
        startActivity(feeSettingIntent);
    }

    /**
     * Scans the adapter's rows, not feeList, and stops at the first row whose rule type equals the
     * CUSTOMER ordinal. Returns false for an empty adapter.
     */
    private boolean hasCustomFee() {
        boolean customFeeExist = false;
        final int count = feeAdapter.getCount();
        for (int i = 0; i < count; i++) {
            final ParkingAllTypeFee fee = (ParkingAllTypeFee) feeAdapter.getItem(i);
            if (fee.getFeeRuleType() == FeeRuleType.CUSTOMER.ordinal()) {
                customFeeExist = true;
                break;
            }
        }
        return customFeeExist;
    }

    /**
     * Same scan as hasCustomFee, but a CUSTOMER row counts only when its customFeeEnable value is
     * positive. A value of 0 gives false.
     */
    private boolean hasEnabledCustomFee() {
        boolean customFeeEnable = false;
        final int count = feeAdapter.getCount();
        for (int i = 0; i < count; i++) {
            final ParkingAllTypeFee fee = (ParkingAllTypeFee) feeAdapter.getItem(i);
            if (fee.getFeeRuleType() == FeeRuleType.CUSTOMER.ordinal() &&
                    fee.getCustomFeeEnable() > 0) {
                customFeeEnable = true;
                break;
            }
        }
        return customFeeEnable;
    }

    /**
     * && binds tighter than ||, so this reads: empty, or exactly one row whose name equals the
     * custom rule name. Two rows give false even if one of them is the custom rule.
     */
    private boolean isCustomRuleOnly() {
        return feeAdapter.isEmpty() ||
                feeAdapter.getCount() == 1 &&
                        ((ParkingAllTypeFee) feeAdapter.getItem(0)).getFeeName()
                                .equals("自定义收费规则");
    }

    private void openFeeItem(int position) {
        final ParkingAllTypeFee fee = (ParkingAllTypeFee) feeAdapter.getItem(position);
        // The custom rule row opens the custom fee screen in modify mode. Its id extra uses the
        // key PARKING_ID rather than parkingId.
        if ((fee.getFeeName()).equals("自定义收费规则")) {
            final Intent customFeeIntent = new Intent(this, ParkingCustomFeeSetingActivity.class);
            customFeeIntent.putExtra("isModify", true);
            customFeeIntent.putExtra("PARKING_ID", parkingId);
            startActivity(customFeeIntent);
        } else {

            final Intent feeSettingIntent = new Intent();
            if (parkingFeeRuleType == FeeRuleType.FREE_RANGE.ordinal()) {
                feeSettingIntent.setClass(this, ParkingFreeRangeFeeSetting.class);
            } else if (parkingFeeRuleType == FeeRuleType.FREE_LENGTH.ordinal()) {
                feeSettingIntent.setClass(this, ParkingLotFeeSettingActivity.class);
            }
            feeSettingIntent.putExtra("parking_fee", fee);
            feeSettingIntent.putExtra("parkingName", parkingName);
            feeSettingIntent.putExtra("parking_lot_Free_Type", parkingFeeRuleType);
            feeSettingIntent.putStringArrayListExtra("settedFeeLengthList",
                    settedFeeLengths);
            feeSettingIntent.putExtra("parkingId", parkingId);
            // A row whose vehicleLens is exactly "default" opens with setting mode 5, and any
            // other row opens with mode 4. Both also pass the row itself under parking_fee, plus
            // the custom-rule flag.
            if ("default".equals(fee.getVehicleLens())) {
                feeSettingIntent.putExtra("parkingFeeSetting", 5);
                feeSettingIntent.putExtra("customFeeExist", hasCustomFee());
            } else {
                feeSettingIntent.putExtra("parkingFeeSetting", 4);
                feeSettingIntent.putExtra("customFeeExist", hasCustomFee());
            }

            startActivity(feeSettingIntent);
        }
    }

    public void updateFeeList(List<ParkingAllTypeFee> data) {
        // Visibility is decided from the adapter's count after setFees, so it reflects the rows
        // just set rather than the previous load.
        feeAdapter.setFees(data);
        if (feeAdapter.getCount() == 0) {
            mListView.setVisibility(View.GONE);
            mNoDateTextView.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mNoDateTextView.setVisibility(View.GONE);
        }
    }
}

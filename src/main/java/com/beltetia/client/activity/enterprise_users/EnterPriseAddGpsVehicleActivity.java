/*
 * Form screen for adding a GPS vehicle for an enterprise customer. It reads the customer and combo
 * id from the intent, and fills the vehicle type and length choices from online config, falling
 * back to resource arrays. Whenever a valid 7-character plate is typed or a plate type is picked,
 * it queries the server and records in plateBound and vehicleId whether the plate is already
 * bound. Submit validates the form, builds a FeederVehicle and passes its param map, the customer
 * JSON and the combo id to ComboNavigator.showComboDetail.
 */
package com.beltetia.client.activity.enterprise_users;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnorix.admin.commons.text.SimpleTextWatcher;
import com.solnorix.apponlineconfig.AppOnlineConfig;
import com.solnorix.httptask.task.HttpTask;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.bean.driver_server.TruckPlateType;
import com.beltetia.client.bean.feederuser.FeederVehicle;
import com.beltetia.client.enterprise.bean.CompanyAdminBean;
import com.beltetia.client.form.activity.SingleChoiceListActivity;
import com.beltetia.client.ordermanager.ComboNavigator;
import com.beltetia.client.ordermanager.UserJsonBuilder;
import com.beltetia.client.task.feeder.FeederVehicleByPlateTask;
import com.beltetia.client.util2.RegexUtils;
import com.beltetia.client.view.PlateNumberBoardView;

import java.util.HashMap;

public class EnterPriseAddGpsVehicleActivity extends AdminBaseActivity {

    @Bind(R.id.tv_plate_type)
    TextView mTvPlateType;
    @Bind(R.id.rl_plate_type)
    RelativeLayout mRlPlateType;
    @Bind(R.id.et_plate_number)
    EditText mEtPlateNumber;
    @Bind(R.id.et_vehicle_type)
    EditText mEtVehicleType;
    @Bind(R.id.iv_vehicle_type)
    ImageView mIvVehicleType;
    @Bind(R.id.et_vehicle_length)
    EditText mEtVehicleLength;
    @Bind(R.id.iv_vehicle_length)
    ImageView mIvVehicleLength;
    @Bind(R.id.et_weight)
    EditText mEtWeight;
    @Bind(R.id.btn_submit)
    Button mBtnSubmit;
    @Bind(R.id.plate_num_view)
    PlateNumberBoardView mPlateNumView;
    /**
     * 车牌类型
     */
    protected String[] plateTypes = null;
    /**
     * 车型
     */
    protected String[] vehicleTypes = null;
    /**
     * 车长
     */
    protected String[] vehicleLengths = null;

    /**
     * Stays -1 until a plate type is chosen. It is passed to the chooser as the preselected
     * position and updated from its result.
     */
    private int plateTypeIndex = -1;
    /**
     * 当输入车牌号码会判断车辆可用性。
     */
    private FeederVehicle boundVehicle;
    /**
     * 按车牌查询到的车辆 ID。
     */
    private long vehicleId;
    /**
     * 最近一次查询的车牌是否已被绑定。
     */
    private boolean plateBound;

    /**
     * Set by readIntent from the "customer_info" extra. buildVehicle and submitOrder dereference
     * it.
     */
    private CompanyAdminBean customer;
    /**
     * The "combo_id" extra, or -1 when the intent lacks it.
     */
    private long comboId;

    @Override
    protected int getTitleResourceId() {
        return R.string.add_gps_vehicle;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.enterprise_add_gps_vehicle;
    }

    @Override
    protected void setupView() {
        // Views are bound first because the lines below, including the plate keyboard hookup, use
        // the bound fields.
        ButterKnife.bind(this);
        super.setupView();
        readIntent();
        mPlateNumView.setPlateNumEditText(mEtPlateNumber);
        plateTypes = getResources().getStringArray(R.array.plate_type);
        // Online config takes priority. The resource arrays are used only when the key is missing
        // or yields no entries.
        vehicleTypes = readConfigArray("DRIVER_VEHICLE_TYPE");
        if (vehicleTypes == null || vehicleTypes.length == 0) {
            vehicleTypes = getResources().getStringArray(
                    R.array.truckTypeAlignDriverArray);
        }
        vehicleLengths = readConfigArray("DRIVER_VEHICLE_LENGTH");
        if (vehicleLengths == null || vehicleLengths.length == 0) {
            vehicleLengths = getResources().getStringArray(
                    R.array.lengthArray);
        }
    }

    private void readIntent() {
        customer = (CompanyAdminBean) getIntent().getSerializableExtra("customer_info");
        comboId = getIntent().getLongExtra("combo_id", -1L);
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        mRlPlateType.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (plateTypes != null) {
                    // Request code 17 is matched in onActivityResult, which applies the chosen
                    // plate type.
                    SingleChoiceListActivity.start(EnterPriseAddGpsVehicleActivity.this,
                            getString(R.string.txt_plate_type), plateTypes,
                            plateTypeIndex, 17);
                } else {
                    showToast(R.string.get_plate_type_error);
                }
            }
        });
        // The chosen entry's text is written into the length field. The type icon below does the
        // same for the type field.
        mIvVehicleLength.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoiceDialog(R.string.vehicle_lenght, vehicleLengths,
                        mEtVehicleLength);
            }
        });

        mIvVehicleType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoiceDialog(R.string.vehicle_type,
                        vehicleTypes, mEtVehicleType);
            }
        });
        // 车牌号输满 7 位时校验车牌并收起车牌键盘
        mEtPlateNumber.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                String plateNum = mEtPlateNumber.getText().toString();
                // Only a length of exactly 7 triggers this. An invalid plate only shows a toast,
                // while a valid one starts the server check. Either way the plate keyboard is
                // hidden.
                if (!TextUtils.isEmpty(plateNum) && plateNum.length() == 7) {
                    if (!RegexUtils.isCarPlate(plateNum)) {
                        showToast(R.string.truckNUmError);
                    } else {
                        checkPlateBinding();
                    }
                    mPlateNumView.setKeyBoardViewAnimation(false);
                }
            }
        });
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInput()) {
                    submitOrder();
                }
            }
        });
    }

    private void submitOrder() {
        // The vehicle's param map is built here, so buildVehicle runs only after validateInput has
        // passed.
        ComboNavigator.showComboDetail(this, 2,
                UserJsonBuilder.companyAdminToJson(customer).toString(), comboId, buildVehicle().generateParamMap());
    }

    private int getPlateTypeCode(String plateLetters) {
        return TruckPlateType.getPlateType(this, plateLetters);
    }

    /**
     * Removes the metre unit 米 from a length, so "4.2米" becomes "4.2". An empty value becomes "0".
     */
    private String stripUnit(String val) {
        return TextUtils.isEmpty(val) ? "0" : val.replace("米", "");
    }

    private FeederVehicle buildVehicle() {
        FeederVehicle vehicle = new FeederVehicle();
        vehicle.setUserId(customer.getUserId());
        vehicle.setComboId(comboId);
        // 0 when no lookup ran, nothing was found or the plate is already bound.
        vehicle.setVehicleId(vehicleId);
        vehicle.setPlateNumber(mEtPlateNumber.getText().toString());
        // The plate colour code is derived from the plate type text shown on screen, and vehicle
        // lookups use the same mapping.
        vehicle.setPlateNumberColor(getPlateTypeCode(mTvPlateType.getText().toString()));
        try {
            // A length that still fails to parse after the unit is stripped falls back to 0.0.
            vehicle.setVehicleLength(Float.valueOf(stripUnit(mEtVehicleLength.getText().toString())));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            vehicle.setVehicleLength(0.0F);
        }
        vehicle.setBoxStructure(mEtVehicleType.getText().toString());
        // The weight is parsed without a catch. The submit path reaches this only after
        // checkWeight has parsed the same text as a double.
        vehicle.setWeight(Float.valueOf(mEtWeight.getText().toString()));
        return vehicle;
    }

    /**
     * 验证车辆输入
     */
    protected boolean validateInput() {
        // Checks run in this order, and the first failure shows its toast and returns false. Only
        // when all earlier checks pass does checkWeight decide the result.
        String s = mEtPlateNumber.getText().toString();
        if(TextUtils.isEmpty(s)) {
            showToast(R.string.truckNUmNull);
        }else if(!RegexUtils.isCarPlate(s)){
            showToast(R.string.truckNUmError);
        } else if (TextUtils.isEmpty(mTvPlateType.getText().toString())) {
            showToast(R.string.please_input_plate_type);
        } else if (plateBound) {
            showToast(R.string.vehicle_has_bind);
        } else if(TextUtils.isEmpty(mEtVehicleType.getText().toString())) {
            showToast(R.string.truck_type_null);
        }else if(TextUtils.isEmpty(mEtVehicleLength.getText().toString())) {
            showToast(R.string.choose_vehicle_length);
        }else if(TextUtils.isEmpty(mEtWeight.getText().toString())) {
            showToast(R.string.txt_tip_weight);
        }else if(checkWeight()){
            return true;
        }
        return false;
    }

    /**
     * Accepts weights strictly between 0 and 1000. For example, "abc" gives the parse error, "0"
     * the below-zero error and "1000" the maximum error, each shown on the field, which then gets
     * focus.
     */
    private boolean checkWeight() {
        String weight = mEtWeight.getText().toString();
        double num = 0;
        try {
            num = Double.parseDouble(weight);
        } catch (Exception e) {
            e.printStackTrace();
            mEtWeight.setError(getResources().getString(
                    R.string.load_check_error));
            mEtWeight.requestFocus();
            return false;
        }
        boolean isCheck = true;
        if (num <= 0) {
            mEtWeight.setError(getResources().getString(
                    R.string.load_check_below_zero));
            mEtWeight.requestFocus();
            isCheck = false;
        } else if (num >= 1000) {
            mEtWeight.setError(getResources().getString(
                    R.string.load_check_max));
            mEtWeight.requestFocus();
            isCheck = false;
        }
        return isCheck;
    }

    @Override
    public void onBackPressed() {
        // While the plate keyboard is showing, back hides it instead of leaving the screen.
        if (mPlateNumView.getVisibility() == View.VISIBLE){
            mPlateNumView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    private void showChoiceDialog(int title, final String[] items,
                                  final EditText editText) {
        new AlertDialog.Builder(EnterPriseAddGpsVehicleActivity.this).setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editText.setText(items[which]);
                    }
                }).show();
    }

    /**
     * Returns null when the config value is missing or empty. Otherwise it splits on commas
     * without trimming, so "A, B" gives "A" and " B".
     */
    private String[] readConfigArray(String key) {
        String ret = AppOnlineConfig.getInstance().getConfig(key, null);
        String[] strs = null;
        if (!TextUtils.isEmpty(ret)) {
            try {
                strs = ret.split(",");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return strs;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Result of the plate type chooser started with request code 17. The position
                // defaults to 0 when missing, and the binding is rechecked because the plate type
                // is part of the lookup.
                case 17:
                    plateTypeIndex = data.getIntExtra(
                            "position", 0);
                    mTvPlateType.setText(plateTypes[plateTypeIndex]);
                    checkPlateBinding();
                    break;
            }
        }
    }

    private void checkPlateBinding() {
        String plateNumber = mEtPlateNumber.getText().toString();
        String plateType = mTvPlateType.getText().toString();

        // A request is sent only when both the plate number and the plate type are set. Otherwise
        // no lookup runs and the earlier plateBound and vehicleId values stay.
        if (!TextUtils.isEmpty(plateNumber) && !TextUtils.isEmpty(plateType)) {
            checkVehicleBinding(plateNumber, TruckPlateType.getPlateType(this, plateType));
        }
    }

    private void checkVehicleBinding(String plateNumber, int plateType) {
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        // The server identifies a vehicle by plate number together with the numeric plate type
        // code.
        paramMap.put("plateNumber", plateNumber);
        paramMap.put("plateNumberType", plateType);

        new FeederVehicleByPlateTask(this) {
            @Override
            protected void onSucceed(FeederVehicle result) {
                handleVehicle(result);
            }

            // Calls the task's own success handling first, then updates the binding fields.
            protected void handleVehicle(FeederVehicle vehicle) {
                super.onSucceed(vehicle);
                if (vehicle != null) {
                    // A plate bound elsewhere is flagged on the field. boundVehicle and vehicleId
                    // are cleared.
                    if (vehicle.isHasBinding()) {
                        plateBound = true;
                        boundVehicle = null;
                        vehicleId = 0;
                        mEtPlateNumber.setError(EnterPriseAddGpsVehicleActivity.this.getString(R.string.vehicle_has_bind));
                        mEtPlateNumber.requestFocus();
                    } else {
                        // An existing unbound vehicle was found, and its id is later sent by
                        // buildVehicle so the record is reused.
                        plateBound = false;
                        boundVehicle = vehicle;
                        vehicleId = boundVehicle.getVehicleId();
                    }
                } else {
                    // No vehicle matches the plate, so it counts as unbound and vehicleId is reset
                    // to 0.
                    plateBound = false;
                    boundVehicle = null;
                    vehicleId = 0;
                }
            }
        }.execute(new HttpTask(paramMap));
    }
}

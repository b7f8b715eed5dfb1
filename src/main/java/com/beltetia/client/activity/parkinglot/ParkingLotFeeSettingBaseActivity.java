/*
 * Drives a screen for editing one parking lot's fee rule: choosing vehicle lengths, a discount
 * percentage, whether a phone is required and an optional deductible. onCreate reads the intent
 * extras, takes the vehicle length list from the cached application info or fetches it, then sets
 * up the views, listeners and defaults and requests the parking details. Both async loads end in
 * applyLengthsForMode, which acts only once the parking info and the length list are both present.
 * Length choice flows from availableLengths into choiceItems, through pendingLengths while the
 * dialog is open, and into selectedLengths, which the grid adapter shows. Subclasses supply the
 * layout, the saved lengths and feeInfo, which the deductible and delete methods read.
 */
package com.beltetia.client.activity.parkinglot;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnorix.admin.commons.text.SimpleTextWatcher;
import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.task.TaskResult;
import com.solnorix.utils.LogUtil;
import com.beltetia.client.R;
import com.beltetia.client.activity.BaseSubmitActivity;
import com.beltetia.client.app.DiesApplication;
import com.beltetia.client.bean.parkinglot.ParkingAllTypeFee;
import com.beltetia.client.bean.parkinglot.ParkingLotInfo;
import com.beltetia.client.bean.parkinglot.ParkingSystemBaseInfo;
import com.beltetia.client.task.parking.EmptyRequestTask;
import com.beltetia.client.task.parking.GetParkDetailTask;
import com.beltetia.client.task.parking.GetParkingBaseInfoTask;
import com.beltetia.client.view.WrapHeightGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses must assign feeInfo before fillDeductibleFromFee, saveDeductibleToFee or
 * deleteFeeRule run, since all three read it without a null check.
 */
public abstract class ParkingLotFeeSettingBaseActivity extends BaseSubmitActivity {
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.backImageView)
    ImageView mBackImageView;
    @Bind(R.id.btnPadHistory)
    Button mBtnDelteFeeRule;
    @Bind(R.id.et_parking_name)
    EditText mEtParkingName;
    @Bind(R.id.et_rule_name)
    EditText mEtRuleName;
    @Bind(R.id.et_vehicle_length)
    EditText mEtVehicleLength;
    @Bind(R.id.img_vehicle_length)
    ImageView mImgVehicleLength;
    @Bind(R.id.vehicle_length_GridView)
    WrapHeightGridView mVehicleLengthGridView;
    @Bind(R.id.et_discount)
    EditText mEtDiscount;
    @Bind(R.id.rg_phone_required)
    RadioGroup mRgPhoneRequired;
    @Bind(R.id.tv_custom_fee_hint)
    TextView mTvCustomFeeHint;
    @Bind(R.id.ll_custom_fee)
    LinearLayout mLlCustomFee;
    @Bind(R.id.btn_submit)
    Button mBtnSubmit;
    @Bind(R.id.sp_deductible)
    Spinner mSpDeductible;
    @Bind(R.id.et_deductible_price)
    EditText mEtDeductiblePrice;
    @Bind(R.id.tv_deductible_unit)
    TextView mTvDeductibleUnit;


    /**
     * Grid adapter over the confirmed lengths; updateGridVisibility must hand it the current
     * selectedLengths because that field is sometimes replaced by a new list.
     */
    protected DestinationAdapter adapter;

    /**
     * Stays -1 when the intent carries no parkingId extra; this value goes into the detail
     * request, the custom fee screen and the fee list intent.
     */
    protected long parkingId;
    protected ParkingLotInfo parkingInfo;

    /**
     * Defaults to 3. Mode 3 filters out disabled lengths, mode 4 starts from the saved lengths,
     * and mode 1 reopens the fee list on exit and is forwarded to the custom fee screen.
     */
    protected int feeSettingMode;

    /**
     * When true, setupViews hides the custom fee link.
     */
    protected boolean customFeeExist;

    /**
     * Set only by the radio group listener. When true, the length dialog offers every available
     * length; when false, it offers only the special lengths.
     */
    protected boolean phoneRequired;

    protected boolean customFeeEnable;

    /**
     * Labels shown in the open length dialog. vehicleLengthChoiceListener indexes into this array,
     * so it must not be rebuilt while a dialog is showing.
     */
    protected String[] choiceItems;

    /**
     * Full length list, from the cached base info, the network response or the parking_lengthArray
     * fallback. It stays null until one of these arrives.
     */
    protected String[] vehicleLengths;

    protected String[] deductibleOptions;

    /**
     * Text of the spinner item last reported by onItemSelected; saveDeductibleToFee compares it
     * against deductibleOptions to choose which discount field to fill.
     */
    protected String selectedDeductible;

    protected ParkingAllTypeFee feeInfo;

    protected abstract int getLayoutId();

    protected abstract void initSubclassData();

    /**
     * Working copy while the length dialog is open. It is seeded from selectedLengths and copied
     * back only on OK, so Cancel discards its edits.
     */
    protected List<String> pendingLengths = new ArrayList<>();

    protected List<String> selectedLengths = new ArrayList<>();

    /**
     * Lengths withheld from availableLengths; loadSavedLengths removes from this list any length
     * that is already saved.
     */
    protected List<String> disabledLengths = new ArrayList<>();

    /**
     * Filled from special_lengthArray in onCreate; these are the only lengths offered while no
     * phone is required.
     */
    protected List<String> specialLengths = new ArrayList<>();
    protected ArrayList<String> availableLengths = new ArrayList<>();
    /**
     * Forwarded to the fee list as PARKING_FEE_RULE_TYPE by exitPage.
     */
    protected int freeType = 0;
    /**
     * Callback used to indicate the user is changing the state of one
     * of the lengths previously included in the dialog
     */
    protected DialogInterface.OnMultiChoiceClickListener vehicleLengthChoiceListener =
            new DialogInterface.OnMultiChoiceClickListener() {
                // which is a position in choiceItems, e.g. ticking item 2 adds choiceItems[2].
                // Because the dialog opens with the already-selected lengths checked, ticking only
                // adds lengths that are not yet in pendingLengths.
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    if (isChecked) {
                        pendingLengths.add(choiceItems[which]);
                    } else {
                        pendingLengths.remove(choiceItems[which]);
                    }
                }
            };

    /**
     * Callback called when the user press the OK button in the dialog
     */
    protected DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
        // Commits the dialog's edits. If no phone is required and any committed length is in
        // lengthArray, clicking rb_yes_phone fires the radio group listener, which sets
        // phoneRequired to true before the grid is refreshed.
        public void onClick(DialogInterface dialog, int which) {
            selectedLengths.clear();
            selectedLengths.addAll(pendingLengths);
            if (!phoneRequired) {
                List<String> arrayList = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.lengthArray)));
                for (String s : arrayList) {
                    if (selectedLengths.contains(s)) {
                        ((RadioButton) findViewById(R.id.rb_yes_phone)).performClick();
                        break;
                    }

                }
            }

            updateGridVisibility();

        }
    };


    /**
     * Callback called when the user press the cancel button in the dialog
     */
    protected DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
        // pendingLengths is left untouched here and is reseeded on the next open, so
        // selectedLengths keeps its earlier value.
        public void onClick(DialogInterface dialog, int which) {
            updateGridVisibility();

        }
    };

    /**
     * Passed to the adapter in setupViews; onEmpty hides the grid.
     */
    protected DestinationAdapter.OnEmptyListener emptyListener = new DestinationAdapter.OnEmptyListener() {
        @Override
        public void onEmpty() {
            mVehicleLengthGridView.setVisibility(View.GONE);
        }
    };

    /**
     * Pushes the current selectedLengths into the adapter, then shows the grid only when the
     * adapter has at least one item.
     */
    protected void updateGridVisibility() {

        adapter.setItems(selectedLengths);
        if (adapter.getCount() <= 0) {
            mVehicleLengthGridView.setVisibility(View.GONE);
        } else {
            mVehicleLengthGridView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Fetches the parking details by id. On success it fills the name field and calls
     * applyLengthsForMode, which may be the second of the two loads to finish and so the one that
     * applies the lengths. Errors go only to the task's default handling.
     */
    protected void loadParkingInfo() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", parkingId);
        new GetParkDetailTask(this) {
            @Override
            protected void onResultReady(TaskResult<ParkingLotInfo> result) {
                super.onResultReady(result);
                parkingInfo = result.getContent();
                mEtParkingName.setText(parkingInfo.getParkingName());
                applyLengthsForMode();
            }

            @Override
            protected void onError(ErrorCode errorCode) {
                super.onError(errorCode);
            }
        }.executeWithParams(params);

    }

    /**
     * 从可选车长列表中移除不可用的车长
     */
    protected void filterAvailableLengths() {
        // Rebuilds the list from vehicleLengths on each call, so earlier removals never pile up.
        // ArrayList.remove drops only the first match of each disabled length.
        availableLengths = new ArrayList<String>(Arrays.asList(vehicleLengths));
        for (String vehicleLength : disabledLengths) {
            availableLengths.remove(vehicleLength);
        }
    }

    /**
     * 以已保存的车长作为初始选中项，并把它们从不可用列表中移除
     */
    protected void loadSavedLengths() {
        // For example, saved "6.8,9.6" with disabled [9.6, 13] gives selected [6.8, 9.6], disabled
        // [13], and available equal to every length except 13.
        availableLengths = new ArrayList<String>(Arrays.asList(vehicleLengths));
        // This local vehicleLengths is the saved comma-separated string and hides the field of the
        // same name read on the line above.
        String vehicleLengths = getSavedVehicleLengths();
        String[] strings = vehicleLengths.split(",");
        selectedLengths = new ArrayList<String>(Arrays.asList(strings));
        for (String vehicleLength : selectedLengths) {
            if (disabledLengths.contains(vehicleLength)) {
                disabledLengths.remove(vehicleLength);
            }
        }
        for (String vehicleLength : disabledLengths) {
            availableLengths.remove(vehicleLength);
        }
        updateGridVisibility();
    }

    protected abstract String getSavedVehicleLengths();

    /**
     * Runs from each of the two async loads; the guard skips it until both parkingInfo and
     * vehicleLengths are set. Modes other than 3 and 4 leave the lists unchanged.
     */
    private void applyLengthsForMode() {
        if (parkingInfo == null || vehicleLengths == null) {
            return;
        }
        if (feeSettingMode == 3) {
            filterAvailableLengths();
        } else if (feeSettingMode == 4) {
            loadSavedLengths();
        }
    }

    /**
     * Snapshots availableLengths so the dialog's indices stay stable even if the list changes
     * later.
     */
    private void updateChoiceItems() {
        choiceItems = new String[availableLengths.size()];
        choiceItems = availableLengths.toArray(choiceItems);
    }


    /**
     * The order matters. The content view must exist before bind. deductibleOptions must be loaded
     * before setupViews builds the spinner adapter. bindListeners must come before
     * initDefaultValues, so that checking rb_yes_phone fires the listener and sets phoneRequired
     * to true.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        Intent intent = getIntent();
        parkingId = intent.getLongExtra("parkingId", -1);
        feeSettingMode = intent.getIntExtra("parkingFeeSetting", 3);
        customFeeExist = intent.getBooleanExtra("customFeeExist", false);
        customFeeEnable = intent.getBooleanExtra("customFeeEnable", false);
        freeType = intent.getIntExtra("parking_lot_Free_Type", 0);
        deductibleOptions = getResources().getStringArray(R.array.deductible_array);
        String[] specialLengthArray = getResources().getStringArray(R.array.special_lengthArray);
        specialLengths = new ArrayList<>(Arrays.asList(specialLengthArray));
        // A cached base info skips the request, so vehicleLengths is ready at once and
        // applyLengthsForMode then waits only on the parking details.
        ParkingSystemBaseInfo info = DiesApplication.getParkingSystemBaseInfo();
        if (info == null) {
            loadVehicleLengths();
        } else {
            vehicleLengths = info.getVehicleLengths().split(",");
        }

        setupViews();
        bindListeners();
        initDefaultValues();
        loadParkingInfo();
    }

    /**
     * On success the base info is cached in the application for later screens. On failure the
     * built-in parking_lengthArray stands in. Both paths then try applyLengthsForMode.
     */
    protected void loadVehicleLengths() {
        new GetParkingBaseInfoTask(this) {
            @Override
            protected void onSucceed(ParkingSystemBaseInfo parkingSystemBaseInfo) {
                handleParkingInfo(parkingSystemBaseInfo);
            }

            // Helper reached from onSucceed; it still calls the task's own onSucceed before
            // caching and splitting the comma-separated lengths.
            protected void handleParkingInfo(ParkingSystemBaseInfo parkingSystemBaseInfo) {
                super.onSucceed(parkingSystemBaseInfo);
                DiesApplication.setParkingSystemBaseInfo(parkingSystemBaseInfo);
                String[] strings = parkingSystemBaseInfo.getVehicleLengths().split(",");
                vehicleLengths = strings;
                applyLengthsForMode();
            }

            @Override
            protected void onError() {
                super.onError();
                vehicleLengths = ParkingLotFeeSettingBaseActivity.this.getResources().getStringArray(R.array.parking_lengthArray);
                applyLengthsForMode();
            }
        }.execute(null);
    }


    /**
     * The grid adapter wraps the current selectedLengths list. The custom fee link shows only when
     * no custom fee exists. The local ArrayAdapter hides the adapter field, so the grid adapter is
     * untouched.
     */
    protected void setupViews() {
        mBackImageView.setVisibility(View.VISIBLE);
        mBtnDelteFeeRule.setText(R.string.delete);
        adapter = new DestinationAdapter(selectedLengths, this, emptyListener);
        mVehicleLengthGridView.setAdapter(adapter);
        //设置下划线
        mTvCustomFeeHint.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mLlCustomFee.setVisibility(!customFeeExist ? View.VISIBLE : View.GONE);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_style_normal, deductibleOptions);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpDeductible.setAdapter(adapter);
        mSpDeductible.setSelection(0);
    }

    /**
     * Setting the discount to "100" passes through the watcher without change, since 100 is not
     * above the cap.
     */
    protected void initDefaultValues() {
        mTitle.setText(R.string.parking_fee_comm_setting);
        mRgPhoneRequired.check(R.id.rb_yes_phone);
        mEtDiscount.setText(String.valueOf(100));
    }

    protected void bindListeners() {
        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                exitPage();
            }
        });

        mBtnDelteFeeRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFeeRule();
            }
        });


        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performSubmit();
            }
        });


        // Builds the dialog items from the phone setting each time it is clicked. An empty list,
        // e.g. no special length among the available ones, shows a tip instead of an empty dialog.
        mImgVehicleLength.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phoneRequired) {
                    updateChoiceItems();
                } else {
                    filterSpecialChoiceItems();
                }
                if (choiceItems != null && choiceItems.length > 0) {

                    showVehicleLengthDialog();
                } else {
                    showTipDialog(getString(R.string.parking_fee_vehicle_not_find));
                }
            }
        });

        mRgPhoneRequired.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_yes_phone:
                        phoneRequired = true;
                        break;
                    // Switching to no phone prunes the selection to special lengths;
                    // checkSpecialLengths may switch straight back to yes.
                    case R.id.rb_no_phone:
                        phoneRequired = false;
                        checkSpecialLengths();
                        break;
                }
            }
        });

        // Caps the discount at 100 once three or more characters are typed. For example, "150" is
        // reset to "100" with the cursor at position 3. The reset fires this watcher again, but
        // 100 does not exceed the cap, so it stops.
        mEtDiscount.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() >= 3) {
                    if (Integer.parseInt(s.toString()) > 100) {
                        mEtDiscount.setText(String.valueOf(100));
                        mEtDiscount.setSelection(3);
                    }
                }
            }
        });

        // Position 0 is the no-deductible option and hides the price and unit. Position 2 shows a
        // per-day unit, and every other option shows a per-time unit.
        mSpDeductible.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedItem = deductibleOptions[position];
                if (selectedItem.equals(deductibleOptions[0])) {
                    mEtDeductiblePrice.setVisibility(View.GONE);
                    mTvDeductibleUnit.setVisibility(View.GONE);
                } else {
                    mEtDeductiblePrice.setVisibility(View.VISIBLE);
                    mTvDeductibleUnit.setVisibility(View.VISIBLE);
                }

                selectedDeductible = selectedItem;
                if (selectedItem.equals(deductibleOptions[2])) {
                    mTvDeductibleUnit.setText(R.string.parking_fee_unit_day);
                } else {
                    mTvDeductibleUnit.setText(R.string.parking_fee_unit_time);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                LogUtil.logDebug("onNothingSelected");
            }
        });

        mTvCustomFeeHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCustomFeeActivity();
            }
        });
    }

    /**
     * Runs only when lengths are selected. It keeps just the special ones, e.g. selected [A, B]
     * with special [B] leaves [B]. If none is special, it checks rb_yes_phone, which sets
     * phoneRequired back to true. In both cases a prompt lists the special lengths.
     */
    private void checkSpecialLengths() {
        if (selectedLengths.size() > 0) {
            int size = specialLengths.size();
            ArrayList<String> newSelectedLengths = new ArrayList<>();
            for (int i = 0; i < size; ++i) {
                if (selectedLengths.contains(specialLengths.get(i))) {
                    newSelectedLengths.add(specialLengths.get(i));
                }
            }
            if (newSelectedLengths.isEmpty()) {
                mRgPhoneRequired.check(R.id.rb_yes_phone);
            } else {
                selectedLengths = newSelectedLengths;
                updateGridVisibility();
            }

            new AlertDialog.Builder(this).setTitle(R.string.prompt).setMessage(String
                    .format(getString(R.string.special_vehicle_lenght_hint), joinSpecialLengthNames())).setPositiveButton(R.string.know, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        }
    }


    /**
     * Keeps the available lengths that are also special, in availableLengths order.
     */
    private void filterSpecialChoiceItems() {
        ArrayList<String> specialItems = new ArrayList<>();
        for (String s : availableLengths) {
            if (specialLengths.contains(s)) {
                specialItems.add(s);
            }
        }
        choiceItems = new String[specialItems.size()];
        choiceItems = specialItems.toArray(choiceItems);
    }

    /**
     * Wraps each special length in quotes followed by '、' and drops the trailing separator, so [x,
     * y] gives 'x'、'y'.
     */
    private String joinSpecialLengthNames() {
        StringBuilder stringBuilder = new StringBuilder();
        for (String s : specialLengths) {
            stringBuilder.append('\'').append(s).append("'、");
        }
        return stringBuilder.substring(0, stringBuilder.length() - 1);
    }

    /**
     * Maps each positive discount to its spinner position, 1 gas to 6 restaurant, in the same
     * order saveDeductibleToFee uses. When several are positive, the last check wins: gas 5.0 and
     * hotel 3.0 leave position 2 with text "3.0".
     */
    protected void fillDeductibleFromFee() {
        float gasDiscount = feeInfo.getGasDiscount();
        float hotelDiscount = feeInfo.getHotelDiscount();
        float maintenanceDiscount = feeInfo.getMaintenanceDiscount();
        float freightDiscount = feeInfo.getFreightDiscount();
        float towingDiscount = feeInfo.getTowingDiscount();
        float restaurantDiscount = feeInfo.getRestaurantDiscount();
        if (gasDiscount == 0 && hotelDiscount == 0 && maintenanceDiscount == 0
                && freightDiscount == 0 && towingDiscount == 0 && restaurantDiscount == 0) {
            mSpDeductible.setSelection(0);
        }
        if (gasDiscount > 0) {
            mSpDeductible.setSelection(1);
            mEtDeductiblePrice.setText(String.valueOf(gasDiscount));
        }
        if (hotelDiscount > 0) {
            mSpDeductible.setSelection(2);
            mEtDeductiblePrice.setText(String.valueOf(hotelDiscount));
        }
        if (maintenanceDiscount > 0) {
            mSpDeductible.setSelection(3);
            mEtDeductiblePrice.setText(String.valueOf(maintenanceDiscount));
        }
        if (freightDiscount > 0) {
            mSpDeductible.setSelection(4);
            mEtDeductiblePrice.setText(String.valueOf(freightDiscount));
        }
        if (towingDiscount > 0) {
            mSpDeductible.setSelection(5);
            mEtDeductiblePrice.setText(String.valueOf(towingDiscount));
        }
        if (restaurantDiscount > 0) {
            mSpDeductible.setSelection(6);
            mEtDeductiblePrice.setText(String.valueOf(restaurantDiscount));
        }


    }

    /**
     * Zeroes all six discounts first, so only the one matching the selected option is sent. Text
     * that fails to parse is stored as 0.
     */
    protected void saveDeductibleToFee() {
        feeInfo.setGasDiscount(0);
        feeInfo.setMaintenanceDiscount(0);
        feeInfo.setHotelDiscount(0);
        feeInfo.setTowingDiscount(0);
        feeInfo.setFreightDiscount(0);
        feeInfo.setRestaurantDiscount(0);

        if (!selectedDeductible.equals(deductibleOptions[0])) {
            if (selectedDeductible.equals(deductibleOptions[1])) {
                float value = 0;
                try {
                    value = Float.parseFloat(mEtDeductiblePrice.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                feeInfo.setGasDiscount(value);
            } else if (selectedDeductible.equals(deductibleOptions[2])) {
                float value = 0;
                try {
                    value = Float.parseFloat(mEtDeductiblePrice.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                feeInfo.setHotelDiscount(value);
            } else if (selectedDeductible.equals(deductibleOptions[3])) {
                float value = 0;
                try {
                    value = Float.parseFloat(mEtDeductiblePrice.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                feeInfo.setMaintenanceDiscount(value);
            } else if (selectedDeductible.equals(deductibleOptions[4])) {
                float value = 0;
                try {
                    value = Float.parseFloat(mEtDeductiblePrice.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                feeInfo.setFreightDiscount(value);
            } else if (selectedDeductible.equals(deductibleOptions[5])) {
                float value = 0;
                try {
                    value = Float.parseFloat(mEtDeductiblePrice.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                feeInfo.setTowingDiscount(value);
            } else if (selectedDeductible.equals(deductibleOptions[6])) {
                float value = 0;
                try {
                    value = Float.parseFloat(mEtDeductiblePrice.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                feeInfo.setRestaurantDiscount(value);

            }
        }
    }

    /**
     * With any deductible option chosen, the price must be present and positive. Text that fails
     * to parse counts as 0 and is rejected with the not-zero message.
     */
    @Override
    protected boolean verify() {
        if (mSpDeductible.getSelectedItemPosition() > 0) {
            if (TextUtils.isEmpty(mEtDeductiblePrice.getText().toString())) {
                Toast.makeText(this, R.string.please_input_deductible, Toast.LENGTH_SHORT).show();
                return false;
            }
            Float value = 0.0f;
            try {
                value = Float.parseFloat(mEtDeductiblePrice.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (value <= 0) {
                Toast.makeText(this, R.string.fee_deduct_not_zero, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return super.verify();
    }

    /**
     * Request code 100. The result returns through onActivityResult.
     */
    private void openCustomFeeActivity() {
        Intent intent = new Intent(this, ParkingCustomFeeSetingActivity.class);
        intent.putExtra("isModify", false);
        intent.putExtra("PARKING_ID", parkingId);
        if (feeSettingMode == 1) {
            intent.putExtra("parkingFeeSetting", 1);

        }
        startActivityForResult(intent, 100);
    }

    protected void exitPage() {
        // Mode 1 reopens the fee list explicitly before finishing. The parking name comes from
        // parkingInfo, which loadParkingInfo fills.
        if (feeSettingMode == 1) {
            Intent intent = new Intent(this, ParkingLotFeeListActivity.class);
            intent.putExtra("PARKING_FEE_RULE_TYPE", freeType);
            intent.putExtra("id", parkingId);
            intent.putExtra("parkingName", parkingInfo != null ? parkingInfo.getParkingName() : null);
            startActivity(intent);
        }
        // Modes other than 1 only finish, returning to the previous screen on the back stack.
        finish();
    }

    private void showTipDialog(String tip) {
        new AlertDialog.Builder(this).setTitle(R.string.tips).setMessage(tip).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Seeding pendingLengths from the current selection means OK with no changes keeps it.
     * Selected lengths not listed in choiceItems also stay in pendingLengths and survive OK.
     */
    private void showVehicleLengthDialog() {
        pendingLengths.clear();
        pendingLengths.addAll(selectedLengths);
        new AlertDialog.Builder(this).setTitle(R.string.vehicle_length)
                .setMultiChoiceItems(choiceItems, buildCheckedState(), vehicleLengthChoiceListener)
                .setPositiveButton(android.R.string.ok, okListener)
                .setNegativeButton(android.R.string.cancel, cancelListener).create().show();
    }

    /**
     * Generates a boolean array to be used for the state of the choices
     * in the selection dialog
     */
    private boolean[] buildCheckedState() {
        // Checks the items already selected, e.g. items [6.8, 9.6, 13] with selected [9.6] give
        // [false, true, false].
        boolean[] checked = new boolean[choiceItems.length];

        int size = choiceItems.length;
        for (int choiceIndex = 0; choiceIndex < size; choiceIndex++) {
            if (selectedLengths.contains(choiceItems[choiceIndex])) {
                checked[choiceIndex] = true;
            }
        }
        return checked;
    }

    /**
     * Identifies the rule by its parking id, fee name and rule type from feeInfo. On success it
     * shows a toast and leaves through exitPage.
     */
    protected void deleteFeeRule() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("parkingId", feeInfo.getParkingId());
        params.put("feeName", feeInfo.getFeeName());
        params.put("feeRuleType", feeInfo.getFeeRuleType());
        new EmptyRequestTask(this) {

            @Override
            public String getRemoteServiceAPIUrl() {
                return "/mobile/park-fee-rule/delete-fee-rule/post";
            }

            @Override
            protected void onResultReady(TaskResult<Void> result) {
                super.onResultReady(result);
                showToast(R.string.delete_success);
                exitPage();
            }
        }.executeWithParams(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK hides the custom fee link, whatever the request code, since a custom fee
        // now exists.
        switch (resultCode) {
            case RESULT_OK:
                if (RESULT_OK == resultCode) {
                    mLlCustomFee.setVisibility(View.GONE);
                }
                break;
        }
    }
}

/*
 * Edits one parking fee rule and posts it to the server: the day and hour price, a half-day flag,
 * free time, an outgoing time span, the discount, the phone requirement and the vehicle lengths.
 * The inherited feeSettingMode picks the path. Modes 1 and 2 build a default rule, mode 3 a new
 * rule, and modes 4 and 5 load an existing rule from the intent. The overridden hooks fill the
 * form from feeInfo and guard the time fields while the user types. They validate in verify, and
 * in onSubmit they copy the form back into feeInfo through constructParam before posting it. Times
 * are typed as hours plus minutes and stored as total minutes.
 */
package com.beltetia.client.activity.parkinglot;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.solnorix.admin.commons.text.SimpleTextWatcher;
import com.solnorix.httptask.task.TaskResult;
import com.solnorix.validation.form.annotations.MaxNumberValue;
import com.beltetia.client.R;
import com.beltetia.client.bean.parkinglot.ParkingAllTypeFee;
import com.beltetia.client.task.parking.EmptyRequestTask;

import java.util.Map;

public class ParkingLotFeeSettingActivity extends ParkingLotFeeSettingBaseActivity {
    @MaxNumberValue(order = 1, value = "9999.99", messageId = R.string.parking_fee_setting_error)
    @Bind(R.id.et_fee_day)
    EditText mFeeDayEditText;
    @MaxNumberValue(order = 2,value = "9999.99", messageId = R.string.parking_fee_setting_error)
    @Bind(R.id.et_fee_hour)
    EditText mFeeHourEditText;
    @Bind(R.id.tv_fee_hour_hint)
    TextView mFeeHourHintText;
    @Bind(R.id.et_free_hour)
    EditText mFreeHourEditText;
    @Bind(R.id.et_free_minutes)
    EditText mFreeMinutesEditText;
    @Bind(R.id.et_out_hour)
    EditText mEtOutHour;
    @Bind(R.id.et_out_minutes)
    EditText mEtOutMinutes;
    @Bind(R.id.rg_half_day)
    RadioGroup mRgHalfDay;

    /**
     * True while the yes half-day radio is checked; only the radio listener sets it, and verify
     * and constructParam read it to choose their messages and the flag that is sent.
     */
    private boolean halfDay;

    @Override protected int getLayoutId() {
        return R.layout.parking_fee_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override protected void initDefaultValues() {
        super.initDefaultValues();

        // These defaults apply before the mode switch; in modes 4 and 5, updateChoiceItems
        // overwrites them with the loaded rule.
        mRgHalfDay.check(R.id.rb_no);
        mFeeHourEditText.setText("0.0");
        mFeeDayEditText.setText("0.0");
        // 1, 2: default rule; 3: new rule; 4, 5: existing rule passed in the intent
        switch (feeSettingMode) {
            // Mode 1 has an empty body and falls through to mode 2, so both build a fresh default
            // rule for parkingId, lock the parking name and hide the length picker and the back
            // button.
            case 1: {
            }
            case 2: {
                feeInfo = new ParkingAllTypeFee();
                feeInfo.setParkingId(parkingId);

                mEtVehicleLength.setText("默认收费车长");
                mImgVehicleLength.setVisibility(View.GONE);
                mEtParkingName.setEnabled(false);
                mEtRuleName.setText("默认收费规则");
                mBackImageView.setVisibility(View.GONE);
                break;
            }
            // For a new rule, the intent's "settedFeeLengthList" is stored in disabledLengths.
            case 3: {
                feeInfo = new ParkingAllTypeFee();
                feeInfo.setParkingId(parkingId);

                mEtVehicleLength.setHint(R.string.multi_choice);
                disabledLengths = this.getIntent().getStringArrayListExtra("settedFeeLengthList");
                break;
            }
            // Mode 4 shows the delete button only when customFeeEnable is false, then falls
            // through to mode 5, so both modes load the existing rule.
            case 4: {
                if (!customFeeEnable) {
                    mBtnDelteFeeRule.setVisibility(View.VISIBLE);
                }
            }
            case 5: {
                updateChoiceItems();
                break;
            }
        }
    }

    /**
     * Replaces feeInfo with the rule serialized under "parking_fee"; initSubclassData then
     * dereferences it, so the extra has to be present in modes 4 and 5.
     */
    private void updateChoiceItems() {
        feeInfo = (ParkingAllTypeFee) getIntent().getSerializableExtra("parking_fee");
        disabledLengths = this.getIntent().getStringArrayListExtra("settedFeeLengthList");
        initSubclassData();
    }

    @Override protected void initSubclassData() {
        fillDeductibleFromFee();
        // A vehicleLens of "default" marks the default rule, which shows the fixed labels and gets
        // a locked rule name; any other rule shows its own fee name.
        if ("default".equals(feeInfo.getVehicleLens())) {
            mEtVehicleLength.setText("默认收费车长");
            mEtRuleName.setText("默认收费规则");
            mEtRuleName.setEnabled(false);
            mImgVehicleLength.setVisibility(View.GONE);
        } else {
            mEtVehicleLength.setHint(R.string.multi_choice);
            mEtRuleName.setText(feeInfo.getFeeName());
        }
        // Only a halfDay value of 1 checks yes; any other value checks no.
        if (feeInfo.getHalfDay() == 1) {
            mRgHalfDay.check(R.id.rb_yes);
        } else {
            mRgHalfDay.check(R.id.rb_no);
        }

        phoneRequired = feeInfo.getPhoneRequired() > 0;
        if (phoneRequired) {
            ((RadioButton) findViewById(R.id.rb_yes_phone)).setChecked(true);
        } else {
            ((RadioButton) findViewById(R.id.rb_no_phone)).setChecked(true);
        }

        mFeeDayEditText.setText(String.valueOf(feeInfo.getDayPrice()));
        mFeeHourEditText.setText(String.valueOf(feeInfo.getHourPrice()));

        // Stored minutes are split into the two inputs, e.g. 135 becomes hour 2 and minutes 15;
        // the outgoing span below is split the same way.
        int freeTime = feeInfo.getFreeMinutes();
        int hour = freeTime / 60;
        int minutes = freeTime % 60;
        mFreeHourEditText.setText(String.valueOf(hour));
        mFreeMinutesEditText.setText(String.valueOf(minutes));

        int minuteInDay = feeInfo.getMinutesDay();
        int dayHour = minuteInDay / 60;
        int dayMinutes = minuteInDay % 60;
        mEtOutHour.setText(String.valueOf(dayHour));
        mEtOutMinutes.setText(String.valueOf(dayMinutes));

        mEtDiscount.setText(String.valueOf(feeInfo.getDiscount()));
    }

    @Override protected void bindListeners() {
        super.bindListeners();
        // Keeps halfDay in step with the radio group and switches the hour-fee unit hint between
        // per half day and per hour.
        mRgHalfDay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_yes: {
                        halfDay = true;
                        mFeeHourHintText.setText(R.string.parking_fee_unit_half_day);
                        break;
                    }
                    case R.id.rb_no: {
                        halfDay = false;
                        mFeeHourHintText.setText(R.string.parking_fee_unit_hour);
                        break;
                    }
                }
            }
        });

        mFreeHourEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Values above 24 are clamped: typing "30" becomes "24" with the cursor after it.
                // That setText fires this watcher again with "24", which zeroes and disables the
                // minutes field, and any other value enables it again.
                if (s.length() >= 2 && Integer.parseInt(s.toString()) > 24) {
                    mFreeHourEditText.setText(String.valueOf(24));
                    mFreeHourEditText.setSelection(2);
                } else if (s.length() > 0 && Integer.parseInt(s.toString()) == 24) {
                    mFreeMinutesEditText.setText("0");
                    mFreeMinutesEditText.setEnabled(false);
                } else {
                    mFreeMinutesEditText.setEnabled(true);
                }
            }
        });

        mFreeMinutesEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Minutes above 60 are clamped to 60 the same way; a single digit is never
                // checked, since it is at most 9.
                if (s.length() >= 2 && Integer.parseInt(s.toString()) > 60) {
                    mFreeMinutesEditText.setText(String.valueOf(60));
                    mFreeMinutesEditText.setSelection(2);
                }
            }
        });

        // Applies the same clamp and minutes lock as the free-time hour field, here for the
        // outgoing span.
        mEtOutHour.addTextChangedListener(new SimpleTextWatcher() {
            @Override public void afterTextChanged(Editable s) {
                if (s.length() >= 2 && Integer.parseInt(s.toString()) > 24) {
                    mEtOutHour.setText(String.valueOf(24));
                    mEtOutHour.setSelection(2);
                } else if (s.length() > 0 && Integer.parseInt(s.toString()) == 24) {
                    mEtOutMinutes.setText("0");
                    mEtOutMinutes.setEnabled(false);
                } else {
                    mEtOutMinutes.setEnabled(true);
                }
            }
        });

        mEtOutMinutes.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() >= 2 && Integer.parseInt(s.toString()) > 60) {
                    mEtOutMinutes.setText(String.valueOf(60));
                    mEtOutMinutes.setSelection(2);
                }
            }
        });
    }

    @Override protected String getSavedVehicleLengths() {
        return feeInfo.getVehicleLens();
    }

    /**
     * Returns true only when super.verify does, after these checks pass in order: the rule name is
     * present, the day fee is positive in half-day mode, the fees compare correctly, outgoing
     * minutes are not below free minutes, and in modes 3 and 4 the name is not the default one and
     * at least one vehicle length is chosen.
     */
    @Override protected boolean verify() {
        if (TextUtils.isEmpty(mEtRuleName.getText().toString())) {
            Toast.makeText(this, R.string.parking_rule_hint, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (halfDay) {
            float dayFee = 0;
            try {
                // An unparsable day fee leaves dayFee at 0, which fails the check below.
                dayFee = Float.parseFloat(mFeeDayEditText.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            if ((dayFee <= 0)){
                showToast(R.string.halfday_dayfee_not_zero);
                return false;
            }
        }

        // When the fee comparison fails, only a toast is shown and control falls through to the
        // final return false.
        if (!checkSpecialLengths()) {
            if (!halfDay) {
                Toast.makeText(this, R.string.parking_fee_compare_error, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, R.string.parking_fee_compare_error_halfday, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Both values are totals in minutes: free time of 1 h 30 min gives 90 and an outgoing
            // span of 1 h gives 60, and since 60 < 90 the form is rejected.
            int freeTime = joinSpecialLengthNames();
            int outMinutes = filterSpecialChoiceItems();

            if (outMinutes < freeTime) {
                showToast(getString(R.string.parking_out_minutes_error));
            } else {
                if (feeSettingMode == 3
                        || feeSettingMode == 4) {
                    // Compares against the fixed name that default rules receive, so a non-default
                    // rule cannot take that name.
                    if ("默认收费规则".equals(mEtRuleName.getText().toString())) {
                        Toast.makeText(this, R.string.parking_fee_default_exist, Toast.LENGTH_LONG).show();
                        return false;
                    } else if (adapter.getCount() <= 0) {
                        Toast.makeText(this, R.string.parking_fee_vehicle_lengths, Toast.LENGTH_LONG).show();
                        return false;
                    }
                }

                return super.verify();
            }
        }
        return false;
    }

    /**
     * Modes 4 and 5 post to the update endpoint and every other mode posts to the add endpoint;
     * each shows its own toast and leaves the page in onResultReady, after the superclass
     * handling.
     */
    @Override protected void onSubmit() {
        super.onSubmit();
        Map<String, Object> param = constructParam();
        if (feeSettingMode == 4 || feeSettingMode == 5) {
            new EmptyRequestTask(this) {
                @Override public String getRemoteServiceAPIUrl() {
                    return "/mobile/park-fee-rule/update-with-fee-name/post";
                }

                @Override protected void onResultReady(TaskResult<Void> taskResult) {
                    super.onResultReady(taskResult);
                    showToast(R.string.modifySuccess);
                    exitPage();
                }
            }.executeWithParams(param);
        } else {
            new EmptyRequestTask(this) {
                @Override public String getRemoteServiceAPIUrl() {
                    return "/mobile/park-fee-rule/add-with-fee-name/post";
                }

                @Override protected void onResultReady(TaskResult<Void> taskResult) {
                    super.onResultReady(taskResult);
                    showToast(R.string.submit_succeed);
                    exitPage();
                }
            }.executeWithParams(param);
        }
    }

    @Override protected Map<String, Object> constructParam() {
        saveDeductibleToFee();
        String feeName = mEtRuleName.getText().toString();
        // When editing, the typed name goes to newFeeName while feeName keeps the name the rule
        // was loaded with, so both names are sent.
        if (feeSettingMode == 4 || feeSettingMode == 5) {
            String oldName = feeInfo.getFeeName();
            feeInfo.setNewFeeName(feeName);
            feeInfo.setFeeName(oldName);
        } else {
            feeInfo.setFeeName(feeName);
        }
        // Modes 1 and 2 send "default" as the length list; modes 3 and 4 join the adapter's
        // entries and map the default label back to "default"; mode 5 keeps the loaded value.
        switch (feeSettingMode) {
            case 1: {
            }
            case 2: {
                feeInfo.setVehicleLens("default");
                break;
            }
            case 3: {
            }
            case 4: {
                StringBuilder builder = new StringBuilder();
                for (int i = 0, n = adapter.getCount(); i < n; i++) {
                    String length = (String) adapter.getItem(i);
                    if ("默认收费车长".equals(length)) {
                        length = "default";
                    }
                    // Each entry is prefixed with a comma and the first comma is dropped below,
                    // e.g. the default label and 6.2 give ",default,6.2" and then "default,6.2";
                    // an empty adapter sends an empty string.
                    builder.append(',').append(length);
                }
                if (builder.length() > 0) {
                    feeInfo.setVehicleLens(builder.toString().substring(1));
                } else {
                    feeInfo.setVehicleLens("");
                }
                break;
            }
        }

        if (halfDay) {
            feeInfo.setHalfDay(1);
        } else {
            feeInfo.setHalfDay(0);
        }

        feeInfo.setPhoneRequired(phoneRequired ? 1 : 0);
        try {
            // An empty or unparsable price is sent as 0.
            feeInfo.setDayPrice(Float.parseFloat(mFeeDayEditText.getText().toString()));
        } catch (NumberFormatException e) {
            feeInfo.setDayPrice(0);
        }
        try {
            feeInfo.setHourPrice(Float.parseFloat(mFeeHourEditText.getText().toString()));
        } catch (NumberFormatException e) {
            feeInfo.setHourPrice(0);
        }

        // An empty discount becomes 100 except in mode 4, which keeps the loaded value; a
        // non-numeric discount leaves the previous value in feeInfo.
        String disCount = mEtDiscount.getText().toString();
        if (!TextUtils.isEmpty(disCount)) {
            try {
                feeInfo.setDiscount(Integer.parseInt(disCount));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (feeSettingMode != 4) {
            feeInfo.setDiscount(100);
        }

        // Free time and the outgoing span are sent as total minutes, the reverse of the split in
        // initSubclassData.
        int free = joinSpecialLengthNames();
        feeInfo.setFreeMinutes(free);
        int dayFee = filterSpecialChoiceItems();
        feeInfo.setMinutesDay(dayFee);
        return ParkingAllTypeFee.FeeConverter.toMap(feeInfo);
    }

    /**
     * Fails only when both fees are positive and the day fee is not above the hour fee, e.g. day
     * 10 and hour 12. If either fee fails to parse, hourFee stays 0 and the check passes.
     */
    private boolean checkSpecialLengths() {
        float dayFee = 0;
        float hourFee = 0;
        try {
            dayFee = Float.parseFloat(mFeeDayEditText.getText().toString());
            hourFee = Float.parseFloat(mFeeHourEditText.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return !(dayFee > 0 && hourFee > 0 && dayFee <= hourFee);
    }

    /**
     * Totals the outgoing span as hour × 60 plus minutes; an empty or non-numeric part counts as
     * 0, so 1 and an empty minutes field give 60.
     */
    private int filterSpecialChoiceItems() {
        int outMinutes = 0;
        try {
            outMinutes += Integer.parseInt(mEtOutHour.getText().toString()) * 60;
        } catch (NumberFormatException e) {
        }
        try {
            outMinutes += Integer.parseInt(mEtOutMinutes.getText().toString());
        } catch (NumberFormatException e) {
        }
        return outMinutes;
    }

    /**
     * Totals the free-time fields the same way.
     */
    private int joinSpecialLengthNames() {
        int freeTime = 0;
        try {
            freeTime += Integer.parseInt(mFreeHourEditText.getText().toString()) * 60;
        } catch (NumberFormatException e) {
        }

        try {
            freeTime += Integer.parseInt(mFreeMinutesEditText.getText().toString());
        } catch (NumberFormatException e) {
        }
        return freeTime;
    }

    /**
     * A back press first hides the soft keyboard and goes no further unless hideSoftInput returns
     * false; in modes 1 and 2 it then shows a hint and the page stays open.
     */
    @Override public void onBackPressed() {
        boolean keyboardHidden = hideSoftInput();
        if (!keyboardHidden) {
            if (feeSettingMode == 2
                    || feeSettingMode == 1) {
                Toast.makeText(this, R.string.parking_fee_default_hint, Toast.LENGTH_SHORT).show();
            } else {
                super.onBackPressed();
            }
        }
    }
}

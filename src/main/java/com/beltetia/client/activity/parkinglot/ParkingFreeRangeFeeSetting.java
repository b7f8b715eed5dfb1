/*
 * Edits a parking fee rule that holds a daily price, a free time range (start and end) and a
 * next-day start time, then posts it to the server. At start-up the form is filled either with
 * blank defaults or from a fee passed in the intent, depending on feeSettingMode. Tapping a time
 * view opens a 24-hour picker seeded from that view's text, and pickTarget sends the picked value
 * back to that view. On submit, verify checks the form, constructParam copies the form into
 * feeInfo, and onSubmit posts the result to an update URL in modes 4 and 5 or to an add URL
 * otherwise.
 */
package com.beltetia.client.activity.parkinglot;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.Bind;

import com.solnorix.httptask.task.TaskResult;
import com.solnorix.validation.form.annotations.MaxNumberValue;
import com.solnorix.validation.form.annotations.MinNumberValue;
import com.beltetia.client.R;
import com.beltetia.client.bean.parkinglot.ParkingAllTypeFee;
import com.beltetia.client.task.parking.EmptyRequestTask;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class ParkingFreeRangeFeeSetting extends ParkingLotFeeSettingBaseActivity {

    private static final String FEE_SETTING_TIME_FORMAT = "HH:mm";

    /**
     * Validation annotations bound the daily price between 1 and 9999.99, and each bound has its
     * own error message.
     */
    @Bind(R.id.et_fee_day)
    @MinNumberValue(value = "1", order = 2, messageId = R.string.parking_fee_min_settting)
    @MaxNumberValue(value = "9999.99", order = 1, messageId = R.string.parking_fee_setting_error)
    EditText mEtFeeDay;

    @Bind(R.id.tv_start_time)
    TextView mTvStartTime;

    @Bind(R.id.tv_end_time)
    TextView mTvEndTime;

    @Bind(R.id.tv_next_day_start)
    TextView mTvNextDayStart;

    private int pickTarget; // 1 start, 2 end, 3 next day
    /**
     * Parses the HH:mm text in the time views back into a time. It uses the same fixed locale as
     * formatTime.
     */
    private final DateFormat timeFormat = new SimpleDateFormat(FEE_SETTING_TIME_FORMAT, Locale.CHINA);

    /**
     * Hour and minute that were last seeded or picked. They preset the picker and are the values
     * joinSpecialLengthNames writes out.
     */
    private int selectedHour;
    private int selectedMinute;

    /**
     * Stores the picked time, then writes it into whichever view pickTarget names, so pickTarget
     * must be set before the picker opens.
     */
    private final TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker timePicker, int hour, int minute) {
            selectedHour = hour;
            selectedMinute = minute;
            joinSpecialLengthNames();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.parking_fee_setting_free;
    }

    @Override
    protected void initSubclassData() {
        // Stored times are minutes since midnight and are shown here as HH:mm.
        fillDeductibleFromFee();

        long startTime = feeInfo.getFreeStartTime();
        showMinutes(mTvStartTime, startTime);
        long endTime = feeInfo.getFreeEndTime();
        showMinutes(mTvEndTime, endTime);
        long nextDayTime = feeInfo.getNextDayTime();
        showMinutes(mTvNextDayStart, nextDayTime);

        // When all three stored times are equal, for example all 0, the next-day start is locked,
        // just as joinSpecialLengthNames locks it when start and end are both picked as 00:00.
        if (startTime == endTime && endTime == nextDayTime) {
            mTvNextDayStart.setEnabled(false);
        }

        // A fee whose vehicle length is "default" is shown with the fixed labels, with its rule
        // name and length icon locked. Any other fee shows its own name.
        if ("default".equals(feeInfo.getVehicleLens())) {
            mEtVehicleLength.setText("\u9ed8\u8ba4\u6536\u8d39\u8f66\u957f");
            mEtRuleName.setText("\u9ed8\u8ba4\u6536\u8d39\u89c4\u5219");
            mEtRuleName.setEnabled(false);
            mImgVehicleLength.setVisibility(View.GONE);
        } else {
            mEtVehicleLength.setHint(R.string.multi_choice);
            mEtRuleName.setText(feeInfo.getFeeName());
        }
        // Any positive phoneRequired value selects yes, and zero or less selects no.
        mRgPhoneRequired.check(feeInfo.getPhoneRequired() > 0 ? R.id.rb_yes_phone : R.id.rb_no_phone);
        mEtFeeDay.setText(String.valueOf(feeInfo.getDayPrice()));
        mEtDiscount.setText(String.valueOf(feeInfo.getDiscount()));
    }

    // Shows a minute-of-day value as HH:mm
    private void showMinutes(TextView textView, long minutes) {
        // Integer division splits the minutes of the day: 510 gives hour 8 and minute 30, shown as
        // 08:30.
        int hour = (int) minutes / 60;
        int minute = (int) minutes % 60;
        textView.setText(formatTime(hour, minute));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initDefaultValues() {
        super.initDefaultValues();
        // The daily price starts at 0.0 in every mode. Modes 4 and 5 overwrite it when
        // initSubclassData loads the passed fee.
        mEtFeeDay.setText("0.0");

        // Modes 1 and 2 create a new fee with the fixed default labels and hide the back image.
        // Mode 3 creates a new fee and takes the lengths already used by other fees from the
        // intent. Modes 4 and 5 load an existing fee, and any other value does nothing more here.
        switch (feeSettingMode) {
            case 1:
            case 2:
                feeInfo = new ParkingAllTypeFee();
                feeInfo.setParkingId(parkingId);

                mEtVehicleLength.setText("\u9ed8\u8ba4\u6536\u8d39\u8f66\u957f");
                mImgVehicleLength.setVisibility(View.GONE);

                mEtParkingName.setEnabled(false);
                mEtRuleName.setText("\u9ed8\u8ba4\u6536\u8d39\u89c4\u5219");

                mBackImageView.setVisibility(View.GONE);
                break;

            case 3:
                feeInfo = new ParkingAllTypeFee();
                feeInfo.setParkingId(parkingId);
                mEtVehicleLength.setHint(R.string.multi_choice);
                disabledLengths = getIntent().getStringArrayListExtra("settedFeeLengthList");
                break;

            case 4:
                // In mode 4 the delete button is shown only while customFeeEnable is false.
                if (!customFeeEnable) {
                    mBtnDelteFeeRule.setVisibility(View.VISIBLE);
                }
                updateChoiceItems();
                break;

            case 5:
                updateChoiceItems();
                break;

            default:
                break;
        }
    }

    /**
     * Reads the fee to edit and the already used lengths from the intent, then fills the form.
     * feeInfo must be set here before initSubclassData reads it.
     */
    private void updateChoiceItems() {
        feeInfo = (ParkingAllTypeFee) getIntent().getSerializableExtra(
                "parking_fee");
        disabledLengths = getIntent().getStringArrayListExtra("settedFeeLengthList");
        initSubclassData();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

        // The three time views work the same way: record which view is being picked, seed the
        // picker from the view's text or from the clock if the view is blank, then open the
        // picker.
        mTvStartTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pickTarget = 1;
                if (mTvStartTime.getText().toString().length() == 0) {
                    filterSpecialChoiceItems();
                } else {
                    parseTimeFromView(mTvStartTime);
                }
                checkSpecialLengths();
            }
        });

        mTvEndTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pickTarget = 2;
                if (mTvEndTime.getText().toString().length() == 0) {
                    filterSpecialChoiceItems();
                } else {
                    parseTimeFromView(mTvEndTime);
                }
                checkSpecialLengths();
            }
        });

        mTvNextDayStart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pickTarget = 3;
                if (mTvNextDayStart.getText().toString().length() == 0) {
                    filterSpecialChoiceItems();
                } else {
                    parseTimeFromView(mTvNextDayStart);
                }
                checkSpecialLengths();
            }
        });
    }

    /**
     * Opens a 24-hour picker preset to selectedHour and selectedMinute. The chosen time arrives
     * through timeSetListener.
     */
    private void checkSpecialLengths() {
        TimePickerDialog dialog = new TimePickerDialog(this, timeSetListener, selectedHour, selectedMinute, true);
        dialog.show();

    }

    private void filterSpecialChoiceItems() {
        // Seeds the picker with the device's current hour and minute, which is used while a time
        // view is still blank.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        selectedHour = calendar.get(Calendar.HOUR_OF_DAY);
        selectedMinute = calendar.get(Calendar.MINUTE);
    }

    private void parseTimeFromView(TextView textView) {
        // Reads hour and minute back from text such as 18:05. If parsing fails, the previous
        // selected values stay.
        String time = textView.getText().toString();
        try {
            Date date = timeFormat.parse(time);
            selectedHour = date.getHours();
            selectedMinute = date.getMinutes();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected String getSavedVehicleLengths() {
        return feeInfo.getVehicleLens();
    }

    @Override
    protected boolean verify() {
        if (TextUtils.isEmpty(mEtRuleName.getText().toString())) {
            Toast.makeText(this, R.string.parking_rule_hint, Toast.LENGTH_SHORT).show();
            return false;
        }

        // In modes 3 and 4 the fixed default rule name is refused, and the adapter must list at
        // least one vehicle length.
        if (feeSettingMode == 3
                || feeSettingMode == 4) {
            if ("\u9ed8\u8ba4\u6536\u8d39\u89c4\u5219".equals(mEtRuleName.getText().toString())) {
                Toast.makeText(this, R.string.parking_fee_default_exist, Toast.LENGTH_LONG).show();
                return false;
            } else if (adapter.getCount() <= 0) {
                Toast.makeText(this, R.string.parking_fee_vehicle_lengths,
                        Toast.LENGTH_LONG).show();
                return false;
            }
        }

        String startTime = mTvStartTime.getText().toString();
        String endTime = mTvEndTime.getText().toString();
        String nextDayTime = mTvNextDayStart.getText().toString();
        if (TextUtils.isEmpty(startTime)) {
            Toast.makeText(this, R.string.please_input_start_time, Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(endTime)) {
            Toast.makeText(this, R.string.please_input_end_time, Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(nextDayTime)) {
            Toast.makeText(this, R.string.please_input_next_time, Toast.LENGTH_SHORT).show();
            return false;
        }
        else if(endTime.equals(startTime) && !endTime.equals("00:00")){
            Toast.makeText(this, R.string.free_range_time_error, Toast.LENGTH_SHORT).show();
            return false;
        } else if(endTime.compareTo(startTime)<0){
            Toast.makeText(this, R.string.compare_time, Toast.LENGTH_SHORT).show();
            return false;
        }

        // The base class runs its own checks only after all of these pass.
        return super.verify();
    }

    @Override
    protected void onSubmit() {
        super.onSubmit();

        // Both branches post the same parameters, and on a result they show a success message and
        // leave the page; only the endpoint and the message differ.
        Map<String, Object> params = constructParam();
        if (feeSettingMode == 4 || feeSettingMode == 5) {
            new EmptyRequestTask(this) {

                @Override
                public String getRemoteServiceAPIUrl() {
                    return "/mobile/park-fee-rule/update-period-fee/post";
                }

                @Override
                protected void onResultReady(TaskResult<Void> result) {
                    super.onResultReady(result);
                    ParkingFreeRangeFeeSetting.this.showToast(R.string.modifySuccess);
                    ParkingFreeRangeFeeSetting.this.exitPage();
                }
            }.executeWithParams(params);
        } else {
            new EmptyRequestTask(this) {

                @Override
                public String getRemoteServiceAPIUrl() {
                    return "/mobile/park-fee-rule/add-period-fee/post";
                }

                @Override
                protected void onResultReady(TaskResult<Void> result) {
                    super.onResultReady(result);
                    ParkingFreeRangeFeeSetting.this.showToast(R.string.submit_succeed);
                    ParkingFreeRangeFeeSetting.this.exitPage();
                }
            }.executeWithParams(params);
        }
    }

    @Override
    protected Map<String, Object> constructParam() {
        saveDeductibleToFee();

        String feeName = mEtRuleName.getText().toString();
        // When editing in modes 4 and 5, feeName keeps the old name and the typed name goes into
        // newFeeName.
        if (feeSettingMode == 4 ||
                feeSettingMode == 5) {
            String oldName = feeInfo.getFeeName();
            feeInfo.setNewFeeName(feeName);
            feeInfo.setFeeName(oldName);
        } else {
            feeInfo.setFeeName(feeName);
        }

        String item;
        int itemCount;
        // Modes 1 and 2 save the length "default". Modes 3 and 4 join the adapter's items, mapping
        // the fixed default label back to "default". Mode 5 keeps the stored lengths.
        switch (feeSettingMode) {
            case 1:
            case 2:
                feeInfo.setVehicleLens("default");
                break;

            case 3:
            case 4:
                StringBuilder lengths = new StringBuilder();
                itemCount = adapter.getCount();
                for (int i = 0; i < itemCount; i++) {
                    item = (String) adapter.getItem(i);
                    if ("\u9ed8\u8ba4\u6536\u8d39\u8f66\u957f".equals(item)) {
                        item = "default";
                    }
                    lengths.append(',').append(item);
                }
                // Each item gets a leading comma, so the first comma is dropped: items A and B
                // build ",A,B" and save "A,B". An empty adapter saves an empty string.
                if (lengths.length() > 0) {
                    feeInfo.setVehicleLens(lengths.toString().substring(1));
                } else {
                    feeInfo.setVehicleLens("");
                }
                break;
        }
        feeInfo.setPhoneRequired(phoneRequired ? 1 : 0);

        // Price text that does not parse saves 0.0, and the finally block stores the price on
        // either path.
        float dayPrice = 0.0F;
        try {
            dayPrice = Float.parseFloat(mEtFeeDay.getText().toString());
        } catch (NumberFormatException e) {
            dayPrice = 0.0F;
        } finally {
            feeInfo.setDayPrice(dayPrice);
        }

        String dayPriceText = mEtDiscount.getText().toString();
        // A discount that is not a number is skipped, so the fee keeps its previous discount. A
        // blank discount defaults to 100, except in mode 4, where the loaded value stays.
        if (!TextUtils.isEmpty(dayPriceText)) {
            try {
                int discount = Integer.parseInt(dayPriceText);
                feeInfo.setDiscount(discount);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            if (feeSettingMode != 4) {
                feeInfo.setDiscount(100);
            }
        }

        String[] channel;
        int startTime = 0;
        int endTime = 0;
        int nextDay = 0;

        // Each HH:mm text becomes minutes since midnight, so 08:30 gives 8 * 60 + 30 = 510. A part
        // that is not a number leaves the value at 0.
        channel = mTvStartTime.getText().toString().split(":");
        try {
            startTime = Integer.parseInt(channel[0]) * 60 + Integer.parseInt(channel[1]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        feeInfo.setFreeStartTime(startTime);
        channel = mTvEndTime.getText().toString().split(":");
        try {
            endTime = Integer.parseInt(channel[0]) * 60 + Integer.parseInt(channel[1]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        feeInfo.setFreeEndTime(endTime);
        channel = mTvNextDayStart.getText().toString().split(":");
        try {
            nextDay = Integer.parseInt(channel[0]) * 60 + Integer.parseInt(channel[1]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        feeInfo.setNextDayTime(nextDay);

        // The filled feeInfo is turned into the request parameter map.
        return ParkingAllTypeFee.FeeConverter.toMap(feeInfo);
    }

    private void joinSpecialLengthNames() {
        // Writes the picked time into the view that pickTarget names and clears any error shown on
        // that view.
        switch (pickTarget) {
            case 1:
                mTvStartTime.setText(formatTime(selectedHour, selectedMinute));
                mTvStartTime.setError(null);

                String startTime = mTvStartTime.getText().toString();
                String endTime = mTvEndTime.getText().toString();
                // When start and end both read 00:00, the next-day start is set to that time and
                // locked, and a notice dialog appears. Any other pair unlocks the next-day start.
                if ("00:00".equals(endTime) && startTime.equals(endTime)) {
                    mTvNextDayStart.setEnabled(false);
                    mTvNextDayStart.setText(formatTime(selectedHour, selectedMinute));
                    mTvNextDayStart.setError(null);
                    openCustomFeeActivity();
                } else {
                    mTvNextDayStart.setEnabled(true);
                }
                break;

            case 2:
                mTvEndTime.setText(formatTime(selectedHour, selectedMinute));
                mTvEndTime.setError(null);

                startTime = mTvStartTime.getText().toString();
                endTime = mTvEndTime.getText().toString();

                if ("00:00".equals(endTime) && startTime.equals(endTime)) {
                    mTvNextDayStart.setEnabled(false);
                    openCustomFeeActivity();
                } else {
                    mTvNextDayStart.setEnabled(true);
                }
                // Picking an end time also copies it into the next-day start, while picking a
                // start time copies it there only in the 00:00 case.
                mTvNextDayStart.setText(formatTime(selectedHour, selectedMinute));
                mTvNextDayStart.setError(null);
                break;

            case 3:
                mTvNextDayStart.setText(formatTime(selectedHour, selectedMinute));
                mTvNextDayStart.setError(null);
                break;

            default:
                break;
        }

    }

    private void openCustomFeeActivity() {
        // Shows a prompt whose single button only dismisses it.
        AlertDialog builder = new AlertDialog.Builder(this)
                .setTitle(R.string.prompt)
                .setMessage(R.string.free_range_null)
                .setPositiveButton(R.string.know, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        builder.show();
    }

    private String formatTime(int hour, int minute) {
        // Zero-pads both parts, so hour 8 and minute 5 give 08:05, which is the form that verify's
        // string comparison and parseTimeFromView rely on.
        return String.format(Locale.CHINA, "%02d:%02d", hour, minute);
    }

    @Override
    public void onBackPressed() {
        // When hideSoftInput returns false, modes 1 and 2 stay on the page and show a hint, while
        // other modes go back as normal.
        if (!hideSoftInput()) {
            if (feeSettingMode != 2
                    && feeSettingMode != 1) {
                super.onBackPressed();
            } else {
                Toast.makeText(this, R.string.parking_fee_default_hint, Toast.LENGTH_SHORT).show();
            }
        }
    }
}

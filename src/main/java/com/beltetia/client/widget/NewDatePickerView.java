/*
 * Shows year, month and day wheels side by side and keeps the day range valid for the chosen month
 * and year. Each column is a PickerColumn over a NumberPickerView from the inflated layout. A
 * change on any wheel first adjusts the day column's maximum where needed, then reports the date
 * to the registered listener. One Calendar instance, created during construction, is used both to
 * read dates in and to build results, so the Calendar values returned are that same shared object.
 * Months are shown as 1 to 12 but passed out 0-based, matching Calendar.MONTH.
 */
package com.beltetia.client.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.beltetia.client.R;

import java.util.Calendar;

/**
 * date picker permit user choose year month day
 * you can defined some style
 */
public final class NewDatePickerView extends FrameLayout{

    /**
     * Created at the end of init and reused; getCurrentTime, getCurrentCalendar and getCalendar
     * all work on this one object.
     */
    private Calendar calendar;
    private OnDateChangedListener dateChangedListener;

    private PickerColumn yearColumn;
    private PickerColumn monthColumn;
    private PickerColumn dayColumn;
    private NumberPickerView yearPicker;
    private NumberPickerView monthPicker;
    private NumberPickerView dayPicker;

    /**
     * Style defaults, replaced by any matching XML attributes in parseAttributes before
     * applyPickerStyle pushes them to the wheels.
     */
    private int dividerColor = 0xffdddddd;
    private boolean wrapSelectorWheel = false;
    private int normalTextColor = 0xff999999;
    private int selectedTextColor = 0xff239efe;

    public NewDatePickerView(Context context) {
        this(context, null);
    }

    public NewDatePickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewDatePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Must run after the layout is inflated, since the three pickers are looked up by id inside
     * it; month and day labels are zero-padded, years shown plain.
     */
    private void initViews() {
        yearPicker = (NumberPickerView) findViewById(R.id.picker_year);
        monthPicker = (NumberPickerView) findViewById(R.id.picker_month);
        dayPicker = (NumberPickerView) findViewById(R.id.picker_day);
        yearColumn = new PickerColumn(yearPicker);
        monthColumn = new PickerColumn(monthPicker, PickerColumn.TWO_DIGIT_FORMATTER);
        dayColumn = new PickerColumn(dayPicker, PickerColumn.TWO_DIGIT_FORMATTER);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Attributes are read before applyPickerStyle runs below, so XML colors and the wrap
        // setting reach the pickers.
        parseAttributes(context, attrs);
        inflate(getContext(), R.layout.dialog_date_time_picker, this);
        initViews();

        // A range of 1970 to 2100 gives 131 year labels.
        yearColumn.setMinValue(1970);
        yearColumn.setMaxValue(2100);
        // The year only changes the length of February (28 or 29 days), so the day range is
        // recomputed only when February is showing.
        yearColumn.setOnValueChangedListener((picker, oldVal, newVal) -> {
            updateFebruaryDays();
            notifyDateChanged();
        });

        monthColumn.setMinValue(1);
        monthColumn.setMaxValue(12);
        // Changing the month resets the day column's maximum and clamps the current day before the
        // listener sees the date.
        monthColumn.setOnValueChangedListener((picker, oldVal, newVal) -> {
            updateDaysForMonth();
            notifyDateChanged();
        });

        dayColumn.setMinValue(1);
        dayColumn.setMaxValue(31);
        // Day changes stay inside the range already set by the year and month listeners, so they
        // only notify.
        dayColumn.setOnValueChangedListener((picker, oldVal, newVal) -> {
            notifyDateChanged();
        });
        applyPickerStyle();

        // setCurrentTime(long) relies on this field, so it exists once construction ends; the
        // wheels start at today's date.
        calendar = Calendar.getInstance();
        setCurrentTime(calendar);
    }

    private void applyPickerStyle() {
        yearPicker.setDividerColor(dividerColor);
        monthPicker.setDividerColor(dividerColor);
        dayPicker.setDividerColor(dividerColor);

        yearPicker.setWrapSelectorWheel(wrapSelectorWheel);
        monthPicker.setWrapSelectorWheel(wrapSelectorWheel);
        dayPicker.setWrapSelectorWheel(wrapSelectorWheel);

        yearPicker.setSelectedTextColor(selectedTextColor);
        monthPicker.setSelectedTextColor(selectedTextColor);
        dayPicker.setSelectedTextColor(selectedTextColor);

        yearPicker.setNormalTextColor(normalTextColor);
        monthPicker.setNormalTextColor(normalTextColor);
        dayPicker.setNormalTextColor(normalTextColor);
    }

    private void parseAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // getIndex visits only attributes present in the XML, so the field defaults stay for
            // the rest; the TypedArray is recycled after the loop.
            TypedArray datePicker = context.obtainStyledAttributes(attrs, R.styleable.NewDatePickerView);
            int indexCount = datePicker.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                int attr = datePicker.getIndex(i);
                if(attr == R.styleable.NewDatePickerView_picker_dividerColor){
                    dividerColor = datePicker.getColor(attr, 0xffdddddd);
                }else if(attr == R.styleable.NewDatePickerView_picker_wrapSelectorWheel){
                    wrapSelectorWheel = datePicker.getBoolean(attr, false);
                }else if(attr == R.styleable.NewDatePickerView_picker_normalTextColor){
                    normalTextColor = datePicker.getColor(attr, 0xff999999);
                }else if(attr == R.styleable.NewDatePickerView_picker_selectedTextColor){
                    selectedTextColor = datePicker.getColor(attr, 0xff239efe);
                }
            }
            datePicker.recycle();
        }
    }

    /**
     * according the date in the set days of month
     */
    private void updateFebruaryDays() {
        // The column shows 1 to 12, so subtracting 1 gives the 0-based value that
        // Calendar.FEBRUARY (1) compares against.
        int month = monthColumn.getValue() - 1;
        if (month == Calendar.FEBRUARY) {
            clampFebruaryDays();
        }
    }

    private void updateDaysForMonth() {
        int month = monthColumn.getValue() - 1;
        int day = dayColumn.getValue();
        // The day is clamped before setValue so it never lies above the new maximum, e.g. 31
        // becomes 30 when April is chosen. Months other than February and the four 30-day months
        // fall to default, get 31 and keep the current day.
        switch (month) {
            case Calendar.FEBRUARY:
                clampFebruaryDays();
                break;
            case Calendar.APRIL:
            case Calendar.JUNE:
            case Calendar.SEPTEMBER:
            case Calendar.NOVEMBER:{
                day = day > 30 ? 30 : day;
                dayColumn.setMaxValue(30);
                dayColumn.setValue(day);
                break;
            }
            default:{
                dayColumn.setMaxValue(31);
                dayColumn.setValue(day);
            }
        }
    }

    private void clampFebruaryDays() {
        int year = yearColumn.getValue();
        int day = dayColumn.getValue();
        // Gregorian rule: 2024 divides by 4 and not by 100, so it is leap; 1900 divides by 100 but
        // not 400, so it is not; 2000 divides by 400, so it is leap.
        boolean isLeapYear =
                ((year % 100) != 0 && (year % 4) == 0) || ((year % 100) == 0 && (year % 400) == 0);
        if (isLeapYear) {
            // The day is clamped first, e.g. 30 becomes 29 in a leap year or 28 otherwise, then
            // the maximum shrinks and the clamped value is set.
            day = day > 29 ? 29 : day;
            dayColumn.setMaxValue(29);
            dayColumn.setValue(day);
        } else {
            day = day > 28 ? 28 : day;
            dayColumn.setMaxValue(28);
            dayColumn.setValue(day);
        }
    }

    public void setDateChangedListener(OnDateChangedListener dateChangedListener) {
        this.dateChangedListener = dateChangedListener;
    }

    /**
     * Reuses the shared calendar rather than creating one, so a Calendar previously returned by
     * getCalendar changes too.
     */
    public void setCurrentTime(long timeMillis){
        calendar.setTimeInMillis(timeMillis);
        setCurrentTime(calendar);
    }

    public void setCurrentTime(Calendar calendar){
        // Calendar.MONTH is 0-based, so 1 is added to match the month column's 1 to 12 labels.
        setDateTime(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND));
    }

    public long getCurrentTime(){
        // clear() resets every field, so the result is midnight at the start of the chosen day in
        // the calendar's time zone, whatever time of day was set earlier.
        calendar.clear();
        calendar.set(getYear(), getMonth(), getDay());
        return calendar.getTimeInMillis();
    }

    /**
     * Returns the shared instance, not a copy; later calls to these getters or setters overwrite
     * its fields.
     */
    public Calendar getCurrentCalendar(){
        calendar.clear();
        calendar.set(getYear(), getMonth(), getDay());
        return calendar;
    }

    public void setDateTime(int year, int month, int day, int hour, int minute, int second) {
        yearColumn.setValue(year);
        monthColumn.setValue(month);
        dayColumn.setValue(day);
    }

    public int getYear(){
        return yearColumn.getValue();
    }

    /**
     * 0-based to match Calendar.MONTH, e.g. a wheel showing 03 returns 2.
     */
    public int getMonth(){
        return monthColumn.getValue() - 1;
    }

    public int getDay(){
        return dayColumn.getValue();
    }

    public Calendar getCalendar() {
        return calendar;
    }

    /**
     * The month passed to the listener is 0-based, as from getMonth.
     */
    private void notifyDateChanged() {
        if(dateChangedListener != null){
            dateChangedListener.onDateChanged(getYear(), getMonth(), getDay());
        }
    }

    public interface OnDateChangedListener{
        void onDateChanged(int year, int month, int day);
    }

}

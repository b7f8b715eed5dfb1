/*
 * Wraps one NumberPickerView and keeps its displayed labels in step with its numeric range. Each
 * bound change rebuilds the label list from the current minimum to maximum, formatted by the
 * optional ValueFormatter or as plain decimal. It then hands the range and labels to the picker in
 * an order that depends on whether the range grows or shrinks. Value reads, writes and change
 * listeners go straight to the picker.
 */
package com.beltetia.client.widget;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

/**
 * a column of numbers shown by a {@link NumberPickerView},
 * used by {@link NewDatePickerView} <br/><br/>
 * <pre>
 *  1, show the plain number as default
 *  2, can show the number through a {@link ValueFormatter}, e.g. two digits
 * </pre>
 */
public class PickerColumn {

    /**
     * Both start at 0 until set; the label list is rebuilt from them on every bound change.
     */
    private int maxValue;
    private int minValue;
    private NumberPickerView picker;
    private List<String> values = new ArrayList<>();
    private ValueFormatter formatter;

    public PickerColumn(NumberPickerView picker) {
        this.picker = picker;
    }

    public PickerColumn(NumberPickerView picker, ValueFormatter formatter) {
        this.picker = picker;
        this.formatter = formatter;
    }

    /**
     * Example: a day column going from 31 down to 30 gives oldCount 31 and newCount 30, so the
     * picker's maximum drops before the shorter label array is set; going back up, the labels come
     * first. Either way the label array handed over never covers fewer numbers than the picker's
     * range.
     */
    public void setMaxValue(int max){
        int oldCount = maxValue - minValue + 1;
        int newCount = max - minValue + 1;
        this.maxValue = max;
        values.clear();
        for(int i = minValue; i < max + 1; i++){
            values.add(formatValue(i));
        }
        String[] array = values.toArray(new String[values.size()]);
        if(newCount > oldCount){//expose range
            picker.setDisplayedValues(array);
            picker.setMaxValue(max);
        }else{//range less
            picker.setMaxValue(max);
            picker.setDisplayedValues(array);
        }
    }

    public void setMinValue(int min) {
        boolean grows = min < minValue;
        this.minValue = min;
        values.clear();
        for (int i = min; i < maxValue + 1; i++) {
            values.add(formatValue(i));
        }
        String[] array = values.toArray(new String[values.size()]);
        // Same ordering as setMaxValue: labels first when the range widens, range first when it
        // narrows.
        if (grows) {
            picker.setDisplayedValues(array);
            picker.setMinValue(min);
        } else {
            picker.setMinValue(min);
            picker.setDisplayedValues(array);
        }
    }

    public void setValue(int value) {
        picker.setValue(value);
    }

    public int getValue(){
        return picker.getValue();
    }

    private String formatValue(int value) {
        return formatter != null ? formatter.format(value) : String.valueOf(value);
    }

    public void setOnValueChangedListener(NumberPickerView.OnValueChangeListener onChangedListener) {
        picker.setOnValueChangedListener(onChangedListener);
    }

    /**
     * Shared by every column that uses it; one builder is cleared and refilled on each call and
     * toString copies its text out, e.g. 7 becomes 07 and 12 stays 12. Locale.US keeps the digits
     * ASCII whatever the device locale.
     */
    public static final ValueFormatter TWO_DIGIT_FORMATTER = new ValueFormatter() {
        final StringBuilder builder = new StringBuilder();
        final Formatter formatter = new Formatter(builder, Locale.US);
        final Object[] args = new Object[1];
        @Override
        public String format(int value) {
            args[0] = value;
            builder.delete(0, builder.length());
            formatter.format("%02d", args);
            return formatter.toString();
        }
    };

    public interface ValueFormatter{
        String format(int value);
    }
}

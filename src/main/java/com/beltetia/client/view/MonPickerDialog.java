package com.beltetia.client.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

import java.util.Locale;

/**
 * 年月选择: a date picker dialog that shows only the year and the month (the day column is
 * hidden, the day passed back is the one it was opened with). The title shows the chosen month.
 */
public class MonPickerDialog extends DatePickerDialog {

    public MonPickerDialog(Context context, OnDateSetListener listener, int year, int monthOfYear,
                           int dayOfMonth) {
        super(context, android.R.style.Theme_Holo_Light_Dialog, listener, year, monthOfYear, dayOfMonth);
        DatePicker picker = getDatePicker();
        picker.setCalendarViewShown(false);
        picker.setSpinnersShown(true);
        hideDayColumn(picker);
        updateTitle(year, monthOfYear);
    }

    private static void hideDayColumn(DatePicker picker) {
        int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
        if (dayId != 0) {
            View day = picker.findViewById(dayId);
            if (day != null) {
                day.setVisibility(View.GONE);
            }
        }
    }

    private void updateTitle(int year, int monthOfYear) {
        setTitle(String.format(Locale.CHINA, "%d-%02d", year, monthOfYear + 1));
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
        super.onDateChanged(view, year, month, dayOfMonth);
        updateTitle(year, month);
    }
}

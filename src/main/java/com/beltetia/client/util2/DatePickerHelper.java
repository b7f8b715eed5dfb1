package com.beltetia.client.util2;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期选择: shows a date picker whose pick is written into a text view as yyyy-MM-dd. The day
 * the picker opens on is shared by all pickers and is set before one is shown.
 */
public class DatePickerHelper {

    private static final String PATTERN = "yyyy-MM-dd";
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static Date selectedDate = new Date();

    private final Context context;
    private final TextView target;

    public DatePickerHelper(Context context, TextView target) {
        this.context = context;
        this.target = target;
    }

    public static void setSelectedDate(Date date) {
        selectedDate = date == null ? new Date() : date;
    }

    public static void setSelectedToday() {
        setSelectedDate(new Date());
    }

    /**
     * Days from the day before yesterday up to today.
     */
    public void showBeforeYesterdayPicker() {
        long today = todayStart();
        show(today - 2 * DAY, today + DAY - 1);
    }

    /**
     * Days from today up to the day after tomorrow.
     */
    public void showAfterTomorrowPicker() {
        long today = todayStart();
        show(today, today + 3 * DAY - 1);
    }

    private static long todayStart() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private void show(long minDate, long maxDate) {
        Calendar c = Calendar.getInstance();
        long initial = selectedDate.getTime();
        // A shared day outside the range opens the picker on the nearest end.
        initial = Math.max(minDate, Math.min(maxDate, initial));
        c.setTimeInMillis(initial);
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = AppUtils.getCalendarForDate(year, month, dayOfMonth);
                selectedDate = picked.getTime();
                target.setText(new SimpleDateFormat(PATTERN, Locale.CHINA).format(selectedDate));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(minDate);
        dialog.getDatePicker().setMaxDate(maxDate);
        dialog.show();
    }
}

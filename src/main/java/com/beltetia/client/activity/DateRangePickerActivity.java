/*
 * Lets the user pick a start and end date with two picker views and returns them to the caller as
 * millisecond extras. The caller launches it for a result with optional initial times.
 * parseIntentExtrasData reads those times before the views exist, and setupView then applies them
 * to the pickers. A listener on each picker moves the other picker so the start never falls after
 * the end, and refreshes a summary line. Confirm writes both times into the launch intent and
 * returns RESULT_OK; cancel returns RESULT_CANCELED.
 */
package com.beltetia.client.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.solnorix.admin.commons.listener.BaseClickListener;
import com.solnorix.admin.commons.text.StyledTextBuilder;
import com.beltetia.client.R;
import com.beltetia.client.widget.NewDatePickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateRangePickerActivity extends AdminBaseActivity {
    private NewDatePickerView mNdpStart;
    private NewDatePickerView mNdpEnd;
    private TextView mTvCancel;
    private TextView mTvConfirm;
    private TextView mTvDateDisplay;
    /**
     * Formats the summary dates as a four-digit year, a two-digit month and a two-digit day
     * separated by dots, using the default locale.
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
    private long mStartTimeMs;
    private long mEndTimeMs;

    public static final String START_TIME_MS = "start_time_ms";
    public static final String END_TIME_MS = "end_time_ms";
    /**
     * Request code passed to startActivityForResult, which callers match in onActivityResult.
     */
    public static final int DATE_RANGE_REQUEST_CODE = 2000;

    @Override
    protected int getTitleResourceId() {
        return R.string.date_range_picker_title;
    }

    @Override
    protected void parseIntentExtrasData(Intent intent) {
        super.parseIntentExtrasData(intent);
        Intent activityIntent = intent;
        // A missing extra reads as 0, which initViewData treats as no initial time.
        mStartTimeMs = activityIntent.getLongExtra(START_TIME_MS, 0);
        mEndTimeMs = activityIntent.getLongExtra(END_TIME_MS, 0);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_date_range_picker;
    }

    @Override
    protected void setupView() {
        super.setupView();
        initView();
        initViewData();
    }

    private void initViewData() {
        // 0 is the unset marker, so that picker keeps its own default time.
        if (mStartTimeMs != 0) {
            mNdpStart.setCurrentTime(mStartTimeMs);
        }
        if (mEndTimeMs != 0) {
            mNdpEnd.setCurrentTime(mEndTimeMs);
        }
        // Fills the summary once so it shows a range before the user changes anything.
        updateDisplayDate(mNdpStart.getCalendar(), mNdpEnd.getCalendar());
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        mNdpStart.setDateChangedListener(new NewDatePickerView.OnDateChangedListener() {
            @Override
            public void onDateChanged(int yearNew, int monthNew, int dayNew) {
                // If the new start falls after the end, the end picker jumps to the start, so the
                // range never inverts. For example, moving the start to the 10th while the end is
                // on the 5th sets the end to the 10th.
                if (mNdpStart.getCurrentCalendar().compareTo(mNdpEnd.getCurrentCalendar()) > 0) {
                    mNdpEnd.setCurrentTime(mNdpStart.getCurrentCalendar());
                }
                notifyDateChange();
            }
        });
        mNdpEnd.setDateChangedListener(new NewDatePickerView.OnDateChangedListener() {
            @Override
            public void onDateChanged(int yearNew, int monthNew, int dayNew) {
                // The mirror rule: an end moved before the start pulls the start back to the end.
                if (mNdpStart.getCurrentCalendar().compareTo(mNdpEnd.getCurrentCalendar()) > 0) {
                    mNdpStart.setCurrentTime(mNdpEnd.getCurrentCalendar());
                }
                notifyDateChange();
            }
        });
        mTvCancel.setOnClickListener(new BaseClickListener() {
            @Override
            public void onWLClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        mTvConfirm.setOnClickListener(new BaseClickListener() {
            @Override
            public void onWLClick(View v) {
                // Reuses the launch intent as the result, so any other extras the caller sent come
                // back too.
                Intent intent = getIntent();
                intent.putExtra(START_TIME_MS, mNdpStart.getCurrentTime());
                intent.putExtra(END_TIME_MS, mNdpEnd.getCurrentTime());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void updateDisplayDate(Calendar start, Calendar end) {
        String startDate = calendarToString(start);
        String endDate = calendarToString(end);
        StyledTextBuilder ssb = new StyledTextBuilder();
        ssb.append(getString(R.string.current_choice))
                .appendStyled(startDate, new ForegroundColorSpan(ContextCompat.getColor(this, R.color.tc_3)))
                .append(getString(R.string.date_range_divider))
                .appendStyled(endDate, new ForegroundColorSpan(ContextCompat.getColor(this, R.color.tc_3)));
        mTvDateDisplay.setText(ssb);
    }

    private void notifyDateChange() {
        updateDisplayDate(mNdpStart.getCurrentCalendar(), mNdpEnd.getCurrentCalendar());
    }

    private String calendarToString(Calendar calendar) {
        Date time = calendar.getTime();
        return mSimpleDateFormat.format(time);
    }

    private void initView() {
        mNdpStart = (NewDatePickerView) findViewById(R.id.ndp_start);
        mNdpEnd = (NewDatePickerView) findViewById(R.id.ndp_end);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mTvDateDisplay = (TextView) findViewById(R.id.tv_date_display);
    }

    public static void start(Activity context) {
        // Passing zeros opens both pickers on their default times.
        start(context, 0, 0);
    }

    public static void start(Activity context, long startMs, long endMs) {
        Intent intent = new Intent(context, DateRangePickerActivity.class);
        intent.putExtra(START_TIME_MS, startMs);
        intent.putExtra(END_TIME_MS, endMs);
        context.startActivityForResult(intent, DATE_RANGE_REQUEST_CODE);
    }
}

/*
 * Shows one employee's performance indicators for a chosen date range and lets the user pick that
 * range on an inline calendar. setupView binds the views, works out whose data to show from the
 * launching intent, seeds both dates and fires the first query. The start, end and query handlers
 * in registerListeners share the startDate, endDate and startDateSelected fields with
 * queryAchievements. queryAchievements posts those dates with userId through
 * EmployeeAchievementDetailTask, and showAchievements rebuilds the item container from the result.
 */
package com.beltetia.client.achievement.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.utils.DateFormatUtils;
import com.solnorix.utils.thirdparty.AliasUtils;
import com.beltetia.client.R;
import com.beltetia.client.achievement.bean.EmployeeAchievement;
import com.beltetia.client.achievement.task.EmployeeAchievementDetailTask;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.user.UserHelper;
import com.beltetia.client.util2.DateRangeUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AchievementOfEmployeeActivity extends AdminBaseActivity {


    @Bind(R.id.ll_achievement_item_container)
    LinearLayout mLlAchievementItemContainer;
    @Bind(R.id.tv_start_date)
    TextView mTvStartDate;
    @Bind(R.id.tv_end_date)
    TextView mTvEndDate;
    @Bind(R.id.btn_query)
    Button mBtnQuery;

    @Bind(R.id.cv_date_select)
    MaterialCalendarView mCvDateSelect;
    @Bind(R.id.tv_date_title)
    TextView mTvDateTitle;
    @Bind(R.id.ll_date_container)
    LinearLayout mLlDateContainer;

    /**
     * Whose achievements are queried; set only by initTitle, and stays 0 when the intent's
     * extra_action matches neither known value.
     */
    private long userId;
    /**
     * Range bounds as yyyy-MM-dd text, always set together with the text of mTvStartDate and
     * mTvEndDate and sent unchanged as the startDate and endDate request parameters.
     */
    private String startDate;
    private String endDate;
    /**
     * True after the start field was tapped and false after the end field; tells onDateSelected
     * which bound the picked day replaces.
     */
    private boolean startDateSelected;

    @Override
    protected int getTitleResourceId() {
        return R.string.my_achievement;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.achievement_of_employee;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setupView() {
        // Views are bound first because initTitle, initDateRange and queryAchievements all use
        // bound fields; the query runs last so it sends the userId and dates the two steps before
        // it just set.
        ButterKnife.bind(this);
        super.setupView();
        initTitle();
        initDateRange();
        queryAchievements();
    }

    /**
     * 初始化查询日期
     */
    private void initDateRange() {
        String format = "yyyy-MM-dd";
        startDate = DateFormatUtils.format(DateRangeUtils.getTodayStart(), format);
        endDate = DateFormatUtils.format(DateRangeUtils.getTodayStartValue(), format);
        mTvStartDate.setText(startDate);
        mTvEndDate.setText(endDate);
        // Bars picking any day after now; the start handler later resets this cap, and a start
        // pick narrows it further.
        mCvDateSelect.state().edit().setMaximumDate(new Date()).commit();
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        // A missing extra_action is treated as home_employee, so a plain launch shows the
        // signed-in user's own data under the achievement title.
        String extraAction = getIntent().getStringExtra("extra_action");
        if (extraAction == null) {
            extraAction = "home_employee";
        }
        //从个人首页跳转进来
        if ("home_employee".equals(extraAction)) {
            userId = UserHelper.getInstance().getUserId();
            String titleString = getString(R.string.achievement);
            mTitleBarWidget.setTitleText(titleString);
        } else
            //从员工列表跳转进来
            if ("rank_employee".equals(extraAction)) {
                // For a ranking entry the id and title come from the intent: userId falls back to
                // -1 when absent, and the title is the name alone, or name(workNo) when a work
                // number is given, e.g. userName A with employeeNo 12 gives A(12).
                userId = getIntent().getLongExtra("userId", -1L);
                String userName = getIntent().getStringExtra("userName");
                String workNum = getIntent().getStringExtra("employeeNo");
                if (TextUtils.isEmpty(workNum)) {
                    mTitleBarWidget.setTitleText(userName);
                } else {
                    String titleString1 = userName + "(" + workNum + ")";
                    mTitleBarWidget.setTitleText(titleString1);
                }
            }
    }

    /**
     * 查询指标
     */
    private void queryAchievements() {
        // Parameters are read from the fields at call time, so each press of the query button
        // sends whatever dates were last picked.
        HashMap<String, Object> params = new HashMap<>();
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("userId", userId);

        new EmployeeAchievementDetailTask(this) {
            @Override
            protected void onSucceed(List<EmployeeAchievement> employeeAchievements) {
                handleSuccess(employeeAchievements);
            }

            // Passes the list to the base task's onSucceed before rendering it, so whatever the
            // base onSucceed does still runs although onSucceed is overridden above.
            protected void handleSuccess(List<EmployeeAchievement> achievements) {
                super.onSucceed(achievements);
                showAchievements(achievements);
            }

            @Override
            protected void onError() {
                super.onError();
            }
        }.execute(new HttpTask(params));
    }

    /**
     * 展示指标
     */
    private void showAchievements(List<EmployeeAchievement> achievements) {
        // Clearing first makes each query replace the previous result instead of appending to it.
        mLlAchievementItemContainer.removeAllViews();

        // A null or empty result shows only one centered placeholder row, length_40 high, with the
        // data_calculating text.
        if (achievements == null || achievements.isEmpty()) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.length_40));
            TextView tvDataError = new TextView(this);
            tvDataError.setLayoutParams(params);
            tvDataError.setGravity(Gravity.CENTER);
            tvDataError.setTextColor(getResources().getColor(R.color.text_normal));
            tvDataError.setText(R.string.data_calculating);
            mLlAchievementItemContainer.addView(tvDataError, params);
            return;
        }

        LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Each achievement becomes an inflated section titled with its performance name, holding
        // one name/value row per entry of its indicator list.
        for (EmployeeAchievement achievement : achievements) {
            LinearLayout childLayout = (LinearLayout) LinearLayout.inflate(
                    this, R.layout.employ_achievement_detail_type, null);

            TextView mTvAchievementTitle = (TextView) childLayout.findViewById(R.id.tv_achievement_title);
            LinearLayout mLlAchievementDetailContainer = (LinearLayout) childLayout.findViewById(
                    R.id.ll_achievement_detail_container);

            mTvAchievementTitle.setText(achievement.getPerformanceName());

            List<EmployeeAchievement.IndicatorListEntity> indicatorList = achievement.getIndicatorList();
            for (EmployeeAchievement.IndicatorListEntity entity : indicatorList) {
                RelativeLayout detailInfoChildLayout = (RelativeLayout) LinearLayout.inflate(
                        this, R.layout.employ_achievement_detail_info_item, null);
                TextView mTvAchievementItemBusinessName = (TextView) detailInfoChildLayout.findViewById(
                        R.id.tv_achievement_item_business_name);
                TextView mTvAchievementItemBusinessCount = (TextView) detailInfoChildLayout.findViewById(
                        R.id.tv_achievement_item_business_count);
                mTvAchievementItemBusinessName.setText(entity.getIndicatorName());
                mTvAchievementItemBusinessCount.setText(entity.getValue());
                mLlAchievementDetailContainer.addView(detailInfoChildLayout, wrapParams);
            }
            mLlAchievementItemContainer.addView(childLayout, wrapParams);
        }
    }

    /**
     * 注册事件监听器
     */
    @Override
    protected void registerListeners() {
        super.registerListeners();

        mTvStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLlDateContainer.setVisibility(View.VISIBLE);
                // Tapping start clears the old pick and replaces the calendar state with one
                // capped only at now, dropping the minimum left by an earlier start pick so any
                // past day can be chosen again.
                mCvDateSelect.clearSelection();
                mCvDateSelect.newState().setMaximumDate(new Date()).commit();
                mTvDateTitle.setText(R.string.start_time);
                startDateSelected = true;
            }
        });

        mTvEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The end field only opens the calendar and keeps the limits set by the last start
                // pick, so the end is chosen within that window.
                mLlDateContainer.setVisibility(View.VISIBLE);
                mTvDateTitle.setText(R.string.due_time);
                startDateSelected = false;
            }
        });

        mCvDateSelect.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                String DATE_REGEX = "yyyy-MM-dd";
                String dateString = DateFormatUtils.format(date.getDate(), DATE_REGEX);
                if (startDateSelected) {
                    // Selectable range: the chosen start date up to 30 days later, but not past today
                    Calendar instance = Calendar.getInstance();
                    instance.setTime(date.getDate());
                    int day = instance.get(Calendar.DAY_OF_YEAR);
                    int MAX_DAY = 30;
                    // When the sum passes the year's length the lenient Calendar rolls it into the
                    // next year: day 350 of a 365-day year plus 30 becomes day 15 of the next
                    // year.
                    instance.set(Calendar.DAY_OF_YEAR, day + MAX_DAY);

                    MaterialCalendarView.State calendarBuilder = mCvDateSelect.state();
                    Calendar startDate = Calendar.getInstance();
                    // The cap is the earlier of now and start plus 30 days: a start 40 days ago
                    // gets a cap 10 days ago, while a start 5 days ago gets now.
                    if (startDate.after(instance)) {
                        calendarBuilder.edit().setMinimumDate(date).setMaximumDate(instance).commit();
                    } else {
                        calendarBuilder.edit().setMinimumDate(date).setMaximumDate(startDate).commit();
                    }

                    // The outer class is named because the local Calendar startDate shadows the
                    // field here.
                    AchievementOfEmployeeActivity.this.startDate = dateString;
                    mTvStartDate.setText(dateString);
                    mLlDateContainer.setVisibility(View.GONE);
                } else {
                    // An end pick only updates the field and its label and hides the calendar; the
                    // query waits for the button.
                    AchievementOfEmployeeActivity.this.endDate = dateString;
                    mTvEndDate.setText(dateString);
                    mLlDateContainer.setVisibility(View.GONE);
                }
            }
        });

        mBtnQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Querying hides any open calendar and resends the current dates and userId.
                mLlDateContainer.setVisibility(View.GONE);
                queryAchievements();
            }
        });
    }

    @Override
    public String getAlias() {
        // The page alias wraps the alias form of the my_achievement title in the
        // format_suffix_page pattern.
        return getString(R.string.format_suffix_page, AliasUtils.toAliasName(getString(R.string.my_achievement)));
    }

    @Override
    public String getModuleName() {
        return getString(R.string.pv_entrance_statistics);
    }
}

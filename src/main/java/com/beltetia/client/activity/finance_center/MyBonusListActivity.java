/*
 * Shows bonus income for a chosen date range as a paged list with a total, for the user id taken
 * from UserHelper. A tab index from the intent picks one of six ranges in initData. That start,
 * like every radio button click, writes startDate and endDate through a select method and calls
 * loadData(true), then updateFilterStyle bolds the checked button. loadData sends the range, the
 * user id and the list's paging parameters in a MyBonusTask. Its success path sets the total and
 * passes the items to showBonusList, which replaces or appends adapter rows and switches between
 * the list and the empty-data text.
 */
package com.beltetia.client.activity.finance_center;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnorix.httptask.task.HttpTask;
import com.solnorix.swipemenulistview.OnFooterRefreshListener;
import com.solnorix.swipemenulistview.OnHeaderRefreshListener;
import com.solnorix.swipemenulistview.Page;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.date.DateUtils;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.bean.finance_center.GetMyBonusResponse;
import com.beltetia.client.bean.finance_center.MyBonus;
import com.beltetia.client.user.UserHelper;
import com.beltetia.client.util2.DateRangeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyBonusListActivity extends AdminBaseActivity {

    @Bind(R.id.rb_day)
    RadioButton mRbDay;
    @Bind(R.id.rb_yesterday)
    RadioButton mRbYesterday;
    @Bind(R.id.rb_week)
    RadioButton mRbWeek;
    @Bind(R.id.rb_last_week)
    RadioButton mRbLastWeek;
    @Bind(R.id.rb_mouth)
    RadioButton mRbMouth;
    @Bind(R.id.rb_last_mouth)
    RadioButton mRbLastMouth;
    @Bind(R.id.tvMonthTotalIncome)
    TextView mTvMonthTotalIncome;
    @Bind(R.id.slv_data)
    SwipeMenuListView mSlvData;
    @Bind(R.id.tv_no_data)
    TextView mTvNOData;
    @Bind(R.id.rg_filter_day)
    RadioGroup mRgFilter;

    /**
     * Both ends of the current range are formatted with getDatePattern. Only the select methods
     * set them, and every loadData call reads them, so header and footer loads keep the last
     * chosen range.
     */
    private String startDate;
    private String endDate;
    /**
     * Filled in initAdapter from UserHelper and sent as the userId request parameter.
     */
    private long userId;
    private MyBonusAdapter adapter;

    @Override
    protected int getTitleResourceId() {
        return R.string.my_income;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.my_bonus_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Chooses which button and range initData selects, from 0 to 5 in the order of the switch. It
     * stays 0 unless the intent extra overrides it.
     */
    private int tabIndex = 0;

    @Override
    protected void parseIntentExtrasData(Intent intent) {
        super.parseIntentExtrasData(intent);
        // The extra arrives as a string, and only a non-empty value replaces the default 0. A
        // value outside 0 to 5 later checks no button and starts no load.
        String tabIndex = intent.getStringExtra("tab_index");
        if (!TextUtils.isEmpty(tabIndex)) {
            this.tabIndex = Integer.parseInt(tabIndex);
        }
    }

    @Override
    protected void setupView() {
        // Binding first gives the @Bind fields their views before initAdapter sets the adapter on
        // mSlvData.
        ButterKnife.bind(this);
        super.setupView();
        initAdapter();
    }

    private void initAdapter() {
        // The adapter starts empty; rows reach it only through showBonusList.
        adapter = new MyBonusAdapter(this, new ArrayList<MyBonus>());
        mSlvData.setAdapter(adapter);
        userId = UserHelper.getInstance().getUserId();
    }

    @Override
    protected void initData(boolean isResume) {
        super.initData(isResume);
        // Paging is set on the list before any select method runs, because loadData merges
        // mSlvData.getPageParams(refresh) into each request.
        mSlvData.setPage(new Page(1, 15
                , "pn", "ps"));
        // The button is checked before its select method is called, so updateFilterStyle below
        // finds it as the group's checked id. For example, tabIndex 3 checks mRbLastWeek, loads
        // last week's range and bolds that button.
        switch (tabIndex) {
            case 0:
                mRbDay.setChecked(true);
                selectToday();
                break;
            case 1:
                mRbYesterday.setChecked(true);
                selectYesterday();
                break;
            case 2:
                mRbWeek.setChecked(true);
                selectThisWeek();
                break;
            case 3:
                mRbLastWeek.setChecked(true);
                selectLastWeek();
                break;
            case 4:
                mRbMouth.setChecked(true);
                selectThisMonth();
                break;
            case 5:
                mRbLastMouth.setChecked(true);
                selectLastMonth();
                break;
        }
        updateFilterStyle();
    }

    /**
     * A four-digit year, two-digit month and two-digit day joined by hyphens, used for both ends
     * of every range.
     */
    private String getDatePattern() {
        return "yyyy-MM-dd";
    }


    @Override
    protected void registerListeners() {
        super.registerListeners();

        // By the time a radio button's click listener runs, the click has already checked that
        // button, so updateFilterStyle bolds the new choice. Each click reloads with refresh true,
        // including a click on the button that is already selected.
        mRbDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectToday();
                updateFilterStyle();
            }
        });
        mRbYesterday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectYesterday();
                updateFilterStyle();
            }
        });
        mRbWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectThisWeek();
                updateFilterStyle();
            }
        });
        mRbLastWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLastWeek();
                updateFilterStyle();
            }
        });

        mRbMouth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectThisMonth();
                updateFilterStyle();
            }
        });

        mRbLastMouth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLastMonth();
                updateFilterStyle();
            }
        });

        // A pull-down reloads the current range with refresh true. A pull-up asks for more rows
        // with refresh false, which appends rows instead of clearing them.
        mSlvData.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
        mSlvData.setOnFooterRefreshListener(new OnFooterRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(false);
            }
        });
    }

    /**
     * Resets every child of the group to the default typeface, then bolds the checked one. If
     * nothing is checked, or a child is not a RadioButton, the exception is caught and printed and
     * the method stops at the point of failure.
     */
    private void updateFilterStyle() {
        try {
            int count = mRgFilter.getChildCount();
            for (int i = 0; i < count; i++) {
                RadioButton b = (RadioButton) mRgFilter.getChildAt(i);
                b.setTypeface(Typeface.DEFAULT);
            }
            RadioButton b = (RadioButton) findViewById(mRgFilter.getCheckedRadioButtonId());
            b.setTypeface(Typeface.DEFAULT_BOLD);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each select method sets both ends of its range as date-only strings and then reloads with
     * refresh true, so the old rows are cleared when the result arrives.
     */
    private void selectLastMonth() {
        startDate = DateUtils.format(DateRangeUtils.getLastMonthStart(), getDatePattern());
        endDate = DateUtils.format(DateRangeUtils.getLastMonthEnd(), getDatePattern());
        loadData(true);
    }

    private void selectThisMonth() {
        startDate = DateUtils.format(DateRangeUtils.getThisMonthStart(), getDatePattern());
        endDate = DateUtils.format(DateRangeUtils.getThisMonthEnd(), getDatePattern());
        loadData(true);
    }

    private void selectLastWeek() {
        startDate = DateUtils.format(DateRangeUtils.getLastWeekStart(), getDatePattern());
        endDate = DateUtils.format(DateRangeUtils.getLastWeekEnd(), getDatePattern());
        loadData(true);
    }

    private void selectThisWeek() {
        startDate = DateUtils.format(DateRangeUtils.getWeekStart(), getDatePattern());
        endDate = DateUtils.format(DateRangeUtils.getWeekEnd(), getDatePattern());
        loadData(true);
    }

    private void selectYesterday() {
        startDate = DateUtils.format(DateRangeUtils.getYesterdayStart(), getDatePattern());
        endDate = DateUtils.format(DateRangeUtils.getYesterdayStart(), getDatePattern());
        loadData(true);
    }

    private void selectToday() {
        startDate = DateUtils.format(DateRangeUtils.getTodayStart(), getDatePattern());
        endDate = DateUtils.format(DateRangeUtils.getTodayStartValue(), getDatePattern());
        loadData(true);
    }

    /**
     * refresh is true for a new range or a pull-down; on success the header indicator is stopped
     * and the adapter is cleared. It is false when the footer asks for more rows.
     */
    private void loadData(final boolean refresh) {
        mSlvData.setRefreshFooterEnable(true);
        HashMap<String, Object> params = new HashMap<>();
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("userId", userId);
        // The paging keys come from the list itself, so one map carries the range, the user id and
        // the requested page.
        params.putAll(mSlvData.getPageParams(refresh));
        new MyBonusTask(this) {
            @Override
            protected void onSucceed(GetMyBonusResponse result) {
                handleResponse(result);
            }

            // Handles a null result as well as a real one. A missing or unreadable total shows 0,
            // and a null result still goes through showBonusList with no items so the empty text
            // can appear.
            protected void handleResponse(GetMyBonusResponse result) {
                super.onSucceed(result);
                if (refresh) {
                    mSlvData.stopRefresh();
                }
                if (result != null) {
                    try {
                        String totalBonusAmount = result.getTotalBonusAmount() == null ? "0" : result.getTotalBonusAmount().toString();
                        mTvMonthTotalIncome.setText(totalBonusAmount);
                    } catch (Exception e) {
                        mTvMonthTotalIncome.setText(String.valueOf(0));
                        e.printStackTrace();
                    }
                    showBonusList(result.getBusinessTypeList(), refresh);
                } else {
                    mTvMonthTotalIncome.setText(String.valueOf(0));
                    showBonusList(null, refresh);
                }
            }

            @Override
            protected void onError() {
                super.onError();
                // On failure the adapter rows are left as they were, and onLoadFinished gets -1
                // instead of a row count.
                mSlvData.onLoadFinished(-1, refresh);
            }
        }.execute(new HttpTask(params));
    }

    /**
     * With refresh true the adapter is cleared before adding, so a new range replaces the old
     * rows; with false the rows are appended. onLoadFinished gets the number of rows just
     * received, or 0 for a null or empty list. The empty text depends on the adapter's total
     * count, not this batch: after 15 rows, a footer load of 0 rows keeps the list visible.
     */
    private void showBonusList(List<MyBonus> bonusList, boolean refresh) {
        if (refresh) {
            adapter.clear();
        }
        if (CollectionUtils.isEmpty(bonusList)) {
            mSlvData.onLoadFinished(0, refresh);
        } else {
            adapter.addAll(bonusList);
            mSlvData.onLoadFinished(bonusList.size(), refresh);
        }
        if (adapter.getCount() == 0) {
            mTvNOData.setVisibility(View.VISIBLE);
            mSlvData.setVisibility(View.GONE);
        } else {
            mTvNOData.setVisibility(View.GONE);
            mSlvData.setVisibility(View.VISIBLE);
        }
    }
}

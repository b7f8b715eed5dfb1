/*
 * Shows a paged list of loan quota records for the logged-in user within a date range picked
 * through two date dialogs, both starting at today. setupView binds the views, attaches an empty
 * adapter and loads the first page. Search, pull-down refresh and pull-up load-more all send
 * buildParams into queryData. The fields pageNumber and isRefresh are shared between calls: a
 * refresh resets the page to 1 and makes displayRecords clear the adapter, load-more appends, and
 * each successful response advances the page. A short page switches load-more off, and search or
 * refresh switches it back on.
 */
package com.beltetia.client.activity.finance_center;

import android.app.DatePickerDialog;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnorix.httptask.task.HttpTask;
import com.solnorix.swipemenulistview.OnFooterRefreshListener;
import com.solnorix.swipemenulistview.OnHeaderRefreshListener;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.solnorix.utils.DateFormatUtils;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.bean.finance_center.LoanQuotaRecord;
import com.beltetia.client.task.finance.LoanQuotaRecordListTask;
import com.beltetia.client.user.UserHelper;
import com.beltetia.client.util2.AppUtils;
import com.beltetia.client.util2.StatClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc: 我的货主额度查询及使用记录列表
 */
public class MyLoanerQuotaListActivity extends AdminBaseActivity {
    @Bind(R.id.searchButton)
    Button mSearchButton;

    @Bind(R.id.tv_startTime)
    TextView mTvStartTime;

    @Bind(R.id.tv_endTime)
    TextView mTvEndTime;

    @Bind(R.id.slv_data)
    SwipeMenuListView mSlvData;

    /**
     * Holds every page loaded since the last refresh, and is created empty in setupView.
     */
    MyLoanerQuotaAdapter adapter;
    
    /**
     * Read by displayRecords to decide whether to clear the list, so callers set it before calling
     * queryData.
     */
    private boolean isRefresh = false;

    /**
     * 分页page
     */
    private int pageNumber = 1;

    @Override
    protected int getTitleResourceId() {
        return R.string.loan_quota;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.my_credit_quota_list;
    }

    @Override
    protected void setupView() {
        super.setupView();
        // Must run before any use of mSlvData or the date views, because those fields stay null
        // until bound.
        ButterKnife.bind(this);

        adapter = new MyLoanerQuotaAdapter(this, new ArrayList<LoanQuotaRecord>());
        mSlvData.setAdapter(adapter);

        // 设置默认日期
        mTvStartTime.setText(DateFormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd"));
        // Both dates are fixed-width "yyyy-MM-dd" strings, which lets queryData order them with a
        // plain string comparison.
        mTvEndTime.setText(DateFormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd"));
        
        isRefresh = true;
        queryData(buildParams(), isRefresh);
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();

        mSearchButton.setOnClickListener(new StatClickListener() {
            @Override
            protected void onClick() {
                // Restarts at page 1 and re-enables the footer, which displayRecords may have
                // turned off after a short page.
                pageNumber = 1;
                isRefresh = true;
                queryData(buildParams(), isRefresh);
                mSlvData.setRefreshFooterEnable(true);
            }
        });

        mTvStartTime.setOnClickListener(new StatClickListener() {
            @Override
            protected void onClick() {
                showDatePicker(CustomTimeType.START);
            }
        });

        mTvEndTime.setOnClickListener(new StatClickListener() {
            @Override
            protected void onClick() {
                showDatePicker(CustomTimeType.END);
            }
        });

        mSlvData.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onRefresh() {
                pageNumber = 1;
                isRefresh = true;
                queryData(buildParams(), isRefresh);
                mSlvData.setRefreshFooterEnable(true);
            }
        });

        mSlvData.setOnFooterRefreshListener(new OnFooterRefreshListener() {
            @Override
            public void onRefresh() {
                // pageNumber is not reset here, so the request asks for the page after the last
                // one that loaded successfully.
                isRefresh = false;
                queryData(buildParams(), isRefresh);
            }
        });
    }

    /**
     * Builds the request body: payeeId is the current user id, startDate and endDate are the shown
     * date strings, ps is a page size of 10 and pn is the current pageNumber, so pn is 3 after two
     * pages have loaded.
     */
    private HashMap<String, Object> buildParams() {
        HashMap<String, Object> params = new HashMap<>();

        long userId = UserHelper.getInstance().getUserId();
        params.put("payeeId", userId);

        String startTime = mTvStartTime.getText().toString();
        String endTime = mTvEndTime.getText().toString();
        params.put("startDate", startTime);
        params.put("endDate", endTime);
        
        // This page size matches the threshold of 10 in displayRecords, which treats any shorter
        // page as the last one.
        params.put("ps", 10);
        params.put("pn", pageNumber);
        
        return params;
    }
    
    /**
     * 查询 货主额度 记录
     * @param params
     */
    private void queryData(Map<String, Object> params, final boolean isRefresh) {
        String startTime = mTvStartTime.getText().toString();
        String endTime = mTvEndTime.getText().toString();
        // A start date later than the end date sends no request; only the spinner for the pending
        // kind of load is stopped.
        if (startTime.compareTo(endTime) > 0) {
            Toast.makeText(this, R.string.startTime_endTime_error_hint, Toast.LENGTH_SHORT).show();
            if (isRefresh) {
                mSlvData.onHeaderRefreshComplete();
            } else {
                mSlvData.onFooterRefreshComplete();
                mSlvData.resetFooterView();
            }
        }
        else {
            new LoanQuotaRecordListTask(this) {
                @Override
                protected void onSucceed(List<LoanQuotaRecord> o) {
                    // The response is routed through handleResult, which runs the base task's
                    // onSucceed first and then updates the list.
                    List<LoanQuotaRecord> data = o;
                    handleResult(data);
                }

                protected void handleResult(List<LoanQuotaRecord> data) {
                    super.onSucceed(data);

                    // The page advances on every success, even when data is null or empty.
                    pageNumber++;
                    
                    if (isRefresh) {
                        mSlvData.onHeaderRefreshComplete();
                    } else {
                        mSlvData.onFooterRefreshComplete();
                        mSlvData.resetFooterView();
                    }
                    // On a null result the adapter is left as it was, although the refresh
                    // indicators above have already been stopped.
                    if (data != null) {
                        displayRecords(data);
                    }
                }

            }.execute(new HttpTask(params));
        }
    }

    private enum CustomTimeType {
        START, END
    }

    /**
     * 显示日期选择器
     */
    private void showDatePicker(final CustomTimeType timeType) {
        // The dialog always opens on today's date, not on the date currently shown.
        final Calendar c = Calendar.getInstance();

        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Picking a date only updates the text view, and the list reloads on the next
                // search or refresh.
                Calendar calendar = AppUtils.getCalendarForDate(year, monthOfYear, dayOfMonth);
                if (CustomTimeType.START.equals(timeType)) {
                    mTvStartTime.setText(DateFormatUtils.format(calendar.getTime(), "yyyy-MM-dd"));
                }
                else if (CustomTimeType.END.equals(timeType)) {
                    mTvEndTime.setText(DateFormatUtils.format(calendar.getTime(), "yyyy-MM-dd"));
                }

            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }
    
    private void displayRecords(List<LoanQuotaRecord> records) {
        // Uses the field isRefresh, not queryData's parameter of the same name, so the field must
        // already match the request.
        if(isRefresh){
            adapter.clear();
        }
        adapter.addItems(records);
        
        // The empty hint is set only when nothing has loaded at all and no empty view is already
        // visible.
        if (adapter.getCount() == 0) {
            if (mSlvData.getEmptyView() == null || !mSlvData.getEmptyView().isShown()) {
                mSlvData.setEmpty(getString(R.string.not_available));
            }
        }
        else {
            adapter.notifyDataSetChanged();
        }

        // 不足一页时关闭加载更多
        if (records.size() < 10) {
            // For example, a page of 7 records turns the footer off, while a final page of exactly
            // 10 leaves it on until the next load returns fewer.
            mSlvData.setRefreshFooterEnable(false);
        }
    }
}

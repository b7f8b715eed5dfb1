/*
 * Lists the current user's reports fifteen per request, page by page, and opens a report's detail
 * when its row is tapped. setupView starts with an empty list and the no-data layout showing, then
 * loads page one. Pulling down or tapping the no-data layout reloads from page one, and pulling up
 * fetches the next page. A RESULT_OK with need_refresh from the detail screen also reloads page
 * one. Each trigger sets the shared refreshing flag just before calling loadReports, and the
 * task's success callback reads the flag again to decide whether the results replace the list or
 * are appended to it.
 */
package com.beltetia.client.activity.workbench;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnorix.httptask.task.HttpTask;
import com.solnorix.swipemenulistview.OnFooterRefreshListener;
import com.solnorix.swipemenulistview.OnHeaderRefreshListener;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.widget.listener.SingleClickListener;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.adapter.workbench.ReportedListAdapter;
import com.beltetia.client.bean.UserProfile;
import com.beltetia.client.bean.workbench.ReportDetail;
import com.beltetia.client.task.workbench.ReportedRecordListTask;
import com.beltetia.client.user.UserHelper;
import com.beltetia.client.util2.SharedPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReportedActivity extends AdminBaseActivity {
    @Bind(R.id.ll_no_data)
    LinearLayout mNoDataLayout;
    @Bind(R.id.swipemenu_listview)
    SwipeMenuListView mSwipemenuListview;
    @Bind(R.id.report)
    TextView mReport;
    private ReportedListAdapter adapter;
    /**
     * Replaced by the result list on a successful refresh and extended on a footer load; it is
     * handed to the adapter again after every success.
     */
    private ArrayList<ReportDetail> reports;
    private boolean refreshing = true;
    /**
     * Next page to request. It is reset to 1 on a refresh and advanced after every successful
     * load, even an empty one: a refresh sends pn=1 and leaves page at 2, and the next pull-up
     * sends pn=2.
     */
    private int page = 1;

    @Override
    protected int getTitleResourceId() {
        return R.string.reported;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_reported;
    }

    @Override
    protected void setupView() {
        super.setupView();
        ButterKnife.bind(this);
        reports = new ArrayList<>(0);
        adapter = new ReportedListAdapter(this, reports);
        mSwipemenuListview.setAdapter(adapter);
        mNoDataLayout.setVisibility(View.VISIBLE);
        mSwipemenuListview.setVisibility(View.GONE);
        registerListeners();
        loadReports();

    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        mNoDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshing = true;
                loadReports();
            }
        });
        mSwipemenuListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ReportDetail reportDetail = (ReportDetail) adapter.getItem((int) id);
                Intent intent = new Intent(ReportedActivity.this, ReportDetailActivity.class);
                intent.putExtra("report_detail", reportDetail);
                // Request code 0 is the one onActivityResult checks for before deciding to reload.
                startActivityForResult(intent, 0);
            }
        });
        mSwipemenuListview.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                loadReports();
            }
        });
        mSwipemenuListview.setOnFooterRefreshListener(new OnFooterRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = false;
                loadReports();
            }
        });
        mReport.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                Intent intent = new Intent(ReportedActivity.this, IWantReportActivity.class);
                startActivity(intent);
            }
        });
    }

    private void loadReports() {
        if (refreshing) {
            page = 1;
        }
        HashMap<String, Object> data = new HashMap<String, Object>();
        // A positive uid in the temporary profile takes precedence and the user helper's id is the
        // fallback; if neither is positive, the request is sent without reportedUserId.
        UserProfile userProfile = SharedPrefs.getTempUserProfile();
        if (userProfile != null && userProfile.getUid() > 0) {
            data.put("reportedUserId", userProfile.getUid());
        } else {
            long uid = UserHelper.getInstance().getUserId();
            if (uid > 0) {
                data.put("reportedUserId", uid);
            }
        }

        // ps is the page size and pn the page number; page size 15 is fixed here.
        data.put("ps", 15);
        data.put("pn", page);
        new ReportedRecordListTask(this) {
            @Override
            protected void onSucceed(List<ReportDetail> result) {
                super.onSucceed(result);
                boolean needUpdate = !CollectionUtils.isEmpty(result);
                // The flag is read when the response arrives, not when the request was made, so a
                // trigger that fires in between changes how this result is applied.
                if (refreshing) {
                    mSwipemenuListview.stopHeaderRefresh();
                    if (needUpdate) {
                        // The result replaces the list outright, which requires the task to return
                        // an ArrayList.
                        reports = (ArrayList<ReportDetail>) result;
                        mNoDataLayout.setVisibility(View.GONE);
                        mSwipemenuListview.setVisibility(View.VISIBLE);
                    } else {
                        mNoDataLayout.setVisibility(View.VISIBLE);
                        mSwipemenuListview.setVisibility(View.GONE);
                    }
                } else {
                    mSwipemenuListview.stopFooterRefresh();
                    mSwipemenuListview.resetFooterState();
                    // An empty next page leaves the list as it is; only the footer state is reset.
                    if (needUpdate) {
                        reports.addAll(result);
                    }
                }

                adapter.setReportDetails(reports);
                page++;
            }
        }.execute(new HttpTask(data));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the detail screen's revoke path sends RESULT_OK; the other ways out of it return
        // RESULT_CANCELED, and those do not reload.
        if (resultCode == RESULT_OK && requestCode == 0) {
            if (data != null && data.hasExtra("need_refresh")) {
                if (data.getBooleanExtra("need_refresh", false)) {
                    refreshing = true;
                    loadReports();
                }
            }
        }
    }
}

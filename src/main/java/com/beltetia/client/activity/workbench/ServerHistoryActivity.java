/*
 * Shows a paged list of transaction log rows for the payer and domain ids carried in the launch
 * intent, with pull-down to reload and pull-up to load the next page. setupView binds the views,
 * reads the ids and puts the adapter over the shared items list, and loadHistory relies on all of
 * these. onResume then reloads every page seen so far in a single request. loadHistory builds the
 * request parameters and a TransactionLogsTask whose callbacks replace or append rows, stop both
 * refresh indicators and toggle the no-data label. pageNo and loading are shared between the
 * refresh listeners and those callbacks.
 */
package com.beltetia.client.activity.workbench;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnorix.admin.commons.adapter.ListAdapter2;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.swipemenulistview.OnFooterRefreshListener;
import com.solnorix.swipemenulistview.OnHeaderRefreshListener;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.solnorix.utils.date.DateUtils;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.bean.workbench.ServerHistoryListItem;
import com.beltetia.client.task.workbench.TransactionLogsTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ServerHistoryActivity extends AdminBaseActivity {
    @Bind(R.id.listView)
    SwipeMenuListView mListView;
    @Bind(R.id.tv_no_data)
    TextView mTvNoData;
    private HistoryItemAdapter adapter;
    private long userId;
    private long domainId;
    /**
     * The adapter is built over this list, so adapter edits and this field refer to the same rows.
     */
    private final List<ServerHistoryListItem> items = new ArrayList<>();
    /**
     * One-based page for page-by-page loads; the footer listener raises it and onError rolls it
     * back.
     */
    private int pageNo = 1;
    /**
     * Set true before each request and false in both callbacks; isShowProgressDialog reports it.
     */
    private boolean loading = false;

    @Override
    protected int getTitleResourceId() {
        return R.string.server_history;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_server_history;
    }

    @Override
    protected void setupView() {
        super.setupView();
        ButterKnife.bind(this);
        // Both ids default to 0 when the extra is absent.
        userId = getIntent().getLongExtra("userId", 0L);
        domainId = getIntent().getLongExtra("domainId", 0L);
        // Router launches carry the ids as text.
        if (getIntent().getBooleanExtra("isRouter", false)) {
            // A missing or non-numeric string throws and is only logged, so any id not yet parsed
            // keeps its value from the long extras.
            try {
                userId = Long.parseLong(getIntent().getStringExtra("userId"));
                domainId = Long.parseLong(getIntent().getStringExtra("domainId"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mListView.setHeaderRefreshEnalbe(true);
        mListView.setRefreshFooterEnable(true);
        adapter = new HistoryItemAdapter(this, R.layout.item_server_history, items);
        mListView.setAdapter(adapter);
        mListView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down restarts from page 1, so handleResult replaces the rows instead of
                // appending.
                pageNo = 1;
                loadHistory(0);
            }
        });
        mListView.setOnFooterRefreshListener(new OnFooterRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-up asks for the next 20 rows; handleResult appends them because pageNo is
                // above 1 and pageSize is 0.
                pageNo += 1;
                loadHistory(0);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume requests pageNo * 20 rows. On first entry that is 20; after two pull-ups
        // (pageNo 3) it is 60, sent with pn = 1 so the rows shown are reloaded in place.
        loadHistory(pageNo * 20);
    }

    /**
     * pageSize 0 means a page-by-page load of 20 rows at pageNo; a nonzero pageSize reloads that
     * many rows from page 1 and replaces the list.
     */
    private void loadHistory(final int pageSize) {
        loading = true;
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("payerId", userId);
        parameters.put("domainId", domainId);
        // With pageNo 2: loadHistory(0) sends pn 2 and ps 20, while loadHistory(40) sends pn 1 and
        // ps 40.
        parameters.put("pn", pageSize == 0 ? pageNo : 1);
        // a page size of 0 means the default of 20
        if (pageSize == 0) {
            parameters.put("ps", 20);
        } else {
            parameters.put("ps", pageSize);
        }

        TransactionLogsTask task = new TransactionLogsTask(this) {
            @Override
            protected void onSucceed(List<ServerHistoryListItem> value) {
                handleResult(value);
            }

            protected void handleResult(List<ServerHistoryListItem> list) {
                loading = false;
                mListView.stopHeaderRefresh();
                mListView.stopFooterRefresh();
                super.onSucceed(list);
                // The list is cleared for a first page or a full reload, even when the response is
                // empty; appended pages keep the existing rows.
                if (pageNo == 1 || pageSize != 0) {
                    adapter.removeAll();
                }
                if (!list.isEmpty()) {
                    if (pageNo == 1 || pageSize != 0) {
                        adapter.replaceAll(list);
                        mListView.setRefreshFooterEnable(true);
                    } else {
                        adapter.addAll(list);
                    }
                    // A page shorter than 20 rows is taken as the last one, so pull-up is disabled
                    // until a replacing load turns it back on.
                    if (list.size() < 20) {
                        mListView.setRefreshFooterEnable(false);
                    }
                }
                // The label is based on the adapter's total count, so an empty appended page still
                // leaves earlier rows showing.
                if (adapter.getCount() > 0) {
                    mTvNoData.setVisibility(View.GONE);
                } else {
                    mTvNoData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected boolean isShowProgressDialog() {
                return loading;
            }

            @Override
            protected void onError() {
                loading = false;
                // Only a failed pull-up is rolled back; for example, a failure at pageNo 3 returns
                // it to 2, so the next pull-up retries page 3.
                if (pageSize == 0 && pageNo > 1) {
                    pageNo -= 1;
                }
                mListView.stopHeaderRefresh();
                mListView.stopFooterRefresh();
                super.onError();
                if (adapter.getCount() > 0) {
                    mTvNoData.setVisibility(View.GONE);
                } else {
                    mTvNoData.setVisibility(View.VISIBLE);
                }
            }
        };
        task.execute(new HttpTask(parameters));
    }

    class HistoryItemAdapter extends ListAdapter2<ServerHistoryListItem> {

        public HistoryItemAdapter(Context context, int layoutResId, List<ServerHistoryListItem> data) {
            super(context, layoutResId, data);
        }

        @Override
        public View getItemView(int position, View convertView, ListAdapter2<ServerHistoryListItem>.ViewHolder holder) {
            TextView mTvTitle = (TextView) holder.getView(R.id.tv_title);
            TextView mTvTime = (TextView) holder.getView(R.id.tv_state);
            TextView mStatus = (TextView) holder.getView(R.id.tv_user);
            TextView mPublish = (TextView) holder.getView(R.id.tv_time);

            ServerHistoryListItem item = mData.get(position);
            mTvTitle.setText(getString(R.string.name1, item.productName));
            mTvTime.setText(item.statusName == null ? "" : getString(R.string.status_, item.statusName));
            mStatus.setText(item.payeeName == null ? getString(R.string.no_name) : getString(R.string.employee_, item.payeeName));
            //格式化显示时间
            mPublish.setText(item.createTime == 0 ? "" : DateUtils.format(new Date(item.createTime),
                    "yyyy-MM-dd HH:mm"));
            return convertView;
        }
    }
}

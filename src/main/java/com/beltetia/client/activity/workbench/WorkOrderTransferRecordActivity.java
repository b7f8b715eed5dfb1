/*
 * Shows the transfer history of one work order. setupView binds the list, attaches an empty
 * adapter with both refresh gestures turned off, then reads the order id from the intent. With an
 * id it requests the records once and hands a non-empty result to the adapter; without one, the
 * screen closes.
 */
package com.beltetia.client.activity.workbench;

import android.content.Intent;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnorix.httptask.task.HttpTask;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.solnorix.utils.collections.CollectionUtils;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.adapter.workbench.WorkOrderTransferRecordAdapter;
import com.beltetia.client.bean.workbench.WorkOrderTaskRecord;
import com.beltetia.client.task.workbench.TaskRecordListTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工单转单记录界面
 *
 */
public class WorkOrderTransferRecordActivity extends AdminBaseActivity {
    @Bind(R.id.lv_work_order_transfer_record)
    SwipeMenuListView mListView;
    private String taskId = "";
    private WorkOrderTransferRecordAdapter adapter = null;

    @Override
    protected int getTitleResourceId() {
        return R.string.title_task_record;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_work_order_transfer_record;
    }

    @Override
    protected void setupView() {
        super.setupView();
        ButterKnife.bind(this);
        adapter = new WorkOrderTransferRecordAdapter(this, new ArrayList<WorkOrderTaskRecord>(0));
        mListView.setAdapter(adapter);
        // Records arrive in a single request, so pull-down and pull-up loading are both disabled.
        mListView.setHeaderRefreshEnalbe(false);
        mListView.setRefreshFooterEnable(false);
        loadTaskIdFromIntent();
    }

    //获取传递过来的taskId
    private void loadTaskIdFromIntent() {
        Intent intent = getIntent();
        // The adapter is already attached at this point, so a response can be shown whenever it
        // arrives; a missing taskId closes the screen without any request.
        if (intent.hasExtra("taskId")) {
            this.taskId = intent.getStringExtra("taskId");
            loadTransferRecords();
        } else {
            finish();
        }
    }

    //加载转单记录
    private void loadTransferRecords() {
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        TaskRecordListTask task = new TaskRecordListTask(this) {
            @Override
            protected void onSucceed(List<WorkOrderTaskRecord> list) {
                // The raw List cast routes the result to handleRecords, which runs the base
                // onSucceed before touching the adapter.
                handleRecords((List) list);
            }

            protected void handleRecords(List<WorkOrderTaskRecord> list) {
                super.onSucceed(list);
                // An empty or null result leaves the adapter with its initial empty list.
                if (!CollectionUtils.isEmpty(list)) {
                    WorkOrderTransferRecordActivity.this.adapter.setRecords(list);
                }
            }
        };
        task.execute(new HttpTask(params));
    }
}

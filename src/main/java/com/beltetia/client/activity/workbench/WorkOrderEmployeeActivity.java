/*
 * Lets the user search by keyword for employees who can take over a work order, then hand the
 * order to one of them. Setup reads the order id, coordinates and address from the launching
 * intent and attaches an empty adapter. The listeners then drive loadEmployees, which pages
 * through results 15 at a time and uses the shared keyword, pageNo and refreshing fields to decide
 * between replacing and appending rows. Tapping a row opens a confirmation dialog whose confirm
 * button calls transferOrder, and a successful transfer returns RESULT_OK with the order id and
 * closes the screen.
 */
package com.beltetia.client.activity.workbench;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnorix.admin.commons.g.StringUtils;
import com.solnorix.dialog.CommonDialog;
import com.solnorix.dialog.DoubleButtonDialog;
import com.solnorix.dialog.SingleButtonDialog;
import com.solnorix.dialog.listener.DialogClickListener;
import com.solnorix.dialog.listener.SingleBtnClickListener;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.swipemenulistview.OnFooterRefreshListener;
import com.solnorix.swipemenulistview.OnHeaderRefreshListener;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.solnorix.utils.LogUtil;
import com.solnorix.widget.adapter.BaseListAdapter;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.bean.workbench.WorkOrderTransferEmployee;
import com.beltetia.client.task.workbench.TransferEmployeeSearchTask;
import com.beltetia.client.task.workbench.TransferTicketTask;
import com.beltetia.client.user.EventDispatcher;
import com.beltetia.client.util2.StatClickListener;
import com.beltetia.client.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 可接单员工界面
 *
 */
public class WorkOrderEmployeeActivity extends AdminBaseActivity {
    @Bind(R.id.sv_search_view)
    SearchView mSvSearchView;
    @Bind(R.id.tv_do_search)
    TextView mTvDoSearch;
    @Bind(R.id.lv_employees)
    SwipeMenuListView mListView;
    @Bind(R.id.tv_no_data)
    TextView mTvNoData;
    //adapter for listview
    private TransferedEmployeeAdapter adapter;
    //dialog for transfer `work order`
    private DoubleButtonDialog dialog;
    //关键字
    private String keyword = "";
    //页码
    private int pageNo = 1;
    //刷新标识
    private boolean refreshing = true;
    /**
     * Order id sent with the transfer request and returned in the result intent; it becomes null
     * if the intent lacks the extra.
     */
    private String taskId = "";
    /**
     * Latitude and longitude default to 0 when the intent carries no coordinates, and both are
     * forwarded unchanged as lat and lng.
     */
    private double latitude = 0;
    private double longitude = 0;
    private String address = "";

    @Override
    protected int getTitleResourceId() {
        return 0;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_work_order_employee;
    }

    @Override
    protected void setupView() {
        super.setupView();
        ButterKnife.bind(this);
        mSvSearchView.setInputType(InputType.TYPE_CLASS_TEXT);
        // Extras are read before any request can be made, since transferOrder depends on them.
        loadIntentExtras();
        //initial adapter for listview
        adapter = new TransferedEmployeeAdapter(this, new ArrayList<WorkOrderTransferEmployee>());
        mListView.setAdapter(adapter);
    }

    //初始化参数
    private void loadIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            taskId = intent.getStringExtra("taskId");
            latitude = intent.getDoubleExtra("lat", 0);
            longitude = intent.getDoubleExtra("lng", 0);
            address = intent.getStringExtra("address");
        }
    }

    /**
     * 注册相应事件
     */
    @Override
    protected void registerListeners() {
        super.registerListeners();
        mSvSearchView.setOnSearchListener(new SearchView.OnSearchListener() {
            @Override
            public void onSearch(String key) {
                // An empty query is ignored, so the previous keyword and list stay in place;
                // otherwise the search restarts from page 1 in replace mode.
                if (!TextUtils.isEmpty(key)) {
                    keyword = key;
                    refreshing = true;
                    pageNo = 1;
                    loadEmployees(keyword);
                    // Hides the search button that the focus listener showed while the user was
                    // typing.
                    mTvDoSearch.setVisibility(View.GONE);
                }
            }

            @Override
            public void onClear() {
                LogUtil.logDebug("onClear");
            }

            @Override
            public void onCancel() {
                LogUtil.logDebug("onCancel");
            }
        });
        // The search button is only visible while the text box has focus; losing focus hides it
        // again.
        mSvSearchView.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mTvDoSearch.setVisibility(View.VISIBLE);
                } else {
                    mTvDoSearch.setVisibility(View.GONE);
                }
            }
        });
        mTvDoSearch.setOnClickListener(new StatClickListener() {
            @Override
            protected void onClick() {
                // Unlike onSearch, this reads the box directly and accepts even an empty string.
                // loadEmployees then sends no request, but keyword is still overwritten, so later
                // pull-to-refresh gestures also do nothing.
                keyword = mSvSearchView.getEditText().getText().toString();
                refreshing = true;
                pageNo = 1;
                loadEmployees(keyword);
                // Clearing focus fires the focus listener, which hides this button.
                mSvSearchView.setFocusableInTouchMode(true);
                mSvSearchView.getEditText().clearFocus();
            }
        });
        mListView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a keyword there is nothing to reload, so the spinner is stopped at once
                // instead of waiting for a response that never comes.
                if (TextUtils.isEmpty(keyword)) {
                    mListView.stopHeaderRefresh();
                    return;
                }
                pageNo = 1;
                refreshing = true;
                loadEmployees(keyword);
            }
        });
        mListView.setOnFooterRefreshListener(new OnFooterRefreshListener() {
            @Override
            public void onRefresh() {
                if (TextUtils.isEmpty(keyword)) {
                    mListView.stopFooterRefresh();
                    return;
                }
                // pageNo keeps the value already advanced by the previous success, so this
                // requests the next page; for example, after page 1 loads, pageNo is 2.
                refreshing = false;
                loadEmployees(keyword);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position counts one row before the first adapter item, so the index is
                // shifted down; tapping the first employee gives position 1 and item 0.
                WorkOrderTransferEmployee employee = (WorkOrderTransferEmployee) adapter.getItem(position - 1);
                showTransferDialog(employee);
            }
        });
    }

    //弹出 转给Ta处理 dialog
    private void showTransferDialog(final WorkOrderTransferEmployee employee) {
        // A new dialog is only built when none is on screen, so repeated taps do not stack
        // dialogs.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new DoubleButtonDialog(this, R.style.Dialog_Style);
            // The name is followed by the work number formatted through format_brackets. This text
            // appears twice in the message, both times in the highlight colour.
            String employeeText = employee.name + getString(R.string.format_brackets, employee.workNo);
            dialog.setMessage(Html.fromHtml(
                    "<font color='#1e2227'>" + getString(R.string.dialog_work_order_transfer_tip1) + "</font>" +
                            "<font color='#FF7A51'>" + employeeText + "</font>" +
                            "<font color='#1e2227'>" + getString(R.string.dialog_work_order_transfer_tip2) + "</font>" +
                            "<font color='#FF7A51'>" + employeeText + "</font>" +
                            "<font color='#1e2227'>" + getString(R.string.dialog_work_order_transfer_tip3) + "</font>"
            ));
            dialog.setTitle(R.string.prompt);
            dialog.setLeftButtonText(R.string.cancel);
            dialog.setRightButtonText(R.string.confirm);
            dialog.setLevel(DialogLevel.ALERT);
            dialog.setClickListener(new DialogClickListener() {
                @Override
                public void onLeftBtnClick(CommonDialog dialog, View view) {
                    // Dismisses the dialog held in the activity field rather than the callback
                    // parameter.
                    WorkOrderEmployeeActivity.this.dialog.dismiss();
                }

                @Override
                public void onRightBtnClick(CommonDialog dialog, View view) {
                    // Sends the transfer for the chosen employee; the outcome is handled by the
                    // task callback inside transferOrder.
                    transferOrder(employee.userId);
                }
            });
            dialog.show();
        }
    }

    //搜索可接该工单的员工列表
    private void loadEmployees(String keyword) {
        // An empty keyword sends no request and leaves the list and refresh indicators as they
        // are.
        if (!TextUtils.isEmpty(keyword)) {
            Map<String, Object> params = new HashMap<>();
            // pn carries pageNo and ps the page size of 15, which must match the 15 in the
            // last-page check below.
            params.put("pn", pageNo);
            params.put("ps", 15);
            params.put("keyword", keyword);
            TransferEmployeeSearchTask task = new TransferEmployeeSearchTask(WorkOrderEmployeeActivity.this) {
                @Override
                protected void onSucceed(List<WorkOrderTransferEmployee> employees) {
                    // The raw List cast passes the result into handleEmployees, which calls the
                    // base onSucceed first and then updates the views.
                    handleEmployees((List) employees);
                }

                protected void handleEmployees(List<WorkOrderTransferEmployee> employees) {
                    super.onSucceed(employees);
                    mListView.setVisibility(View.VISIBLE);
                    mTvNoData.setVisibility(View.GONE);
                    // A fresh search or pull-down replaces the rows and re-enables loading more; a
                    // pull-up appends the new page instead.
                    if (refreshing) {
                        //下拉刷新
                        mListView.stopHeaderRefresh();
                        mListView.setRefreshFooterEnable(true);
                        adapter.clear();
                        // After this call the adapter holds the returned list itself, so later
                        // appendData calls add into that same list.
                        adapter.replaceData(employees);
                    } else {
                        //上拉加载
                        mListView.stopFooterRefresh();
                        mListView.resetFooter();
                        adapter.appendData(employees);
                    }
                    // Advanced on every success in either mode, so the next footer load asks for
                    // the following page.
                    pageNo++;
                    //数据加载完毕
                    if (employees == null || employees.size() < 15) {
                        // A short page means no more results: 15 rows keep loading-more enabled,
                        // while 7 rows or a null list disable it.
                        mListView.setRefreshFooterEnable(false);
                    }
                    // This checks the adapter total, not the page, so an empty later page still
                    // shows the rows already loaded; only an empty result overall swaps the list
                    // for the no-data label.
                    if (adapter.getCount() == 0) {
                        mListView.setVisibility(View.GONE);
                        mTvNoData.setVisibility(View.VISIBLE);
                    }
                }
            };
            task.execute(new HttpTask(params));
        }
    }

    //转单通信
    private void transferOrder(String userId) {
        // The request sends the order id, the chosen employee as nextUserId, and the coordinates
        // and address taken from the intent.
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        params.put("nextUserId", userId);
        params.put("lng", longitude);
        params.put("lat", latitude);
        params.put("address", address);
        TransferTicketTask task = new TransferTicketTask(this) {
            @Override
            protected void onSucceed(Void nothing) {
                handleTransferSuccess(nothing);

            }

            protected void handleTransferSuccess(Void nothing) {
                super.onSucceed(nothing);
                // The prompt appears once the server accepts the transfer, and the activity only
                // finishes after the user confirms it.
                SingleButtonDialog promptDialog = new SingleButtonDialog(WorkOrderEmployeeActivity.this, R.style.Dialog_Style);
                promptDialog.setTitle(R.string.prompt);
                promptDialog.setMessage(WorkOrderEmployeeActivity.this.getString(R.string.dialog_work_order_transfered_tip));
                promptDialog.setButtonText(R.string.confirm);
                promptDialog.setLevel(DialogLevel.ALERT);
                promptDialog.setClickListener(new SingleBtnClickListener() {
                    @Override
                    public void onSingleBtnClick(CommonDialog dialog, View v) {
                        dialog.dismiss();
                        // RESULT_OK with the order id tells the caller which order was handed
                        // over.
                        WorkOrderEmployeeActivity.this.setResult(RESULT_OK,
                                new Intent().putExtra("taskId", WorkOrderEmployeeActivity.this.taskId));
                        WorkOrderEmployeeActivity.this.finish();
                    }
                });
                // The status-change event is dispatched right after the prompt appears, without
                // waiting for the user to confirm.
                promptDialog.show();
                //通知工单状态已变更
                EventDispatcher.getInstance().dispatch("change_order_status", null);
            }
        };
        task.execute(new HttpTask(params));
    }

    /**
     * Shows each employee as a name with a bracketed work number, with the organization's full
     * name below it.
     */
    static class TransferedEmployeeAdapter extends BaseListAdapter<WorkOrderTransferEmployee> {

        public TransferedEmployeeAdapter(Context context, List<WorkOrderTransferEmployee> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Row views are reused: a new view gets a holder stored in its tag, and a recycled
            // view returns that holder, so the id lookups happen once per view.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext)
                        .inflate(R.layout.work_order_transfer_employee_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            else{
                holder = (ViewHolder) convertView.getTag();
            }

            WorkOrderTransferEmployee employee = mList.get(position);
            holder.mTvEmployeeInfo.setText(StringUtils.concat(employee.name,
                    String.format(mContext.getString(R.string.format_brackets), employee.workNo)));
            holder.mTvEmployeeOrganization.setText(employee.organizationFullName);
            return convertView;
        }

        public void replaceData(List<WorkOrderTransferEmployee> list) {
            mList = list;
            notifyDataSetChanged();
        }

        public void appendData(List<WorkOrderTransferEmployee> list) {
            mList.addAll(list);
            notifyDataSetChanged();
        }

        static class ViewHolder {
            @Bind(R.id.tv_employee_info)
            TextView mTvEmployeeInfo;
            @Bind(R.id.tv_employee_organization)
            TextView mTvEmployeeOrganization;

            ViewHolder(View root) {
                ButterKnife.bind(this, root);
            }
        }
    }
}

/*
 * Shows the user's work orders in a SwipeMenuListView with pull-to-refresh and load-more, and
 * opens WorkOrderDetailActivity for a tapped order. Every request goes through loadOrders, whose
 * behaviour depends on the shared pageNo: the header listener resets it to 1, the footer listener
 * advances it, and onResume reloads every page loaded so far in one request. Results either
 * replace or extend the adapter's rows, and the no-data label is shown whenever the adapter ends
 * up empty. The loading flag is true while a request is pending and drives the progress dialog.
 */
package com.beltetia.client.activity.workbench;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnorix.admin.commons.adapter.ListAdapter2;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.model.JsonParser;
import com.solnorix.swipemenulistview.OnFooterRefreshListener;
import com.solnorix.swipemenulistview.OnHeaderRefreshListener;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.bean.workbench.WorkOrderExtras;
import com.beltetia.client.bean.workbench.WorkOrderListItem;
import com.beltetia.client.task.workbench.OwnedOrderListTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyWorkOrderActivity extends AdminBaseActivity {

    @Bind(R.id.listView)
    SwipeMenuListView mListView;
    @Bind(R.id.tv_no_data)
    TextView mTvNoData;
    
    /**
     * Passed to the adapter and indexed directly by the item click handler.
     */
    private final List<WorkOrderListItem> workOrders = new ArrayList<>();
    
    /**
     * Number of the last page loaded at 20 rows per page; starts at 1.
     */
    private int pageNo = 1;
    
    private WorkOrderAdapter adapter;
    
    private boolean loading = false;
    
    @Override
    protected int getTitleResourceId() {
        return R.string.new_truck_demand;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_my_work_order;
    }

    @Override
    protected void setupView() {
        super.setupView();
        ButterKnife.bind(this);
        
        mListView.setHeaderRefreshEnalbe(true);
        mListView.setRefreshFooterEnable(true);

        adapter = new WorkOrderAdapter(this, R.layout.item_my_work_order, workOrders);
        mListView.setAdapter(adapter);
        mListView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onRefresh() {
                // Header refresh fetches page 1 fresh, which also replaces the list.
                pageNo = 1;
                loadOrders(0);
            }
        });
        mListView.setOnFooterRefreshListener(new OnFooterRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more asks for the next page; if it fails, onError steps pageNo back.
                pageNo = pageNo + 1;
                loadOrders(0);
            }
        });
        
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row position is shifted down by one before indexing workOrders, so position 1
                // opens the first order.
                WorkOrderDetailActivity.start(MyWorkOrderActivity.this, String.valueOf(workOrders.get(position - 1).id));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads pn 1 with pageNo * 20 rows, e.g. ps 60 after two load-mores. On the first
        // resume this is pn 1 with ps 20.
        loadOrders(pageNo * 20);
    }

    /**
     * A pageSize of 0 means a normal one-page request using pageNo; any other value is an explicit
     * row count.
     */
    private void loadOrders(int pageSize) {
        loading = true;
        // An explicit pageSize reloads from page 1 to cover every page loaded so far.
        final boolean reload = pageNo == 1 || pageSize != 0;
        final Map<String, Object> params = new HashMap<>();
        // Footer after page 1 gives pn 2, ps 20 and appends; header gives pn 1, ps 20 and
        // replaces; resume after pageNo 3 gives pn 1, ps 60 and replaces.
        params.put("pn", pageSize == 0 ? pageNo : 1);
        if (pageSize == 0) {
            params.put("ps", 20);
        } else {
            params.put("ps", pageSize);
        }
        new OwnedOrderListTask(this) {
            @Override
            protected void onSucceed(List<WorkOrderListItem> items) {
                loading = false;
                mListView.stopHeaderRefresh();
                mListView.stopFooterRefresh();
                
                super.onSucceed(items);
                // On a reload the old rows are removed even when the response is empty, so an
                // empty reload leaves the no-data label showing.
                if (reload) {
                    adapter.removeAll();
                }
                // An empty page adds nothing and leaves the footer setting unchanged.
                if (!items.isEmpty()) {
                    if (reload) {
                        adapter.replaceAll(items);
                    } else {
                        adapter.addAll(items);
                    }
                    // A page shorter than 20 items disables load-more, and a full page enables it.
                    mListView.setRefreshFooterEnable(items.size() >= 20);
                }
                if (adapter.getCount() > 0) {
                    mTvNoData.setVisibility(View.GONE);
                } else {
                    mTvNoData.setVisibility(View.VISIBLE);
                }
            }

            // Returns the loading flag, true from the start of loadOrders until either callback
            // clears it.
            @Override
            protected boolean isShowProgressDialog() {
                return loading;
            }

            @Override
            protected void onError() {
                loading = false;
                mListView.stopHeaderRefresh();
                mListView.stopFooterRefresh();

                // A failed load-more steps pageNo back, for example from 3 to 2, so the next
                // load-more asks for page 3 again; a failed reload keeps the rows already shown.
                if (!reload) {
                    pageNo = pageNo - 1;
                }
                super.onError();
                if (adapter.getCount() > 0) {
                    mTvNoData.setVisibility(View.GONE);
                } else {
                    mTvNoData.setVisibility(View.VISIBLE);
                }
            }
        }.execute(new HttpTask(params));
    }

    class WorkOrderAdapter extends ListAdapter2<WorkOrderListItem> {

        public WorkOrderAdapter(Context context, int resId, List<WorkOrderListItem> data) {
            super(context, resId, data);
        }

        @Override
        public View getItemView(int position, View convertView, ListAdapter2<WorkOrderListItem>.ViewHolder item) {
            TextView tv_order_no = (TextView) item.getView(R.id.tv_order_no);
            TextView tv_status = (TextView) item.getView(R.id.tv_status);
            TextView tv_name = (TextView) item.getView(R.id.tv_name);
            TextView tv_name_ = (TextView) item.getView(R.id.tv_name_);
            TextView tv_tags = (TextView) item.getView(R.id.tv_tags);

            // Reads from the adapter's own data list at the given position.
            WorkOrderListItem order = mData.get(position);
            tv_order_no.setText(TextUtils.isEmpty(order.ticketNo) ? "" : MyWorkOrderActivity.this.getString(R.string.order_no_, String.valueOf(order.ticketNo)));
            tv_status.setText(order.statusDes == null ? "" : order.statusDes);
            tv_tags.setText(order.bizTagDes == null ? "" : order.bizTagDes);

            // A missing user type shows just the colon; a two-character one such as AB becomes A,
            // two full-width spaces, B and a full-width colon, four characters before the colon;
            // other lengths leave the label as it was.
            if (order.userTypeDes == null) {
                tv_name_.setText("：");
            }
            if (order.userTypeDes != null) {
                if (order.userTypeDes.length() == 2) {
                    String sb = order.userTypeDes.substring(0, 1)
                            + "　　";
                    tv_name_.setText(sb
                            + order.userTypeDes.substring(1, 2) + "：");
                }
            }
            // Parse failures are logged and show the no-name text. A missing name, or the literal
            // "null", shows the no-name text.
            try {
                WorkOrderExtras orderExtras = JsonParser.getInstance().fromJson(order.extData, WorkOrderExtras.class);
                tv_name.setText(!TextUtils.isEmpty(orderExtras.e_uname) && !"null".equals(orderExtras.e_uname) ? orderExtras.e_uname : MyWorkOrderActivity.this.getString(R.string.no_name));
            } catch (Exception e) {
                e.printStackTrace();
                tv_name.setText(MyWorkOrderActivity.this.getString(R.string.no_name));
            }
            // Status codes 10, 20 and 30 each get their own color; every other code uses ac_7.
            if (order.status == 10) {
                tv_status.setTextColor(MyWorkOrderActivity.this.getResources().getColor(R.color.ac_1));
            } else if (order.status == 20) {
                tv_status.setTextColor(MyWorkOrderActivity.this.getResources().getColor(R.color.ac_5));
            } else if (order.status == 30) {
                tv_status.setTextColor(MyWorkOrderActivity.this.getResources().getColor(R.color.ac_4));
            } else {
                tv_status.setTextColor(MyWorkOrderActivity.this.getResources().getColor(R.color.ac_7));
            }
            return convertView;
        }
    }
}

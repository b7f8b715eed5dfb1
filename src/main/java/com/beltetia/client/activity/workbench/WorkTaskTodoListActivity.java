/*
 * Shows the current user's pending work tasks as a paged list of 20 rows, with pull-down refresh
 * and load-more, and puts the pending count in the title bar. The base activity drives the screen
 * through getTitleResourceId, getContentViewLayout and setupView. setupView binds the views, wires
 * the list and requests only the count, while onResume loads the list. loadTodoList fetches either
 * one page or every row paged in so far through PendingTaskListTask, and loadTodoCount fetches the
 * count through TicketPendingTask. Tapping a row opens WorkTaskTodoDetailActivity with the item
 * id.
 */
package com.beltetia.client.activity.workbench;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnorix.admin.commons.adapter.ListAdapter2;
import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.imageloader.WuliuImageLoader;
import com.solnorix.swipemenulistview.OnFooterRefreshListener;
import com.solnorix.swipemenulistview.OnHeaderRefreshListener;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.solnorix.utils.date.DateUtils;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.bean.workbench.WorkTaskTodoListItem;
import com.beltetia.client.helper.ImageDisplayHelper;
import com.beltetia.client.task.workbench.PendingTaskListTask;
import com.beltetia.client.task.workbench.TicketPendingTask;
import com.beltetia.client.user.UserHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class WorkTaskTodoListActivity extends AdminBaseActivity {
    /**
     * Filled by ButterKnife.bind in setupView, so these fields are not private and must not be
     * read before that call.
     */
    @Bind(R.id.lv_backlog)
    SwipeMenuListView mLvBacklog;
    @Bind(R.id.tv_no_data)
    TextView mTvNoData;

    /**
     * Row data handed to the adapter; the item click listener indexes it directly.
     */
    private final List<WorkTaskTodoListItem> mTodoItems = new ArrayList<>();
    private TodoListAdapter mTodoAdapter;
    /**
     * Highest page loaded so far; onResume uses it to size a full reload.
     */
    private int mPageNum = 1;
    private boolean mLoading = false;

    @Override
    protected int getTitleResourceId() {
        return R.string.backlog;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_work_task_todo_list;
    }

    @Override
    protected void setupView() {
        super.setupView();
        // Binding has to come first, since every line below uses mLvBacklog.
        ButterKnife.bind(this);
        mLvBacklog.setHeaderRefreshEnalbe(true);
        mLvBacklog.setRefreshFooterEnable(true);
        mTodoAdapter = new TodoListAdapter(this, R.layout.todo_work_list_item, mTodoItems);
        mLvBacklog.setAdapter(mTodoAdapter);
        mLvBacklog.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onRefresh() {
                // A header refresh restarts the list and also refreshes the title count.
                mPageNum = 1;
                loadTodoList(0);
                loadTodoCount();
            }
        });

        mLvBacklog.setOnFooterRefreshListener(new OnFooterRefreshListener() {
            @Override
            public void onRefresh() {
                // Only the list is loaded for the next page and the count is left as it is;
                // onError steps the page back if this fails.
                mPageNum++;
                loadTodoList(0);
            }
        });

        mLvBacklog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts 1 from the list position to reach the item, so a tap at position 1
                // opens the first task.
                WorkTaskTodoListItem item = mTodoItems.get(position - 1);
                WorkTaskTodoDetailActivity.start(WorkTaskTodoListActivity.this, String.valueOf(item.id));
            }
        });

        // Only the count is requested here; the list request comes from onResume.
        loadTodoCount();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A close_success extra set to true restarts the list at page 1 and refreshes the count;
        // any other intent changes nothing.
        boolean closeSuccess = intent.getBooleanExtra("close_success", false);
        if (closeSuccess) {
            mPageNum = 1;
            loadTodoList(0);
            loadTodoCount();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests pn = 1 with ps = mPageNum * 20, e.g. page 3 gives pn 1 and ps 60. The
        // handler replaces the rows for such a full reload.
        loadTodoList(mPageNum * 20);
        loadTodoCount();
    }

    /**
     * 加载待办列表
     */
    private void loadTodoList(final int totalSize) {
        mLoading = true;
        HashMap<String, Object> params = new HashMap<>();
        // A totalSize of 0 asks for page mPageNum with 20 rows; any other value asks for page 1,
        // sized to hold every row loaded so far.
        params.put("pn", totalSize == 0 ? mPageNum : 1);
        if (totalSize == 0) {
            params.put("ps", 20);
        } else {
            params.put("ps", totalSize);
        }
        PendingTaskListTask task = new PendingTaskListTask (this) {
            @Override
            protected void onSucceed(List<WorkTaskTodoListItem> result) {
                handleTodoList(result);
            }

            protected void handleTodoList(List<WorkTaskTodoListItem> items) {
                mLoading = false;
                mLvBacklog.stopHeaderRefresh();
                mLvBacklog.stopFooterRefresh();
                super.onSucceed(items);
                // Page 1 and a full reload both start from an empty adapter with load-more turned
                // on again, so the reload's rows do not pile onto the ones already shown.
                if (mPageNum == 1 || totalSize != 0) {
                    mTodoAdapter.removeAll();
                    mLvBacklog.setRefreshFooterEnable(true);
                }

                if (!items.isEmpty()) {
                    // After a full reload from page 3, mPageNum is still 3, so the rows go through
                    // addAll into the adapter that was just cleared.
                    if (mPageNum == 1) {
                        mTodoAdapter.replaceAll(items);
                    } else {
                        mTodoAdapter.addAll(items);
                    }

                    // A short page means there is nothing further to load. The footer is
                    // enabled again when the list is reloaded from the start.
                    if (items.size() < 20) {
                        mLvBacklog.setRefreshFooterEnable(false);
                    }
                }

                // The empty-state text shows only when no rows remain after this response, e.g.
                // after an empty page 1.
                if (mTodoAdapter.getCount() > 0) {
                    mTvNoData.setVisibility(View.GONE);
                } else {
                    mTvNoData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected boolean isShowProgressDialog() {
                return mLoading;
            }

            @Override
            protected void onError() {
                mLoading = false;
                // Only a failed paged load undoes the footer's increment, e.g. a failed page 4
                // returns mPageNum to 3; a failed full reload keeps mPageNum, so the next onResume
                // asks for the same size.
                if (totalSize == 0 && mPageNum > 1) {
                    mPageNum--;
                }
                mLvBacklog.stopHeaderRefresh();
                mLvBacklog.stopFooterRefresh();
                super.onError();
                // Rows already shown stay after a failure and keep the empty-state text hidden.
                if (mTodoAdapter.getCount() > 0) {
                    mTvNoData.setVisibility(View.GONE);
                } else {
                    mTvNoData.setVisibility(View.VISIBLE);
                }
            }
        };

        task.execute(new HttpTask(params));
    }

    /**
     * 加载待办该处理数量
     */
    private void loadTodoCount() {
        HashMap<String, Object> params = new HashMap<>();
        // The count is requested for the logged-in user's id from UserHelper.
        params.put("userId", UserHelper.getInstance().getUserId());
        TicketPendingTask task = new TicketPendingTask(this) {
            @Override
            protected void onSucceed(String result) {
                handleTodoCount(result);
            }

            protected void handleTodoCount(String todoNum) {
                super.onSucceed(todoNum);
                // A result that is null or not an integer makes parseInt throw, which is caught,
                // so the title then shows 0; a result of "7" gives the backlog title followed by
                // "(7)".
                int count = 0;
                try {
                    count = Integer.parseInt(todoNum);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mTitleBarWidget.setTitleText(getString(R.string.backlog)
                        + "(" + count + ")");
            }

            @Override
            protected void onError(ErrorCode errorCode) {
                // Passes to the base no-argument error handling and leaves the title as it was.
                super.onError();
            }
        };
        task.execute(new HttpTask(params));
    }

    class TodoListAdapter extends ListAdapter2<WorkTaskTodoListItem> {

        public TodoListAdapter(Context context, int resId, List<WorkTaskTodoListItem> data) {
            super(context, resId, data);
        }

        /**
         * Fills one row from the item at position; the transfer label, name line and avatar are
         * set on every call so a reused row keeps nothing of the previous item.
         */
        @Override
        public View getItemView(int position, View convertView, ViewHolder holder) {
            TextView tvNo = (TextView) holder.findView(R.id.tv_order_id);
            TextView tvTransferState = (TextView) holder.findView(R.id.tv_task_transfer_state);
            TextView tvTodoState = (TextView) holder.findView(R.id.tv_task_state);
            TextView tvTypeName = (TextView) holder.findView(R.id.tv_work_type);
            TextView tvWorkName = (TextView) holder.findView(R.id.tv_tag_name);
            TextView tvTime = (TextView) holder.findView(R.id.tv_time);
            ImageView ivUserIcon = (ImageView) holder.findView(R.id.iv_user_icon);
            TextView tvRealName = (TextView) holder.findView(R.id.tv_real_name_info);
            TextView tvName = (TextView) holder.findView(R.id.tv_name);
            View nameLine = holder.findView(R.id.name_line);
            tvTime.setVisibility(View.VISIBLE);

            WorkTaskTodoListItem item = mData.get(position);
            tvNo.setText(String.format(getString(R.string.order_no_), item.taskNo));
            // The transfer label shows only when transferFlag is exactly 1.
            if (item.transferFlag==1) {
                tvTransferState.setVisibility(View.VISIBLE);
            } else {
                tvTransferState.setVisibility(View.GONE);
            }
            tvTodoState.setText(item.statusDes == null ? "" : item.statusDes);
            // The literal text "null" counts as a missing name, like an empty or null one.
            tvTypeName.setText(TextUtils.isEmpty(item.name) || "null".equals(item.name) ? getString(R.string.no_name) : item.name);
            // A createTime of 0 leaves the time blank; any other value is read as epoch
            // milliseconds through Date.
            tvTime.setText(item.createTime == 0 ? "" : DateUtils.format(new Date(item.createTime), "yyyy-MM-dd HH:mm"));
            tvWorkName.setText(item.bizTagDes == null ? "" : item.bizTagDes);

            //实名和用户
            nameLine.setVisibility(View.VISIBLE);
            // The name line starts out visible and is hidden when either the real name or the user
            // name is missing.
            if (item.name == null || "null".equals(item.name)) {
                tvRealName.setText("");
                nameLine.setVisibility(View.INVISIBLE);
            } else {
                tvRealName.setText(item.name);
            }
            if (item.userName == null || "null".equals(item.userName)) {
                tvName.setText(R.string.no_name);
                nameLine.setVisibility(View.INVISIBLE);
            } else {
                tvName.setText(item.userName);
            }

            // Cancels any pending image request for this reused view, so an earlier row's avatar
            // cannot land in it.
            WuliuImageLoader.getInstance().cancelLoadImage(ivUserIcon);
            if(!TextUtils.isEmpty(item.imgUrl)){
                ImageDisplayHelper.displayImageWithOptions(item.imgUrl, ivUserIcon, ImageDisplayHelper.createDefaultAvatarOptions());
            }else {
                ivUserIcon.setImageResource(R.drawable.default_head_pic);
            }
            return convertView;
        }
    }
}

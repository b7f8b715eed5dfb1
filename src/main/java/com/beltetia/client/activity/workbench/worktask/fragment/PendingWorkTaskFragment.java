/*
 * Shows a paged list of pending work-task items fetched with PendingTaskListTask, twenty per page.
 * Pulling the header reloads page 1, and pulling the footer appends the next page. After every
 * load or error, an empty-state text appears whenever the adapter holds no rows. Accept and
 * status-change events from the dispatcher force a full refresh; their listeners are added in
 * initView and removed in onDestroy.
 */
package com.beltetia.client.activity.workbench.worktask.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.solnorix.admin.commons.adapter.ListAdapter2;
import com.solnorix.fragment.BaseLazyFragment;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.imageloader.WuliuImageLoader;
import com.solnorix.swipemenulistview.OnFooterRefreshListener;
import com.solnorix.swipemenulistview.OnHeaderRefreshListener;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.solnorix.utils.date.DateUtils;
import com.beltetia.client.R;
import com.beltetia.client.activity.workbench.WorkTaskTodoDetailActivity;
import com.beltetia.client.bean.workbench.WorkTaskTodoListItem;
import com.beltetia.client.helper.ImageDisplayHelper;
import com.beltetia.client.task.workbench.PendingTaskListTask;
import com.beltetia.client.user.EventDispatcher;
import com.beltetia.client.user.MessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PendingWorkTaskFragment extends BaseLazyFragment implements MessageListener {
    @Bind(R.id.lv_backlog)
    SwipeMenuListView mLvBacklog;
    @Bind(R.id.tv_no_data)
    TextView mTvNoData;
    private WorkTaskListAdapter adapter;
    /**
     * Given to the adapter at construction. Item clicks look up the clicked item here by position.
     */
    private final List<WorkTaskTodoListItem> todoItems = new ArrayList<>();

    /**
     * Page number the next footer load requests. It is set to 2 after a refresh and incremented
     * after each appended page, so a refresh followed by two footer loads requests pages 1, 2 and
     * 3 and leaves it at 4.
     */
    private int pageIndex = 1;

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_work_task_todo_list;
    }

    @Override
    protected void loadData() {
        // The first lazy load refreshes from page 1 and shows the header spinner.
        loadTodoList(true, true);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mLvBacklog = (SwipeMenuListView) getView().findViewById(R.id.lv_backlog);
        mTvNoData = (TextView) getView().findViewById(R.id.tv_no_data);
        mLvBacklog.setHeaderRefreshEnalbe(true);
        mLvBacklog.setRefreshFooterEnable(true);
        adapter = new WorkTaskListAdapter(getActivity(), R.layout.todo_work_list_item, todoItems);
        mLvBacklog.setAdapter(adapter);
        // These two subscriptions pair with the removals in onDestroy, which use the same keys.
        EventDispatcher.getInstance().addListener("accept_order", this);
        EventDispatcher.getInstance().addListener("change_order_status", this);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mLvBacklog.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onRefresh() {
                // Passes false for the spinner flag, so loadTodoList does not call
                // showHeaderRefreshing for a pull the user started.
                loadTodoList(true, false);
            }
        });
        mLvBacklog.setOnFooterRefreshListener(new OnFooterRefreshListener() {
            @Override
            public void onRefresh() {
                // A footer pull requests pageIndex rather than page 1.
                loadTodoList(false, false);
            }
        });
        mLvBacklog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WorkTaskTodoDetailActivity.start(getActivity(), String.valueOf(todoItems.get(position - 1).id));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventDispatcher.getInstance().removeListener("accept_order", this);
        EventDispatcher.getInstance().removeListener("change_order_status", this);
    }

    private void loadTodoList(final boolean isRefresh, boolean isShowDialog) {
        if (isShowDialog) {
            mLvBacklog.showHeaderRefreshing();
        }
        final HashMap<String, Object> params = new HashMap<>();
        // pn is the page number and ps the page size. A refresh sends pn 1, a footer load sends
        // the current pageIndex, and ps is fixed at 20.
        params.put("pn", isRefresh ? 1 : pageIndex);
        params.put("ps", 20);
        new PendingTaskListTask(getActivity()) {
            @Override
            protected void onSucceed(List<WorkTaskTodoListItem> result) {
                super.onSucceed(result);
                // Both refresh indicators are stopped, whichever kind of load this was.
                mLvBacklog.stopHeaderRefresh();
                mLvBacklog.stopFooterRefresh();
                // A null result changes neither the rows nor pageIndex; only the empty-state view
                // is updated.
                if (result != null) {
                    if (isRefresh) {
                        // A refresh turns footer loading back on, in case an earlier empty page
                        // turned it off.
                        mLvBacklog.setRefreshFooterEnable(true);
                        adapter.replaceAll(result);
                        pageIndex = 2;
                    } else {
                        adapter.addAll(result);
                        pageIndex++;
                    }

                    // Only an empty page turns footer loading off. A short but non-empty page,
                    // such as 7 of 20, leaves it on, so the next pull requests one more page.
                    if (result.size() < 1) {
                        mLvBacklog.setRefreshFooterEnable(false);
                    }
                }
                // The empty-state view follows the adapter's total, not this page's size, so an
                // empty appended page still shows the existing rows.
                if (adapter.getCount() > 0) {
                    mTvNoData.setVisibility(View.GONE);
                } else {
                    mTvNoData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onError() {
                super.onError();
                mLvBacklog.stopHeaderRefresh();
                mLvBacklog.stopFooterRefresh();
                // On error the rows and pageIndex stay as they were, so the next footer pull
                // requests the same page again.
                if (adapter.getCount() > 0) {
                    mTvNoData.setVisibility(View.GONE);
                } else {
                    mTvNoData.setVisibility(View.VISIBLE);
                }
            }
        }.execute(new HttpTask(params));
    }

    @Override
    public void onEvent(String action, Object data) {
        // Both events reload from page 1 with the header spinner, replacing every row.
        if ("change_order_status".equals(action) || "accept_order".equals(action)) {
            loadTodoList(true, true);
        }
    }

    class WorkTaskListAdapter extends ListAdapter2<WorkTaskTodoListItem> {

        public WorkTaskListAdapter(Context context, int resource, List<WorkTaskTodoListItem> datas) {
            super(context, resource, datas);
        }

        @Override
        public View getItemView(int position, View convertView, ViewHolder holder) {
            TextView tvOrderId = (TextView) holder.findView(R.id.tv_order_id);
            TextView tvTransferState = (TextView) holder.findView(R.id.tv_task_transfer_state);
            TextView tvTaskState = (TextView) holder.findView(R.id.tv_task_state);
            TextView tvWorkType = (TextView) holder.findView(R.id.tv_work_type);
            TextView tvTagName = (TextView) holder.findView(R.id.tv_tag_name);
            TextView tvTime = (TextView) holder.findView(R.id.tv_time);
            ImageView ivUserIcon = (ImageView) holder.findView(R.id.iv_user_icon);
            TextView tvRealNameInfo = (TextView) holder.findView(R.id.tv_real_name_info);
            TextView tvName = (TextView) holder.findView(R.id.tv_name);
            View nameLine = holder.findView(R.id.name_line);
            tvTime.setVisibility(View.VISIBLE);

            WorkTaskTodoListItem item = mData.get(position);
            tvOrderId.setText(String.format(getString(R.string.order_no_), item.taskNo));
            // transferFlag 1 shows the transfer marker, and any other value hides it.
            if (item.transferFlag == 1) {
                tvTransferState.setVisibility(View.VISIBLE);
            } else {
                tvTransferState.setVisibility(View.GONE);
            }
            tvTaskState.setText(item.statusDes == null ? "" : item.statusDes);
            // Falls back to the no_name string when name is empty or is the literal text "null".
            tvWorkType.setText(TextUtils.isEmpty(item.name) || "null".equals(item.name) ? getString(R.string.no_name) : item.name);
            // A createTime of 0 is treated as unset and shows an empty label.
            tvTime.setText(item.createTime == 0 ? "" : DateUtils.format(item.createTime, "yyyy-MM-dd HH:mm"));
            tvTagName.setText(item.bizTagDes == null ? "" : item.bizTagDes);
            // Reset to visible on every bind, because a reused row may still be INVISIBLE from an
            // earlier item. A missing name or a missing userName hides it again.
            nameLine.setVisibility(View.VISIBLE);
            if(item.name == null || "null".equals(item.name)){
                tvRealNameInfo.setText("");
                nameLine.setVisibility(View.INVISIBLE);
            } else {
                tvRealNameInfo.setText(item.name);
            }
            if(item.userName == null || "null".equals(item.userName)){
                tvName.setText(R.string.no_name);
                nameLine.setVisibility(View.INVISIBLE);
            } else {
                tvName.setText(item.userName);
            }

            // Cancels any image load still pending for this reused ImageView, so an earlier item's
            // avatar cannot arrive after this row is bound.
            WuliuImageLoader.getInstance().cancelLoadImage(ivUserIcon);
            if (!TextUtils.isEmpty(item.imgUrl)) {
                ImageDisplayHelper.displayImageWithOptions(item.imgUrl, ivUserIcon, ImageDisplayHelper.createDefaultAvatarOptions());
            } else {
                // Without a URL, the default head picture is set directly.
                ivUserIcon.setImageResource(R.drawable.default_head_pic);
            }
            return convertView;
        }
    }

}

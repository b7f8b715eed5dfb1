/*
 * Shows a paged list of consignor visit records, 20 rows per page, with pull-down refresh and
 * load-more, and opens VisitSummarizeResultActivity for a tapped row. Both gestures set mPageNum
 * and call loadCurrentPage, which goes through loadTodoList to a ConsignorVisitListTask request
 * carrying pn, ps and onlyUnScore. A successful response replaces the rows on page 1 or appends
 * them on later pages, then adjusts the footer and the empty-state text. It then stores the filter
 * it used in mUnScoreOnly and reports it to the host, which must implement OnFilterChangedListener
 * because onAttach casts it. reload restarts at page 1 with the filter inverted.
 */
package com.beltetia.client.activity.workbench;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnorix.admin.commons.adapter.ListAdapter2;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.imageloader.WuliuImageLoader;
import com.solnorix.swipemenulistview.OnFooterRefreshListener;
import com.solnorix.swipemenulistview.OnHeaderRefreshListener;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.solnorix.utils.date.DateUtils;
import com.beltetia.client.R;
import com.beltetia.client.bean.workbench.WorkTaskTodoListItem;
import com.beltetia.client.domain.Domain;
import com.beltetia.client.helper.ImageDisplayHelper;
import com.beltetia.client.task.workbench.ConsignorVisitListTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class WorkTaskTodoListFragment extends Fragment {

    private SwipeMenuListView mListView;
    private TextView mNoDataView;
    /**
     * Row data handed to the adapter; the item click listener reads it directly, and onCreateView
     * loads only while it is empty.
     */
    private final List<WorkTaskTodoListItem> mItems = new ArrayList<>();
    private TodoHistoryAdapter mAdapter;
    /**
     * One-based page sent as pn; the footer listener raises it before loading, and onError lowers
     * it again for pages above 1.
     */
    private int mPageNum = 1;
    private boolean mLoading = false;
    private OnFilterChangedListener mCallback;
    /**
     * Filter of the last successful load, false until one succeeds.
     */
    private boolean mUnScoreOnly;

    public static WorkTaskTodoListFragment newInstance() {
        return new WorkTaskTodoListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_visit_history_list, container, false);
        mListView = (SwipeMenuListView) view.findViewById(R.id.listView);
        mNoDataView = (TextView) view.findViewById(R.id.tv_no_data);
        mListView.setHeaderRefreshEnalbe(true);
        mListView.setRefreshFooterEnable(true);

        mAdapter = new TodoHistoryAdapter(getActivity(), R.layout.history_work_list_item, mItems);
        mListView.setAdapter(mAdapter);

        mListView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onRefresh() {
                mPageNum = 1;
                // Restarting from page 1 turns load-more back on after an earlier short or empty
                // page turned it off.
                mListView.setRefreshFooterEnable(true);
                loadCurrentPage();
            }
        });

        mListView.setOnFooterRefreshListener(new OnFooterRefreshListener() {
            @Override
            public void onRefresh() {
                mPageNum++;
                mListView.setRefreshFooterEnable(true);
                loadCurrentPage();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is one ahead of the row index, so a tap at position 1 opens
                // the first record.
                WorkTaskTodoListItem item = mItems.get(position-1);
                VisitSummarizeResultActivity.launch(getActivity(), String.valueOf(item.id));
            }
        });

        // Keeps a re-created view from requesting page 1 again when rows are already held.
        if (mItems.isEmpty()) {
            loadCurrentPage();
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement OnFilterChangedListener makes this cast throw
        // ClassCastException when the fragment attaches.
        mCallback = (OnFilterChangedListener) context;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A totalSize of 0 asks for 20 rows and any other value becomes the page size; both callers
     * pass 0. The filter is final so the success handler records the one that was requested.
     */
    private void loadTodoList(int totalSize, final boolean unScoreOnly) {
        mLoading = true;
        HashMap<String, Object> params = new HashMap<>();
        params.put("pn", mPageNum);
        params.put("onlyUnScore", unScoreOnly);
        if (totalSize == 0) {
            params.put("ps", 20);
        } else {
            params.put("ps", totalSize);
        }

        ConsignorVisitListTask task = new ConsignorVisitListTask(getActivity()) {
            @Override
            protected void onSucceed(List<WorkTaskTodoListItem> result) {
                handleList(result);
            }

            protected void handleList(List<WorkTaskTodoListItem> items) {
                mLoading = false;
                mListView.stopHeaderRefresh();
                mListView.stopFooterRefresh();
                super.onSucceed(items);
                // Clearing on page 1 before looking at the response means an empty first page
                // shows the empty-state text, not old rows.
                if (mPageNum == 1) {
                    mAdapter.removeAll();
                }

                // An empty response keeps the rows already loaded and disables the footer. For
                // example, an empty page 3 keeps the rows from pages 1 and 2.
                if (items.isEmpty()) {

                    mListView.setRefreshFooterEnable(false);
                } else {
                    if (mPageNum == 1) {
                        mAdapter.replaceAll(items);
                    } else {
                        mAdapter.addAll(items);
                    }

                    // A page shorter than 20 rows ends load-more, e.g. 12 rows on page 2 turn the
                    // footer off.
                    mListView.setRefreshFooterEnable(items.size() < 20 ? false : true);
                }

                if (mAdapter.getCount() > 0) {
                    mNoDataView.setVisibility(View.GONE);
                } else {
                    mNoDataView.setVisibility(View.VISIBLE);
                }

                // The filter is recorded only after success, so a failed reload leaves the
                // previous filter and the host's state unchanged.
                mUnScoreOnly = unScoreOnly;
                mCallback.onFilterChanged(mUnScoreOnly);
            }

            @Override
            protected boolean isShowProgressDialog() {
                return mLoading;
            }

            @Override
            protected void onError() {
                mLoading = false;
                mListView.stopHeaderRefresh();
                mListView.stopFooterRefresh();
                // Undoing the increment lets the next load-more ask for the same page, e.g. a
                // failed page 2 returns mPageNum to 1.
                if (mPageNum > 1) {
                    mPageNum--;
                }
                super.onError();
                if (mAdapter.getCount() > 0) {
                    mNoDataView.setVisibility(View.GONE);
                } else {
                    mNoDataView.setVisibility(View.VISIBLE);
                }
            }
        };

        task.execute(new HttpTask(params));
    }

    public boolean getUnScoreOnly() {
        return mUnScoreOnly;
    }


    /**
     * Restarts at page 1 with the opposite filter; mUnScoreOnly takes the new value only once the
     * response arrives.
     */
    public void reload() {
        mPageNum = 1;
        loadTodoList(0, !mUnScoreOnly);
    }

    private void loadCurrentPage() {
        loadTodoList(0, mUnScoreOnly);
    }

    class TodoHistoryAdapter extends ListAdapter2<WorkTaskTodoListItem> {

        public TodoHistoryAdapter(Context context, int resId, List<WorkTaskTodoListItem> data) {
            super(context, resId, data);
        }

        /**
         * Fills one row from the item at position; the status colour, domain label and avatar are
         * set on every call so a reused row keeps nothing of the previous item.
         */
        @Override
        public View getItemView(int position, View convertView, ViewHolder holder) {
            TextView tvTaskId = (TextView) holder.findView(R.id.tv_order_id);
            TextView tvOrderState = (TextView) holder.findView(R.id.tv_task_state);
            TextView tvPickOrTransNum = (TextView) holder.findView(R.id.tv_work_type);
            TextView tvServiceName = (TextView) holder.findView(R.id.tv_user_name);
            TextView tvTime = (TextView) holder.findView(R.id.tv_time);
            TextView tvDomainName = (TextView) holder.findView(R.id.tv_domain_name);
            ImageView ivUserIcon = (ImageView) holder.findView(R.id.iv_user_icon);

            tvTime.setVisibility(View.VISIBLE);

            WorkTaskTodoListItem item = mData.get(position);
            tvTaskId.setText(String.format(getString(R.string.order_no_), item.taskNo));
            tvOrderState.setText(item.statusDes == null ? "" : item.statusDes);
            // The colour keys on the displayed status text: text containing either of the two
            // marker words gets ac_1, and anything else, including null, gets ac_4.
            if (item.statusDes != null && (item.statusDes.contains("成功") || item.statusDes.contains("完成"))) {
                tvOrderState.setTextColor(getResources().getColor(R.color.ac_1));
            } else {
                tvOrderState.setTextColor(getResources().getColor(R.color.ac_4));
            }


            // Joins username and name: values A and B give "A | B", either one alone gives just
            // that value, and neither gives the no_name string.
            String username = "";
            if (!TextUtils.isEmpty(item.username)) {
                username += item.username;
            }
            if (!TextUtils.isEmpty(item.name)) {
                if (!"".equals(username)) {
                    username += " | " + item.name;
                } else {
                    username = item.name;
                }
            }

            tvPickOrTransNum.setText("".equals(username) ? getString(R.string.no_name) : username);
            // A finishTime of 0 leaves the time blank; any other value is read as epoch
            // milliseconds through Date.
            tvTime.setText(item.finishTime == 0 ? "" : DateUtils.format(new Date(item.finishTime), "yyyy-MM-dd HH:mm"));
            tvServiceName.setText(item.bizTagDes == null ? "" : item.bizTagDes);
            // A domainId of 0 hides the domain label; any other id shows the name Domain returns
            // for it.
            if(item.domainId ==0){
                tvDomainName.setVisibility(View.GONE);
            }else{
                tvDomainName.setVisibility(View.VISIBLE);
                tvDomainName.setText(Domain.getChineseNameByCode(item.domainId));
            }
            // Cancels any pending image request for this reused view, so an earlier row's avatar
            // cannot land in it.
            WuliuImageLoader.getInstance().cancelLoadImage(ivUserIcon);
            if(!TextUtils.isEmpty(item.imgUrl)){
                WuliuImageLoader.getInstance().displayImage(item.imgUrl, ivUserIcon, ImageDisplayHelper.createDefaultAvatarOptions());
            }else {
                ivUserIcon.setImageResource(R.drawable.default_head_pic);
            }
            return convertView;
        }
    }

    public interface OnFilterChangedListener {
        void onFilterChanged(boolean unScoreOnly);
    }
}

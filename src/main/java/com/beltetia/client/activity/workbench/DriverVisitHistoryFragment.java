/*
 * Shows a paged list of driver visit history records, with pull-down refresh at the top and
 * load-more at the bottom, and opens a detail screen for a tapped row. Both gestures set mPageNum
 * and call loadCurrentPage, which goes through loadHistory to a DriverVisitHistoryListTask request
 * carrying pn, ps and onlyUnScore. A successful response replaces the rows on page 1 or appends
 * them on later pages, then updates the footer and the empty-state text. It then stores the filter
 * it used in mUnScoreOnly and reports that filter to the host. The host context must implement
 * OnFilterChangedListener, because onAttach casts it.
 */
package com.beltetia.client.activity.workbench;

import android.content.Context;
import android.content.Intent;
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
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.date.DateUtils;
import com.beltetia.client.R;
import com.beltetia.client.bean.workbench.DiverHistoryTaskListItem;
import com.beltetia.client.helper.ImageDisplayHelper;
import com.beltetia.client.task.workbench.DriverVisitHistoryListTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DriverVisitHistoryFragment extends Fragment {

    private SwipeMenuListView mListView;
    private TextView mNoDataView;
    /**
     * Row data handed to the adapter; onCreateView starts a load only while this list is empty.
     */
    private final List<DiverHistoryTaskListItem> mItems = new ArrayList<>();
    private DriverVisitHistoryAdapter mAdapter;
    /**
     * One-based page number sent as pn; the footer listener raises it before loading, and onError
     * lowers it again when a later page fails.
     */
    private int mPageNum = 1;
    /**
     * True from the start of loadHistory until its response or error arrives; the task reads it to
     * decide whether to show a progress dialog.
     */
    private boolean mLoading = false;
    private OnFilterChangedListener mCallback;
    /**
     * Filter applied by the last successful load, false until one succeeds; reload sends its
     * inverse.
     */
    private boolean mUnScoreOnly;

    public static DriverVisitHistoryFragment newInstance() {
        return new DriverVisitHistoryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_visit_history_list, container, false);
        mListView = (SwipeMenuListView) view.findViewById(R.id.listView);
        mNoDataView = (TextView) view.findViewById(R.id.tv_no_data);
        mListView.setHeaderRefreshEnalbe(true);
        mListView.setRefreshFooterEnable(true);

        mAdapter = new DriverVisitHistoryAdapter(getActivity(), R.layout.driver_visit_history_list_item, mItems);
        mListView.setAdapter(mAdapter);

        mListView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 turns load-more back on, since a short page may have turned
                // it off.
                mPageNum = 1;
                mListView.setRefreshFooterEnable(true);
                loadCurrentPage();
            }
        });

        mListView.setOnFooterRefreshListener(new OnFooterRefreshListener() {
            @Override
            public void onRefresh() {
                // The page is advanced before the request so pn names the next page; if the
                // request fails, onError steps it back.
                mPageNum++;
                mListView.setRefreshFooterEnable(true);
                loadCurrentPage();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), DriverVisitHistoryDetailActivity.class);
                // The list position is one ahead of the adapter index, so a tap at position 1
                // opens the first item.
                intent.putExtra("driver",(DiverHistoryTaskListItem)mAdapter.getItem(position-1));
                startActivityForResult(intent, 100);
            }
        });

        // Skipping the load when rows are already held keeps a re-created view from fetching page
        // 1 again.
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
     * Builds the request for the current mPageNum with the given filter; a totalSize of 0 asks for
     * the standard 15 rows, and any other value becomes the page size. Both callers pass 0, so
     * pages are 15 rows. The filter is final so the success handler records the one that was
     * actually requested.
     */
    private void loadHistory(int totalSize, final boolean unScoreOnly) {
        mLoading = true;
        HashMap<String, Object> params = new HashMap<>();
        params.put("pn", mPageNum);
        params.put("onlyUnScore", unScoreOnly);
        if (totalSize == 0) {
            params.put("ps", 15);
        } else {
            params.put("ps", totalSize);
        }

        DriverVisitHistoryListTask task = new DriverVisitHistoryListTask(getActivity()) {
            @Override
            protected void onSucceed(List<DiverHistoryTaskListItem> result) {
                handleList(result);
            }

            protected void handleList(List<DiverHistoryTaskListItem> items) {
                mLoading = false;
                mListView.stopHeaderRefresh();
                mListView.stopFooterRefresh();
                super.onSucceed(items);
                // Clearing on page 1 before looking at the response means an empty first page
                // leaves no stale rows and shows the empty-state text.
                if (mPageNum == 1) {
                    mAdapter.removeAll();
                }

                if (!CollectionUtils.isEmpty(items)) {
                    if (mPageNum == 1) {
                        mAdapter.replaceAll(items);
                    } else {
                        mAdapter.addAll(items);
                    }

                    // Fewer than 15 rows marks the last page, e.g. a page of 9 rows disables
                    // load-more; an empty later page leaves the footer as the listener set it.
                    mListView.setRefreshFooterEnable(items.size() < 15 ? false : true);
                }

                if (mAdapter.getCount() > 0) {
                    mNoDataView.setVisibility(View.GONE);
                } else {
                    mNoDataView.setVisibility(View.VISIBLE);
                }

                // The filter is stored and reported only after success, so a failed reload leaves
                // the previous filter in place.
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
                // Undoes the footer's increment so the next load-more asks for the same page
                // again, e.g. a failed page 3 returns mPageNum to 2; page 1 stays at 1.
                if (mPageNum > 1) {
                    mPageNum--;
                }
                mListView.stopHeaderRefresh();
                mListView.stopFooterRefresh();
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
     * Restarts at page 1 with the opposite filter; mUnScoreOnly and the host see the new filter
     * only once the response arrives.
     */
    public void reload() {
        mPageNum = 1;
        loadHistory(0, !mUnScoreOnly);
    }

    private void loadCurrentPage() {
        loadHistory(0, mUnScoreOnly);
    }

    class DriverVisitHistoryAdapter extends ListAdapter2<DiverHistoryTaskListItem> {

        public DriverVisitHistoryAdapter(Context context, int resId, List<DiverHistoryTaskListItem> data) {
            super(context, resId, data);
        }

        /**
         * Fills one row from the item at position, setting every view on each call so a reused row
         * shows nothing of its previous item.
         */
        @Override
        public View getItemView(int position, View convertView, ViewHolder holder) {
            TextView tvID = (TextView) holder.findView(R.id.tv_order_id);
            TextView tvStatus = (TextView) holder.findView(R.id.tv_task_state);
            TextView tvName = (TextView) holder.findView(R.id.tv_work_type);
            TextView tvClientType = (TextView) holder.findView(R.id.tv_tag_name);
            TextView tvTime = (TextView) holder.findView(R.id.tv_time);
            ImageView ivUserIcon = (ImageView) holder.findView(R.id.iv_user_icon);
            TextView tvRealName = (TextView) holder.findView(R.id.tv_real_name_info);
            TextView tvDriverName = (TextView) holder.findView(R.id.tv_name);
            View nameLine = holder.findView(R.id.name_line);
            tvTime.setVisibility(View.VISIBLE);

            DiverHistoryTaskListItem item = mData.get(position);
            tvID.setText(String.format(getString(R.string.order_no_), item.taskNo));
            tvStatus.setText(item.statusDes == null ? "" : item.statusDes);
            // Status 50 gets colour ac_4 and every other status gets ac_1.
            if (item.status == 50) {
                tvStatus.setTextColor(getResources().getColor(R.color.ac_4));
            } else {
                tvStatus.setTextColor(getResources().getColor(R.color.ac_1));
            }

            // A missing name, including the literal text "null", shows the no_name string.
            tvName.setText(TextUtils.isEmpty(item.name)||"null".equals(item.name)?getString(R.string.no_name):item.name);
            // A visitDate of 0 leaves the time blank instead of formatting it.
            tvTime.setText(item.visitDate == 0 ? "" : DateUtils.format(item.visitDate, "yyyy-MM-dd HH:mm"));
            tvClientType.setText(item.bizTagDes == null ? getString(R.string.tobe_work_sheet_driver_call_back) : item.bizTagDes);

            //实名和用户
            if (item.name == null || "null".equals(item.name)) {
                tvRealName.setText("");
                nameLine.setVisibility(View.INVISIBLE);
            } else {
                tvRealName.setText(item.name);
                nameLine.setVisibility(View.VISIBLE);
            }
            // This check runs second, so a missing user name makes the name line visible even when
            // the real-name branch hid it; an empty but non-null name takes the else branch above
            // and shows an empty real name.
            if (item.userName == null || "null".equals(item.userName)) {
                tvDriverName.setText(R.string.no_name);
                nameLine.setVisibility(View.VISIBLE);
            } else {
                tvDriverName.setText(item.userName);
            }

            // Any pending image request for this reused view is cancelled first, so a slow load
            // for an earlier row cannot overwrite the new avatar.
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

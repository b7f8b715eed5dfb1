/*
 * Shows the user's usable coupons in a pull-to-refresh list. setupView binds the adapter, wires
 * the header pull and the empty view's retry button, then starts the first load. refreshCoupons
 * queries the coupon API, and both callbacks end in finishRefresh, which clears the refreshing
 * flag, re-enables retry, sets the prompt and stops the spinner. The pull handler and the retry
 * button share the refreshing flag, so no second query starts while one is pending. The empty view
 * is attached only in finishRefresh, so no empty prompt shows during the first load.
 */
package com.solnorix.couponcampaign.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.solnorix.app.BaseActivity;
import com.solnorix.commons.R;
import com.solnorix.couponcampaign.CouponCampaignApi;
import com.solnorix.couponcampaign.model.Coupon;
import com.solnorix.httptask.ResponseCallback;
import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.task.TaskResult;
import com.solnorix.swipemenulistview.OnHeaderRefreshListener;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.solnorix.utils.date.DateUtils;
import com.solnorix.widget.listener.ViewClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券：列出当前用户已领取、可使用的优惠券。
 */
public class CouponMyActivity extends BaseActivity {

    /**
     * 查询条件：全部场景、与活动列表相同的券类型、可使用状态
     */
    private static final int SCENE_ALL = 0;
    private static final int TYPE_COUPON = 1;
    private static final int STATUS_USABLE = 0;

    private SwipeMenuListView listView;
    private View emptyView;
    private Button retryButton;
    private TextView promptText;
    private boolean refreshing;
    /**
     * One adapter for the life of the activity; each successful load replaces its whole list.
     */
    private final CouponAdapter adapter = new CouponAdapter();

    public static void start(Context context) {
        Intent intent = new Intent(context, CouponMyActivity.class);
        // From a non-Activity context such as the application, startActivity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.coupon_my;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_coupon_campaign;
    }

    @Override
    protected void setupView() {
        super.setupView();
        listView = (SwipeMenuListView) findViewById(R.id.coupon_campaign_listview);
        listView.setAdapter(adapter);
        listView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull made while a query is pending is ignored, not queued.
                if (!refreshing) {
                    refreshCoupons();
                }
            }
        });
        // Inflated with no parent; it becomes the list's empty view only once the first query
        // finishes.
        emptyView = View.inflate(this, R.layout.list_empty_view, null);
        promptText = (TextView) emptyView.findViewById(R.id.empty_prompt);
        retryButton = (Button) emptyView.findViewById(R.id.btn_try_again);
        retryButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (!refreshing) {
                    // A retry tap doesn't come from a pull, so the header spinner is started by
                    // hand to match.
                    listView.startRefreshing();
                    refreshCoupons();
                }
            }
        });
        // The first load runs at setup, with the spinner showing.
        listView.startRefreshing();
        refreshCoupons();
    }

    private void refreshCoupons() {
        refreshing = true;
        // Stays disabled until finishRefresh; meanwhile the prompt shows the loading text.
        retryButton.setEnabled(false);
        promptText.setText(R.string.coupon_refreshing_coupon_campaign);
        CouponCampaignApi.getInstance().queryCoupons(SCENE_ALL, TYPE_COUPON, STATUS_USABLE,
                new ResponseCallback<List<Coupon>>() {
                    @Override
                    public void onResponse(List<Coupon> coupons) {
                        // A null result clears the list, because setItems skips the add when data
                        // is null.
                        adapter.setItems(coupons);
                        adapter.notifyDataSetChanged();
                        // This "no coupons" text is visible only when the list is empty, since it
                        // lives in the empty view.
                        finishRefresh(R.string.coupon_no_coupon_campaign);
                    }

                    @Override
                    public void onError(ErrorCode errorCode, TaskResult.Status errorStatus, Throwable e) {
                        // On failure the items already shown are kept; the failure prompt appears
                        // only if the list is empty.
                        finishRefresh(R.string.coupon_fail_to_get_coupon_campaign_list);
                    }
                });
    }

    private void finishRefresh(int promptRes) {
        refreshing = false;
        // Called on every finish; after the first call it sets the same view again.
        listView.setEmptyView(emptyView);
        retryButton.setEnabled(true);
        promptText.setText(promptRes);
        listView.stopRefreshing();
    }

    private class CouponAdapter extends BaseAdapter {
        private final List<Coupon> items = new ArrayList<>();

        void setItems(List<Coupon> data) {
            // Clears first, so a null response leaves an empty list rather than the old items.
            items.clear();
            if (data != null) {
                items.addAll(data);
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids are not tied to a coupon across refreshes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when given, but looks up each TextView on every bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.coupon_campaign_item, parent, false);
            }
            // The price is in fen and shown as yuan with two decimals plus the unit string, e.g.
            // 1250 gives "12.50" followed by the unit; the expiry time is formatted as a date
            // only.
            Coupon coupon = items.get(position);
            ((TextView) convertView.findViewById(R.id.title)).setText(coupon.getName());
            ((TextView) convertView.findViewById(R.id.price)).setText(
                    coupon.getPriceForDisplay() + getString(R.string.rmb_unit));
            ((TextView) convertView.findViewById(R.id.expired_time)).setText(
                    getString(R.string.coupon_expired_time) + ": "
                            + DateUtils.format(coupon.getCouponOutTime(), "yyyy-MM-dd"));
            ((TextView) convertView.findViewById(R.id.description)).setText(
                    getString(R.string.coupon_remark) + ": " + coupon.getDesc());
            // Owned coupons have nothing to claim.
            convertView.findViewById(R.id.retrieve).setVisibility(View.GONE);
            return convertView;
        }
    }
}

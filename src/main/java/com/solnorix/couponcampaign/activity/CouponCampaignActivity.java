/*
 * Screen that lists coupon campaigns for one use scene and lets the user claim a coupon by tapping
 * a campaign. The scene is read from the launch intent. A delayed first load, header pulls and
 * retry taps all call refreshCampaigns, which asks CouponCampaignApi for the list and hands the
 * result to the inner adapter. The refreshing flag is shared by the pull listener, the retry
 * button and both result paths, so pulls and retries are ignored while a request is outstanding. A
 * successful claim lowers the campaign's remaining count in place and redraws the row, and each
 * step is reported to CouponAnalytics.
 */
package com.solnorix.couponcampaign.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.solnorix.app.BaseActivity;
import com.solnorix.commons.R;
import com.solnorix.couponcampaign.CouponCampaignApi;
import com.solnorix.couponcampaign.analytics.CouponAnalytics;
import com.solnorix.couponcampaign.model.Coupon;
import com.solnorix.couponcampaign.model.CouponCampaign;
import com.solnorix.dialog.DialogBuilder;
import com.solnorix.dialog.callback.DialogCallback;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.dialog.model.DialogParams;
import com.solnorix.httptask.ResponseCallback;
import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.task.TaskResult;
import com.solnorix.swipemenulistview.OnHeaderRefreshListener;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.solnorix.utils.MainThread;
import com.solnorix.utils.date.DateUtils;
import com.solnorix.widget.listener.ViewClickListener;

import java.util.ArrayList;
import java.util.List;

public class CouponCampaignActivity extends BaseActivity {
    private static final int COLOR_DEFAULT = 0xffff7b2f;

    // Title bar color per coupon use scene
    private static final SparseIntArray sceneColors = new SparseIntArray();

    static {
        sceneColors.put(1, 0xff4398e5);
        sceneColors.put(2, 0xff80c269);
        sceneColors.put(3, 0xfff8b551);
        sceneColors.put(0, COLOR_DEFAULT);
    }

    /**
     * Scene sent with every campaign query; it stays 0 unless the launch intent supplies another
     * value.
     */
    private int useScene = 0;
    private SwipeMenuListView listView;
    private View emptyView;
    private Button retryButton;
    private TextView promptText;
    /**
     * Set when a campaign query starts and cleared in both onCampaignsLoaded and onError; the pull
     * and retry handlers check it to avoid starting a second query.
     */
    private boolean refreshing;

    private CouponAdapter adapter;

    public static boolean start(Context context, String from) {
        return startWithScene(context, from, 0);
    }

    /**
     * Returns false without doing anything when context is null. Otherwise it returns true once
     * the start request is handed to the context.
     */
    public static boolean startWithScene(Context context, String from, int scene) {
        if (context == null) {
            return false;
        }

        Intent intent = new Intent(context, CouponCampaignActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("use_scene", scene);
        if (!(context instanceof Activity)) {
            // Android requires a new-task flag when an activity is started from a context that is
            // not itself an activity, such as an application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    private void readArguments() {
        Bundle arguments = getIntent() == null ? null : getIntent().getExtras();
        // The entry event is logged before the null check, so a launch without extras is still
        // counted, with a null source.
        CouponAnalytics.onEnter(arguments != null ? arguments.getString("from") : null);
        if (arguments == null) {
            return;
        }
        // Router launches carry use_scene as a string, so it is parsed here; an empty or
        // unparsable value leaves useScene at 0. A normal launch through startWithScene puts it as
        // an int, and getInt yields 0 when the key is absent.
        if (arguments.getBoolean("isRouter", false)) {
            String position = arguments.getString("use_scene");
            if (!TextUtils.isEmpty(position)) {
                try {
                    useScene = Integer.parseInt(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            useScene = arguments.getInt("use_scene");
        }
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.coupon;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_coupon_campaign;
    }

    @Override
    protected void setupView() {
        super.setupView();
        mTitleBarWidget.setRightBtnText(getString(R.string.coupon_my));

        listView = (SwipeMenuListView) findViewById(R.id.coupon_campaign_listview);
        listView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignores the pull while a query is already running, so a second request is not
                // stacked on the first.
                if (!refreshing) {
                    refreshCampaigns();
                }
            }
        });

        // The empty view is inflated now but only attached to the list after the first query
        // finishes, so the list does not show the empty prompt during the initial load.
        emptyView = View.inflate(this, R.layout.list_empty_view, null);
        promptText = (TextView) emptyView.findViewById(R.id.empty_prompt);
        retryButton = (Button) emptyView.findViewById(R.id.btn_try_again);
        retryButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (!refreshing) {
                    // The spinner is started by hand because a button tap does not go through the
                    // header pull that would normally show it.
                    listView.startRefreshing();
                    refreshCampaigns();
                }
            }
        });
        initList();
    }

    private void initList() {
        adapter = new CouponAdapter();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // The clicked position is lowered by one before the adapter lookup, so list
                // position 1 maps to the first campaign.
                Object selectedItem = adapter.getItem(pos - 1);
                if (selectedItem instanceof CouponCampaign) {
                    final CouponCampaign campaign = (CouponCampaign) selectedItem;
                    CouponAnalytics.onCampaignClick("list",
                            campaign.getCouponUseScene(),
                            campaign.getReceiptMaxCount());
                    // A remaining count below 1 means nothing is left to claim, so no request is
                    // sent and only a notice is shown.
                    if (campaign.getReceiptMaxCount() < 1) {
                        // 已领取了。
                        showToast(getString(R.string.coupon_retrieved));
                    } else {
                        final int campaignId = campaign.getId();
                        CouponCampaignApi.getInstance().winCoupon(
                                campaignId,
                                CouponCampaignActivity.this,
                                false,
                                new ResponseCallback() {
                                    @Override
                                    public void onResponse(Object data) {
                                        onRetrieved((Coupon) data);
                                    }

                                    public void onRetrieved(Coupon data) {
                                        CouponAnalytics.onRetrieveSuccess("list",
                                                campaign.getCouponUseScene(),
                                                campaign.getReceiptMaxCount());
                                        // The list is not reloaded after a claim; the local count
                                        // is lowered by one instead. A campaign at 1 drops to 0,
                                        // and bind then shows it as already retrieved.
                                        campaign.setReceiptMaxCount(campaign.getReceiptMaxCount() - 1);
                                        adapter.notifyDataSetChanged();
                                        showAlert(getString(R.string.coupon_retrieve_success));
                                    }

                                    @Override
                                    public void onError(
                                            ErrorCode errorCode,
                                            TaskResult.Status errorStatus,
                                            Throwable e) {
                                        // Builds the analytics label from the error code when
                                        // there is one, otherwise from the status name; for
                                        // example, a code together with a status yields only the
                                        // code form. The label stays null when both are null.
                                        String errorType = null;
                                        if (errorCode != null) {
                                            errorType = "errorCode: " + errorCode.getCode();
                                        }
                                        if (errorType == null
                                                && errorStatus != null) {
                                            errorType = "errorStatus: "
                                                    + errorStatus.name();
                                        }
                                        CouponAnalytics.onRetrieveFailure("list",
                                                campaign.getCouponUseScene(),
                                                campaign.getReceiptMaxCount(),
                                                errorType);
                                    }
                                });
                    }
                }
            }
        });

        // The first load waits 300 ms after setup before starting the spinner and the query; this
        // call does not check the refreshing flag.
        MainThread.postToMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                listView.startRefreshing();
                refreshCampaigns();
            }
        }, 300);
    }

    private void refreshCampaigns() {
        refreshing = true;
        // The retry button is disabled for the duration of the query and re-enabled on both the
        // success and the error paths.
        retryButton.setEnabled(false);
        promptText.setText(R.string.coupon_refreshing_coupon_campaign);

        CouponAnalytics.onCampaignListRequest(false);
        CouponCampaignApi.getInstance().queryCampaigns(
                1,
                useScene,
                new ResponseCallback() {
                    @Override
                    public void onResponse(Object data) {
                        onCampaignsLoaded((List<CouponCampaign>) data);
                    }

                    public void onCampaignsLoaded(List<CouponCampaign> campaigns) {
                        // The adapter is updated before the refresh state is reset, and the update
                        // itself is routed to the main thread.
                        updateAdapter(campaigns);

                        // 统计
                        int campaignCount = campaigns == null ? 0 : campaigns.size();
                        // Counts campaigns that still have at least one coupon to claim. For
                        // example, remaining counts 2, 0 and 1 give 2 claimable out of 3.
                        int canReceiveCampaignCount = 0;
                        if (campaignCount > 0) {
                            for (CouponCampaign item : campaigns) {
                                if (item.getReceiptMaxCount() > 0) {// 可领取数量>0
                                    ++canReceiveCampaignCount;
                                }
                            }
                        }
                        CouponAnalytics.onCampaignListLoaded(canReceiveCampaignCount, campaignCount);

                        refreshing = false;
                        // The empty view is attached only after a result arrives, so the
                        // no-campaign prompt appears only when the loaded list is actually empty.
                        listView.setEmptyView(emptyView);
                        retryButton.setEnabled(true);
                        promptText.setText(R.string.coupon_no_coupon_campaign);
                        listView.stopRefreshing();
                    }

                    @Override
                    public void onError(ErrorCode errorCode, TaskResult.Status errorStatus, Throwable e) {
                        String errorType = null;
                        if (errorCode != null) {
                            errorType = "errorCode: " + errorCode.getCode();
                        }
                        if (errorType == null && errorStatus != null) {
                            errorType = "errorStatus: " + errorStatus.name();
                        }
                        CouponAnalytics.onCampaignListFailure(errorType);

                        refreshing = false;
                        retryButton.setEnabled(true);
                        listView.setEmptyView(emptyView);
                        promptText.setText(R.string.coupon_fail_to_get_coupon_campaign_list);
                        listView.stopRefreshing();
                    }
                });
    }

    private void updateAdapter(final List<CouponCampaign> campaigns) {
        // The list is replaced and redrawn inside a runnable passed to MainThread.runOnMainThread.
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                adapter.setItems(campaigns);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void showAlert(String message) {
        DialogBuilder.createDialog(
                this,
                new DialogParams(
                        getString(R.string.dialog_tip),
                        message,
                        DialogLevel.ALERT,
                        getText(R.string.ok)),
                (DialogCallback) null)
                .show();
    }

    @Override
    public void onRightBtnClick(View v) {
        super.onRightBtnClick(v);
        // 我的优惠券按钮
        CouponMyActivity.start(this);
    }

    private class CouponAdapter extends BaseAdapter {
        private final List<CouponCampaign> items = new ArrayList<>();
        /**
         * Label strings are read once when the adapter is built rather than on every bind.
         */
        private final String expiredLabel = getString(R.string.coupon_expired_time);
        private final String remarkLabel = getString(R.string.coupon_remark);
        private final String unitLabel = getString(R.string.rmb_unit);

        /**
         * Copies the entries into the adapter's own list, so later changes to the caller's list
         * object do not affect it; null leaves the list empty. Callers must call
         * notifyDataSetChanged afterwards.
         */
        public void setItems(List<CouponCampaign> data) {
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
            // Throws for an index outside 0 to getCount()-1, so callers must pass a valid adapter
            // index.
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they change whenever the list is replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.coupon_campaign_item, parent, false);
            }

            ViewHolder2 holder;
            Object tag = convertView.getTag();
            // The holder is kept in the view's tag so recycled rows skip the lookups; a row
            // without a holder tag gets a new one.
            if (tag instanceof ViewHolder2) {
                holder = (ViewHolder2) tag;
            } else {
                holder = new ViewHolder2(convertView);
                convertView.setTag(holder);
            }
            holder.bind(items.get(position));
            return convertView;
        }

        private class ViewHolder2 {
            View barView;
            TextView titleView;
            TextView priceView;
            TextView expiredTimeView;
            TextView descriptionView;
            TextView retrieveView;

            public ViewHolder2(View view) {
                barView = view.findViewById(R.id.title_bar);
                titleView = (TextView) view.findViewById(R.id.title);
                priceView = (TextView) view.findViewById(R.id.price);
                expiredTimeView = (TextView) view.findViewById(R.id.expired_time);
                descriptionView = (TextView) view.findViewById(R.id.description);
                retrieveView = (TextView) view.findViewById(R.id.retrieve);
            }

            public void bind(CouponCampaign data) {
                // Scenes missing from sceneColors get COLOR_DEFAULT.
                barView.setBackgroundColor(sceneColors.get(data.getCouponUseScene(), COLOR_DEFAULT));
                titleView.setText(data.getName());
                priceView.setText(data.getPriceForDisplay() + unitLabel);
                expiredTimeView.setText(expiredLabel + ": " + DateUtils.format(
                        data.getCouponOutTime(), "yyyy-MM-dd"));
                descriptionView.setText(remarkLabel + ": " + data.getDesc());
                // The same rule as the click handler: a count above 0 is claimable, anything else
                // shows as retrieved.
                boolean retrievable = data.getReceiptMaxCount() > 0;
                retrieveView.setText(retrievable ?
                        R.string.coupon_retrieve_now : R.string.coupon_retrieved);
                retrieveView.setTextColor(retrievable ?
                        getResources().getColor(R.color.coupon_retrievable) :
                        getResources().getColor(R.color.coupon_unretrievable));
            }
        }
    }
}

/*
 * Shows the orders near the stored location that can be grabbed, and lets the user claim one.
 * loadOrders fetches them through SearchNearbyTask into the shared orders list, which the inner
 * adapter renders. Tapping an acceptable row runs SnatchTask, which dispatches "accept_order" on
 * both success and error. The fragment is itself registered for "accept_order" and
 * "new_strive_order", so each such event, including its own dispatch, triggers a reload. A header
 * switch reads and writes the voice reminder flag in StriveOrderVoicePrefs and asks for
 * confirmation only when turning it off.
 */
package com.beltetia.client.activity.workbench.worktask.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnorix.admin.commons.adapter.ListAdapter2;
import com.solnorix.dialog.CommonDialog;
import com.solnorix.dialog.DialogBuilder;
import com.solnorix.dialog.callback.DialogClickListener;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.dialog.model.DialogParams;
import com.solnorix.fragment.BaseLazyFragment;
import com.solnorix.imageloader.WuliuImageLoader;
import com.solnorix.swipemenulistview.OnHeaderRefreshListener;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.solnorix.utils.DateFormatUtils;
import com.beltetia.client.R;
import com.beltetia.client.activity.workbench.WorkTaskTodoDetailActivity;
import com.beltetia.client.activity.workbench.worktask.bean.StriveOrder;
import com.beltetia.client.activity.workbench.worktask.task.SearchNearbyTask;
import com.beltetia.client.activity.workbench.worktask.task.SnatchTask;
import com.beltetia.client.helper.ImageDisplayHelper;
import com.beltetia.client.helper.LocationHelper;
import com.beltetia.client.helper.StriveOrderVoicePrefs;
import com.beltetia.client.user.EventDispatcher;
import com.beltetia.client.user.MessageListener;
import com.beltetia.wllocation.WLLocation;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class StriveOrderFragment extends BaseLazyFragment implements MessageListener {
    private SwipeMenuListView orderListView;
    private TextView emptyHintView;
    private ImageView etcRemindSwitch;
    private StriveOrderAdapter orderAdapter;

    /**
     * The same list instance is handed to the adapter in initViews. It is final and refilled in
     * place, which is what keeps the adapter's copy of the data current.
     */
    private final List<StriveOrder> orders = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.layout_work_task_todo_list;
    }

    @Override
    protected void onLazyLoad() {
        // The first lazy load shows the refresh indicator and, on failure, the tap-to-retry hint.
        loadOrders(true, true);
    }

    /**
     * isShowErrorView decides whether a failed request shows the retryable error hint, and
     * showPullDown decides whether the refresh indicator is started here. Callers pass: lazy load
     * and retry (true, true), pull-to-refresh (false, false), dispatched events (false, true). It
     * relies on orderListView, emptyHintView and orderAdapter, which initViews sets.
     */
    private void loadOrders(final boolean isShowErrorView, boolean showPullDown) {

        if (showPullDown) {
            orderListView.startRefreshing();
        }

        // The request is centred on the last stored location, not a fresh fix.
        WLLocation location = LocationHelper.getStoredLocation();
        new SearchNearbyTask(getActivity(), location.getLatitude(), location.getLongitude()) {
            @Override
            protected void onSucceed(List<StriveOrder> object) {
                List<StriveOrder> orders = object;
                handleOrders(orders);
            }

            // The parameter shadows the fragment's orders field, which is why the field is reached
            // through StriveOrderFragment.this below. The indicator is stopped before the list
            // contents are replaced.
            protected void handleOrders(List<StriveOrder> orders) {
                super.onSucceed(orders);
                orderListView.stopRefreshing();

                StriveOrderFragment.this.orders.clear();
                StriveOrderFragment.this.orders.addAll(orders);
                orderAdapter.notifyDataSetChanged();

                // An empty result shows the no-more hint instead of a blank list. A non-empty
                // result hides any hint shown earlier, including an earlier error.
                if (orders.isEmpty()) {
                    emptyHintView.setText(R.string.pull_event_footer_hint_no_more);
                    emptyHintView.setVisibility(View.VISIBLE);
                } else {
                    emptyHintView.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onError() {
                super.onError();
                orderListView.stopRefreshing();

                // Silent callers (pull-to-refresh and event reloads) only stop the indicator and
                // keep whatever list is already displayed.
                if (isShowErrorView) {
                    emptyHintView.setText(R.string.pull_event_footer_hint_failed);
                    emptyHintView.setVisibility(View.VISIBLE);
                    // Tapping the error hint hides it and retries with both the indicator and the
                    // error view enabled, so repeated failures keep offering the retry.
                    emptyHintView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            emptyHintView.setVisibility(View.GONE);
                            loadOrders(true, true);
                        }
                    });
                }
            }
        };
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        orderListView = (SwipeMenuListView) view.findViewById(R.id.lv_backlog);
        emptyHintView = (TextView) view.findViewById(R.id.tv_no_data);
        etcRemindSwitch = (ImageView) view.findViewById(R.id.img_switch_etc_remind);

        RelativeLayout relEtcRemind = (RelativeLayout) view.findViewById(R.id.rel_etc_switch_remind);
        orderListView.setHeaderRefreshEnalbe(true);
        orderListView.setRefreshFooterEnable(true);
        orderListView.setFootTextViewVisibility(View.GONE);
        //抢单开关显示出来
        relEtcRemind.setVisibility(View.VISIBLE);

        // The adapter receives the orders field itself, so the changes made in handleOrders appear
        // after notifyDataSetChanged.
        orderAdapter = new StriveOrderAdapter(getActivity(), R.layout.strive_order_list_item, orders);
        orderListView.setAdapter(orderAdapter);

        // Registered here and removed in onDestroy. The two keys must match the ones checked in
        // onEvent and dispatched by acceptOrder.
        EventDispatcher.getInstance().addListener("accept_order", this);
        EventDispatcher.getInstance().addListener("new_strive_order", this);
        //初始化抢单提示开关状态
        etcRemindSwitch.setSelected(StriveOrderVoicePrefs.isStriveOrderVoiceEnabled());
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

        orderListView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onRefresh() {
                // On failure, pull-to-refresh neither shows the error hint nor starts the
                // indicator again.
                loadOrders(false, false);
            }
        });

        // Turning the reminder on takes effect at once and is saved to prefs. Turning it off only
        // happens through the dialog's right button.
        etcRemindSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭则直接打开
                if (!etcRemindSwitch.isSelected()) {
                    etcRemindSwitch.setSelected(true);
                    StriveOrderVoicePrefs.setStriveOrderVoiceEnabled(true);
                } else {
                    //关闭抢单语音提示时候，弹出弹窗提示
                    DialogParams params = new DialogParams(getString(R.string.strive_dialog_title),
                            getString(R.string.strive_dialog_content), DialogLevel.ALERT,
                            getString(R.string.strive_dialog_left_str),
                            getString(R.string.strive_dialog_right_str));
                    DialogBuilder.createDialog(getActivity(), params, new DialogClickListener() {
                        @Override
                        public void onLeftBtnClick(CommonDialog dialog, View v) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onRightBtnClick(CommonDialog dialog, View v) {
                            // It only turns the reminder off if it is still on, so confirming a
                            // second time leaves the state unchanged.
                            if (etcRemindSwitch.isSelected()) {
                                etcRemindSwitch.setSelected(false);
                                StriveOrderVoicePrefs.setStriveOrderVoiceEnabled(false);
                            }
                        }
                    }).show();
                }
            }
        });
    }

    /**
     * Unregisters both keys added in initViews, so the dispatcher no longer calls back into this
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventDispatcher.getInstance().removeListener("accept_order", this);
        EventDispatcher.getInstance().removeListener("new_strive_order", this);
    }

    /**
     * Either event reloads without the error hint but with the indicator; any other key is
     * ignored.
     */
    @Override
    public void onEvent(String keyString, Object valueArg) {
        //接收到新的抢单，接单成功
        if ("accept_order".equals(keyString)
                || "new_strive_order".equals(keyString)) {
            loadOrders(false, true);
        }
    }

    /**
     * Renders each StriveOrder from mData, which is the fragment's orders list, and starts the
     * claim request from a row's button.
     */
    class StriveOrderAdapter extends ListAdapter2<StriveOrder> {
        public StriveOrderAdapter(final Context context, final int itemViewResId, final List<StriveOrder> data) {
            super(context, itemViewResId, data);
        }

        @Override
        public View getItemView(final int position, View convertView,
                                final ListAdapter2<StriveOrder>.ViewHolder holder) {
            TextView tvOrderId = (TextView) holder.getView(R.id.tv_order_id);
            TextView tvTaskState = (TextView) holder.getView(R.id.tv_task_state);
            TextView tvDistance = (TextView) holder.getView(R.id.tv_distance);
            TextView tvTaskName = (TextView) holder.getView(R.id.tv_task_name);
            TextView tvTaskTime = (TextView) holder.getView(R.id.tv_time);
            ImageView ivUserIcon = (ImageView) holder.getView(R.id.iv_user_icon);
            TextView tvRealName = (TextView) holder.getView(R.id.tv_real_name_info);
            TextView tvName = (TextView) holder.getView(R.id.tv_name);
            Button btnAccept = (Button) holder.getView(R.id.btn_accept_order);

            // Made visible on every bind, whatever the layout's default is.
            tvTaskTime.setVisibility(View.VISIBLE);

            final StriveOrder order = mData.get(position);
            tvOrderId.setText(String.format(getString(R.string.order_no_), order.taskNo));
            if (TextUtils.isEmpty(order.userName)) {
                tvName.setVisibility(View.GONE);
            } else {
                tvName.setVisibility(View.VISIBLE);
                tvName.setText(order.userName);
            }
            tvRealName.setText(order.realName);
            tvTaskTime.setText(DateFormatUtils.formatDateTime(order.createTime, "yyyy-MM-dd HH:mm"));
            // The pattern keeps exactly one decimal place and at least one integer digit. For
            // example, a distance of 3.46 shows as 3.5 and 0.04 shows as 0.0.
            DecimalFormat format = new DecimalFormat("######0.0");
            tvDistance.setText(String.format(getString(R.string.order_distance_), format.format(order.distance)));
            tvTaskName.setText(order.taskName);

            // Only an acceptable status wires the click listener. Otherwise the button is
            // disabled, so a listener left from a recycled row cannot fire.
            if (StriveOrder.canAcceptOrder(order.status)) {
                tvTaskState.setText(R.string.tobe_accept);
                btnAccept.setText(R.string.accept_order_now);
                btnAccept.setBackgroundResource(R.drawable.btn_blue_solid);
                btnAccept.setEnabled(true);
                btnAccept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        acceptOrder(order);
                    }
                });
            } else {
                tvTaskState.setText("");
                btnAccept.setText(R.string.order_has_accpet);
                btnAccept.setBackgroundResource(R.color.ac_7);
                btnAccept.setEnabled(false);
            }

            // Cancels any pending avatar load on this recycled ImageView before loading a new
            // image or setting the default, so an earlier row's image cannot arrive here later.
            WuliuImageLoader.getInstance().cancelLoadImage(ivUserIcon);
            if (!TextUtils.isEmpty(order.headUrl)) {
                ImageDisplayHelper.displayImageWithOptions(order.headUrl, ivUserIcon, ImageDisplayHelper.createDefaultAvatarOptions());
            } else {
                ivUserIcon.setImageResource(R.drawable.default_head_pic);
            }

            return convertView;
        }

        /**
         * Claims the order with its taskId and the stored coordinates.
         */
        private void acceptOrder(final StriveOrder order) {
            WLLocation location = LocationHelper.getStoredLocation();
            new SnatchTask(getActivity(), order.taskId, location.getLatitude(), location.getLongitude()) {
                @Override
                protected void onSucceed(Void object) {
                    Void result = object;
                    handleSucceed(result);
                }

                // Opens the task detail with the taskId as a string, then dispatches accept_order,
                // which makes this fragment reload the list.
                protected void handleSucceed(Void result) {
                    super.onSucceed(result);
                    WorkTaskTodoDetailActivity.start(getActivity(), String.valueOf(order.taskId));
                    EventDispatcher.getInstance().dispatch("accept_order", null);
                }

                @Override
                protected void onError() {
                    super.onError();
                    // Failure also dispatches accept_order, so the list is reloaded to show each
                    // order's current status.
                    EventDispatcher.getInstance().dispatch("accept_order", null);
                }
            };
        }
    }
}

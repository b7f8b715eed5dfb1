/*
 * Shows the MS2Message rows of one cargo list, whose type (posting or closed) is fixed per
 * adapter, and lets the user close, delete or resend a message after a confirmation dialog.
 * getView reuses one CargoItemHolder per row view, binds the row's message into it, and shows or
 * hides views by select mode and cargo type. The holder sends clicks back to the adapter's confirm
 * methods. Those methods send an HttpTask carrying only the message id. On success they update
 * this adapter's list and the CargoManager's items, refresh, and pass an integer code to
 * NumberSelectionHolder listeners. Checkbox state is kept in checkStates, keyed by message id, and
 * checkedIds collects the ids marked true.
 */
package com.beltetia.client.activity.agent_information.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.admin.commons.format.StringConcatUtils;
import com.solnorix.dialog.CommonDialog;
import com.solnorix.dialog.DialogBuilder;
import com.solnorix.dialog.callback.DialogClickListener;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.dialog.model.DialogParams;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.region.RegionManager;
import com.solnorix.utils.DateFormatUtils;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.text.StringUtils;
import com.solnorix.widget.toast.ToastHelper;
import com.beltetia.client.R;
import com.beltetia.client.activity.agent_information.manager.CargoManager;
import com.beltetia.client.activity.agent_information.manager.GenericStateHolder;
import com.beltetia.client.activity.agent_information.manager.NumberSelectionHolder;
import com.beltetia.client.activity.agent_information.message.CloseMessageTask;
import com.beltetia.client.activity.agent_information.message.DeleteMessageTask;
import com.beltetia.client.activity.agent_information.message.ResendMessageTask;
import com.beltetia.client.activity.agent_information.ms2.MS2Message;
import com.beltetia.client.activity.agent_information.ms2.MS2TextFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 货源列表适配器--新Item
 */
public class CargoMessageAdapter extends BaseAdapter {
    private final Activity activity;
    private final CargoManager.CargoType cargoType;
    private final CargoManager cargoManager;
    private final List<MS2Message> messages;
    /**
     * Checked flag per message id. addMessages seeds each new id with false, a checkbox click
     * writes the new state, and a successful close or delete removes the id.
     */
    public Map<Long, Boolean> checkStates;
    /**
     * Ids whose flag is true. A checkbox click adds or removes its id, and getView adds every id
     * flagged true in checkStates.
     */
    public HashSet<Long> checkedIds;
    /**
     * When true, rows show a checkbox instead of the operation bar, and a tap on the row body
     * toggles that checkbox.
     */
    private boolean selectMode;

    @SuppressLint("UseSparseArrays")
    public CargoMessageAdapter(Activity activity, CargoManager.CargoType cargoType,
                               CargoManager cargoManager) {
        this.activity = activity;
        this.cargoType = cargoType;
        this.cargoManager = cargoManager;
        this.messages = new ArrayList<>();
        this.checkStates = new HashMap<>();
        this.checkedIds = new HashSet<>();
    }


    /**
     * Only stores the flag. Rows change the next time the list redraws, for example after
     * notifyDataSetChanged.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Returns the backing list itself, so changes the caller makes to it show up in getCount and
     * getView.
     */
    public List<MS2Message> getMessages() {
        return messages;
    }

    /**
     * Replaces the rows but keeps checkStates. An id that appears again is reset to false by
     * addMessages, and ids no longer shown stay in the map.
     */
    public void setMessages(List<MS2Message> messages) {
        this.messages.clear();
        addMessages(messages);
    }

    public void addMessages(List<MS2Message> messages) {
        if (messages != null) {
            for (int i = 0; i < messages.size(); i++) {
                // Each incoming id is marked unchecked, overwriting any earlier flag for the same
                // id.
                this.checkStates.put(messages.get(i).getId(), false);
            }
            this.messages.addAll(messages);
        }
        // The refresh runs even for a null argument, so the view redraws with the current rows.
        notifyDataSetChanged();
    }

    /**
     * Empties only the rows; checkStates and checkedIds keep their entries.
     */
    public void clearMessages() {
        this.messages.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the item id, not the message id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CargoItemHolder holder;
        if (convertView == null) {
            holder = new CargoItemHolder();
            convertView = View.inflate(activity, R.layout.cargo_list_new_item, null);
            holder.contactView = (TextView) convertView.findViewById(R.id.cargo_item_intent);
            holder.timeView = (TextView) convertView.findViewById(R.id.cargo_item_time);
            holder.fromView = (TextView) convertView.findViewById(R.id.cargo_item_from);
            holder.contentView = (TextView) convertView.findViewById(R.id.cargo_item_content);
            holder.toView = (TextView) convertView.findViewById(R.id.cargo_item_to);
            holder.collectView = (TextView) convertView.findViewById(R.id.cargo_item_collcet);
            holder.mainLayout = (LinearLayout) convertView.findViewById(R.id.cargo_item_main);
            holder.operateLayout = (LinearLayout) convertView.findViewById(R.id.cargo_operate_linear);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.post_select);
            holder.deleteDivider = convertView.findViewById(R.id.cargo_pop_delete_divider);
            holder.orderTipImage = (ImageView) convertView.findViewById(R.id.cargo_order_tip);
            holder.privilegeImage = (ImageView) convertView.findViewById(R.id.top_privilege_img);

            holder.resendView = (TextView) convertView.findViewById(R.id.cargo_pop_resend);
            holder.closeView = (TextView) convertView.findViewById(R.id.cargo_pop_close);
            holder.deleteView = (TextView) convertView.findViewById(R.id.cargo_pop_delete);
            holder.closeDivider = convertView.findViewById(R.id.cargo_close_divider);
            holder.wechatDivider = convertView.findViewById(R.id.cargo_send_wechat_divider);
            holder.wechatView = (TextView) convertView.findViewById(R.id.cargo_send_wechat);

            // Listeners are attached once per inflated view. They read the holder's current
            // message, which bind replaces each time the view is reused.
            holder.bindListeners();

            convertView.setTag(holder);
        } else {
            holder = (CargoItemHolder) convertView.getTag();
        }

        MS2Message message = (MS2Message) getItem(position);
        // bind runs before the row is returned, so onClick always sees the message this row shows
        // now.
        holder.bind(message);

        if (selectMode) {
            holder.operateLayout.setVisibility(View.GONE);
            // The POSTING branch below sets closeView visible again whatever the mode.
            holder.closeView.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.operateLayout.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.GONE);
        }
        // Sets the checkbox from this id's flag and keeps checkedIds in step. If the id has no
        // flag, unboxing the null Boolean throws, the exception is swallowed, and the block at the
        // end handles that row.
        if (!(CollectionUtils.isEmpty(checkStates))) {
            long currentId = message.getId();
            try {
                holder.checkBox.setChecked(checkStates.get(currentId));
                if (checkStates.get(currentId)) {
                    checkedIds.add(currentId);
                } else {
                    checkedIds.remove(currentId);
                }
            } catch (NullPointerException e) {
            }
        }
        // Adds every id flagged true, including ids of rows not on screen. Ids flagged false are
        // not removed here.
        if (checkStates != null && checkStates.containsValue(true)) {
            for (Map.Entry<Long, Boolean> entry : checkStates.entrySet()) {
                if (entry.getValue()) {
                    checkedIds.add(entry.getKey());
                }
            }
        }

        // Treats a missing flag as unchecked, so a reused row never keeps the previous message's
        // tick.
        if (!(CollectionUtils.isEmpty(checkStates))) {
            Boolean b = checkStates.get(message.getId());
            if (b == null) {
                b = false;
            }
            holder.checkBox.setChecked(b);
        }
        String contactPerson = message.contactPerson;
        String mobile = message.mobile;
        // Hidden only when both name and phone are empty; otherwise shows both joined by "/".
        if (TextUtils.isEmpty(contactPerson) && TextUtils.isEmpty(mobile)) {
            holder.contactView.setVisibility(View.GONE);
        } else {
            holder.contactView.setVisibility(View.VISIBLE);
            holder.contactView.setText(StringConcatUtils.concat(contactPerson, "/", mobile));
        }

        holder.timeView.setText(DateFormatUtils.format(message.getCreateTime(), "yyyy-MM-dd HH:mm"));
        // Both region texts are cleared first, so a reused row shows no stale region when a lookup
        // returns blank.
        holder.fromView.setText("");
        holder.toView.setText("");
        String from = RegionManager.getRegionName(message.getFromId());
        if (StringUtils.isNotBlank(from)) {
            holder.fromView.setText(from);
        }

        String tos = RegionManager.getRegionNames(message.getToIds());
        if (StringUtils.isNotBlank(tos)) {
            holder.toView.setText(tos);
        }
        // The middle line is a summary built from the cargo, vehicle and load fields of the
        // message.
        holder.contentView.setText(MS2TextFormatter.buildSummary(message.cargoTypeName,
                message.vehicleTypeName, message.vehicleLengthName, message.vehicleLengthNames,
                message.load, message.intervalLoad, message.lessThanCarload));

        // Posting rows offer close but not delete or WeChat. The collect label appears only in
        // select mode, and the order tip is always hidden.
        if (cargoType == CargoManager.CargoType.POSTING) {
            holder.deleteView.setVisibility(View.GONE);
            holder.deleteDivider.setVisibility(View.GONE);
            holder.wechatView.setVisibility(View.GONE);
            holder.wechatDivider.setVisibility(View.GONE);
            holder.closeView.setVisibility(View.VISIBLE);
            holder.closeDivider.setVisibility(View.VISIBLE);
            holder.orderTipImage.setVisibility(View.GONE);
            if (selectMode) {
                holder.collectView.setVisibility(View.VISIBLE);
            } else {
                holder.collectView.setVisibility(View.GONE);
            }
        } else if (cargoType == CargoManager.CargoType.CLOSED) {
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.deleteDivider.setVisibility(View.VISIBLE);
            holder.wechatView.setVisibility(View.GONE);
            holder.wechatDivider.setVisibility(View.GONE);
            holder.closeView.setVisibility(View.GONE);
            holder.closeDivider.setVisibility(View.GONE);
            holder.collectView.setVisibility(View.GONE);
            int securedTransaction = message.securedTransaction;
            // Values other than 0 and 1 leave the tip image as the reused row last had it.
            if (securedTransaction == 0) {
                holder.orderTipImage.setVisibility(View.GONE);
            } else if (securedTransaction == 1) {
                holder.orderTipImage.setVisibility(View.VISIBLE);
            }
        }

        // Exactly 1 shows the privilege badge; any other value hides it.
        if (message.topPrivilege == 1) {
            holder.privilegeImage.setVisibility(View.VISIBLE);
        } else {
            holder.privilegeImage.setVisibility(View.GONE);
        }

        return convertView;

    }

    /**
     * Shows a confirmation dialog. The left button sends the close request for id, and the right
     * button only logs.
     */
    private void confirmClose(final long id, final MS2Message message) {
        DialogParams dialogParams = new DialogParams(activity.getString(R.string.tips),
                activity.getString(R.string.close_freight_msg), DialogLevel.IMPORTANT,
                activity.getString(R.string.ok), activity.getString(R.string.cancel));
        DialogBuilder.create(activity, dialogParams, new DialogClickListener() {
            @Override
            public void onLeftBtnClick(CommonDialog dialog, View v) {
                HttpTask httpTask = buildTask(id);
                new CloseMessageTask(activity) {
                    @Override
                    protected void onSucceed(String success) {
                        // Success handling goes through handleSucceed, which runs the base task's
                        // onSucceed before the local updates.
                        handleSucceed(success);
                    }

                    protected void handleSucceed(String success) {
                        super.onSucceed(success);
                        if (!TextUtils.isEmpty(success)) {
                            ToastHelper.getInstance().makeText(success).show();
                        }
                        // The message is removed from the displayed list and, if non-empty, from
                        // the manager's items, so the row disappears at the refresh below.
                        messages.remove(message);
                        if (cargoManager.getItems() != null && cargoManager
                                .getItems().size() > 0) {
                            cargoManager.getItems().remove(message);
                        }

                        notifyDataSetChanged();
                        // Code 1 is sent after every successful close; the listeners decide what
                        // it means.
                        NumberSelectionHolder.getInstance().notifyListeners(Integer.valueOf(1));
                        // Drops the flag for the closed id so it is no longer part of checkStates.
                        checkStates.remove(Long.valueOf(id));
                    }
                }.execute(httpTask);
            }

            @Override
            public void onRightBtnClick(CommonDialog dialog, View v) {
                LogUtil.debug("onRightBtnClick");
            }
        }).show();

    }

    /**
     * Same flow as confirmClose, but with a warning-level dialog and a delete request.
     */
    private void confirmDelete(final long id, final MS2Message message) {
        DialogParams dialogParams = new DialogParams(activity.getString(R.string.tips),
                activity.getString(R.string.delete_freight_msg), DialogLevel.WARN, activity
                .getString(R.string.ok), activity.getString(R.string.cancel));
        DialogBuilder.create(activity, dialogParams, new DialogClickListener() {
            @Override
            public void onLeftBtnClick(CommonDialog dialog, View v) {
                HttpTask httpTask = buildTask(id);
                new DeleteMessageTask(activity) {
                    @Override
                    protected void onSucceed(String success) {
                        handleSucceed(success);
                    }

                    protected void handleSucceed(String success) {
                        super.onSucceed(success);
                        if (!TextUtils.isEmpty(success)) {
                            ToastHelper.getInstance().makeText(success).show();
                        }
                        messages.remove(message);
                        if (!CollectionUtils.isEmpty(cargoManager.getItems())) {
                            cargoManager.getItems().remove(message);
                        }
                        notifyDataSetChanged();
                        // Sends 4 for a posting list or 5 for a closed list, only when this delete
                        // removed the last row. A delete that leaves rows sends no code.
                        if (cargoType == CargoManager.CargoType.POSTING) {
                            if (CollectionUtils.isEmpty(messages)) {
                                NumberSelectionHolder.getInstance().notifyListeners(Integer.valueOf(4));
                            }
                        } else if (cargoType == CargoManager.CargoType.CLOSED) {
                            if (CollectionUtils.isEmpty(messages)) {
                                NumberSelectionHolder.getInstance().notifyListeners(Integer.valueOf(5));
                            }
                        }
                        // Both the flag and the checked-id entry for the deleted id are removed.
                        checkStates.remove(Long.valueOf(id));
                        checkedIds.remove(Long.valueOf(id));
                    }
                }.execute(httpTask);
            }

            @Override
            public void onRightBtnClick(CommonDialog dialog, View v) {
                LogUtil.debug("onRightBtnClick");
            }
        }).show();

    }

    /**
     * Same dialog flow as confirmClose, sending a resend request for the message.
     */
    private void confirmRetry(final long id, final MS2Message message) {
        DialogParams dialogParams = new DialogParams(activity.getString(R.string.tips),
                activity.getString(R.string.retry_freight_msg), DialogLevel.IMPORTANT,
                activity.getString(R.string.ok), activity.getString(R.string.cancel));
        DialogBuilder.create(activity, dialogParams, new DialogClickListener() {
            @Override
            public void onLeftBtnClick(CommonDialog dialog, View v) {
                HttpTask httpTask = buildTask(id);
                new ResendMessageTask(activity) {
                    @Override
                    protected void onSucceed(String success) {
                        handleSucceed(success);
                    }

                    protected void handleSucceed(String success) {
                        super.onSucceed(success);
                        if (!TextUtils.isEmpty(success)) {
                            ToastHelper.getInstance().makeText(success).show();
                        }
                        // Only a closed list removes the resent message; a posting list keeps the
                        // row unchanged.
                        if (cargoType == CargoManager.CargoType.CLOSED) {
                            messages.remove(message);
                            if (cargoManager.getItems() != null && cargoManager.getItems()
                                    .size() > 0) {
                                cargoManager.getItems().remove(message);
                            }
                            notifyDataSetChanged();
                        }
                        // Code 0 is sent after every successful resend, whatever the list type.
                        NumberSelectionHolder.getInstance().notifyListeners(Integer.valueOf(0));
                    }
                }.execute(httpTask);
            }

            @Override
            public void onRightBtnClick(CommonDialog dialog, View v) {
                LogUtil.debug("onRightBtnClick");
            }
        }).show();
    }

    /**
     * Puts the message id into the request parameters under the key "id" and nothing else. All
     * three actions use this builder and differ only in the task class that sends the request.
     */
    private HttpTask buildTask(long id) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        return new HttpTask(params);
    }

    /**
     * Holds one row's views and the message bound to it. It is the single click listener for the
     * row's buttons and chooses the action by the clicked view's id.
     */
    public class CargoItemHolder implements View.OnClickListener {
        public TextView contactView;
        public TextView timeView;
        public TextView fromView;
        public TextView contentView;
        public TextView toView;
        public TextView collectView;
        public LinearLayout operateLayout;
        public CheckBox checkBox;
        public LinearLayout mainLayout;
        public TextView resendView;
        public TextView closeView;
        public TextView deleteView;
        public View closeDivider;
        public View deleteDivider;
        public ImageView orderTipImage;
        public ImageView privilegeImage;
        private MS2Message message;
        private TextView wechatView;
        private View wechatDivider;

        private void bind(MS2Message message) {
            this.message = message;
        }

        private void bindListeners() {
            mainLayout.setOnClickListener(this);
            collectView.setOnClickListener(this);
            checkBox.setOnClickListener(this);
            resendView.setOnClickListener(this);
            closeView.setOnClickListener(this);
            deleteView.setOnClickListener(this);
            wechatView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The id is read before dispatching, which relies on getView having called bind on
            // this holder.
            final long messageId = message.getId();
            if (id == R.id.cargo_item_main) {
                if (selectMode) {
                    // performClick toggles the checkbox and then runs the post_select branch with
                    // the new state, so a tap on the row body and a tap on the box behave the
                    // same.
                    checkBox.performClick();
                }
            } else if (id == R.id.post_select) {
                // By the time the click listener runs, the checkbox has already toggled, so this
                // is the new state.
                boolean isChecked = ((CheckBox) v).isChecked();
                checkStates.put(messageId, isChecked);
                if (isChecked) {
                    checkedIds.add(messageId);
                } else {
                    checkedIds.remove(messageId);
                }
                // Listeners are told of each checkbox change with no payload.
                GenericStateHolder.getInstance().notifyListeners(null);
            } else if (id == R.id.cargo_pop_resend) {
                confirmRetry(messageId, message);
            } else if (id == R.id.cargo_pop_close) {
                confirmClose(messageId, message);
            } else if (id == R.id.cargo_pop_delete) {
                confirmDelete(messageId, message);
            }
        }
    }

}

/*
 * Lists recharge orders with a masked order number, the amount as a yuan string, the creation time
 * and a status label. Items build up through addItems, which refreshes the view. clearItems only
 * empties the list, so callers pair it with addItems to replace the content with a single refresh.
 */
package com.beltetia.client.card.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnorix.utils.DateFormatUtils;
import com.beltetia.client.R;
import com.beltetia.client.card.bean.RechargeRecordItem;
import com.beltetia.client.card.constants.RechargeStatus;
import com.beltetia.client.util2.MoneyFormat;

import java.util.ArrayList;
import java.util.List;

public class RechargeRecordAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<RechargeRecordItem> items;

    public RechargeRecordAdapter(Activity activity) {
        this.activity = activity;
        items = new ArrayList<RechargeRecordItem>();
    }

    public void clearItems() {
        // Does not call notifyDataSetChanged; the list redraws on the next addItems.
        items.clear();
    }

    public void addItems(List<RechargeRecordItem> newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for positions past the end instead of throwing.
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RechargeRecordViewHolder viewHolder;

        if (convertView == null) {
            // Inflated without a parent, so the root layout params in the item XML are not
            // applied.
            convertView = LayoutInflater.from(activity).inflate(R.layout.card_recharge_record_list_item, null);
            viewHolder = new RechargeRecordViewHolder();
            viewHolder.recordNumberText = (TextView) convertView
                    .findViewById(R.id.recharge_record_list_item_record_number_text);
            viewHolder.statusText = (TextView) convertView.findViewById(R.id.recharge_record_list_item_status_text);
            viewHolder.recordTimeText = (TextView) convertView
                    .findViewById(R.id.recharge_record_list_item_record_time_text);
            viewHolder.moneyText = (TextView) convertView.findViewById(R.id.recharge_record_list_item_record_money_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RechargeRecordViewHolder) convertView.getTag();
        }

        RechargeRecordItem item = items.get(position);
        viewHolder.recordNumberText.setText(maskOrderId(item.orderId));
        viewHolder.moneyText.setText(String.format(activity.getString(R.string.yuan),
                MoneyFormat.formatCents(item.depositAmount)));
        // createTime is passed to the formatter as it is, with no seconds-to-milliseconds
        // conversion.
        viewHolder.recordTimeText.setText(DateFormatUtils.format(item.createTime, "yyyy-MM-dd HH:mm"));
        // A code that RechargeStatus does not recognise gives null and shows the unknown-status
        // label. The switch names seven statuses, and any other constant reaches the default case,
        // which sets no text.
        RechargeStatus status = RechargeStatus.getStatus(item.status);

        if (status != null) {
            switch (status) {
                case NO_PAYMENT:
                    viewHolder.statusText.setText(activity.getText(R.string.recharge_status_no_payment));
                    break;
                case WRITE_CARD:
                    viewHolder.statusText.setText(activity.getText(R.string.recharge_status_no_write));
                    break;
                case CLOSE_ORDER:
                    viewHolder.statusText.setText(activity.getText(R.string.recharge_status_cancel));
                    break;
                case RECHARGE_SUCCESS:
                    viewHolder.statusText.setText(activity.getText(R.string.recharge_succ));
                    break;
                case ALREADY_APPLY_REFUND:
                    viewHolder.statusText.setText(activity.getText(R.string.recharge_status_refund));
                    break;
                case REFUND_SUCCESS:
                    viewHolder.statusText.setText(activity.getText(R.string.recharge_status_refund_success));
                    break;
                case REFUND_FAILE:
                    viewHolder.statusText.setText(activity.getText(R.string.recharge_status_refund_fail));
                    break;
                default:
                    break;
            }
        } else {
            viewHolder.statusText.setText(activity.getText(R.string.recharge_status_unknow));
        }
        return convertView;
    }

    /**
     * Order numbers of 11 characters or fewer, and null or empty ones, are returned unchanged.
     * Longer ones keep only the characters from index 8 up to the last three and put *** on both
     * sides. For example, "ABCDEFGH1234567" becomes "***1234567" and then "***1234***".
     */
    private String maskOrderId(String orderId) {
        if (TextUtils.isEmpty(orderId) || orderId.length() <= 11)
            return orderId;
        orderId = "***" + orderId.substring(8, orderId.length());
        return orderId.substring(0, orderId.length() - 3) + "***";
    }

    private static class RechargeRecordViewHolder {
        private TextView recordNumberText;
        private TextView statusText;
        private TextView recordTimeText;
        private TextView moneyText;
    }
}

/*
 * Shows the remote card records passed in by the caller, one row each: card number, user type
 * name, holder name, balance, open time and phone number. The adapter keeps the caller's list
 * reference, and a null list yields no rows.
 */
package com.beltetia.client.card.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvonix.enterprise.business.cardrule.predefined.UserType;
import com.solnorix.utils.DateFormatUtils;
import com.beltetia.client.R;
import com.beltetia.client.card.bean.RemoteCardInfo;
import com.beltetia.client.util2.MoneyFormat;

import java.util.ArrayList;

public class RemoteCardInfoAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<RemoteCardInfo> cardInfos;

    public RemoteCardInfoAdapter(Context context, ArrayList<RemoteCardInfo> cardInfos) {
        this.cardInfos = cardInfos;
        this.context = context;
    }

    @Override
    public int getCount() {
        return cardInfos != null ? cardInfos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With a non-null list, an out-of-range position throws IndexOutOfBoundsException from
        // ArrayList.get.
        return cardInfos != null ? cardInfos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RemoteCardInfoViewHolder holder;

        if (convertView == null) {
            // Inflated without a parent, so the root layout params in the item XML are not
            // applied.
            convertView = View.inflate(context, R.layout.card_choice_card_info_layout, null);
            holder = new RemoteCardInfoViewHolder();
            holder.cardNumberText = (TextView) convertView.findViewById(R.id.card_info_card_number_text);
            holder.cardTypeText = (TextView) convertView.findViewById(R.id.card_info_card_type_text);
            holder.balanceText = (TextView) convertView.findViewById(R.id.card_info_balance_text);
            holder.cardHolderText = (TextView) convertView.findViewById(R.id.card_info_card_holder_text);
            holder.openTimeText = (TextView) convertView.findViewById(R.id.card_info_open_card_time_text);
            holder.phoneText = (TextView) convertView.findViewById(R.id.card_info_card_phone_text);
            convertView.setTag(holder);
        } else {
            holder = (RemoteCardInfoViewHolder) convertView.getTag();
        }

        RemoteCardInfo cardInfo = cardInfos.get(position);
        holder.cardNumberText.setText(cardInfo.cardNo);
        // The numeric user type is turned into display text by UserType.getName.
        holder.cardTypeText.setText(UserType.getName(cardInfo.cardUserType));
        holder.cardHolderText.setText(cardInfo.cardUserName);
        // The balance goes through MoneyFormat.formatCents and is then placed into the
        // R.string.yuan format string, the same way RechargeRecordAdapter shows amounts.
        holder.balanceText.setText(String.format(context.getString(R.string.yuan), MoneyFormat.formatCents(cardInfo.balance)));
        // createTime is formatted as it is, with no seconds-to-milliseconds step, unlike the exit
        // time in EntryRecordAdapter.
        holder.openTimeText.setText(DateFormatUtils.format(cardInfo.createTime, "yyyy-MM-dd HH:mm"));
        holder.phoneText.setText(cardInfo.cardUserMobile);

        return convertView;
    }


    private static class RemoteCardInfoViewHolder {
        public TextView cardNumberText;
        public TextView cardTypeText;
        public TextView cardHolderText;
        public TextView balanceText;
        public TextView openTimeText;
        public TextView phoneText;
    }

}

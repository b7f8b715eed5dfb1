/*
 * Fills one bonus list row from the MyBonus at the given position: business name, trade number,
 * trade time as "yyyy-MM-dd HH:mm", buyer, order amount and bonus amount. The order amount is
 * rounded to two decimals. The bonus text and its colour both depend on the record's status.
 */
package com.beltetia.client.activity.finance_center;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solnorix.utils.date.DateUtils;
import com.solnorix.widget.adapter.CommonAdapter;
import com.beltetia.client.R;
import com.beltetia.client.bean.finance_center.MyBonus;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * Desc: 我的奖金列表adapter
 */

class MyBonusAdapter extends CommonAdapter<MyBonus> {

    public MyBonusAdapter(Context context, List<MyBonus> list) {
        super(context, R.layout.my_bonus_list_item, list);
    }

    @Override
    public View getItemView(int position, View contentView, CommonAdapter<MyBonus>.ViewHolder h) {
        TextView tv_business_name = (TextView) h.getView(R.id.tv_business_name);
        TextView tv_order_money = (TextView) h.getView(R.id.tv_order_money);
        TextView tv_order_number = (TextView) h.getView(R.id.tv_order_number);
        TextView tv_order_time = (TextView) h.getView(R.id.tv_order_time);
        TextView tv_order_buyer = (TextView) h.getView(R.id.tv_order_buyer);
        TextView tv_order_amount = (TextView) h.getView(R.id.tv_order_amount);

        // mList holds the records passed to the constructor, so position must index into that
        // list.
        MyBonus myLoaner = mList.get(position);
        tv_business_name.setText(myLoaner.businessName);
        tv_order_number.setText(myLoaner.tradeNo);
        tv_order_time.setText(DateUtils.format(myLoaner.tradeDate, "yyyy-MM-dd HH:mm"));
        tv_order_buyer.setText(myLoaner.tradeUserName);

        // Rounds half-up to two places, so 12.345 becomes "12.35" and 7 becomes "7.00"; a null
        // amount becomes "0" with no decimals.
        String orderAmount = myLoaner.amount == null ? "0" : myLoaner.amount.setScale(2, RoundingMode.HALF_UP).toString();
        tv_order_amount.setText(mContext.getString(R.string.string_yuan, orderAmount));

        // A null bonusAmount is shown as "0", the same as a null amount.
        try {
            BigDecimal bonusAmoutBD = myLoaner.bonusAmount == null ? BigDecimal.ZERO : myLoaner.bonusAmount;

            // Status 1 uses the unsettled string and colour ac3, and status 2 uses the settled
            // string and colour ac5; any other status sets neither text nor colour.
            if (myLoaner.status == 1) {
                // Unlike the order amount, the bonus is not rescaled, so it prints with whatever
                // scale the record carries.
                tv_order_money.setText(mContext.getString(R.string.income_yuan_unsettle, bonusAmoutBD.toString()));
                tv_order_money.setTextColor(mContext.getResources().getColor(R.color.ac3));
            }
            else if (myLoaner.status == 2) {
                tv_order_money.setText(mContext.getString(R.string.income_yuan_settle, bonusAmoutBD.toString()));
                tv_order_money.setTextColor(mContext.getResources().getColor(R.color.ac5));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The row views come from the ViewHolder h, and the view returned is the contentView that
        // was passed in.
        return contentView;
    }
}

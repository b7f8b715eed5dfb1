/*
 * Shows each parking fee rule as a row with its name and a daily-price summary, reusing recycled
 * rows through a holder kept in the view tag. setFees swaps the backing list and refreshes the
 * view. Unlike BaseListAdapter, getCount and getItem here expect a non-null list.
 */
package com.beltetia.client.adapter.parkinglot;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beltetia.client.R;
import com.beltetia.client.bean.parkinglot.ParkingAllTypeFee;

import java.util.ArrayList;
import java.util.List;

public class ParkingFeeAdapter extends BaseAdapter {
    private List<ParkingAllTypeFee> fees = new ArrayList<ParkingAllTypeFee>();
    private final Context context;

    public ParkingFeeAdapter(Context context, ArrayList<ParkingAllTypeFee> fees) {
        this.context = context;
        this.fees = fees;
    }

    /**
     * Replaces the list reference and asks the view to redraw every visible row.
     */
    public void setFees(List<ParkingAllTypeFee> fees) {
        this.fees = fees;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fees.size();
    }

    @Override
    public Object getItem(int position) {
        return fees.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeeViewHolder feeViewHolder;
        // A row is inflated only when no recycled view is offered; its two TextViews are looked up
        // once and stored in the tag, so later reuse skips findViewById.
        if (convertView == null) {
            feeViewHolder = new FeeViewHolder();
            convertView = View.inflate(context, R.layout.parking_lot_fee_list_item,
                    null);
            feeViewHolder.feeName = (TextView) convertView
                    .findViewById(R.id.tv_parking_fee);
            feeViewHolder.feeSummary = (TextView) convertView
                    .findViewById(R.id.tv_parking_fee_summary);
            convertView.setTag(feeViewHolder);
        } else {
            feeViewHolder = (FeeViewHolder) convertView.getTag();
        }

        ParkingAllTypeFee fee = fees.get(position);
        feeViewHolder.feeName.setText(fee.getFeeName());

        // Rows named with the custom-charging-rule literal get an empty summary, and every other
        // row fills the parking_fee format string with the day price, e.g. a price of 10 is passed
        // as "10". The else branch also clears text left over from a recycled row.
        if (!fee.getFeeName().equals("自定义收费规则")) {
            feeViewHolder.feeSummary
                    .setText(String.format(context.getString(R.string.parking_fee),
                            String.valueOf(fee.getDayPrice())));
        } else {
            feeViewHolder.feeSummary.setText("");
        }

        return convertView;
    }

    private static class FeeViewHolder {
        public TextView feeName;
        public TextView feeSummary;
    }
}

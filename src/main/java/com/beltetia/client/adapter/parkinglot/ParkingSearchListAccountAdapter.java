/*
 * Lists parking lot owners with one row each, showing contact person, mobile, address and company
 * name. A row is inflated and bound through ButterKnife only when no recycled view is passed in.
 * The holder is then carried in the view tag for reuse.
 */
package com.beltetia.client.adapter.parkinglot;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltetia.client.R;
import com.beltetia.client.bean.parkinglot.ParkingLotOwner;

import java.util.List;

public class ParkingSearchListAccountAdapter extends BaseListAdapter<ParkingLotOwner> {

    public ParkingSearchListAccountAdapter(Context context, List<ParkingLotOwner> parkingLotOwners) {
        super(context, parkingLotOwners);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.parking_lot_account_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reads straight from the inherited list, so position must be below getCount. Each setText
        // overwrites whatever a recycled row showed before.
        ParkingLotOwner parkingLotOwner = items.get(position);
        holder.mTvParkingAccount.setText(parkingLotOwner.getContactPerson());
        holder.mTvPhone.setText(parkingLotOwner.getMobile());
        holder.mTvAddress.setText(parkingLotOwner.getAddress());
        holder.mTvCompanyName.setText(parkingLotOwner.getCompanyName());
        return convertView;
    }

    /**
     * Field names and ids here must match the binder, which assigns these package-private fields
     * directly.
     */
    static class ViewHolder {
        @Bind(R.id.tv_parking_account)
        TextView mTvParkingAccount;
        @Bind(R.id.tv_phone)
        TextView mTvPhone;
        @Bind(R.id.tv_address)
        TextView mTvAddress;
        @Bind(R.id.tv_company_name)
        TextView mTvCompanyName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

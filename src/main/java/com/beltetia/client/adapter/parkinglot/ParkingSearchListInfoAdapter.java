/*
 * Shows parking lots in a list with name, contact, phone, total berth count, an enabled label and
 * a marker for lots with rooms. getView inflates parking_lot_info_item only for a null convertView
 * and otherwise reuses the holder from the tag. Every view is then set on each call, so recycled
 * rows carry nothing over.
 */
package com.beltetia.client.adapter.parkinglot;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltetia.client.R;
import com.beltetia.client.bean.parkinglot.ParkingListInfo;

import java.util.List;

public class ParkingSearchListInfoAdapter extends BaseListAdapter<ParkingListInfo> {

    public ParkingSearchListInfoAdapter(Context context, List<ParkingListInfo> parkingLotOwners) {
        super(context, parkingLotOwners);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.parking_lot_info_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ParkingListInfo parkingListInfo = items.get(position);
        holder.parkingName.setText(parkingListInfo.parkingName);
        holder.contact.setText(parkingListInfo.contacts);
        // Falls back to the second phone when the first is null or empty; e.g. contactPhone ""
        // with contactPhone2 set shows contactPhone2.
        if (!TextUtils.isEmpty(parkingListInfo.contactPhone)) {
            holder.mobile.setText(parkingListInfo.contactPhone);
        } else {
            holder.mobile.setText(parkingListInfo.contactPhone2);
        }
        // String.valueOf keeps setText(int) from treating the count as a resource id.
        holder.parkingAmount.setText(String.valueOf(parkingListInfo.totalBerthCount));
        // Both text and colour are set in each branch because a reused row may hold the other
        // state: enabled shows in green, not enabled in red.
        if (parkingListInfo.isEnable()) {
            holder.enable.setText("已启用");
            holder.enable.setTextColor(context.getResources().getColor(R.color.text_green));
        } else {
            holder.enable.setText("未启用");
            holder.enable.setTextColor(context.getResources().getColor(R.color.text_red));
        }
        if(parkingListInfo.isHasRoom()){
            holder.hasHotel.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the icon's space, so rows line up with or without
            // it.
            holder.hasHotel.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }


    static class ViewHolder {
        @Bind(R.id.tv_parking_name)
        public TextView parkingName;
        @Bind(R.id.tv_contact)
        public TextView contact;
        @Bind(R.id.tv_phone)
        public TextView mobile;
        @Bind(R.id.tv_parking_amount)
        public TextView parkingAmount;
        @Bind(R.id.img_has_hotel)
        public ImageView hasHotel;
        @Bind(R.id.tv_enable)
        public TextView enable;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

/*
 * Renders each ParkInListInfo as a row with the park name, contact name, a phone number and the
 * address. Rows follow the recycled-view pattern: the four text views are inflated and looked up
 * once, kept in a holder in the view's tag, and rebound on every call. The only choice made while
 * binding is which phone number to show.
 */
package com.beltetia.client.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltetia.client.R;
import com.beltetia.client.adapter.parkinglot.BaseListAdapter;
import com.beltetia.client.bean.park_in.ParkInListInfo;

import java.util.List;

public class ParkInfoAdapter extends BaseListAdapter<ParkInListInfo> {

    public ParkInfoAdapter(Context context, List<ParkInListInfo> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ParkInfoHolder holder;

        if (view == null) {
            holder = new ParkInfoHolder();
            view = View.inflate(context, R.layout.park_in_info_item, null);
            holder.nameView = (TextView) view.findViewById(R.id.tv_park_name);
            holder.contactView = (TextView) view.findViewById(R.id.tv_contact);
            holder.phoneView = (TextView) view.findViewById(R.id.tv_phone);
            holder.addressView = (TextView) view.findViewById(R.id.tv_address);
            view.setTag(holder);
        } else {
            holder = (ParkInfoHolder) view.getTag();
        }

        ParkInListInfo parkInListInfo = items.get(position);
        holder.nameView.setText(parkInListInfo.getName());
        holder.contactView.setText(parkInListInfo.getContactName());
        // TextUtils.isEmpty treats null and "" alike, so a missing or blank mobile falls back to
        // the contact phone. For example, an empty mobile with a phone of 123 shows 123.
        if(!TextUtils.isEmpty(parkInListInfo.getContactMobile())) {
            holder.phoneView.setText(parkInListInfo.getContactMobile());
        } else {
            holder.phoneView.setText(parkInListInfo.getContactPhone());
        }
        holder.addressView.setText(parkInListInfo.getAddress());

        return view;
    }

    private static class ParkInfoHolder {
        public TextView nameView;
        public TextView contactView;
        public TextView phoneView;
        public TextView addressView;
    }
}

/*
 * Shows each ParkInfo as a row with its name, address and contact mobile. Inflated rows are reused
 * through a ViewHolder kept in the view's tag.
 */
package com.beltetia.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltetia.client.R;
import com.beltetia.client.adapter.parkinglot.BaseListAdapter;
import com.beltetia.client.bean.park_in.ParkInfo;

import java.util.List;

public class ParkSearchAdapter extends BaseListAdapter<ParkInfo> {

    public ParkSearchAdapter(Context context, List<ParkInfo> parkInfos) {
        super(context, parkInfos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a new row is inflated and bound; a recycled row gets its holder back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.park_search_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ParkInfo parkInfo = items.get(position);
        // The view named for the contact shows the park's name, not a contact person.
        holder.tvContactName.setText(parkInfo.getName());
        holder.vParkingAddress.setText(parkInfo.getAddress());
        holder.mobile.setText(parkInfo.getContactMobile());

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.tv_parking_address)
        public TextView vParkingAddress;
        @Bind(R.id.tv_contact)
        public TextView tvContactName;
        @Bind(R.id.tv_phone)
        public TextView mobile;

        /**
         * Fills the three fields once for each inflated row.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

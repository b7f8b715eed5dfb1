/*
 * Lists parking lot managers with one recycled row per manager, showing a combined name label, the
 * park name and the mobile number. The holder is created and bound once per inflated row and read
 * back from the tag on reuse.
 */
package com.beltetia.client.adapter.parkinglot;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnorix.admin.commons.g.StringUtils;
import com.beltetia.client.R;
import com.beltetia.client.bean.parkinglot.ParkingLotManager;

import java.util.List;

public class ParkingSearchListManagerAdapter extends BaseListAdapter<ParkingLotManager> {

    public ParkingSearchListManagerAdapter(Context context, List<ParkingLotManager> parkingLotOwners) {
        super(context, parkingLotOwners);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.parking_lot_manager_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Indexes the inherited list directly, so position must be below getCount.
        ParkingLotManager parkingLotmanager = items.get(position);
        // Passes the user name, an opening parenthesis, the contact person and a closing
        // parenthesis to StringUtils.concat, in that order, to build the manager label.
        holder.mTvParkingManager.setText(StringUtils.concat(parkingLotmanager.getUserName(),
            "(",parkingLotmanager.getContactPerson(),")"));
        holder.mTvParkingName.setText(parkingLotmanager.getParkName());
        holder.mTvPhone.setText(parkingLotmanager.getMobile());
        return convertView;
    }

    /**
     * Fields stay package-private so the binder can assign them directly. Their ids must match the
     * ones the binder looks up.
     */
    static class ViewHolder {
        @Bind(R.id.tv_parking_manager)
        TextView mTvParkingManager;
        @Bind(R.id.tv_phone)
        TextView mTvPhone;
        @Bind(R.id.tv_parking_name)
        TextView mTvParkingName;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

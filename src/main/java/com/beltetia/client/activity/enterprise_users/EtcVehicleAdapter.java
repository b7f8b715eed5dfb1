/*
 * Shows company vehicles in the GPS row layout, reduced to the plate number and the buy button.
 * Tapping the button reports the row's position to the listener, and the ETC list activity turns
 * that position back into a vehicle with getItem. Rows reuse inflated views through a holder kept
 * as the view's tag.
 */
package com.beltetia.client.activity.enterprise_users;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltetia.client.R;
import com.beltetia.client.activity.custom_manager.BaseListAdapter;
import com.beltetia.client.enterprise.bean.CompanyVehicle;

import java.util.ArrayList;

/**
 * 企业车辆适配器
 */
class EtcVehicleAdapter extends BaseListAdapter<CompanyVehicle> {
    /**
     * Receives the position of the row whose button was tapped.
     */
    private final OnVehicleClickListener listener;

    public EtcVehicleAdapter(Context context, ArrayList<CompanyVehicle> items, OnVehicleClickListener listener) {
        super(context, items);
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        EtcVehicleViewHolder holder;
        // A new row inflates the layout and caches its child lookups in the holder. A recycled row
        // takes the holder from its tag, so every state set below is set again on each bind.
        if(convertView == null){
            holder = new EtcVehicleViewHolder();
            convertView = View.inflate(this.context, R.layout.feeder_user_gps_list_item, null);
            holder.plateNumberView = (TextView) convertView.findViewById(R.id.tv_plate_number);
            holder.gpsImeiView = (TextView) convertView.findViewById(R.id.tv_gps_imei);
            holder.renewLayout = (RelativeLayout) convertView.findViewById(R.id.rl_renew);
            holder.buyGpsLayout =(RelativeLayout) convertView.findViewById(R.id.rl_buy_gps);
            holder.buyGpsButton = (Button) convertView.findViewById(R.id.btn_buy_gps);
            convertView.setTag(holder);
        }else{
            holder = (EtcVehicleViewHolder) convertView.getTag();
        }
        CompanyVehicle item = items.get(position);
        holder.plateNumberView.setText(String.format(context.getString(R.string.feeder_vehicle_platenumber), item.getVanNumber()));
        // The IMEI text and renew area are hidden and the buy area is shown for every row,
        // whatever a recycled view showed before.
        holder.gpsImeiView.setVisibility(View.GONE);
        holder.buyGpsLayout.setVisibility(View.VISIBLE);
        holder.renewLayout.setVisibility(View.GONE);
        // A new listener is attached on each bind and captures this position, so a recycled button
        // reports the row it now shows.
        holder.buyGpsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onVehicleSelected(position);
            }
        });
        return convertView;
    }

    private static class EtcVehicleViewHolder{
        TextView plateNumberView;
        TextView gpsImeiView;
        RelativeLayout renewLayout;
        RelativeLayout buyGpsLayout;
        Button buyGpsButton;
    }

    public interface OnVehicleClickListener{
        void onVehicleSelected(int position);
    }
}

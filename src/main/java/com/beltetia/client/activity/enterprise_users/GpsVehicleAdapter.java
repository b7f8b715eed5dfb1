/*
 * Draws company GPS vehicles in rows that show a renew area when the vehicle has a GPS serial and
 * a buy area when it does not. Both buttons report the row's position to the listener. For rows
 * with a device, the service end time, held as epoch milliseconds in a string, decides whether the
 * row shows an end date or the expired text. The combo type then decides whether the renew button
 * is enabled. Rows reuse inflated views through a holder kept as the view's tag.
 */
package com.beltetia.client.activity.enterprise_users;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnorix.utils.date.DateUtils;
import com.beltetia.client.R;
import com.beltetia.client.activity.custom_manager.BaseListAdapter;
import com.beltetia.client.bean.feederuser.FeederVehicle;

import java.util.ArrayList;
import java.util.Date;

/**
 * 企业gps车辆适配器
 */
class GpsVehicleAdapter extends BaseListAdapter<FeederVehicle> {
    private final OnGpsVehicleClickListener listener;
    /**
     * The combo type passed in by the activity. Only "GPSY" and "GPSX" change the renew button's
     * enabled state.
     */
    private final String gpsType;

    public GpsVehicleAdapter(Context context, ArrayList<FeederVehicle> items, OnGpsVehicleClickListener listener, String type) {
        super(context, items);
        this.listener = listener;
        this.gpsType = type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GpsVehicleViewHolder holder;
        // The holder's constructor looks up all seven child views once for each inflated row.
        if(convertView == null){
            convertView = View.inflate(this.context, R.layout.feeder_user_gps_list_item, null);
            holder = new GpsVehicleViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (GpsVehicleViewHolder) convertView.getTag();
        }
        FeederVehicle item = items.get(position);
        holder.plateNumberView.setText(String.format(context.getString(R.string.feeder_vehicle_platenumber), item.getPlateNumber()));
        // A non-empty serial leads to the device branch. A null or empty serial leads to the buy
        // branch.
        if (!TextUtils.isEmpty(item.getGpsSerilNo())) {
            holder.gpsImeiView.setVisibility(View.VISIBLE);
            holder.gpsImeiView.setText(String.format(context.getString(R.string.feeder_vehicle_gps_imei), item.getGpsSerilNo()));
            holder.renewLayout.setVisibility(View.VISIBLE);
            holder.buyGpsLayout.setVisibility(View.GONE);
            // A null end time, or the literal string "null", is treated as expired.
            if (item.getServiceEndTime() != null && !"null".equals(item.getServiceEndTime())) {
                long endTime = Long.parseLong(item.getServiceEndTime());
                // 在服务期内
                if (endTime > 0 && endTime >= System.currentTimeMillis()) {
                    holder.outDateView.setText(String.format(context.getString(R.string.feeder_vehicle_out_date),
                            DateUtils.format(new Date(endTime), "yyyy-MM-dd HH:mm")
                    ));
                    if ("GPSY".equals(gpsType)) {
                        holder.renewButton.setEnabled(false);
                    } else if ("GPSX".equals(gpsType)) {
                        holder.renewButton.setEnabled(true);
                    }
                } else {
                    // This branch covers an end time of zero or less, or one already in the past.
                    // The row shows the expired text, and for GPSY the renew button is enabled.
                    holder.outDateView.setText(context.getString(R.string.feeder_vehicle_gps_out_date));
                    if ("GPSY".equals(gpsType)) {
                        holder.renewButton.setEnabled(true);
                    }
                }
            } else {
                holder.outDateView.setText(context.getString(R.string.feeder_vehicle_gps_out_date));
                if ("GPSY".equals(gpsType)) {
                    holder.renewButton.setEnabled(true);
                }
            }
            // Tapping renew while it is enabled reports this row's position. A disabled button
            // sends no clicks.
            holder.renewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onVehicleSelected(position);
                }
            });
        } else {
            // With no device, only the buy area is shown, and its button reports the row's
            // position.
            holder.gpsImeiView.setVisibility(View.GONE);
            holder.buyGpsLayout.setVisibility(View.VISIBLE);
            holder.renewLayout.setVisibility(View.GONE);
            holder.buyGpsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onVehicleSelected(position);
                }
            });
        }

        return convertView;
    }

    /**
     * Caches the row's child views so that binding a recycled row needs no new lookups.
     */
    private static class GpsVehicleViewHolder{
        TextView plateNumberView;
        TextView gpsImeiView;
        RelativeLayout renewLayout;
        TextView outDateView;
        Button renewButton;
        RelativeLayout buyGpsLayout;
        Button buyGpsButton;

        public GpsVehicleViewHolder(View convertView) {
            plateNumberView = (TextView) convertView.findViewById(R.id.tv_plate_number);
            gpsImeiView = (TextView) convertView.findViewById(R.id.tv_gps_imei);
            renewLayout = (RelativeLayout) convertView.findViewById(R.id.rl_renew);
            outDateView = (TextView) convertView.findViewById(R.id.tv_out_date);
            renewButton = (Button) convertView.findViewById(R.id.btn_renew);
            buyGpsLayout =(RelativeLayout) convertView.findViewById(R.id.rl_buy_gps);
            buyGpsButton = (Button) convertView.findViewById(R.id.btn_buy_gps);
        }
    }

    public interface OnGpsVehicleClickListener {
        void onVehicleSelected(int position);
    }
}

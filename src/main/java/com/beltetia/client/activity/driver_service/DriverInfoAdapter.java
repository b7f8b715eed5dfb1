/*
 * Fills one row of the driver search list from a NewDriverInfo by binding name, type tag, plate,
 * phone and last login date into views looked up through the holder. When there is no vehicle, the
 * plate type label is hidden. A known plate type is shown as its localized label in that type's
 * color, and any other type hides the label. Because the row may be recycled, each branch sets the
 * text and visibility of every field it touches.
 */
package com.beltetia.client.activity.driver_service;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.solnorix.admin.commons.adapter.ListAdapter2;
import com.solnorix.utils.SpannableUtils;
import com.solnorix.utils.date.DateUtils;
import com.beltetia.client.R;
import com.beltetia.client.bean.driver_server.TruckPlateType;
import com.beltetia.client.bean.uc_new_driver.NewDriverInfo;
import com.beltetia.client.bean.uc_new_driver.VehicleInfo;

import java.util.List;

/**
 * Row layout comes from driver_info_list_item, and rows are read from mData, which ListAdapter2
 * holds.
 */
class DriverInfoAdapter extends ListAdapter2<NewDriverInfo> {

    public DriverInfoAdapter(Context context, List<NewDriverInfo> dataList) {
        super(context, R.layout.driver_info_list_item, dataList);
    }

    @Override
    public View getItemView(int position, View convertView, ListAdapter2<NewDriverInfo>.ViewHolder holder) {
        TextView tvContacts = (TextView) holder.findView(R.id.tv_contacts);
        TextView tvDriverType = (TextView) holder.findView(R.id.tv_tag_main);
        TextView tvPlateNumber = (TextView) holder.findView(R.id.tv_plate_number);
        TextView tvPlateType = (TextView) holder.findView(R.id.tv_plate_type);
        TextView tvContactsPhone = (TextView) holder.findView(R.id.tv_contacts_phone);
        TextView tvLastLoginTime = (TextView) holder.findView(R.id.tv_last_login_time);

        NewDriverInfo driver = mData.get(position);
        // Falls back to the unit mobile when the real name is null or empty, so the name slot is
        // never left blank for a driver that has a unit mobile.
        tvContacts.setText(TextUtils.isEmpty(driver.getRealname()) ? driver.unitMobile : driver.getRealname());
        tvDriverType.setText(driver.driverType);

        VehicleInfo vehicleInfo = driver.getVehicle();
        // Without a vehicle, the plate number is cleared and the type label hidden, so a recycled
        // row does not keep the previous driver's plate.
        if (vehicleInfo == null) {
            tvPlateNumber.setText("");
            tvPlateType.setVisibility(View.GONE);
        } else {
            tvPlateNumber.setText(vehicleInfo.getPlateNumber());
            tvPlateType.setVisibility(View.VISIBLE);
            // plateNumberType is compared with == against each enum's plate type code. For an
            // unmatched code the label is hidden in the final else.
            if (TruckPlateType.YELLOW.getPlateType() == vehicleInfo.plateNumberType) {
                tvPlateType.setText(SpannableUtils.spanText(new ForegroundColorSpan(mContext.getResources().getColor(R.color.mc_1)),
                        mContext.getString(R.string.plate_type_yellow)));
            } else if (TruckPlateType.BLUE.getPlateType() == vehicleInfo.plateNumberType) {
                tvPlateType.setText(SpannableUtils.spanText(new ForegroundColorSpan(mContext.getResources().getColor(R.color.ac_1)),
                        mContext.getString(R.string.plate_type_blue)));
            } else if (TruckPlateType.GREEN.getPlateType() == vehicleInfo.plateNumberType) {
                tvPlateType.setText(SpannableUtils.spanText(new ForegroundColorSpan(mContext.getResources().getColor(R.color.ac_5)),
                        mContext.getString(R.string.plate_type_green)));
            } else if (TruckPlateType.YELLOW_GREEN.getPlateType() == vehicleInfo.plateNumberType) {
                // Yellow-green is drawn in two colors: the whole label first takes ac_5, then the
                // character range 0 to 1, the first character, is recolored with mc1.
                SpannableString yellowContent = SpannableUtils.spanText(new ForegroundColorSpan(mContext.getResources().getColor(R.color.ac_5)),
                        mContext.getString(R.string.plate_type_yellow_green));
                CharSequence yellowContentSpun = SpannableUtils.setTextColor(yellowContent, 0, 1, mContext.getResources().getColor(R.color.mc1));
                tvPlateType.setText(yellowContentSpun);
            } else {
                tvPlateType.setVisibility(View.GONE);
            }
        }
        tvContactsPhone.setText(driver.mobile);
        // lastLoginTime is rendered as date only in yyyy-MM-dd form, so the time of day is
        // dropped.
        tvLastLoginTime.setText(DateUtils.format(driver.lastLoginTime, "yyyy-MM-dd"));
        return convertView;
    }

}

/*
 * Renders each ParkInDeviceItem as a row with a device type label and a device number. The label
 * is whatever ParkDeviceType.getName returns for the item's type field. Rows are inflated once and
 * recycled, with the two text views cached in a holder stored in the view's tag. The context and
 * items come from BaseListAdapter.
 */
package com.beltetia.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltetia.client.R;
import com.beltetia.client.adapter.parkinglot.BaseListAdapter;
import com.beltetia.client.bean.park_in.ParkDeviceType;
import com.beltetia.client.bean.park_in.ParkInDeviceItem;

import java.util.List;

public class ParkDeviceAdapter extends BaseListAdapter<ParkInDeviceItem> {

    public ParkDeviceAdapter(Context context, List<ParkInDeviceItem> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ParkDeviceHolder holder;

        // A new row is inflated only when no recycled view is passed in; otherwise the holder
        // saved in its tag supplies the text views directly.
        if (view == null) {
            holder = new ParkDeviceHolder();
            view = View.inflate(context, R.layout.park_in_device_item, null);
            holder.typeView = (TextView) view.findViewById(R.id.tv_device_type);
            holder.deviceNoView = (TextView) view.findViewById(R.id.tv_device_no);
            view.setTag(holder);
        } else {
            holder = (ParkDeviceHolder) view.getTag();
        }

        ParkInDeviceItem deviceItem = items.get(position);
        holder.typeView.setText(ParkDeviceType.getName(deviceItem.type));
        holder.deviceNoView.setText(deviceItem.deviceNo);

        return view;
    }

    private static class ParkDeviceHolder {
        public TextView typeView;
        public TextView deviceNoView;
    }
}

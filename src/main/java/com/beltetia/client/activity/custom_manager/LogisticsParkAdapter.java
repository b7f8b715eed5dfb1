/*
 * Shows logistics parks in a list, one row per LogisticsParkBean with name, address and a
 * formatted distance. Rows come from the list held by BaseListAdapter, and recycled row views keep
 * a ViewHolder in their tag, so each row's views are looked up only once.
 */
package com.beltetia.client.activity.custom_manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltetia.client.R;
import com.beltetia.client.bean.custom_manager.LogisticsParkBean;
import com.beltetia.client.util2.DistanceFormat;

import java.util.ArrayList;

class LogisticsParkAdapter extends BaseListAdapter<LogisticsParkBean> {

    public LogisticsParkAdapter(Context context, ArrayList<LogisticsParkBean> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.logistics_park_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LogisticsParkBean bean = items.get(position);
        holder.mTvLogisticsParkName.setText(bean.name);
        holder.mTvLogisticsParkPlace.setText(bean.address);

        // Only values above 1000 use formatKilometers; 1000 itself and anything smaller go to
        // formatMeters, so 1500 takes the first branch and 800 the second.
        if (bean.distance > 1000) {
            holder.mTvDistance.setText(DistanceFormat.formatKilometers(bean.distance));
        } else {
            holder.mTvDistance.setText(DistanceFormat.formatMeters(bean.distance));
        }

        return convertView;
    }

    static class ViewHolder {

        @Bind(R.id.tv_logistics_park_name)
        TextView mTvLogisticsParkName;

        @Bind(R.id.tv_logistics_park_place)
        TextView mTvLogisticsParkPlace;

        @Bind(R.id.tv_distance)
        TextView mTvDistance;

        ViewHolder(View view) {
            // Fills the annotated fields from the row view through the matching view binder.
            ButterKnife.bind(this, view);
        }
    }
}

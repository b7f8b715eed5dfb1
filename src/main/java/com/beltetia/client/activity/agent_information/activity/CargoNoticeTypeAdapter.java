/*
 * Turns a list of SendCargoNoticeBean entries into rows that each show the entry's icon resource
 * and name, and reuses recycled rows through a holder kept in the row's tag.
 */
package com.beltetia.client.activity.agent_information.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnorix.widget.adapter.BaseListAdapter;
import com.beltetia.client.R;
import com.beltetia.client.activity.agent_information.SendCargoNoticeBean;

import java.util.List;

/**
 * 通知类型选择列表
 */
public class CargoNoticeTypeAdapter extends BaseListAdapter<SendCargoNoticeBean> {

    /**
     * The same list passed to the superclass; getView reads resId and name from it by row
     * position.
     */
    private final List<SendCargoNoticeBean> items;

    public CargoNoticeTypeAdapter(Context context, List<SendCargoNoticeBean> parseCategoryArray) {
        super(context, parseCategoryArray);
        this.items = parseCategoryArray;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        // A new row is inflated against parent without being attached, and its child views are
        // cached in a ViewHolder2 so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cargo_notice_type,
                    parent, false);
            holder = new ViewHolder2(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        holder.iconView.setImageResource(items.get(position).resId);
        holder.nameText.setText(items.get(position).name);
        return convertView;
    }

    /**
     * Caches the name and icon views of one row layout.
     */
    static class ViewHolder2 {

        TextView nameText;
        ImageView iconView;

        public ViewHolder2(View view) {
            nameText = (TextView) view.findViewById(R.id.tv_name);
            iconView = (ImageView) view.findViewById(R.id.iv_notice_icon);
        }
    }

}

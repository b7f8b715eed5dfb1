/*
 * Renders each DriverGuarantee as three labelled lines: the real name with its second character
 * masked, the user name and the mobile. Row views are reused through a holder stored in the view
 * tag.
 */
package com.beltetia.client.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltetia.client.adapter.SimpleListAdapter;
import com.beltetia.client.R;
import com.beltetia.client.bean.driver_service.DriverGuarantee;

public class DriverGuaranteeAdapter extends SimpleListAdapter<DriverGuarantee> {

    protected DriverGuaranteeAdapter() {
        super(null, null);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_driver_guarantee, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DriverGuarantee bean = items.get(position);

        // Empty or null fields become "", so each format string receives an empty value instead of
        // "null".
        String realName = TextUtils.isEmpty(bean.realname) ? "" : bean.realname;
        String maskedRealName = maskRealName(realName);

        String userName = TextUtils.isEmpty(bean.username) ? "" : bean.username;
        String phone = TextUtils.isEmpty(bean.mobile) ? "" : bean.mobile;

        holder.tvDriverRealName.setText(context.getString(R.string.label_format_driver_real_name, maskedRealName));
        holder.tvDriverUserName.setText(context.getString(R.string.label_format_driver_user_name, userName));
        holder.tvDriverPhone.setText(context.getString(R.string.label_format_driver_phone, phone));

        return convertView;
    }

    /**
     * Masks only the second character: "abcd" becomes "a*cd" and "ab" becomes "a*". A name that
     * already contains '*' is returned unchanged, as is a one-character name; empty input gives
     * "".
     */
    private String maskRealName(String realName) {
        String maskedRealName = "";

        if (TextUtils.isEmpty(realName)) {
            maskedRealName = "";
        } else {
            if (realName.contains("*") || realName.length() == 1) {
                maskedRealName = realName;
            } else {
                maskedRealName = new StringBuilder(realName).replace(1, 2, "*").toString();
            }
        }

        return maskedRealName;
    }

    static class ViewHolder {
        @Bind(R.id.tv_driver_real_name)
        public TextView tvDriverRealName;
        @Bind(R.id.tv_driver_user_name)
        public TextView tvDriverUserName;
        @Bind(R.id.tv_driver_phone)
        public TextView tvDriverPhone;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

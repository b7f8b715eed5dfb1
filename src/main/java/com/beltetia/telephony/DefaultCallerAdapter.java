/*
 * Adapter that shows each phone number string as a row. The default caller's row gets orange text
 * and a visible icon; every other row gets dark grey text and no icon. The default is read from
 * preferences once, when the adapter is built, so a later change needs a new adapter.
 */
package com.beltetia.telephony;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetia.client.R;
import com.beltetia.client.adapter.ObservableListAdapter;
import com.beltetia.client.app.AppPreferences;

public class DefaultCallerAdapter extends ObservableListAdapter<String> {
    private final String defaultCaller = AppPreferences.getString2("DefaultCaller", "");

    public DefaultCallerAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.caller_setting_item, null);
            holder = new ViewHolder2();
            holder.phoneText = (TextView) convertView.findViewById(R.id.tel);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.selected);
            // The holder is stored as the view's tag so that recycled rows skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        String phoneNumber = items.get(position);
        holder.phoneText.setText(phoneNumber);
        // Because && binds before ||, row 0 is marked only when no default is stored. Otherwise
        // the row whose text equals the stored number is marked.
        if (TextUtils.isEmpty(defaultCaller) && position == 0 || defaultCaller.equals(phoneNumber)) {
            holder.phoneText.setTextColor(Color.parseColor("#ff6600"));
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.phoneText.setTextColor(Color.parseColor("#333333"));
            holder.selectedIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder2 {
        public TextView phoneText;
        public ImageView selectedIcon;
    }

}

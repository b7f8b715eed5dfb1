package com.beltetia.client.activity.market;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnorix.utils.DateFormatUtils;
import com.beltetia.client.R;
import com.beltetia.client.adapter.SimpleListAdapter;
import com.beltetia.client.bean.UserProfile;

import java.util.List;

/**
 * Renders each UserProfile in the seller search list as one row. Recycled rows are reused through
 * a holder stored as the view's tag, so child views are looked up only once per inflated row.
 */
class SearchUserListAdapter extends SimpleListAdapter<UserProfile> {

    public SearchUserListAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        if (convertView == null) {
            holder = new ViewHolder2();
            convertView = View.inflate(context, R.layout.search_market_list_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            holder.timeText = (TextView) convertView.findViewById(R.id.tvTime);
            holder.typeText = (TextView) convertView.findViewById(R.id.userType);
            holder.mobileText = (TextView) convertView.findViewById(R.id.mobile);
            holder.driverTypeText = (TextView) convertView.findViewById(R.id.tv_driver_type);
            holder.lastLoginText = (TextView) convertView.findViewById(R.id.tv_last_login_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        UserProfile info = items.get(position);

        String name = info.getContact();
        // The contact name is preferred, and when it is empty the value from getCn is shown.
        holder.nameText.setText(TextUtils.isEmpty(name) ? info.getCn() : name);
        // A missing register date clears the field, so a recycled row does not keep the previous
        // user's date.
        if (info.getRegisterDate() != null) {
            holder.timeText.setText(DateFormatUtils.format(info.getRegisterDate(), "yyyy-MM-dd"));
        } else {
            holder.timeText.setText("");
        }
        // The type label comes from matching getT() against UserProfile.Type. Any Throwable from
        // that lookup is logged, and the label is not set.
        try {
            holder.typeText.setText(UserProfile.Type.valueOf(info.getT()).getName());
        } catch (Throwable t) {
            Log.e("SearchUserListAdapter", t.toString());
        }
        holder.mobileText.setText(info.getM1());
        // A last-login value of 0 shows the never-logged-in string; any other value is formatted
        // as year-month-day hours:minutes.
        holder.lastLoginText.setText(info.getLastLoginDate() == 0 ? context.getString(R.string.never_login) : DateFormatUtils.format(info.getLastLoginDate(), "yyyy-MM-dd HH:mm"));
        holder.driverTypeText.setText(info.getDriverType());
        return convertView;
    }

    /**
     * Holds the six text views of one row and is stored as that row view's tag.
     */
    static class ViewHolder2 {

        private TextView nameText;
        private TextView typeText;
        private TextView mobileText;
        private TextView lastLoginText;
        private TextView driverTypeText;
        private TextView timeText;
    }
}

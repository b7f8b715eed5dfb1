/*
 * Shows parking entry records, each with its park ID and entry time, and optionally the exit time.
 * The adapter copies records into its own list through setRecords, and showExitTimes turns on the
 * exit-time section for every row. Both calls refresh the list.
 */
package com.beltetia.client.card.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvonix.enterprise.business.cardrule.block.EntryRecordBlock;
import com.solnorix.utils.DateFormatUtils;
import com.beltetia.client.R;
import com.beltetia.client.card.activity.EntryRecordListActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EntryRecordAdapter extends BaseAdapter {
    private final EntryRecordListActivity activity;
    private final List<EntryRecordBlock> records;
    /**
     * Only ever set to true, by showExitTimes, so once exit times are shown they stay visible for
     * this adapter.
     */
    private boolean showExitTime = false;

    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }

    public EntryRecordAdapter(EntryRecordListActivity context) {
        this.activity = context;
        this.records = new ArrayList<EntryRecordBlock>();
    }

    public void setRecords(List<EntryRecordBlock> records) {
        this.records.clear();
        // Copies the entries, so later changes to the caller's list do not affect the rows.
        this.records.addAll(records);
        notifyDataSetChanged();
    }

    public void showExitTimes() {
        this.showExitTime = true;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    public EntryRecordBlock getRecord(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the ID 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EntryRecordViewHolder holder;

        if (convertView == null) {
            // Inflated without a parent, so the root layout params in the item XML are not
            // applied.
            convertView = View.inflate(activity, R.layout.card_entry_record_list_item, null);
            holder = new EntryRecordViewHolder();
            holder.parkIdText = (TextView) convertView.findViewById(R.id.entry_record_list_item_park_id);
            holder.entryTimeText = (TextView) convertView.findViewById(R.id.entry_record_list_item_entry_time);
            holder.exitTimeText = (TextView) convertView.findViewById(R.id.entry_record_list_item_exit_time);
            holder.exitLayout = (LinearLayout) convertView.findViewById(R.id.entry_record_list_item_exit_layout);
            convertView.setTag(holder);
        } else {
            holder = (EntryRecordViewHolder) convertView.getTag();
        }

        EntryRecordBlock record = records.get(position);

        holder.parkIdText.setText(String.valueOf(record.getParkId()));

        // the entry time (in seconds) is shifted back by 8 hours before formatting
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // The shifted seconds are turned into milliseconds and formatted in the device's default
        // time zone. For example, an entry time of 1000000 becomes (1000000 - 28800) * 1000 =
        // 971200000 ms. A new formatter is built for each row.
        String strDate = format.format((record.getEntryTime() - 28800L) * 1000L);
        holder.entryTimeText.setText(strDate);

        if (showExitTime) {
            // The exit time is converted from seconds to milliseconds without the 8-hour shift
            // applied to the entry time.
            holder.exitTimeText.setText(DateFormatUtils.format(record.getExitTime() * 1000L, "yyyy-MM-dd HH:mm:ss"));
            holder.exitLayout.setVisibility(View.VISIBLE);
        }

        return convertView;
    }


    private static class EntryRecordViewHolder {
        public TextView parkIdText;
        public TextView entryTimeText;
        public TextView exitTimeText;
        public LinearLayout exitLayout;
    }
}

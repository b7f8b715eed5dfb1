/*
 * Shows a list of strings as rows, each with the text and a delete icon. Rows are inflated once
 * and then reused through a holder kept in the view's tag. When a listener is given, tapping a
 * row's delete icon removes that string from the list the adapter holds and redraws the rows. When
 * that removal leaves the list empty, the listener is told. Without a listener the delete icons
 * are hidden.
 */
package com.beltetia.client.activity.parkinglot;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetia.client.R;

import java.util.List;

class DestinationAdapter extends BaseAdapter {
    /**
     * The list reference passed in is kept, not copied, so a delete also removes the entry from
     * the caller's list.
     */
    private List<String> items;
    private final Context context;
    private final OnEmptyListener listener;

    public DestinationAdapter(List<String> items, Context context, OnEmptyListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The row position is also the id, so ids shift down by one for every row after a deleted
        // one.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means a new row must be inflated. A recycled row already holds its
        // ViewHolder in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.destination_list_item, null);

            holder.textView = (TextView) convertView.findViewById(R.id.destinationTextView);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.deleteDestination);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String item = items.get(position);

        holder.textView.setText(item);

        if (listener != null) {

            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The click handler captured the position at bind time. notifyDataSetChanged
                    // rebinds every visible row, so each handler gets its new position after the
                    // list shrinks.
                    items.remove(position);
                    notifyDataSetChanged();

                    // onEmpty fires only after a delete empties the list, not when setItems
                    // supplies an empty list.
                    if (items.isEmpty()) {
                        listener.onEmpty();
                    }
                }
            });
        } else {

            holder.deleteIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    public static interface OnEmptyListener {
        void onEmpty();
    }

    static class ViewHolder {
        private TextView textView;
        private ImageView deleteIcon;
    }
}

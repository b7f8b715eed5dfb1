/*
 * Lists destination entries stored as strings and shows region names resolved through
 * RegionManager. An optional delete icon removes an entry from the caller's list in place.
 */
package com.beltetia.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnorix.region.RegionManager;
import com.beltetia.client.R;

import java.util.List;

public class DestinationAdapter extends BaseAdapter {

    /**
     * The caller owns this list. Delete taps remove from it directly, so the caller sees the
     * change.
     */
    private final List<String> destinations;
    private final Context context;
    /**
     * Stays true with the two-argument constructor; false hides the delete icon.
     */
    private boolean deletable = true;

    public DestinationAdapter(List<String> destinations, Context context) {
        this.destinations = destinations;
        this.context = context;
    }

    public DestinationAdapter(List<String> destinations, Context context, boolean deletable) {
        this.destinations = destinations;
        this.context = context;
        this.deletable = deletable;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return destinations == null ? 0 : destinations.size();
    }

    @Override
    public Object getItem(int i) {
        return destinations.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int index, View view, ViewGroup viewGroup) {
        DestinationViewHolder holder = null;
        if (view == null) {
            holder = new DestinationViewHolder();
            view = View.inflate(context, R.layout.destination_list_item, null);
            holder.destinationText = (TextView) view.
                    findViewById(R.id.destinationTextView);
            holder.deleteIcon = (ImageView) view.
                    findViewById(R.id.deleteDestination);
            view.setTag(holder);
        } else {
            holder = (DestinationViewHolder) view.getTag();
        }

        String destinationText = this.destinations.get(index);
        // An entry containing a comma is a route. "12,34;" splits into "12" and "34;", the
        // semicolon is stripped, and the row shows the two region names joined by "->". Any other
        // entry is parsed as a single region id.
        String[] selectedFlows = destinationText.split(",");
        if (selectedFlows.length > 1) {
            try {
                long fromId = Long.parseLong(selectedFlows[0]);
                long toId = Long.parseLong(selectedFlows[1].replace(";", ""));
                // display as '北京->天津'
                holder.destinationText.
                        setText(RegionManager.getRegionName(fromId).concat("->").concat(RegionManager.getRegionName(toId)));

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            long destinationId = Long.parseLong(destinationText);
            holder.destinationText.setText(RegionManager.getRegionName(destinationId));
        }

        if (deletable) {
            holder.deleteIcon.setVisibility(View.VISIBLE);
        } else {
            holder.deleteIcon.setVisibility(View.GONE);
        }
        // The listener captures the position from this bind, so each rebind installs a listener
        // for the row's current index.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing an entry shifts the later entries down, and notifyDataSetChanged
                // rebinds the rows so their listeners get fresh indices.
                destinations.remove(index);
                DestinationAdapter.this.notifyDataSetChanged();
            }
        });

        return view;
    }

    static class DestinationViewHolder {
        public TextView destinationText;
        public ImageView deleteIcon;
    }
}

/*
 * Grid adapter that shows region names for the recent-city block, one TextView cell per region.
 * setRegions keeps the caller's list reference instead of copying it, so the activity's history
 * list and this adapter share one list. The activity calls setRegions again after changing that
 * list, which notifies the grid to redraw. Recycled cells keep their holder in the view tag and
 * are rebound on each getView call.
 */
package com.beltetia.client.activity.address_select;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnorix.region.model.Region;
import com.beltetia.client.R;

import java.util.ArrayList;
import java.util.List;

public class RegionAdapter extends BaseAdapter {
    private List<Region> regions = new ArrayList<>();
    private RegionListener listener = null;
    private boolean isSelectable = false;

    public void setRegions(List<Region> regions){
        this.regions = regions;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return regions.size();
    }

    @Override
    public Object getItem(int position) {
        return regions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change when the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        RegionViewHolder holder;
        if (view == null) {
            holder = new RegionViewHolder();
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.region_admin_gridview,
                    parent, false);
            // The inflated cell layout itself is cast to the TextView, so its root must be a
            // TextView.
            holder.nameView = ((TextView) view);
            view.setTag(holder);
        } else {
            holder = (RegionViewHolder) view.getTag();
        }
        holder.bind(regions.get(position));
        return view;
    }

    private class RegionViewHolder {
        private Region region;
        private TextView nameView;

        public void bind(Region region) {
            this.region = region;
            this.nameView.setText(this.region.getName());
        }
    }

    public interface RegionListener {

    }


}

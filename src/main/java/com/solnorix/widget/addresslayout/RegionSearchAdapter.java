package com.solnorix.widget.addresslayout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnorix.region.RegionManager;
import com.solnorix.region.model.Region;

import java.util.ArrayList;
import java.util.List;

/**
 * Search matches, each shown with its full name from the province down (e.g. a county with its
 * province and city), so that same-named regions can be told apart.
 */
public class RegionSearchAdapter extends BaseAdapter {

    private List<Region> regions = new ArrayList<>();

    /**
     * Keeps the caller's list; the caller notifies after changing it.
     */
    public void setRegions(List<Region> regions) {
        this.regions = regions == null ? new ArrayList<Region>() : regions;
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
        return regions.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row;
        if (convertView instanceof TextView) {
            row = (TextView) convertView;
        } else {
            row = RegionListAdapter.createRow(parent.getContext());
        }
        Region region = regions.get(position);
        String fullName = RegionManager.getFullName(region.getId());
        row.setText(fullName.length() == 0 ? region.getName() : fullName);
        return row;
    }
}

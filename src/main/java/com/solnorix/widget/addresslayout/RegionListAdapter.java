package com.solnorix.widget.addresslayout;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnorix.common.wiget.R;
import com.solnorix.region.RegionManager;
import com.solnorix.region.model.Region;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per region name. A first row that is the parent of the rows after it (a province put
 * before its cities, a city before its counties) is labelled as the whole province or city;
 * nationwide before the provinces keeps its name.
 */
public class RegionListAdapter extends BaseAdapter {

    private List<Region> regions = new ArrayList<>();

    /**
     * Keeps the caller's list; the caller notifies after changing it.
     */
    public void setRegions(List<Region> regions) {
        this.regions = regions == null ? new ArrayList<Region>() : regions;
        notifyDataSetChanged();
    }

    public List<Region> getRegions() {
        return regions;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row;
        if (convertView instanceof TextView) {
            row = (TextView) convertView;
        } else {
            row = createRow(parent.getContext());
        }
        Region region = regions.get(position);
        String name = region.getName();
        boolean whole = false;
        if (isWholeItem(position)) {
            // Nationwide before the provinces keeps its own name.
            if (RegionManager.isProvince(region.getId())) {
                name = parent.getContext().getString(R.string.whole_province);
                whole = true;
            } else if (RegionManager.isCity(region.getId())) {
                name = parent.getContext().getString(R.string.whole_city);
                whole = true;
            }
        }
        row.getPaint().setFakeBoldText(whole);
        row.setText(name);
        return row;
    }

    private boolean isWholeItem(int position) {
        return position == 0 && regions.size() > 1
                && regions.get(1).getParent() == regions.get(0).getId();
    }

    static TextView createRow(Context context) {
        TextView row = new TextView(context);
        int horizontal = SelectedRegionAdapter.dp(context, 16);
        row.setPadding(horizontal, 0, horizontal, 0);
        row.setMinHeight(SelectedRegionAdapter.dp(context, 48));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setTextColor(Color.parseColor("#333333"));
        row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        return row;
    }
}

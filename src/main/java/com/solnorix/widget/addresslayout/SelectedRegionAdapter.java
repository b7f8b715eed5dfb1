/*
 * Keeps the chosen regions in a private LinkedList that setRegions, add, remove and removeAt
 * change, and each change that alters the list calls notifyDataSetChanged so the host layout
 * rebuilds its chips. getView turns each entry into a TextView chip built by createChip with the
 * adapter's own context. The dp helper converts density-independent pixels to pixels and is also
 * used by RegionListAdapter for its row sizes.
 */
package com.solnorix.widget.addresslayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnorix.region.model.Region;

import java.util.LinkedList;
import java.util.List;

/**
 * Chips of chosen regions for {@link LinearLineWrapLayout}; each chip shows the region name with a
 * "×" mark, and the host removes the region when a chip is tapped. The adapter keeps its own copy
 * of the list.
 */
public class SelectedRegionAdapter extends BaseAdapter {

    private final Context context;
    /**
     * getSelectedRegions hands out this list itself, so changes made through it skip
     * notifyDataSetChanged and the chips stay stale until the next notifying call.
     */
    private final LinkedList<Region> selectedRegions = new LinkedList<Region>();

    public SelectedRegionAdapter(Context context) {
        this.context = context;
    }

    /**
     * The copy replaces any earlier selection rather than merging with it; a null list leaves no
     * chips.
     */
    public void setRegions(List<Region> regions) {
        selectedRegions.clear();
        if (regions != null) {
            selectedRegions.addAll(regions);
        }
        notifyDataSetChanged();
    }

    public LinkedList<Region> getSelectedRegions() {
        return selectedRegions;
    }

    /**
     * Null is ignored, but duplicates are not checked, so the same region added twice gives two
     * chips.
     */
    public void add(Region region) {
        if (region != null) {
            selectedRegions.add(region);
            notifyDataSetChanged();
        }
    }

    public void remove(Region region) {
        // remove(Object) drops only the first entry equal by Region.equals; a region not in the
        // list triggers no refresh.
        if (selectedRegions.remove(region)) {
            notifyDataSetChanged();
        }
    }

    public void removeAt(int position) {
        // Out-of-range positions are ignored instead of throwing; the int argument picks the
        // by-index LinkedList.remove(int), not remove(Object).
        if (position >= 0 && position < selectedRegions.size()) {
            selectedRegions.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return selectedRegions.size();
    }

    @Override
    public Object getItem(int position) {
        return selectedRegions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The region id serves as the item id, so two chips of the same region share an id.
        return selectedRegions.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView chip;
        if (convertView instanceof TextView) {
            chip = (TextView) convertView;
        } else {
            chip = createChip(context);
        }
        chip.setText(selectedRegions.get(position).getName() + " ×");
        return chip;
    }

    static TextView createChip(Context context) {
        TextView chip = new TextView(context);
        int horizontal = dp(context, 10);
        int vertical = dp(context, 5);
        chip.setPadding(horizontal, vertical, horizontal, vertical);
        chip.setGravity(Gravity.CENTER);
        chip.setSingleLine(true);
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        chip.setTextColor(Color.parseColor("#1E88E5"));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setStroke(dp(context, 1), Color.parseColor("#1E88E5"));
        background.setCornerRadius(dp(context, 4));
        chip.setBackgroundDrawable(background);
        return chip;
    }

    /**
     * applyDimension returns a float that the cast truncates toward zero: 10 dp at density 1.5
     * gives 15 px, and 1 dp at density 0.75 gives 0.
     */
    static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}

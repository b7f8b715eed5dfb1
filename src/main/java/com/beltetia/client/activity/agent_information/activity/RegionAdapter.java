/*
 * Lists Region entries for a region picker and tracks which regions the user picked. getView draws
 * each name with focus styling for the region whose id matches selectedRegion; in a non-flat list
 * the first row is relabeled as the "all" entry of its level. toggleRegion keeps selectedRegions
 * as a single choice, or in multi-select mode as a set where a country or province first drops its
 * descendants. findSelectedAncestor tells a caller whether a region's parent one level up is
 * already selected.
 */
package com.beltetia.client.activity.agent_information.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnorix.region.RegionManager;
import com.solnorix.region.model.Region;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.text.StringUtils;
import com.beltetia.client.R;

import java.util.LinkedList;
import java.util.List;

public class RegionAdapter extends BaseAdapter {
    /**
     * Row holder that exposes the Region bound to the row and a switch for focus styling.
     */
    public static class RegionItemHolder {
        public Region region;
        private TextView nameView;
        public void setFocused(boolean focused) {
            // Focus is shown by fake bold text plus the focus color. Colors are read through the
            // application context, not the adapter's context.
            nameView.getPaint().setFakeBoldText(focused);
            if (focused) {
                nameView.setTextColor(AppContext.getContext().getResources().getColor(R.color.text_focus));
            } else {
                nameView.setTextColor(AppContext.getContext().getResources().getColor(R.color.text_unfocus));
            }
        }
    }
    private final Context context;
    private List<Region> regions;
    private boolean multiSelect = false;
    /**
     * Regions picked so far, in pick order. contains and remove compare them with Region's equals.
     */
    private final List<Region> selectedRegions = new LinkedList<Region>();
    /**
     * When true, rows show names unchanged, with no "all" label on the first row.
     */
    private boolean flatList = false;
    /**
     * Single highlighted region, matched by id. It is separate from selectedRegions.
     */
    private Region selectedRegion = null;
    public RegionAdapter(Context context, List<Region> regions, boolean multiSelect) {
        this.context = context;
        this.regions = regions;
        this.multiSelect = multiSelect;
    }

    public void setSelectedRegion(Region selectedRegion) {
        this.selectedRegion = selectedRegion;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return regions == null ? 0 : regions.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this requires a non-null list.
        return regions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RegionItemHolder holder;
        if (convertView == null) {
            holder = new RegionItemHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.region_text, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.textView);
            convertView.setTag(holder);
        } else {
            holder = (RegionItemHolder) convertView.getTag();
        }

        // A position beyond the current list returns the view without rebinding it.
        if (position < regions.size()) {
            Region region = regions.get(position);
            String name = region.getName();
            if (flatList) {
                if (selectedRegion != null && selectedRegion.getId() == region.getId()) {
                    holder.setFocused(true);
                } else {
                    holder.setFocused(false);
                }
            } else {
                // In a nested list the first row stands for the parent. At country level it shows
                // the all_province string; otherwise the name is prefixed with the unit_all
                // string.
                if (position == 0) {
                    if (RegionManager.isCountryLevel(region.getId())) {
                        name = this.context.getString(R.string.all_province);
                    } else {
                        name = this.context.getString(R.string.unit_all) + name;
                    }
                }

                if (selectedRegion != null && selectedRegion.getId() == region.getId()) {
                    holder.setFocused(true);
                } else {
                    holder.setFocused(false);
                }
            }
            holder.nameView.setText(name);
            // A blank name gets the item_border background instead of the list selector.
            if (StringUtils.isBlank(name)) {
                convertView.setBackgroundResource(R.drawable.item_border);
            } else {
                convertView.setBackgroundResource(R.drawable.list_selector);
            }
            holder.region = region;
        }
        return convertView;
    }

    public void setRegions(List<Region> regions, boolean flatList) {
        this.regions = regions;
        this.flatList = flatList;
        notifyDataSetChanged();
    }

    public boolean toggleRegion(Region region) {
        boolean selected = true;
        // Single select replaces the selection and always returns true, without a refresh.
        if (!multiSelect) {
            selectedRegions.clear();
            selectedRegions.add(region);
        } else {
            // Multi select: adjustSelection first drops related entries, then the region itself is
            // flipped, and the result tells whether it ended up selected. Example: with a province
            // and one of its cities selected, toggling the province removes the city first, then
            // the province, and returns false.
            adjustSelection(region);
            if (selectedRegions.contains(region)) {
                selectedRegions.remove(region);
                selected = false;
            } else {
                selectedRegions.add(region);
            }
            notifyDataSetChanged();
        }
        return selected;
    }

    private void adjustSelection(Region region) {
        long id = region.getId();
        // For id -1: if it was selected, the list is cut down to it alone, so the flip below
        // removes it and leaves nothing. Otherwise the list is emptied and the flip makes it the
        // only entry.
        if (-1 == id) {
            if (selectedRegions.contains(region)) {
                selectedRegions.clear();
                selectedRegions.add(region);
            } else {
                selectedRegions.clear();
            }
        }

        // Removes the country's provinces and their cities, so a change at country level never
        // leaves any of its descendants selected.
        if (RegionManager.isCountryLevel(id)) {
            // remove it's children and grandlevel children from selected list
            List<Region> children = RegionManager.getProvinces(id);
            for (int i = 0; (children != null) && i < children.size(); ++i) {
                Region r = children.get(i);
                List<Region> grandChild = RegionManager.getCities(r.getId());
                for (int j = 0; (grandChild != null) && j < grandChild.size(); ++j) {
                    Region gr = grandChild.get(j);
                    selectedRegions.remove(gr);
                }
                selectedRegions.remove(r);
            }
        }

        // Removes the province's cities, so the province and its own cities are never selected
        // together.
        if (RegionManager.isProvinceLevel(id)) {
            // remove it's children
            List<Region> children = RegionManager.getCities(id);
            for (int i = 0; (children != null) && i < children.size(); ++i) {
                Region r = children.get(i);
                selectedRegions.remove(r);
            }
        }
    }

    /**
     * Checks only one level up: the root for a country, and the parent for a province or city.
     * Returns that ancestor if selected, otherwise null; single-select mode always returns null.
     */
    public Region findSelectedAncestor(Region region) {
        Region ancestor = null;
        if (multiSelect) {
            long id = region.getId();
            if (RegionManager.isCountryLevel(id)) {
                ancestor = RegionManager.getRoot();
                if ((ancestor != null) && selectedRegions.contains(ancestor)) {
                    return ancestor;
                }
            }

            if (RegionManager.isProvinceLevel(id)) {
                ancestor = RegionManager.getRegion(region.getParent());
                if ((ancestor != null) && selectedRegions.contains(ancestor)) {
                    return ancestor;
                }
            }

            if (RegionManager.isCityLevel(id)) {
                ancestor = RegionManager.getRegion(region.getParent());
                if ((ancestor != null) && selectedRegions.contains(ancestor)) {
                    return ancestor;
                }
            }
        }

        return null;
    }

    public boolean isFlat() {
        return flatList;
    }
}

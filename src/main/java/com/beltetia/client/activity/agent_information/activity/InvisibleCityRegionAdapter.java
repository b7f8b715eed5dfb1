/*
 * Shows a list of Region entries and tracks which regions are chosen, in single- or multi-select
 * mode. In hierarchical (non-flat) mode the first row stands for the whole parent level and is
 * relabelled as an all entry, while flat mode shows each name as is. toggleSelection and
 * setSelectedRegions change the chosen list; in multi-select mode, picking a province or city
 * first drops its chosen descendants through removeRelated, and findSelectedParent reports a
 * chosen direct parent. Rows show chosen regions in bold in the focus color through
 * RegionViewHolder.setFocused.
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

/**
 * 城市选择列表
 */
public class InvisibleCityRegionAdapter extends BaseAdapter {

    private final Context context;
    private List<Region> regions;
    private boolean multiSelect = false;
    /**
     * Chosen regions in pick order; membership goes through Region equality in contains and
     * remove, and getSelectedRegions hands this list out live.
     */
    private final List<Region> selectedRegions = new LinkedList<Region>();
    /**
     * When true, every row shows its plain name; when false, row 0 is relabelled as the all entry
     * for its level.
     */
    private boolean flat = false;// 是否为同级别

    public InvisibleCityRegionAdapter(Context context, List<Region> regions, boolean multiSelect) {
        this.context = context;
        this.regions = regions;
        this.multiSelect = multiSelect;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    /**
     * Lets callers redraw after a single-select toggle, which does not notify by itself.
     */
    public void refresh() {
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        count = regions == null ? 0 : regions.size();
        return count;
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
        RegionViewHolder holder;
        View view = convertView;
        if (view == null) {
            holder = new RegionViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.region_text, parent, false);
            holder.text = (TextView) view.findViewById(R.id.textView);
            view.setTag(holder);
        } else {
            holder = (RegionViewHolder) view.getTag();
        }
        String text = "";
        // A position past the list end leaves the row's previous text, style and holder region
        // untouched.
        if (position < regions.size()) {
            Region r = regions.get(position);
            text = r.getName();

            if (this.flat) {
                if (selectedRegions.isEmpty() || !selectedRegions.contains(r)) {
                    holder.setFocused(false);
                } else {
                    holder.setFocused(true);
                }

            } else {
                // Row 0 is the parent entry: a province id gets the all_province label, and any
                // other region gets the unit_all string put in front of its name.
                if (position == 0) {
                    if (RegionManager.isProvince(r.getId())) {
                        text = context.getString(R.string.all_province);
                    } else {
                        text = context.getString(R.string.unit_all) + text;
                    }
                }
                if (selectedRegions.isEmpty() || !selectedRegions.contains(r)) {
                    holder.setFocused(false);
                } else {
                    holder.setFocused(true);
                }
            }
            holder.text.setText(text);
            if (StringUtils.isBlank(text)) {
                view.setBackgroundResource(R.drawable.item_border);
            } else {
                view.setBackgroundResource(R.drawable.list_selector);
            }
            // The bound region is stored on the holder, so code that holds the row view can read
            // which region it shows.
            holder.region = r;
        }
        return view;
    }

    /**
     * Replaces the rows and the flat flag together, so the next draw labels row 0 for the new
     * mode; the chosen list is kept.
     */
    public void updateRegions(List<Region> regions, boolean flat) {
        this.regions = regions;
        this.flat = flat;
        this.notifyDataSetChanged();
    }

    /**
     * 筛选城市
     */
    public boolean toggleSelection(Region r) {
        boolean selected = true;
        // Single-select replaces the whole choice and returns true, even when r was already
        // chosen, without redrawing. Multi-select first clears r's chosen descendants, then flips
        // r and returns false when r was removed. Example: with cities A and B of province P
        // chosen, toggling P leaves only P chosen.
        if (!multiSelect) {
            selectedRegions.clear();
            selectedRegions.add(r);
        } else {
            removeRelated(r);
            if (selectedRegions.contains(r)) {
                selected = false;
                selectedRegions.remove(r);
            } else {
                selectedRegions.add(r);
            }
            notifyDataSetChanged();
        }
        return selected;
    }

    public void setSelectedRegions(final List<Region> regions) {
        // Copies the given regions into the internal list, so the caller's list is not kept.
        selectedRegions.clear();
        selectedRegions.addAll(regions);
        this.notifyDataSetChanged();
    }

    public List<Region> getSelectedRegions() {
        // Returns the internal list itself, so changes the caller makes alter the selection
        // without a redraw.
        return selectedRegions;
    }

    /**
     * Gets the "parent" region that is in selectedRegions.
     *
     * @param child child region
     */
    public Region findSelectedParent(Region child) {
        Region r = null;
        // Single-select never reports a parent. Otherwise a province is checked against the
        // country, a city against its province and a district against its parent region; only the
        // direct parent is looked at, so a district whose grandparent alone is chosen yields null.
        if (!multiSelect) {
            return r;
        }

        long id = child.getId();
        if (RegionManager.isProvince(id)) {
            final Region country = RegionManager.getCountry();
            if (country != null && selectedRegions.contains(country)) {
                return country;
            }
        }

        if (RegionManager.isCity(id)) {
            final Region province = RegionManager.getRegion(child.getParent());
            if (province != null && selectedRegions.contains(province)) {
                return province;
            }
        }

        if (RegionManager.isDistrict(id)) {
            final Region parent = RegionManager.getRegion(child.getParent());
            if (parent != null && selectedRegions.contains(parent)) {
                r = parent;
            }
        }
        return r;
    }


    public boolean isFlat() {
        return this.flat;
    }


    public static class RegionViewHolder {
        private TextView text;
        public Region region;

        public void setFocused(boolean focused) {
            // Focus is shown by faking bold on the text paint and by switching between the
            // text_focus and text_unfocus colors, which are read through the application context.
            text.getPaint().setFakeBoldText(focused);// 是否高亮
            if (focused) {
                text.setTextColor(AppContext.getContext().getResources().getColor(R.color
                        .text_focus));
            } else {
                text.setTextColor(AppContext.getContext().getResources().getColor(R.color
                        .text_unfocus));
            }
        }
    }

    /**
     * 从已选中列表中移除该地区的下级地区
     */
    private void removeRelated(final Region region) {
        if (region == null) {
            return;
        }
        // Choosing a province removes each of its cities and every district of those cities;
        // choosing a city removes its districts. Null lists from RegionManager count as empty
        // through the loop conditions.
        final long id = region.getId();
        // for all province, it should remove children and its children from selectedRegions
        if (RegionManager.isProvince(id)) {
            final List<Region> children = RegionManager.getCities(id);
            for (int i = 0; children != null && i < children.size(); i++) {
                final Region c = children.get(i);
                final List<Region> grandchildren = RegionManager.getDistricts(c.getId());
                for (int j = 0; grandchildren != null && j < grandchildren.size(); j++) {
                    final Region gc = grandchildren.get(j);
                    selectedRegions.remove(gc);
                }
                selectedRegions.remove(c);
            }
        }

        // for all city, it should remove districts from selectedRegions
        if (RegionManager.isCity(id)) {
            final List<Region> children = RegionManager.getDistricts(id);
            for (int i = 0; children != null && i < children.size(); i++) {
                final Region c = children.get(i);
                selectedRegions.remove(c);
            }
        }
    }

}

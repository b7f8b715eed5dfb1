/*
 * Lists regions to pick from, in single-select or multi-select mode. getView draws each row:
 * unless showWholeItem is set, the first row becomes a bold whole-province or whole-city entry,
 * and rows found in selectedRegions are highlighted. toggleRegion updates that selection. Single
 * mode replaces it; multi mode first removes selected descendants through removeLinkedRegions,
 * then adds or removes the region. findSelectedParent reports an ancestor that is already
 * selected, using RegionManager for the hierarchy.
 */
package com.beltetia.client.mileagecalculation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnorix.region.RegionManager;
import com.solnorix.region.model.Region;
import com.solnorix.utils.text.StringUtils;
import com.beltetia.client.R;

import java.util.LinkedList;
import java.util.List;

public class RegionListAdapter extends BaseAdapter {

    private final Context context;
    //所有要展示的地点
    private List<Region> regions;
    //是否是多选
    private boolean multiSelect = false;
    //被选中的地点（当是多选的时候会有多个地点被选中）
    private final List<Region> selectedRegions = new LinkedList<Region>();
    /**
     * False by default, so the first row is relabelled until setRegions passes true.
     */
    private boolean showWholeItem = false;

    /**
     * The list is kept by reference. Swap it through setRegions so the rows redraw.
     */
    public RegionListAdapter(Context context, List<Region> regions, boolean multiSelect) {
        this.context = context;
        this.regions = regions;
        this.multiSelect = multiSelect;
    }

    @Override
    public int getCount() {
        return regions == null ? 0 : regions.size();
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
    public View getView(int position, View view, ViewGroup parent) {
        RegionViewHolder holder;
        // Rows are recycled: a new view stores its holder as its tag, and a reused view gives it
        // back.
        if (view == null) {
            holder = new RegionViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.region_text, parent, false);
            holder.nameView = (TextView) view.findViewById(R.id.textView);
            view.setTag(holder);
        } else {
            holder = (RegionViewHolder) view.getTag();
        }
        // A position past the end of the list returns the view untouched, so a recycled view keeps
        // its old look.
        if (position < regions.size()) {
            Region region = regions.get(position);
            String name = region.getName();
            // Unless showWholeItem is set, the first row is relabelled as a whole-area entry.
            // Which label it gets depends on RegionManager.isProvince for its id.
            if (position == 0 && !showWholeItem) {
                if (RegionManager.isProvince(region.getId())) {
                    name = context.getString(R.string.whole_province);
                } else {
                    name = context.getString(R.string.whole_city);
                }
                holder.nameView.getPaint().setFakeBoldText(true);//设置字体为粗体
                holder.nameView.setTextColor(context.getResources().getColor(R.color.mc2));
            } else {
                // Bold is switched off here because a recycled view may have been the bold first
                // row.
                holder.nameView.getPaint().setFakeBoldText(false);//设置字体为细体
                holder.nameView.setTextColor(context.getResources().getColor(R.color.mc2));
            }
            holder.nameView.setText(name);

            // A row with a blank name gets the plain bordered background and is never highlighted
            // below.
            if (StringUtils.isBlank(name)) {
                view.setBackgroundResource(R.drawable.item_border);
            } else {
                view.setBackgroundResource(R.drawable.list_selector);
            }
            // A selected row with a name gets the blue frame, bold text and the focus colour.
            // contains compares regions with equals.
            if (selectedRegions != null && selectedRegions.contains(region) &&
                    !StringUtils.isBlank(name)) {
                view.setBackgroundResource(R.drawable.layer_select_allframe_select_blue);
                holder.nameView.getPaint().setFakeBoldText(true);//设置字体为粗体
                holder.nameView.setTextColor(context.getResources().getColor(R.color.text_focus));
            } else if (!StringUtils.isBlank(name)) {
                // An unselected row with a name goes back to the list selector, which clears the
                // selected look from a recycled view.
                view.setBackgroundResource(R.drawable.list_selector);
            }
            // The holder keeps the row's region, so code holding the row view can read it from the
            // tag.
            holder.region = region;
        }
        return view;
    }

    /**
     * Swaps the list, sets the first-row mode, then redraws.
     */
    public void setRegions(List<Region> regions, boolean showWholeItem) {
        this.regions = regions;
        this.showWholeItem = showWholeItem;
        notifyDataSetChanged();
    }

    /**
     * 切换选项（当是单选的时候，不用切换，当前选中的选项肯定是要显示的，
     * 当是多选的时候，要看一个选项当前是添加还是删除，假如原来有选中的节点，
     * 会先到改变之前移除。然后确认改变的是添加还是删除）
     *
     * @return 当前的选项就该是选中还是不选
     */
    public boolean toggleRegion(Region toggle) {
        // Single select always returns true and does not call notifyDataSetChanged itself.
        boolean next = true;
        if (!multiSelect) {
            selectedRegions.clear();
            selectedRegions.add(toggle);
        } else {
            // Descendants are removed before the contains check, so picking a parent replaces any
            // of its children that were selected.
            removeLinkedRegions(toggle);
            // For example, with {A} selected, toggling A removes it and returns false, and
            // toggling B adds it and returns true.
            if (!selectedRegions.contains(toggle)) {
                selectedRegions.add(toggle);
            } else {
                next = false;
                selectedRegions.remove(toggle);
            }
            notifyDataSetChanged();
        }
        return next;
    }

    /**
     * 当选中的是国内的时候移除掉所有的省份，当选中的是省份的时候移除
     * 掉所有的地级市/直辖县，当选中的是直辖市的时候移除掉所有的区县/
     * 直辖市区域，当选中的是地级市/直辖县的时候移除掉所有的区域。即：
     * 选中父节点的时候移除掉所有的子节点
     */
    private void removeLinkedRegions(Region toggle) {
        long id = toggle.getId();
        // Id -1 is handled as the country here. If the country was already selected, the list is
        // cut down to it, so toggleRegion then removes it and leaves nothing selected. Otherwise
        // everything is cleared, and toggleRegion adds the country.
        if (-1 == id) {//国内
            if (selectedRegions.contains(toggle)) {//单独选中了国内
                selectedRegions.clear();
                selectedRegions.add(toggle);
            } else {//可能选中了省或者地级市/直辖县或者直辖市或者区域
                selectedRegions.clear();
            }
        }
        // Removes two levels: each region returned by RegionManager.getCities, and each region returned by
        // RegionManager.getCounties for those.
        if (RegionManager.isProvince(id)) {//选中了省，此时要移除省下面的所有地级市/直辖县
            List<Region> sublevelRegions = RegionManager.getCities(id);
            // A null city list skips the loop through its condition; the same holds for each
            // county list.
            for (int i = 0; sublevelRegions != null && i < sublevelRegions.size(); i++) {
                Region firstSublevel = sublevelRegions.get(i);
                List<Region> thirdSublevelRegions = RegionManager.getCounties(firstSublevel.getId());
                for (int j = 0; thirdSublevelRegions != null && j < thirdSublevelRegions.size(); j++) {
                    Region secondSublevel = thirdSublevelRegions.get(j);
                    selectedRegions.remove(secondSublevel);
                }
                selectedRegions.remove(firstSublevel);
            }
        }
        if (RegionManager.isCity(id)) {//选中了地级市或者直辖县，此时要移除掉所有的区域
            // Only the counties directly under this city are removed.
            List<Region> subRegions = RegionManager.getCounties(id);
            for (int i = 0; subRegions != null && i < subRegions.size(); i++) {
                Region subRegion = subRegions.get(i);
                selectedRegions.remove(subRegion);
            }
        }
    }

    /**
     * 多选时，找出该选项已被选中的上级地点
     *
     * @param region 被选中的选项
     * @return 被选中的上级地点，没有则为null
     */
    public Region findSelectedParent(Region region) {
        // Checks are tried in the order country, province, then direct parent, and the first
        // selected one is returned. For example, with province P selected, a city under P returns
        // P.
        Region parent = null;
        if (multiSelect) {//是单选状态下，父节点中被直接选中的节点将子节点覆盖了，不存在父节点被子节点覆盖这种情况
            long id = region.getId();
            if (RegionManager.isProvince(id)) {//在此种情况下，判断全国是否被选中，若选中，返回全国为父节点
                Region china = RegionManager.getCountry();
                if (china != null && selectedRegions.contains(china)) {
                    parent = china;
                    return parent;
                }
            }
            if (RegionManager.isCity(id)) {//在此种情况下，判断其父节点即省份是否被选中，此时是不是全国被选中都没有关系，不必考虑
                Region province = RegionManager.getRegion(region.getParent());
                if (province != null && selectedRegions.contains(province)) {
                    parent = province;
                    return parent;
                }
            }
            if (RegionManager.isCounty(id)) {//在此种情况下，判断其父节点的省份或者直辖市是否被选中，此时是不是省份和全国被选中都无所谓
                Region pmt = RegionManager.getRegion(region.getParent());
                if (pmt != null && selectedRegions.contains(pmt)) {
                    parent = pmt;
                    return parent;
                }
            }
        }
        // Null in single-select mode and when no ancestor checked above is selected.
        return parent;
    }

    /**
     * region is public so code holding a row view can read it from the tag.
     */
    public static class RegionViewHolder {
        private TextView nameView;
        public Region region;
    }
}

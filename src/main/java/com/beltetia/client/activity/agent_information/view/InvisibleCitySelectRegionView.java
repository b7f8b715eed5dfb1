/*
 * A multi-select form of the province → city → county picker, using the same click-driven
 * drill-down over one GridView. The InvisibleCityRegionAdapter holds a set of selected regions,
 * and city clicks are refused once three regions are selected. selectRegion hands the region to
 * the adapter's toggleSelection, then dispatchSelection fills the shared AllCityParam. When
 * neither only-mode is set, a last-level region is reported to listeners as null. Each click that
 * is not returned early ends in applyRegion, which refreshes the adapter and notifies
 * regionChangeListener. setSelectedCityList and setEnableMultiDestination act directly on the
 * adapter.
 */
package com.beltetia.client.activity.agent_information.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.admin.commons.utils.StringUtil;
import com.solnorix.region.RegionManager;
import com.solnorix.region.model.Region;
import com.beltetia.client.R;
import com.beltetia.client.activity.agent_information.AllCityParam;
import com.beltetia.client.activity.agent_information.activity.InvisibleCityRegionAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 从省-->市-->区 逐级选择地区
 */
public class InvisibleCitySelectRegionView extends LinearLayout {

    public interface RegionChangeListener {
        void onRegionChanged(Region region);
    }

    public interface ConditionChangeListener {
        void onConditionChanged(AllCityParam allCityParam, Region region);
    }

    final List<Region> regionsWithCountry = RegionManager.getProvinces(true);

    final List<Region> regionsWithoutCountry = RegionManager.getProvinces(false);

    private InvisibleCityRegionAdapter regionAdapter;

    private TextView returnParentView;
    private TextView currentText;
    private GridView gridView;
    private long selectedProvinceId; // 临时保存被选择的省
    private long selectedCityId; // 临时保存被选择的市
    private boolean fromBarringProvince;
    private boolean fromBarringCity;
    private boolean onlyCity;// 只能选市
    private boolean onlyProvince; // 只能选省
    private boolean containCountry;// 是否包含全国
    private Region selectedRegion; //真正被选择的地区
    private Context context;
    private RegionChangeListener regionChangeListener; // 被真正选择后的事件监听器
    private AllCityParam cityParam;
    private ConditionChangeListener conditionChangeListener;

    /**
     * Only the superclass is set up here, leaving the layout, regionAdapter and cityParam unset;
     * the null checks on regionAdapter in setFromContainCountry and setEnableMultiDestination
     * cover this path.
     */
    public InvisibleCitySelectRegionView(Context context) {
        super(context);
    }

    public InvisibleCitySelectRegionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.common_select_city, this, true);
        returnParentView = (TextView) findViewById(R.id.condition_return_parent);
        currentText = (TextView) findViewById(R.id.condition_current_province);
        gridView = (GridView) findViewById(R.id.condition_gridview);
        // containCountry still holds its default false here, so the adapter starts from
        // regionsWithoutCountry.
        if (containCountry) {
            regionAdapter = new InvisibleCityRegionAdapter(this.context, regionsWithCountry, false);
        } else {
            regionAdapter = new InvisibleCityRegionAdapter(this.context, regionsWithoutCountry, false);
        }
        setupGrid();
        init();
        cityParam = new AllCityParam();
    }

    public void setFromBarringProvince(boolean fromBarringProvince) {
        this.fromBarringProvince = fromBarringProvince;
    }

    public void setFromBarringCity(boolean fromBarringCity) {
        this.fromBarringCity = fromBarringCity;
    }

    /**
     * Only the province list is reloaded for the new flag; the drill-down ids and the prompt text
     * stay as they were, and nothing is reloaded while regionAdapter is null.
     */
    public void setFromContainCountry(boolean containCountry) {
        this.containCountry = containCountry;
        if (regionAdapter != null) {
            refreshGrid();
        }
    }

    /**
     * The two modes exclude each other only in this direction: setIsOnlyProvince(true) leaves
     * onlyCity as it is.
     */
    public void setIsOnlyCity(boolean onlyCity) {
        this.onlyCity = onlyCity;
        if (onlyCity) {
            this.onlyProvince = false;
        }
    }

    public void setIsOnlyProvince(boolean onlyProvince) {
        this.onlyProvince = onlyProvince;
    }

    public void setRegionChangeListener(RegionChangeListener regionChangeListener) {
        this.regionChangeListener = regionChangeListener;
    }

    public ConditionChangeListener getConditionChangeListener() {
        return conditionChangeListener;
    }

    public void setConditionChangeListener(ConditionChangeListener conditionChangeListener) {
        this.conditionChangeListener = conditionChangeListener;
    }

    private void init() {
        selectedProvinceId = -1;
        selectedCityId = -1;
        returnParentView.setOnClickListener(returnClickListener);
        refreshGrid();
        showDepartPrompt();
    }

    private void setupGrid() {
        if (containCountry) {
            regionAdapter.updateRegions(regionsWithCountry, true);
        } else {
            regionAdapter.updateRegions(regionsWithoutCountry, true);
        }
        gridView.setAdapter(regionAdapter);
        gridView.setOnItemClickListener(itemClickListener);
    }

    private void refreshGrid() {
        if (containCountry) {
            regionAdapter.updateRegions(regionsWithCountry, true);
        } else {
            regionAdapter.updateRegions(regionsWithoutCountry, true);
        }
    }


    /**
     * Called with the clicked region at the end of a grid click, and with null from the return
     * view; the adapter is asked to refresh before the listener is told.
     */
    private void applyRegion(Region region) {

        regionAdapter.refresh();

        if (regionChangeListener != null) {
            regionChangeListener.onRegionChanged(region);
        }
    }

    private void showProvinceName(String name) {
        returnParentView.setVisibility(View.VISIBLE);
        currentText.setText(StringUtil.format(this.context.getString(R.string.current_province), name));
    }

    private void showCityName(String name) {
        returnParentView.setVisibility(View.VISIBLE);
        currentText.setText(StringUtil.format(this.context.getString(R.string.current_city), name));
    }

    private void showDepartPrompt() {
        returnParentView.setVisibility(View.GONE);
        currentText.setText(this.context.getString(R.string.select_depart));
    }

    /**
     * Uses the same id ranges for routing: below 0 country-wide, below 1101 province, below 110101
     * city, otherwise county. For example, 1100 is handled as a province and 110101 as a county.
     */
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            InvisibleCityRegionAdapter.RegionViewHolder property = (InvisibleCityRegionAdapter.RegionViewHolder) view.getTag();
            Region region = property.region;
            long regionId = region.getId();
            String name = region.getName();
            selectedRegion = region;

            // This branch returns right after selecting, so applyRegion is skipped for the
            // country-wide entry.
            if (regionId < 0) { // 全国

                if (!TextUtils.isEmpty(name)) {
                    selectRegion(region);
                }
                return;

            } else if (regionId < 1101) { // 省

                if (regionAdapter.findSelectedParent(region) != null) {
                    // 从上一级筛选到这一级
                } else if (selectedProvinceId != regionId) {  // 第一次点击

                    selectedProvinceId = regionId;

                    if (onlyProvince) {
                        selectRegion(region);

                    } else {

                        // The province is put at index 0 unless fromBarringProvince is set;
                        // clicking it there matches selectedProvinceId and selects the whole
                        // province.
                        List<Region> regions = new ArrayList<Region>();

                        regions.addAll(RegionManager.getCities(selectedProvinceId));

                        if (!fromBarringProvince) {
                            regions.add(0, RegionManager.getRegion(selectedProvinceId));
                        }
                        regionAdapter.updateRegions(regions, fromBarringProvince);

                        showProvinceName(region.getName());
                    }
                } else { // 第二次点击
                    selectRegion(region);
                }

            } else if (regionId < 110101) { // 市
                // With three or more regions already selected, a click on a city not yet selected
                // shows a toast and returns before applyRegion. Province and county clicks are not capped by this
                // check.
                if (regionAdapter != null && regionAdapter.getSelectedRegions().size() >= 3 && !isRegionSelected(region)) {//大于等于3个
                    com.solnorix.widget.toast.ToastManager.getInstance().show(R.string.max_select_invisible_city);
                    return;
                }
                // A city whose ancestor is already selected in the adapter is otherwise ignored;
                // only the closing applyRegion call runs for it.
                if (regionAdapter == null || regionAdapter.findSelectedParent(region) != null) {

                } else if (selectedCityId != regionId) {

                    selectedCityId = regionId;

                    // selectedCityId keeps the city's id here, so a second click on the same city
                    // goes to the else branch and is passed to selectRegion again.
                    if (onlyCity) {
                        selectRegion(region);

                    } else {
                        List<Region> regions = new ArrayList<Region>();


                        // A city without counties is selected directly and selectedCityId reset to
                        // -1; the early return skips applyRegion, so only dispatchSelection
                        // notifies the listeners for this click.
                        List<Region> list = RegionManager.getCounties(selectedCityId);
                        if (com.solnorix.utils.collections.CollectionUtil.isEmpty(list)) {
                            selectedCityId = -1;
                            selectRegion(region);
                            return;
                        }
                        regions.addAll(list);

                        if (!fromBarringCity) {
                            regions.add(0, RegionManager.getRegion(selectedCityId));
                        }
                        regionAdapter.updateRegions(regions, fromBarringCity);
                        showCityName(region.getName());
                    }
                } else {
                    selectRegion(region);
                }

            } else { // 区

                if (regionAdapter.findSelectedParent(region) != null) {
                } else {
                    selectRegion(region);
                }

            }

            // Reached by each province, city and county click that did not return early, including
            // ignored ones. When dispatchSelection kept selectedRegion, regionChangeListener
            // therefore hears of the region twice in one click.
            applyRegion(region);
        }
    };

    /**
     * selectedRegion is not changed here, so dispatchSelection reports the last clicked region,
     * not necessarily the one passed in.
     */
    public void selectRegion(Region region) {
        regionAdapter.toggleSelection(region);
        dispatchSelection();
    }

    /**
     * cityParam is filled before the last-level test. So when neither only-mode is set and the
     * region is at the last level, the condition listener still receives its ids together with a
     * null region, and the region listener is skipped. Clearing selectedRegion lasts until the
     * next grid click sets it again.
     */
    public void dispatchSelection() {
        if (selectedRegion != null) {
            cityParam.mPid = RegionManager.getProvinceId(selectedRegion.getId());
            cityParam.mCid = RegionManager.getCityId(selectedRegion.getId());
            cityParam.mCntid = validCountryId(selectedRegion);

            if (!onlyProvince && !onlyCity) {
                if (RegionManager.isLastLevel(selectedRegion.getId())) {
                    selectedRegion = null;
                }
            }
        }

        if (conditionChangeListener != null) {
            conditionChangeListener.onConditionChanged(cityParam, selectedRegion);
        }
        if (selectedRegion != null && regionChangeListener != null) {
            regionChangeListener.onRegionChanged(selectedRegion);
        }
    }


    /**
     * Matches by id rather than by object, skipping null entries; the cap check uses this so that
     * a click on an already selected city is never refused.
     */
    private boolean isRegionSelected(Region region) {
        for (Region selected : regionAdapter.getSelectedRegions()) {
            if (selected != null && selected.getId() == region.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A county id comes back unchanged, while a province or city id becomes -1L.
     */
    private long validCountryId(Region region) {
        long id = region.getId();

        if (!RegionManager.isCounty(id)) {
            return -1L;
        }

        return id;
    }


    /**
     * If no city is drilled into, either id is unset, or the adapter reports a flat list, the grid
     * returns to the province list and selectedProvinceId is cleared. Otherwise the current
     * province's city list is rebuilt and selectedCityId cleared. Both paths end with
     * applyRegion(null).
     */
    private final View.OnClickListener returnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (selectedCityId <= 0 || selectedProvinceId <= 0 || regionAdapter.isFlat()) { // 第一次点击
                refreshGrid();
                selectedProvinceId = -1;
                showDepartPrompt();
            } else {

                List<Region> regions = new ArrayList<Region>();

                regions.addAll(RegionManager.getCities(selectedProvinceId));

                if (!fromBarringProvince) {
                    regions.add(0, RegionManager.getRegion(selectedProvinceId));
                }
                regionAdapter.updateRegions(regions, fromBarringProvince);

                selectedCityId = -1;

            }
            applyRegion(null);
        }
    };


    /**
     * Only the adapter's mode changes; the three-selection cap in the click listener is checked
     * regardless of this flag.
     */
    public void setEnableMultiDestination(boolean enable) {
        if (regionAdapter != null) {
            regionAdapter.setMultiSelect(enable);//设置是否能够多选
        }
    }

    /**
     * The list goes straight to the adapter with no dispatch, so neither listener is called for
     * the restored selection; regionAdapter must already exist, as it does after the AttributeSet
     * constructor.
     */
    public void setSelectedCityList(List<Region> list) {//恢复数据状态
        regionAdapter.setSelectedRegions(list);
    }
}

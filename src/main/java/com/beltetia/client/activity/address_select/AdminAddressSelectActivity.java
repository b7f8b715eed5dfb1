/*
 * Full-screen picker that lets the user drill from provinces to cities to areas and pick one
 * region (radio mode) or collect several (multiple mode). setupView reads the launch extras, and
 * initViews binds views, shows the current-location shortcut and builds the adapters. Every pick
 * goes through selectRegion: radio mode writes the result and closes, multiple mode toggles the
 * region in selectedRegions. Picks also go into a three-entry recent-city history kept in
 * preferences. finish is overridden, so a call while a city or area list is open steps back one
 * level instead of closing. Only at the top level does it return the multiple selection.
 */
package com.beltetia.client.activity.address_select;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.solnorix.app.BaseActivity;
import com.solnorix.location.CurrentLocation;
import com.solnorix.model.JsonHelper;
import com.solnorix.region.RegionManager;
import com.solnorix.region.model.Region;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.collections.thirdparty.Joiner;
import com.solnorix.utils.io.PreferenceUtils;
import com.solnorix.utils.text.StringUtils;
import com.solnorix.widget.addresslayout.AddressHistoryManager;
import com.solnorix.widget.addresslayout.LinearLineWrapLayout;
import com.solnorix.widget.addresslayout.RegionListAdapter;
import com.solnorix.widget.addresslayout.SelectAddressParams;
import com.solnorix.widget.addresslayout.SelectedRegionAdapter;
import com.solnorix.widget.toast.ToastHelper;
import com.beltetia.client.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdminAddressSelectActivity extends BaseActivity implements
        View.OnClickListener {

    private enum RegionType {
        DEFAULT, CITY, AREA
    }

    public static enum AddressType implements Serializable {
        TYPE_RADIO, TYPE_MULTIPLE
    }

    private AddressType addressType = AddressType.TYPE_RADIO; // 地址类型

    /**
     * Tracks which overlay list is open: DEFAULT means only provinces, CITY means the cities of
     * one province, AREA means the areas of one city. finish and cityItemClickListener branch on
     * it.
     */
    private RegionType regionType = RegionType.DEFAULT;
    private boolean needShowCountry = true; // 是否需要显示全国
    private boolean canSelectArea = true; // 是否可以选择区域
    private boolean needSelectProvince = true; // 是否需要选择省
    private List<Region> provinces = new ArrayList<>();
    private List<Region> cities = new ArrayList<>();
    private List<Region> areas = new ArrayList<>();
    private List<Region> selectedRegions = new ArrayList<>();
    private List<Region> historyRegions = new ArrayList<>();
    private RegionListAdapter provinceAdapter;
    private RegionListAdapter cityAdapter;
    private SelectAddressParams searchParams = null;
    private String titleText="";
    /**
     * Comma-joined id string at launch; finish compares it with the current selection to decide
     * whether a multiple result is returned.
     */
    private String initialCityIds = "";
    private int selectCount = 0;
    public int requestCode;

    private LinearLayout headerView;
    private ListView provinceList;
    private AdminAddressSearchView searchControl;
    private LinearLayout searchViewContainer;
    private LinearLayout selectedContainer;
    private ListView provinceAndCityList;
    private LinearLineWrapLayout selectedItemView;
    private TextView currentCityText;
    private GridView commonCityList;
    private LinearLayout commonCityLayout;
    private RegionAdapter commonAdapter;
    private SelectedRegionAdapter selectedAdapter;
    private Region currentRegion;

    /**
     * Launch order matters: the builder's requestCode is both stored as an extra and used as the
     * activity request code.
     */
    public static void start(Activity activity, AddressSelectBuilder builder) {
        Intent intent = new Intent(activity, AdminAddressSelectActivity.class);
        intent.putExtra("AddressType", builder.addressType);
        intent.putExtra("NeedShowCountry", builder.needShowCountry);
        intent.putExtra("DefaultSearchParam", builder.searchParams);
        intent.putExtra("RequestCode", builder.requestCode);
        intent.putExtra("CanSelectArea", builder.canSelectArea);
        intent.putExtra("TitleText",builder.titleText);
        intent.putExtra("IsNeedSelectProvince", builder.needSelectProvince);
        activity.startActivityForResult(intent, builder.requestCode);
        activity.overridePendingTransition(R.anim.push_left_in, 0);
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.select_city_tips;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_admin_address_select;
    }

    @Override
    protected void setupView() {
        super.setupView();
        // Each extra has its own fallback; NeedShowCountry falls back to false here even though
        // the builder defaults it to true. start always sends it, so the fallback applies only to
        // other launchers.
        requestCode = getIntent().getIntExtra("RequestCode",
                4104);

        addressType = (AddressType) getIntent().getSerializableExtra("AddressType");
        needShowCountry = getIntent().getBooleanExtra("NeedShowCountry",
                false);
        canSelectArea = getIntent().getBooleanExtra("CanSelectArea",
                true);
        needSelectProvince = getIntent().getBooleanExtra("IsNeedSelectProvince",
                true);
        titleText = getIntent().getStringExtra("TitleText");
        SelectAddressParams extraParams = (SelectAddressParams) getIntent()
                .getSerializableExtra("DefaultSearchParam");
        // Without incoming params the picker starts with an empty selection and "-1" as the
        // baseline id string, so closing with nothing picked yields the same "-1" and no result is
        // set.
        if (extraParams == null) {
            searchParams = new SelectAddressParams();
            initialCityIds = String.valueOf(-1);
        } else {
            searchParams = extraParams;
            initialCityIds = searchParams.cityIdsStr;
            // Rebuilds the multiple selection from the caller's comma-separated ids, e.g. "10,20"
            // becomes the two regions returned by RegionManager for those ids.
            selectedRegions = parseCityIds(initialCityIds);
        }
        initViews();
    }

    private void initViews() {

        bindViews();
        // The strip of chosen regions is only meaningful in multiple mode, so radio mode hides it.
        if (addressType == AddressType.TYPE_RADIO) {
            selectedContainer.setVisibility(View.GONE);
        } else {
            selectedContainer.setVisibility(View.VISIBLE);
        }
        searchViewContainer.setOnClickListener(this);
        // The text row offers the located city as a one-tap pick; resolveDefaultRegion falls back
        // to nationwide.
        currentRegion = resolveDefaultRegion();
        currentCityText.setText(currentRegion.getName());
        currentCityText.setOnClickListener(this);
        // A blank or missing custom title falls back to the default select-city string.
        mTitleBarWidget
                .setTitleText(StringUtils.isNotBlank(titleText)
                        ? titleText
                        : getString(R.string.select_city_tips));
        setupAdapters();
    }

    private void bindViews() {
        headerView = (LinearLayout) LinearLayout.inflate(this, R.layout.admin_header_select_address,
                null);
        provinceList = (ListView) findViewById(R.id.province_list);
        // The header goes in here, before setupAdapters assigns the adapter. Because of it, list
        // positions are offset by one and provinceItemClickListener reads items through
        // getItemAtPosition.
        provinceList.addHeaderView(headerView);
        searchControl = (AdminAddressSearchView) findViewById(R.id.search_control_layout);
        searchControl.setDeepSearch(canSelectArea);
        searchControl.setChildSearch(needSelectProvince);
        // Results from the search view take the same path as list taps: an ancestor already in the
        // selection blocks the pick, otherwise selectRegion handles it.
        searchControl.setOnSelectedListener(new AdminAddressSearchView.RegionSelectedListener() {
            @Override
            public void onRegionSelected(Region region) {
                boolean alreadySelected = isAlreadySelected(region);
                if (alreadySelected) {
                    return;
                }
                selectRegion(region);
            }
        });
        searchViewContainer = (LinearLayout) findViewById(R.id.search_view);
        selectedContainer = (LinearLayout) findViewById(R.id.selected_container);
        provinceAndCityList = (ListView) findViewById(R.id.province_and_city_list);
        selectedItemView = (LinearLineWrapLayout) findViewById(R.id.selected_item_view);
        currentCityText = (TextView) findViewById(R.id.current_city_text);
        commonCityList = (GridView) findViewById(R.id.common_city_list_item);
        commonCityLayout = (LinearLayout) findViewById(R.id.common_city_layout);
    }

    private void setupAdapters() {
        // The flag handed to getProvinces is true whenever the country row is requested or
        // multiple mode is active.
        provinces = RegionManager.getProvinces(needShowCountry || addressType == AddressType.TYPE_MULTIPLE);
        provinceAdapter = new RegionListAdapter();
        provinceAdapter.setRegions(provinces);
        provinceList.setAdapter(provinceAdapter);

        cityAdapter = new RegionListAdapter();
        provinceAndCityList.setAdapter(cityAdapter);
        provinceList.setOnItemClickListener(provinceItemClickListener);
        provinceAndCityList.setOnItemClickListener(cityItemClickListener);


        // The selected adapter receives the same list object that toggleRegion and the chip click
        // listener change, and each change is followed by setRegions to refresh it.
        selectedAdapter = new SelectedRegionAdapter(this);
        selectedAdapter.setRegions(selectedRegions);
        selectedItemView.setAdapter(selectedAdapter);
        selectedItemView.setOnItemClickListener(selectedItemClickListener);

        //历史记录最近使用
        List<Region> history = loadHistory();
        // loadHistory can yield null for an empty stored string, so it is replaced by an empty
        // list before the adapter shares it.
        if (history == null) {
            history = new ArrayList<>();
        }
        historyRegions = history;
        commonAdapter = new RegionAdapter();
        commonAdapter.setRegions(historyRegions);
        commonCityList.setAdapter(commonAdapter);
        // The recent-city block is hidden until at least one entry exists; selectRegion makes it
        // visible again.
        if(historyRegions.isEmpty()){
            commonCityLayout.setVisibility(View.GONE);
        }
        commonCityList.setOnItemClickListener(commonItemClickListener);
    }

    /**
     * Central pick handler: it closes any open city or area list, applies the pick by mode, then
     * records it in the recent history.
     */
    private void selectRegion(Region newRegion) {

        if (provinceAndCityList.getVisibility() != View.GONE) {
            provinceAndCityList.setVisibility(View.GONE);
        }
        // Resetting to DEFAULT before saveAndFinish is required: otherwise the overridden finish
        // would only step back a level and the activity would stay open in radio mode.
        regionType = RegionType.DEFAULT;

        boolean isMultiSelected = addressType == AddressType.TYPE_MULTIPLE;

        // In radio mode saveAndFinish closes the screen, but this method still continues and
        // updates the history below.
        if (isMultiSelected) {
            toggleRegion(newRegion);
        } else {
            //任意一个城市
            saveAndFinish(newRegion);
        }
        // Id -1 is the nationwide entry, which is never stored in history.
        if (newRegion.getId() != -1) {
            //全国不需要记录
            boolean isExist = false;
            // An entry counts as a duplicate when either its id or its name matches, and
            // duplicates leave the history unchanged.
            for (Region tmpRegionObj: historyRegions) {
                if (tmpRegionObj.getId() == newRegion.getId() || tmpRegionObj.getName().equals(newRegion.getName())) {
                    isExist = true;
                    break;
                }
            }
            if (isExist) {
                return;
            }
            // 记录热门常用的城市历史记录，最多3个
            selectCount++;
            // History holds at most three entries. Once full, the third slot is overwritten, e.g.
            // [A, B, C] plus D becomes [A, B, D].
            if (historyRegions.size() < 3) {
                historyRegions.add(newRegion);
                saveHistory(historyRegions);
                commonAdapter.setRegions(historyRegions);
                commonCityLayout.setVisibility(View.VISIBLE);
            } else {
                historyRegions.set(2, newRegion);
                saveHistory(historyRegions);
                commonAdapter.setRegions(historyRegions);
                commonCityLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Handles taps in the province list, including the header row.
     */
    private AdapterView.OnItemClickListener provinceItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Object object = parent.getItemAtPosition(position);
            // The header row added in bindViews is not a Region, so it is ignored.
            if (null == object || !(object instanceof Region)) {
                return;
            }
            Region province = (Region) object;
            // Negative ids (the unrestricted or nationwide entries) are picked directly without
            // opening a city list.
            if (province.getId() < 0) {
                // 不限或者全国
                selectRegion(province);
            } else {
                boolean alreadySelected = isOverLimit(province)
                        || isAlreadySelected(province);
                if (alreadySelected) {
                    return;
                }
                // Fills the shared cities list and shows it as an overlay. When provinces are
                // selectable, the province itself is put first so it can be picked as a whole.
                List<Region> listOfCity = RegionManager.getCities(province.getId());
                cities.clear();
                cities.addAll(listOfCity);
                if (needSelectProvince) {
                    cities.add(0, province);
                }
                provinceAndCityList.setVisibility(View.VISIBLE);
                cityAdapter.setRegions(cities);
                cityAdapter.notifyDataSetChanged();
                regionType = RegionType.CITY;
            }
        }

    };

    /**
     * One list shows either cities or areas; regionType tells which list the position indexes.
     * This list has no header, so the position indexes cities or areas directly.
     */
    private AdapterView.OnItemClickListener cityItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            if (regionType == RegionType.CITY) {

                Region selectedCity = cities.get(position);
                // This is the province row placed at index 0 by provinceItemClickListener.
                if (RegionManager.isProvince(selectedCity.getId())) {
                    // 省
                    selectRegion(selectedCity);
                } else {
                    boolean isAlreadySelected = isAlreadySelected(selectedCity);
                    if (isAlreadySelected) {
                        return;
                    }
                    // Cities without areas are picked directly, as are all cities when area
                    // selection is turned off.
                    List<Region> listOfArea = RegionManager.getAreas(selectedCity.getId());
                    if (null == listOfArea || listOfArea.isEmpty()) {
                        // city select
                        selectRegion(selectedCity);
                    } else {
                        if (!canSelectArea) {
                            // not include area
                            isAlreadySelected = isAlreadySelected(selectedCity);
                            if (isAlreadySelected) {
                                return;
                            } else {
                                // select city only
                                selectRegion(selectedCity);
                            }
                        } else {
                            // Opens the area level with the city itself at index 0, so the user
                            // can still take the whole city; finish restores the cities list when
                            // stepping back.
                            areas.clear();
                            areas.addAll(listOfArea);
                            areas.add(0, selectedCity);
                            cityAdapter.setRegions(areas);
                            cityAdapter.notifyDataSetChanged();
                            regionType = RegionType.AREA;
                        }
                    }
                }

            } else if (regionType == RegionType.AREA) {
                // Index 0 here is the parent city put first when the area list was opened.
                Region selectedArea = areas.get(position);
                boolean isAlreadySelected = isAlreadySelected(selectedArea);
                if (isAlreadySelected) {
                    return;
                } else {
                    selectRegion(selectedArea);
                }
            }

        }
    };

    /**
     * Handles taps on recent history entries.
     */
    private AdapterView.OnItemClickListener commonItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Object object = parent.getItemAtPosition(position);
            if (null == object || !(object instanceof Region)) {
                return;
            }

            Region region = (Region) object;
            // When areas are not allowed, a stored area is replaced by its parent region before
            // the limit and conflict checks.
            if (!canSelectArea && RegionManager.isArea(region.getId())) {
                region = RegionManager.getRegion(region.getParent());
            }
            boolean alreadySelected = isOverLimit(region)
                    || isAlreadySelected(region);
            if (alreadySelected) {
                return;
            }
            selectRegion(region);
        }

    };

    /**
     * Tapping a chip in the selection strip removes that region.
     */
    private AdapterView.OnItemClickListener selectedItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Region selectedRegion = selectedRegions.get(position);
            selectedRegions.remove(selectedRegion);
            selectedAdapter.setRegions(selectedRegions);
        }
    };

    /**
     * Turns the selection into a comma-joined id string, e.g. ids 10 and 20 give "10,20". An empty
     * selection gives "-1", which matches the baseline used when no params were passed.
     */
    private String joinCityIds(List<Region> selectedRegions) {
        String allNationCityIds = String.valueOf(-1);
        if (selectedRegions.size() <= 0) {
            return allNationCityIds;
        }
        String separator = ",";
        List<Long> items = new ArrayList<Long>();
        for (int i = 0; i < selectedRegions.size(); i++) {
            items.add(selectedRegions.get(i).getId());
        }
        if (!items.isEmpty()) {
            return Joiner.on(separator).join(items);
        }
        return allNationCityIds;
    }

    /**
     * Returns the already-selected ancestor that makes the region redundant, walking up from area
     * to city to province to country, or null when nothing conflicts. Matching uses List.contains
     * on selectedRegions. Radio mode and an empty selection never conflict.
     */
    public Region findConflictingRegion(Region region) {

        if (addressType == AddressType.TYPE_RADIO
                || selectedRegions == null || selectedRegions.isEmpty()) {
            return null;
        }
        long regionId = region.getId();

        // A province can only be covered by the country entry.
        if (RegionManager.isProvince(regionId)) {
            Region allNationRegion = RegionManager.getCountry();
            if (allNationRegion != null && selectedRegions.contains(allNationRegion)) {
                return allNationRegion;
            }
        }

        // A city is blocked by its province first, then by the country, and the country is checked
        // only when the parent province resolves.
        if (RegionManager.isCity(regionId)) {
            Region provinceRegion = RegionManager.getRegion(region.getParent());
            if (provinceRegion != null) {
                if (selectedRegions.contains(provinceRegion)) {
                    return provinceRegion;
                }
                Region allNationRegion = RegionManager.getCountry();
                if (allNationRegion != null && selectedRegions.contains(allNationRegion)) {
                    return allNationRegion;
                }
            }
        }

        // An area is checked against its city, then the province, then the country, and each step
        // needs the level before it to resolve.
        if (RegionManager.isArea(regionId)) {
            Region cityRegion = RegionManager.getRegion(region.getParent());
            if (cityRegion != null) {
                if (selectedRegions.contains(cityRegion)) {
                    return cityRegion;
                }
                Region provinceRegion = RegionManager.getRegion(cityRegion.getParent());
                if (provinceRegion != null) {
                    if (selectedRegions.contains(provinceRegion)) {
                        return provinceRegion;
                    }
                    Region allNationRegion = RegionManager.getCountry();
                    if (allNationRegion != null && selectedRegions.contains(allNationRegion)) {
                        return allNationRegion;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Adds the region if absent and removes it if present, after updateSelection has cleared its
     * descendants.
     */
    public void toggleRegion(Region newRegion) {
        // Must run before the contains check: for nationwide it rewrites the list first. With
        // nationwide already selected, the list becomes [nationwide] and is then removed, leaving
        // it empty. Otherwise the list is cleared and then nationwide is added.
        updateSelection(newRegion);
        if (!selectedRegions.contains(newRegion)) {
            selectedRegions.add(newRegion);
        } else {
            selectedRegions.remove(newRegion);
        }
        selectedAdapter.setRegions(selectedRegions);
        // Scrolls the province list back to the top after each change.
        provinceList.setSelection(0);
    }

    /**
     * Removes selections that the new region would cover: everything for nationwide, all cities
     * and their areas for a province, all areas for a city.
     */
    private void updateSelection(Region region) {
        long regionId = region.getId();
        if (-1 == regionId) {
            // 全国
            if (selectedRegions.contains(region)) {
                // 将未选择删除，只添加全国
                selectedRegions.clear();
                // Keeping only the nationwide entry lets toggleRegion's contains check see it and
                // remove it, so a second tap deselects.
                selectedRegions.add(region);
            } else {
                // 清除所有已选择项
                selectedRegions.clear();
            }
        }

        // Walks every city of the province and every area of each city, removing both levels.
        if (RegionManager.isProvince(regionId)) {
            // 选中一个省，那么就删除所有市区
            List<Region> listOfProvince = RegionManager.getCities(regionId);
            for (int i = 0; listOfProvince != null
                    && i < listOfProvince.size(); i++) {
                Region city = listOfProvince.get(i);

                List<Region> listOfCity = RegionManager.getAreas(city.getId());
                for (int j = 0; listOfCity != null && j < listOfCity.size(); j++) {
                    Region area = listOfCity.get(j);
                    selectedRegions.remove(area);
                }
                selectedRegions.remove(city);
            }
        }
        if (RegionManager.isCity(regionId)) {
            List<Region> listOfCity = RegionManager.getAreas(regionId);
            for (int j = 0; listOfCity != null && j < listOfCity.size(); j++) {
                Region area = listOfCity.get(j);
                selectedRegions.remove(area);
            }
        }

    }

    /**
     * Caps multiple selection at five regions. Reaching the cap blocks new picks with a toast, but
     * a region already in the list may still be tapped. A null region counts as new, so the search
     * toggle is also blocked at the cap.
     */
    private boolean isOverLimit(Region region) {
        if (addressType == AddressType.TYPE_RADIO
                || selectedRegions == null) {
            return false;
        }
        int maxNum=5;
        // Example: with five regions selected, a sixth distinct region is rejected, while one of
        // the five passes this check.
        if (selectedRegions.size() >= maxNum) {
            if (region == null
                    || !selectedRegions.contains(region)) {
                String tips = String.format(getResources().getString(
                        R.string.not_more_than_count), maxNum);
                showToast(tips);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_view:
                // Opening or closing the search view is refused while the selection is full.
                if (!isOverLimit(null)) {
                    if (searchControl.getVisibility() == View.GONE) {
                        searchControl.setVisibility(View.VISIBLE);
                    } else {
                        searchControl.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.current_city_text:
                // The current-location text goes through the same limit and conflict checks as a
                // list tap.
                boolean alreadySelected = isOverLimit(currentRegion)
                        || isAlreadySelected(currentRegion);
                if (alreadySelected) {
                    return;
                }
                selectRegion(currentRegion);
                break;
        }

    }

    /**
     * Radio-mode result: it fills the shared params with the picked region's province id and city
     * id. tcntid holds the region id only when the region is an area, and -1 otherwise.
     */
    private void saveAndFinish(Region region) {
        String cityName = region.getName();
        long cityId = region.getId();
        searchParams.fromCityString = cityName;
        searchParams.region = region;
        searchParams.pid = RegionManager.getProvinceId(cityId);
        searchParams.cid = RegionManager.getCityId(cityId);
        searchParams.tcntid = RegionManager.isArea(cityId) ? cityId : -1l;
        String json = JsonHelper.getInstance().toJson(searchParams,
                SelectAddressParams.class);
        // The serialized params are stored in address history only when serialization produced
        // text.
        if (!TextUtils.isEmpty(json)) {
            AddressHistoryManager.getInstance().save(json);
        }
        // Radio mode returns the params under "SelectedParams", unlike the
        // "SelectedMultipleParams" key used by finish.
        setResult(Activity.RESULT_OK,
                getIntent().putExtra("SelectedParams", searchParams));
        finish();
    }

    /**
     * Every finish call steps back through the open levels first: from areas to cities, from
     * cities to the province list, and only then closes.
     */
    @Override
    public void finish() {
        // Closing the city overlay only hides it; the province list underneath stays as it was.
        if (regionType == RegionType.CITY) {
            provinceAndCityList.setVisibility(View.GONE);
            regionType = RegionType.DEFAULT;
        } else if (regionType == RegionType.AREA) {
            // Reloads the preserved cities list into the shared adapter, since the area level had
            // replaced its contents.
            cityAdapter.setRegions(cities);
            cityAdapter.notifyDataSetChanged();
            regionType = RegionType.CITY;
        } else {
            // In multiple mode a result is set only when the joined ids differ from the launch
            // value. Closing without changes therefore leaves the result as it was.
            boolean isMultiSelected = addressType == AddressType.TYPE_MULTIPLE;
            if (isMultiSelected) {
                String cityIdsStr = joinCityIds(selectedRegions);
                if (!initialCityIds.equals(cityIdsStr)) {
                    String cityNamesStr = joinRegionNames(getString(R.string.all_nationwide),
                            selectedRegions);
                    searchParams.cityIdsStr = cityIdsStr;
                    searchParams.toCityString = cityNamesStr;
                    String json = JsonHelper.getInstance().toJson(searchParams,
                            SelectAddressParams.class);
                    if (!TextUtils.isEmpty(json)) {
                        AddressHistoryManager.getInstance().save(json);
                    }
                    setResult(Activity.RESULT_OK, getIntent().putExtra("SelectedMultipleParams",
                            searchParams));
                }
            }
            // Paired with the push-left-in animation used by start.
            super.finish();
            overridePendingTransition(0, R.anim.push_left_out);
        }
    }

    /**
     * Joins region names with "、"; the substring drops the single trailing separator, e.g. A and B
     * give "A、B". With nothing selected the given nationwide title is returned.
     */
    private String joinRegionNames(String defaultTitle, List<Region> selectedRegions) {
        String result = defaultTitle;
        if (selectedRegions.size() > 0) {
            String names = "";
            for (Region region : selectedRegions) {
                names += region.getName() + "、";
            }
            result = names.substring(0, names.length() - 1);
        }
        return result;
    }

    /**
     * Replaces the whole stored history with the given list as JSON under a fixed preference key.
     */
    public static void saveHistory(List<Region> historyRegions) {
        Context context = AppContext.getContext();
        String jsonString = JsonHelper.getInstance().toJsonString(
                historyRegions);
        PreferenceUtils
                .open(context).putString(
                "history_select_city.ini",
                jsonString).commit();
    }

    /**
     * Reads back what saveHistory wrote. A parse failure resets the stored value to an empty list
     * and returns an empty list; other null results are left for the caller to handle.
     */
    public static List<Region> loadHistory() {
        Context context = AppContext.getContext();
        String json = PreferenceUtils.open(context)
                .getString("history_select_city.ini", "");
        List<Region> historyList;
        try {
            List<Region> tmpList = (List<Region>) JsonHelper.getInstance()
                    .fromJson(json,
                            new TypeToken<List<Region>>() {
                            }.getType());
            historyList = tmpList;
        } catch (Exception e) {
            saveHistory(new ArrayList<Region>());
            historyList = new ArrayList();
        }
        return historyList;
    }

    /**
     * Shows which selected region already covers the candidate and reports true so callers abort
     * the pick.
     */
    private boolean isAlreadySelected(Region selectedRegion) {
        Region existRegion = findConflictingRegion(selectedRegion);
        if (existRegion != null) {
            String tips = getString(R.string.having_selected) + existRegion.getName();
            showToast(tips);
            return true;
        }
        return false;
    }

    /**
     * Walks the string one comma-separated segment at a time. Ids that resolve to no region are
     * skipped, and a segment that fails to parse stops the walk, keeping what was collected so
     * far. Example: "10,x,20" yields only region 10.
     */
    private List<Region> parseCityIds(String cityIdsStr) {
        List<Region> selected = new ArrayList<Region>();
        String remainStr = cityIdsStr;

        while (StringUtils.isNotBlank(remainStr)) {
            if (remainStr.contains(",")) {
                String cityId = remainStr.substring(0,
                        remainStr.indexOf(","));
                try {
                    Region selectRegion = RegionManager
                            .getRegion(Long.parseLong(cityId));
                    if (selectRegion != null) {
                        selected.add(selectRegion);
                    }
                } catch (Exception e) {
                    break;
                }
                remainStr = remainStr.substring(remainStr.indexOf(",") + 1);
            } else if (StringUtils.isNotBlank(remainStr)) {
                try {
                    //cityId
                    Region selectRegion = null;
                    // Only a final or sole "-1" segment maps to the nationwide region; a "-1"
                    // before a comma goes through getRegion like any other id.
                    if ("-1".equals(remainStr)) {
                        //没有选择,默认全国
                        selectRegion = RegionManager.getNationwide();
                    } else {
                        selectRegion = RegionManager.getRegion(Long.parseLong(remainStr));
                    }
                    if (selectRegion != null) {
                        selected.add(selectRegion);
                    }
                    remainStr = "";
                } catch (Exception e) {
                    break;
                }
            }
        }
        return selected;
    }

    /**
     * The located region is offered only below province level; a missing location or a
     * province-level one becomes nationwide.
     */
    private Region resolveDefaultRegion() {
        // 当前定位地址
        Region defaultSelectedRegion = CurrentLocation.getUserSelectedRegion();
        if (defaultSelectedRegion == null
                || RegionManager.isProvinceLevel(defaultSelectedRegion.getId())) {
            defaultSelectedRegion = RegionManager.getNationwide();
        }
        return defaultSelectedRegion;
    }

    private void showToast(String text) {
        ToastHelper.getInstance().makeText(text).show();
    }

    @Override
    public String getModuleName() {
        return getString(R.string.pv_common_module);
    }

    @Override
    public String getAlias() {
        return getString(R.string.pv_common_region_choose);
    }
}

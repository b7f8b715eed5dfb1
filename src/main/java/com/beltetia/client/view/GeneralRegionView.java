/*
 * A route picker with a departure label and a destination label. Tapping either label opens a grid
 * of regions below a header, and further taps drill down from provinces to cities to counties
 * until one region is chosen. Each label has its own RegionListAdapter and GridView, but the
 * return button, the header text and the mPid/mCid drill-down ids are shared, so opening either
 * grid rewires the return button and resets both ids. Every selection ends in onComplete, which
 * closes the grid, copies the chosen regions' ids into one MsgSearchParam and notifies the
 * listeners.
 */
package com.beltetia.client.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnorix.admin.commons.g.StringUtils;
import com.solnorix.region.RegionManager;
import com.solnorix.region.model.Region;
import com.solnorix.utils.collections.CollectionUtils;
import com.beltetia.client.R;
import com.beltetia.client.mileagecalculation.adapter.RegionListAdapter;
import com.beltetia.client.mileagecalculation.model.MsgSearchParam;

import java.util.ArrayList;
import java.util.List;

public class GeneralRegionView extends LinearLayout {
    /**
     * Called from onComplete only when both a departure and a destination region are known, and
     * receives both current regions.
     */
    public interface OnRegionChangeListener {
        void regionChange(Region fromRegion, Region toRegion);
    }

    /**
     * Called from onComplete after every selection, with the same MsgSearchParam instance each
     * time, holding the latest ids for both sides.
     */
    public interface OnConditionChangeListener {
        void conditionChange(MsgSearchParam resultParam);
    }

    private Context mContext;
    private RelativeLayout mConditionHeaderLayout;
    private LinearLayout mBottomContainer;
    private TextView mReturnParent;
    private TextView mCurrentProvince;

    private GridView mFromConditionGridView;
    private GridView mToConditionGridView;
    /**
     * Used when the matching contain-country flag is set; the list built with false below is used
     * otherwise.
     */
    final List<Region> mProvinces = RegionManager.getProvinces(true);
    final List<Region> mProvincesWithoutNation = RegionManager.getProvinces(false);
    private RegionListAdapter mFromGridViewAdapter;
    private RegionListAdapter mToGridViewAdapter;
    /**
     * -1 means no province is open. It is shared by both grids, reset whenever a grid opens or
     * closes, and compared with a tapped id to detect a second tap on the same province.
     */
    private long mPid;//当前展示的地区省id
    private long mCid;//当前展示的地区市id
    private boolean mIsOnlyProvince;//true：表示选择只显示到省
    private boolean mIsOnlyCity;//true：表示选择只显示到市
    private boolean mToBarringProvince;//目的地是否屏蔽选省功能
    private boolean mFromBarringProvince;//出发地是否屏蔽选省功能
    private boolean mFromContainCountry;//出发城市是否包含"国内的"选项
    private boolean mToContainCountry;//目的城市是否包含"国内的"选项
    private TextView mToCityBtn;//目的地选择按钮
    private TextView mFromCityBtn;//出发地选择按钮
    private OnRegionChangeListener mRegionChangeListener;
    private OnConditionChangeListener mConditionChangeListener;
    private Region mFromRegion;//选中地起点地区
    private Region mToRegion;//选中地终点地区
    /**
     * At most one of these two flags is true: each show method sets its own flag and clears the
     * other, and hideGridView clears both. The label click handlers read them to choose between
     * opening a grid and committing a selection.
     */
    private boolean mIsShowToCity = false;
    private boolean mIsShowFromCity = false;
    /**
     * Created once and reused. onComplete overwrites only the side whose region is set, so ids
     * from an earlier selection of the other side remain.
     */
    private MsgSearchParam mParam;

    public GeneralRegionView(Context context) {
        super(context);
    }

    /**
     * No setter can run before the constructor, so both contain-country flags still hold their
     * default false here and both adapters start on the list without the nation entry. The show
     * methods pick the list again from the flags later. registerListener runs last, after mParam
     * and both grids exist.
     */
    public GeneralRegionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.common_route, this, true);
        mConditionHeaderLayout = (RelativeLayout) findViewById(R.id.condition_head_layout);
        mFromCityBtn = (TextView) findViewById(R.id.depCity);
        mToCityBtn = (TextView) findViewById(R.id.desCity);
        mBottomContainer = (LinearLayout) findViewById(R.id.condition_bottom_container);
        mReturnParent = (TextView) findViewById(R.id.condition_return_parent);
        mCurrentProvince = (TextView) findViewById(R.id.condition_current_province);
        mFromConditionGridView = (GridView) findViewById(R.id.condition_gridview);
        mToConditionGridView = (GridView) findViewById(R.id.condition_gridview_2);
        if (mFromContainCountry) {
            mFromGridViewAdapter = new RegionListAdapter(mContext, mProvinces, false);
        } else {
            mFromGridViewAdapter = new RegionListAdapter(mContext, mProvincesWithoutNation, false);
        }
        if (mToContainCountry) {
            mToGridViewAdapter = new RegionListAdapter(mContext, mProvinces, false);
        } else {
            mToGridViewAdapter = new RegionListAdapter(mContext, mProvincesWithoutNation, false);
        }
        initFromCityView();
        initToCityView();
        mParam = new MsgSearchParam();
        registerListener();
    }

    /**
     * 设置出发地
     *
     * @param regionId 出发地地区ID
     */
    public void setFromCityRegion(int regionId) {
        // An id that RegionManager does not resolve leaves mFromRegion null, while the label text
        // and the adapter keep their earlier state.
        mFromRegion = RegionManager.getRegion(regionId);
        if (mFromRegion != null) {
            mFromCityBtn.setText(mFromRegion.getName());
            mFromCityBtn.setTextColor(getResources().getColor(R.color.mc2));
            // Only marks the region in the adapter. onComplete is not called, so no listener fires
            // and mParam is unchanged.
            mFromGridViewAdapter.toggleRegion(mFromRegion);
        }
    }

    /**
     * 设置出发地的默认提示信息
     *
     * @param fromCityHint 出发地默认提示信息
     */
    public void setFromCityHint(String fromCityHint) {
        mFromCityBtn.setHint(fromCityHint);
    }

    /**
     * 设置目的城市
     *
     * @param regionId 目的地地区ID
     */
    public void setToCityRegion(int regionId) {
        // Same flow as setFromCityRegion, applied to the destination side.
        mToRegion = RegionManager.getRegion(regionId);
        if (mToRegion != null) {
            mToCityBtn.setText(mToRegion.getName());
            mToCityBtn.setTextColor(getResources().getColor(R.color.mc2));
            mToGridViewAdapter.toggleRegion(mToRegion);
        }
    }

    /**
     * 设置目的地的默认提示信息
     *
     * @param toCityHint 目的地默认提示信息
     */
    public void setToCityHint(String toCityHint) {
        mToCityBtn.setHint(toCityHint);
    }


    /**
     * 设置目的地是否屏蔽选省功能
     *
     * @param isBarringProvinceFrom 是否屏蔽选省功能
     */
    public void setToBarringProvince(boolean isBarringProvinceFrom) {
        // Read on each province tap. When set, the province is not put at the head of its city
        // list, so with mIsOnlyProvince off a province tap always opens its cities.
        this.mToBarringProvince = isBarringProvinceFrom;
    }

    /**
     * 设置出发地是否屏蔽选省功能
     *
     * @param isBarringProvinceTo 是否屏蔽选省功能
     */
    public void setFromBarringProvince(boolean isBarringProvinceTo) {
        this.mFromBarringProvince = isBarringProvinceTo;
    }

    /**
     * 设置出发城市是否包含"国内的"选项
     *
     * @param containCountry 是否包含"国内的"选项
     */
    public void setFromContainCountry(boolean containCountry) {
        // Takes effect the next time the departure grid is opened, when resetFromCityGridData
        // picks the list; the adapter built in the constructor is not rebuilt.
        this.mFromContainCountry = containCountry;
    }

    /**
     * 设置目的城市是否包含"国内的"选项
     *
     * @param containCountry 是否包含"国内的"选项
     */
    public void setToContainCountry(boolean containCountry) {
        this.mToContainCountry = containCountry;
    }

    /**
     * 设置选择器是否只显示市
     *
     * @param isOnlyCity 市选择器时设置
     */
    public void setIsOnlyCity(boolean isOnlyCity) {
        // Passing true turns mIsOnlyProvince off, but setIsOnlyProvince(true) does not clear this
        // flag. Calling setIsOnlyCity(true) and then setIsOnlyProvince(true) therefore leaves both
        // on, and a province tap then commits the province without showing its cities.
        this.mIsOnlyCity = isOnlyCity;
        if (isOnlyCity) {
            mIsOnlyProvince = false;
        }
    }

    /**
     * 设置选择器是否只显示省
     *
     * @param isOnlyProvince 省选择器时设置
     */
    public void setIsOnlyProvince(boolean isOnlyProvince) {
        this.mIsOnlyProvince = isOnlyProvince;
    }

    /**
     * 设置用于用于地区改变时的回调
     */
    public void setRegionChangeListener(OnRegionChangeListener regionChangeListener) {
        this.mRegionChangeListener = regionChangeListener;
    }

    public OnConditionChangeListener getConditionChangeListener() {
        return mConditionChangeListener;
    }

    /**
     * 设置用于用于选中条件改变时的回调
     */
    public void setConditionChangeListener(
            OnConditionChangeListener mConditionChangeListener) {
        this.mConditionChangeListener = mConditionChangeListener;
    }

    /**
     * Tapping a label whose grid is already open commits that side's current region through
     * addFromCityCache or addToCityCache. Otherwise the tap opens that side's grid, which replaces
     * any grid that was open.
     */
    private void registerListener() {
        mFromCityBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mIsShowFromCity) {
                    addFromCityCache(mFromRegion);
                } else {
                    showFromCityView();
                }
            }
        });
        mToCityBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIsShowToCity) {
                    addToCityCache(mToRegion);
                } else {
                    showToCityView();
                }
            }
        });
    }

    /**
     * The return button is shared with the departure grid, so its listener is swapped here before
     * the grid shows. The header text is set last because showToGridView, through
     * hideCityListHead, writes the departure prompt into it.
     */
    private void showToCityView() {
        mPid = -1;
        mCid = -1;
        mReturnParent.setOnClickListener(mToCityReturnButtonClickListener);
        mIsShowToCity = true;
        mIsShowFromCity = false;
        resetToCityGridData();
        showToGridView();
        mFromCityBtn.setSelected(false);
        mFromCityBtn.setTextColor(mContext.getResources().getColor(R.color.color_555555));
        mFromCityBtn.setHintTextColor(mContext.getResources().getColor(R.color.color_555555));
        mToCityBtn.setSelected(true);
        mToCityBtn.setTextColor(mContext.getResources().getColor(R.color.text_focus));
        mToCityBtn.setHintTextColor(mContext.getResources().getColor(R.color.text_focus));
        mCurrentProvince.setText(R.string.select_dest);
    }

    /**
     * Mirror of showToCityView. Resetting mPid and mCid to -1 makes the first tap on any province
     * load its cities instead of counting as a repeat tap.
     */
    private void showFromCityView() {
        mPid = -1;
        mCid = -1;
        mReturnParent.setOnClickListener(mFromCityReturnButtonClickListener);
        mIsShowFromCity = true;
        mIsShowToCity = false;
        resetFromCityGridData();
        showFromGridView();
        mFromCityBtn.setSelected(true);
        mFromCityBtn.setTextColor(mContext.getResources().getColor(R.color.text_focus));
        mFromCityBtn.setHintTextColor(mContext.getResources().getColor(R.color.text_focus));
        mCurrentProvince.setText(R.string.select_depart);
        mToCityBtn.setSelected(false);
        mToCityBtn.setTextColor(mContext.getResources().getColor(R.color.color_555555));
        mToCityBtn.setHintTextColor(mContext.getResources().getColor(R.color.color_555555));
    }

    /**
     * Field initializers run before the constructor body, so mFromCityListener is already set when
     * it is bound here.
     */
    private void initFromCityView() {
        if (mFromContainCountry) {
            mFromGridViewAdapter.setRegions(mProvinces, true);
        } else {
            mFromGridViewAdapter.setRegions(mProvincesWithoutNation, true);
        }
        mFromConditionGridView.setAdapter(mFromGridViewAdapter);
        mFromConditionGridView.setOnItemClickListener(mFromCityListener);
    }

    private void initToCityView() {
        if (mToContainCountry){
            mToGridViewAdapter.setRegions(mProvinces, true);
        } else {
            mToGridViewAdapter.setRegions(mProvincesWithoutNation, true);
        }
        mToConditionGridView.setAdapter(mToGridViewAdapter);
        mToConditionGridView.setOnItemClickListener(mToCityListener);
    }

    /**
     * Puts the grid back on the top-level province list, choosing the list from
     * mFromContainCountry at the time of the call.
     */
    private void resetFromCityGridData() {
        if (mFromContainCountry) {
            mFromGridViewAdapter.setRegions(mProvinces, true);
        } else {
            mFromGridViewAdapter.setRegions(mProvincesWithoutNation, true);
        }
    }

    private void resetToCityGridData() {
        if (mToContainCountry) {
            mToGridViewAdapter.setRegions(mProvinces, true);
        } else {
            mToGridViewAdapter.setRegions(mProvincesWithoutNation, true);
        }
    }

    /**
     * Only one grid is visible at a time inside the shared bottom container. hideCityListHead
     * hides the return button, since the top level has no parent to go back to.
     */
    private void showFromGridView() {
        hideCityListHead();
        mBottomContainer.setVisibility(View.VISIBLE);
        mConditionHeaderLayout.invalidate();
        mFromConditionGridView.setVisibility(View.VISIBLE);
        mToConditionGridView.setVisibility(View.GONE);
    }

    private void showToGridView() {
        hideCityListHead();
        mBottomContainer.setVisibility(View.VISIBLE);
        mConditionHeaderLayout.invalidate();
        mFromConditionGridView.setVisibility(View.GONE);
        mToConditionGridView.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the panel and returns both labels and all drill-down state to their idle values, so
     * the next label tap opens a grid instead of committing.
     */
    private void hideGridView() {
        mBottomContainer.setVisibility(View.GONE);
        mConditionHeaderLayout.invalidate();
        mFromCityBtn.setSelected(false);
        mFromCityBtn.setTextColor(mContext.getResources().getColor(R.color.color_555555));
        mFromCityBtn.setHintTextColor(mContext.getResources().getColor(R.color.color_555555));
        mToCityBtn.setSelected(false);
        mToCityBtn.setTextColor(mContext.getResources().getColor(R.color.color_555555));
        mToCityBtn.setHintTextColor(mContext.getResources().getColor(R.color.color_555555));
        mIsShowFromCity = false;
        mIsShowToCity = false;
        mPid = -1;
        mCid = -1;
    }

    /**
     * Shows the return button together with the opened province's name, so the user can go back up
     * one level.
     */
    private void showProvinceName(String name) {
        mReturnParent.setVisibility(View.VISIBLE);
        mCurrentProvince.setText(
                StringUtils.concat(mContext.getString(R.string.current_province), name));
    }

    private void showCityName(String name) {
        mReturnParent.setVisibility(View.VISIBLE);
        mCurrentProvince.setText(
                StringUtils.concat(mContext.getString(R.string.current_city), name));
    }

    /**
     * Always writes the departure prompt; the destination-side callers overwrite it afterwards.
     */
    private void hideCityListHead() {
        mReturnParent.setVisibility(View.GONE);
        mCurrentProvince.setText(mContext.getString(R.string.select_depart));
    }

    /**
     * Branches on the tapped region's id. A negative id is a special entry, an id below 1101 a
     * province, below 110101 a city, and anything else a county. For example, id 500 takes the
     * province branch and id 5000 the city branch. mToRegion and the label text change before any
     * branch runs, even when the branch then returns early.
     */
    private final AdapterView.OnItemClickListener mToCityListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            RegionListAdapter.RegionViewHolder holder =
                    (RegionListAdapter.RegionViewHolder) view.getTag();
            Region region = holder.region;
            long rId = region.getId();
            String regionName = region.getName();
            mToRegion = region;
            mToCityBtn.setText(mToRegion.getName());
            // A special entry with an empty name updates mToRegion and the label but is not
            // committed, so the grid stays open.
            if (rId < 0) {
                if (!TextUtils.isEmpty(regionName)) {//名称为空的特殊选项不处理
                    addToCityCache(region);
                }
            } else if (rId < 1101L) {
                //省份：点击加载该省的市，或直接选中
                if (mToGridViewAdapter.findSelectedParent(region) != null) {
                    // Reached when the adapter reports a selected parent for this region. The tap
                    // ends here, after mToRegion and the label have already changed.
                    return;
                }
                // A repeat tap works because the province is prepended to its own city list when
                // barring is off. Tapping province 500 sets mPid to 500, and tapping the head cell
                // again matches and commits it. onComplete has already reset mPid to -1, so the
                // return click that follows takes its else branch and reloads the province list
                // with the destination prompt.
                if (mPid == rId) {//如果点击的同一个省，direct select，not load city
                    addToCityCache(region);
                    mReturnParent.performClick();
                } else {
                    mPid = rId;
                    // With mIsOnlyProvince set, the province is committed at once and no city list
                    // is loaded. mPid is still recorded, but onComplete clears it.
                    if (mIsOnlyProvince) {
                        addToCityCache(region);
                    } else {
                        List<Region> list = new ArrayList<>();
                        List<Region> temp = RegionManager.getCities(mPid);
                        list.addAll(temp);
                        if (!mToBarringProvince) {
                            // Index 0 is used so the province appears first and can be chosen as a
                            // whole.
                            list.add(0, RegionManager.getRegion(mPid));
                        }
                        mToGridViewAdapter.setRegions(list, mToBarringProvince);
                        showProvinceName(region.getName());
                    }
                }
            } else if (rId < 110101L) {
                //城市功能，点击表示加载区县
                if (mToGridViewAdapter.findSelectedParent(region) != null) {
                    return;
                }
                // The same repeat-tap rule one level down: the city is prepended to its county
                // list, and tapping it again commits the city.
                if (mCid == rId) {//如果点击的同一个市，direct select，not load country
                    addToCityCache(region);
                    mReturnParent.performClick();
                } else {
                    mCid = rId;
                    if (mIsOnlyCity) {
                        addToCityCache(region);
                    } else {
                        List<Region> list = new ArrayList<>();
                        List<Region> cityList = RegionManager.getCounties(mCid);
                        // A city without counties is committed directly instead of showing an
                        // empty county list.
                        if (CollectionUtils.isEmpty(cityList)) {
                            addToCityCache(region);
                        } else {
                            list.addAll(cityList);
                            // Unlike the province level, the city is prepended here whatever the
                            // barring flag says, and setRegions gets false.
                            list.add(0, RegionManager.getRegion(mCid));
                            mToGridViewAdapter.setRegions(list, false);
                            showCityName(region.getName());
                        }
                    }
                }
            } else {
                //区县功能，点击表示选中
                if (mToGridViewAdapter.findSelectedParent(region) != null) {
                    return;
                }
                addToCityCache(region);
            }
        }
    };

    /**
     * Uses the same id ranges and drill-down as mToCityListener, on the departure adapter and
     * mFromRegion. Unlike that listener, a repeat tap on a province or city commits without
     * clicking the return button, so the province list is reloaded only when the departure grid is
     * next opened.
     */
    private final AdapterView.OnItemClickListener mFromCityListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            RegionListAdapter.RegionViewHolder holder =
                    (RegionListAdapter.RegionViewHolder) view.getTag();
            Region region = holder.region;
            long rId = region.getId();
            String regionName = region.getName();
            mFromRegion = region;
            mFromCityBtn.setText(mFromRegion.getName());
            if (rId < 0) {
                if (!TextUtils.isEmpty(regionName)) {//名称为空的特殊选项不处理
                    addFromCityCache(region);
                }
            } else if (rId < 1101L) {
                //省份：点击加载该省的市，或直接选中
                if (mFromGridViewAdapter.findSelectedParent(region) != null) {
                    return;
                }
                if (mPid == rId) {//如果点击的同一个省，direct select，not load city
                    addFromCityCache(region);
                } else {
                    mPid = rId;
                    if (mIsOnlyProvince) {
                        addFromCityCache(region);
                    } else {
                        List<Region> list = new ArrayList<>();
                        List<Region> temp = RegionManager.getCities(mPid);
                        list.addAll(temp);
                        if (!mFromBarringProvince) {
                            list.add(0, RegionManager.getRegion(mPid));
                        }
                        mFromGridViewAdapter.setRegions(list, mFromBarringProvince);
                        showProvinceName(region.getName());
                    }
                }
            } else if (rId < 110101L) {
                //城市功能，点击表示加载区县
                if (mFromGridViewAdapter.findSelectedParent(region) != null) {
                    return;
                }
                if (mCid == rId) {//如果点击的同一个市，direct select，not load country
                    addFromCityCache(region);
                } else {
                    mCid = rId;
                    if (mIsOnlyCity) {
                        addFromCityCache(region);
                    } else {
                        List<Region> list = new ArrayList<>();
                        List<Region> cityList = RegionManager.getCounties(mCid);
                        if (CollectionUtils.isEmpty(cityList)) {
                            addFromCityCache(region);
                        } else {
                            list.addAll(cityList);
                            list.add(0, RegionManager.getRegion(mCid));
                            mFromGridViewAdapter.setRegions(list, false);
                            showCityName(region.getName());
                        }
                    }
                }
            } else {
                //区县功能，点击表示选中
                if (mFromGridViewAdapter.findSelectedParent(region) != null) {
                    return;
                }
                addFromCityCache(region);
            }
        }
    };


    /**
     * With a county list open (both ids set), goes back to the province's city list and clears
     * mCid. Otherwise resets to the province list and clears mPid.
     */
    private final View.OnClickListener mFromCityReturnButtonClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            //从区县列表返回到该省的市列表
            if (mCid > 0 && mPid > 0) {
                // The rebuilt city list follows the same barring rule as a province tap.
                List<Region> list = new ArrayList<>();
                List<Region> temp = RegionManager.getCities(mPid);
                list.addAll(temp);
                if (!mFromBarringProvince) {
                    list.add(0, RegionManager.getRegion(mPid));
                }
                mFromGridViewAdapter.setRegions(list, mFromBarringProvince);
                mCid = -1;
            } else {
                // hideCityListHead also restores the departure prompt in the header.
                resetFromCityGridData();
                mPid = -1;
                hideCityListHead();

            }
        }
    };


    private final View.OnClickListener mToCityReturnButtonClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            //从区县列表返回到该省的市列表
            if (mCid > 0 && mPid > 0) {
                // mCid is set only by a city tap, so both ids are positive while a county list is
                // open. For example, from the counties with mPid 500 and mCid 5000, one tap shows
                // the cities of 500 and sets mCid to -1. A second tap finds mCid at -1 and resets
                // to the province list.
                List<Region> list = new ArrayList<>();
                List<Region> temp = RegionManager.getCities(mPid);
                list.addAll(temp);
                if (!mToBarringProvince) {
                    list.add(0, RegionManager.getRegion(mPid));
                }
                mToGridViewAdapter.setRegions(list, mToBarringProvince);
                mCid = -1;
            } else {
                // hideCityListHead writes the departure prompt, so the destination prompt is set
                // after it.
                resetToCityGridData();
                hideCityListHead();
                mCurrentProvince.setText(R.string.select_dest);
                mPid = -1;
            }
        }
    };

    /**
     * toggleRegion updates the adapter's mark for the region, and then onComplete closes the grid
     * and reports. The argument is not stored in mFromRegion, so onComplete reports whatever
     * mFromRegion already holds.
     */
    public void addFromCityCache(Region region) {
        mFromGridViewAdapter.toggleRegion(region);
        onComplete();
    }

    /**
     * Same as addFromCityCache for the destination adapter; it reports mToRegion, not the
     * argument.
     */
    public void addToCityCache(Region region) {
        mToGridViewAdapter.toggleRegion(region);
        onComplete();
    }

    /**
     * For each side that has a region, each of the three ids written is the region's id when
     * RegionManager classes it at that level, and -1 otherwise. For example, a departure region
     * with id 5000 that RegionManager classes as a city gives Fpid -1, Fcid 5000 and Fcntid -1.
     */
    public void onComplete() {
        mPid = -1;
        mCid = -1;
        hideGridView();
        if (mFromRegion != null) {
            mFromCityBtn.setText(mFromRegion.getName());
            mParam.setFpid(getSelectedProvinceReginId(mFromRegion));
            mParam.setFcid(getSelectedCityReginId(mFromRegion));
            mParam.setFcntid(getSelectedDistrictCountyReginId(mFromRegion));
        }
        if (mToRegion != null) {
            mToCityBtn.setText(mToRegion.getName());
            mParam.setPid(getSelectedProvinceReginId(mToRegion));
            mParam.setCid(getSelectedCityReginId(mToRegion));
            mParam.setTcntid(getSelectedDistrictCountyReginId(mToRegion));
        }
        // The condition callback fires even when only one side is chosen; the region callback
        // below waits until both sides are set.
        if (mConditionChangeListener != null) {
            mConditionChangeListener.conditionChange(mParam);
        }
        if (mFromRegion != null && mToRegion != null) {
            if (mRegionChangeListener != null) {
                mRegionChangeListener.regionChange(mFromRegion, mToRegion);
            }
        }

    }

    /**
     * 如果选中省，返回省id，否则返回-1
     */
    private long getSelectedProvinceReginId(Region region) {
        long result = region.getId();
        if (!RegionManager.isProvince(result)) {
            result = -1;
        }
        return result;
    }

    /**
     * 如果选中市，返回市id，否则返回-1
     */
    private long getSelectedCityReginId(Region region) {
        long result = region.getId();
        if (!RegionManager.isCity(result)) {
            result = -1;
        }
        return result;
    }

    /**
     * 如果选中区县，返回区县id，否则返回-1
     */
    private long getSelectedDistrictCountyReginId(Region region) {
        long result = region.getId();
        if (!RegionManager.isCounty(result)) {
            result = -1;
        }
        return result;
    }

    /**
     * Simulates a label tap, so if the departure grid is already open this commits mFromRegion
     * instead of opening the grid.
     */
    public void showFromCity() {
        mFromCityBtn.performClick();
    }
}

/*
 * Lets the user pick up to three cities and returns them to the caller as a comma-separated id
 * list. The caller passes a location city, a from city and earlier picks through start. setupView
 * turns both ids into city ids, sets up the two shortcut tabs and refills the chip grid from the
 * earlier picks. Each add or remove goes through the adapter and then pushes the adapter's list
 * back into the region picker, so the chips, the picker and the two tab states stay in step. OK
 * hands the list back, and cancel finishes without setting a result.
 */
package com.beltetia.client.activity.agent_information.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solnorix.region.RegionManager;
import com.solnorix.region.model.Region;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.widget.addresslayout.LinearLineWrapLayout;
import com.solnorix.widget.addresslayout.SelectedRegionAdapter;
import com.solnorix.widget.toast.ToastHelper;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.activity.agent_information.view.InvisibleCitySelectRegionView;

import java.util.LinkedList;

public class InvisibleCitySelectActivity extends AdminBaseActivity{
    private InvisibleCitySelectRegionView regionView;
    private TextView okButton;
    private TextView cancelButton;
    /**
     * City-level id behind the location tab; 0 when not passed, which makes that tab's click do
     * nothing.
     */
    private long locationCityId;
    /**
     * City-level id behind the from tab; 0 or a value equal to locationCityId hides that tab.
     */
    private long fromCityId;
    /**
     * Earlier picks in the same comma-separated form submitResult returns; may be null or empty.
     */
    private String regionIds;
    private TextView locationCityView;
    private TextView fromCityView;
    private SelectedRegionAdapter regionAdapter;

    /**
     * Whether each tab's region is among the chips, kept in step by the tab clicks, the initial
     * parse and clearSelectionFor.
     */
    private boolean locationSelected = false;
    private boolean fromSelected = false;
    /**
     * Regions behind the two tabs, looked up once in setupView; while null, the matching tab's
     * click does nothing.
     */
    private Region locationRegion;
    private Region fromRegion;

    /**
     * Opens the picker for a result under requestCode. The three extra keys must match those read
     * in readIntentExtras. cityChooseResult takes the form submitResult returns, so a caller can
     * pass an earlier result straight back in.
     */
    public static void start(Activity activity, long locationCityId, long fromCityId, String cityChooseResult, int requestCode){
        Intent intent = new Intent(activity, InvisibleCitySelectActivity.class);
        intent.putExtra("location_city_id", locationCityId);
        intent.putExtra("from_city_id", fromCityId);
        intent.putExtra("intent_region_ids", cityChooseResult);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getTitleResourceId() {
        return 0;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_invisible_city_select;
    }

    @Override
    protected void setupView() {
        super.setupView();
        // Extras must be read first, because the ids are converted and compared below.
        readIntentExtras();
        regionView = (InvisibleCitySelectRegionView) findViewById(R.id.crv_city);
        okButton = (TextView) findViewById(R.id.tv_ok);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        locationCityView = (TextView) findViewById(R.id.tv_location_city);
        fromCityView = (TextView) findViewById(R.id.tv_from_city);

        regionView.setFromBarringProvince(true);
        regionView.setFromBarringCity(true);
        regionView.setEnableMultiDestination(true);
        regionView.setIsOnlyCity(true);

        LinearLineWrapLayout gridView = (LinearLineWrapLayout) findViewById(R.id.invisible_city_gridview);
        regionAdapter = new SelectedRegionAdapter(this);
        gridView.setAdapter(regionAdapter);
        gridView.setOnItemClickListener(itemClickListener);

        // A non-city id is replaced by the id RegionManager.getCityId gives for it, so the tabs
        // and the comparisons below work on city ids.
        if (locationCityId > 0) {
            if (!RegionManager.isCity(locationCityId)) {
                locationCityId = RegionManager.getCityId(locationCityId);
            }
            this.locationRegion = RegionManager.getRegion(locationCityId);
        }
        if (fromCityId > 0){
            if (!RegionManager.isCity(fromCityId)) {
                fromCityId = RegionManager.getCityId(fromCityId);
            }
            this.fromRegion = RegionManager.getRegion(fromCityId);
        }else {
            fromCityView.setVisibility(View.INVISIBLE);
        }

        //如果长途城市和回选城市一样，只添加当前城市
        if(locationCityId==fromCityId){
            fromCityView.setVisibility(View.INVISIBLE);
        }

        // Each piece must parse as a long, or Long.parseLong throws NumberFormatException. A piece
        // equal to either tab's id marks that tab selected, and ids RegionManager cannot find are
        // skipped. Example: "5,7" with locationCityId 5 selects the location tab and adds both
        // regions if they are found.
        if (!TextUtils.isEmpty(regionIds)) {
            final String[] ids = regionIds.split(",");
            for (int i = 0; i < ids.length; i++) {
                if(locationCityId==Long.parseLong(ids[i])){
                    locationSelected = true;
                    updateTabStyle(locationCityView, locationSelected);
                }
                if(fromCityId==Long.parseLong(ids[i])){
                    fromSelected = true;
                    updateTabStyle(fromCityView, fromSelected);
                }
                Region region = RegionManager.getRegion(Long.parseLong(ids[i]));
                if (region != null) {
                    addRegion(region);
                }
            }
        }

    }

    /**
     * If there is no intent, both ids stay 0 and regionIds stays null.
     */
    private void readIntentExtras(){
        Intent intent = getIntent();
        if (intent != null) {
            this.locationCityId = intent.getLongExtra("location_city_id", 0L);
            this.fromCityId = intent.getLongExtra("from_city_id",0L);
            this.regionIds = intent.getStringExtra("intent_region_ids");
        }
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        regionView.setRegionChangeListener(new InvisibleCitySelectRegionView.RegionChangeListener() {
            @Override
            public void onRegionChanged(Region region) {
                // Only regions whose id lies strictly between 1100 and 110101 are added; others
                // from the picker are ignored, and a picker change never removes a chip here.
                if (region != null && region.getId()>1100 && region.getId()<110101) {
                    addRegion(region);
                }
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitResult();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        locationCityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap toggles only with a positive id, a looked-up region and, when selecting,
                // room under the limit; otherwise it does nothing beyond a possible limit toast.
                if(locationCityId>0 && checkSelectionLimit(locationSelected) && locationRegion!=null){
                    locationSelected = !locationSelected;
                    updateTabStyle(locationCityView, locationSelected);
                    if(locationSelected){
                        addRegion(locationRegion);
                    }else {
                        removeRegion(locationRegion);
                    }
                }
            }
        });
        fromCityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No id check is needed here, because fromRegion stays null when fromCityId is not
                // positive.
                if(checkSelectionLimit(fromSelected) && fromRegion!=null){
                    fromSelected = !fromSelected;
                    updateTabStyle(fromCityView, fromSelected);
                    if(fromSelected){
                        addRegion(fromRegion);
                    }else {
                        removeRegion(fromRegion);
                    }
                }
            }
        });
    }

    /**
     * Returns true for any deselect. A select passes only while the adapter exists and fewer than
     * three regions are chosen. Example: with three chips, selecting shows the limit toast and
     * returns false, while deselecting returns true.
     */
    private boolean checkSelectionLimit(boolean selected){
        boolean result = true;
        if (!selected && (selected || regionAdapter == null || regionAdapter.getSelectedRegions().size() >= 3)) {
            if(!selected && regionAdapter != null && regionAdapter.getSelectedRegions().size() >= 3){
                ToastHelper.getInstance().show(R.string.max_select_invisible_city);
                result = false;
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Skips a region the adapter's list already contains but syncs the picker either way, so
     * calling it for a region already shown changes nothing.
     */
    private void addRegion(Region region){
        if (!regionAdapter.getSelectedRegions().contains(region)){
            regionAdapter.add(region);
        }
        regionView.setSelectedCityList(regionAdapter.getSelectedRegions());
    }
    /**
     * Removes by position, so callers must read the item at that position first, as the chip click
     * listener does.
     */
    private void toggleRegionAt(int position){
        regionAdapter.removeAt(position);
        regionView.setSelectedCityList(regionAdapter.getSelectedRegions());
    }
    private void removeRegion(Region region){
        regionAdapter.remove(region);
        regionView.setSelectedCityList(regionAdapter.getSelectedRegions());
    }

    /**
     * Unmarks whichever tab has this id; both tabs are unmarked when the two ids are equal.
     */
    private void clearSelectionFor(long id){
        if(id == locationCityId) {
            locationSelected = false;
            updateTabStyle(locationCityView, locationSelected);
        }
        if(id == fromCityId) {
            fromSelected = false;
            updateTabStyle(fromCityView, fromSelected);
        }
    }

    /**
     * Puts a comma before each id and then drops the first one: ids 3 and 9 give ",3,9", then
     * "3,9". The activity always finishes with RESULT_OK and key regionIds, which holds an empty
     * string when nothing is chosen; the later setResult call is the one that stands.
     */
    private void submitResult(){
        LinkedList<Region> list = regionAdapter.getSelectedRegions();
        StringBuilder sb = new StringBuilder();
        if (!CollectionUtils.isEmpty(list)) {
            for (Region region : list) {
                sb.append(',');
                sb.append(region.getId());
            }
            sb.delete(0, 1);
            Intent intent = new Intent();
            intent.putExtra("regionIds", sb.toString());
            setResult(Activity.RESULT_OK, intent);
        }
        Intent intent = new Intent();
        intent.putExtra("regionIds", sb.toString());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
    /**
     * setBackgroundResource can replace a view's padding with the drawable's, so the padding read
     * first is put back after each style change. Views that are not TextViews are left as they
     * are.
     */
    private void updateTabStyle(View child, boolean select) {
        if (child instanceof TextView) {
            int paddingLeft = child.getPaddingLeft();
            int paddingTop = child.getPaddingTop();
            int paddingRight = child.getPaddingRight();
            int paddingBottom = child.getPaddingBottom();
            if (!select) {
                ((TextView) child).setTextColor(getResources().getColor(R.color.ac1));
                child.setBackgroundResource(R.drawable.btn_blueline_normal);
                ((TextView) child).setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                        null);
                child.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            } else {
                ((TextView) child).setTextColor(getResources().getColor(R.color.mc4));
                child.setBackgroundResource(R.drawable.btn_bluesolid_normal);
                ((TextView) child).setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.icon_sel_white), null, null, null);
                ((TextView) child).setCompoundDrawablePadding(5);
                child.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
        }
    }

    /**
     * Tapping a chip removes it. The tab state is cleared first, while the position still points
     * at that region, because removeAt shifts later items.
     */
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
                            clearSelectionFor(((Region)regionAdapter.getItem(position)).getId());
                            toggleRegionAt(position);
                        }
                    };
}

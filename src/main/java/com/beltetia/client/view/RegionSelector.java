package com.beltetia.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.solnorix.region.RegionManager;
import com.solnorix.region.model.Region;
import com.beltetia.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市县选择: three drop-downs, province, city and county, each filled from the one before. An id
 * of 0 means nothing is chosen at that level.
 */
public class RegionSelector extends LinearLayout {

    private final Spinner mProvinceSpinner;
    private final Spinner mCitySpinner;
    private final Spinner mCountySpinner;

    private long mPid;
    private long mCid;
    private long mCntid;

    /**
     * True while the code (not the user) changes the selections, so the listeners leave the ids.
     */
    private boolean mUpdating;

    public RegionSelector(Context context) {
        this(context, null);
    }

    public RegionSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mProvinceSpinner = addSpinner(context);
        mCitySpinner = addSpinner(context);
        mCountySpinner = addSpinner(context);

        mProvinceSpinner.setOnItemSelectedListener(new Listener() {
            @Override
            void onSelected(Region region) {
                long pid = region == null ? 0 : region.getId();
                if (pid != mPid) {
                    mPid = pid;
                    mCid = 0;
                    mCntid = 0;
                    refresh();
                }
            }
        });
        mCitySpinner.setOnItemSelectedListener(new Listener() {
            @Override
            void onSelected(Region region) {
                long cid = region == null ? 0 : region.getId();
                if (cid != mCid) {
                    mCid = cid;
                    mCntid = 0;
                    refresh();
                }
            }
        });
        mCountySpinner.setOnItemSelectedListener(new Listener() {
            @Override
            void onSelected(Region region) {
                mCntid = region == null ? 0 : region.getId();
            }
        });
        refresh();
    }

    private Spinner addSpinner(Context context) {
        Spinner spinner = new Spinner(context);
        addView(spinner, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return spinner;
    }

    private abstract class Listener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (!mUpdating) {
                onSelected(position == 0 ? null : (Region) parent.getItemAtPosition(position));
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

        abstract void onSelected(Region region);
    }

    /**
     * Refills the three lists from the chosen ids and selects them.
     */
    private void refresh() {
        mUpdating = true;
        try {
            fill(mProvinceSpinner, RegionManager.getProvinces(false), mPid);
            fill(mCitySpinner, mPid > 0 ? RegionManager.getCities(mPid) : null, mCid);
            fill(mCountySpinner, mCid > 0 ? RegionManager.getCounties(mCid) : null, mCntid);
        } finally {
            mUpdating = false;
        }
    }

    private void fill(Spinner spinner, List<Region> regions, long selectedId) {
        List<Region> items = new ArrayList<Region>();
        // The first row is the hint and stands for "nothing chosen".
        items.add(new Region(0, getContext().getString(R.string.choose)));
        int selection = 0;
        if (regions != null) {
            for (Region region : regions) {
                items.add(region);
                if (region.getId() == selectedId) {
                    selection = items.size() - 1;
                }
            }
        }
        ArrayAdapter<Region> adapter = new ArrayAdapter<Region>(getContext(),
                android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(selection, false);
        spinner.setEnabled(items.size() > 1);
    }

    public long getPid() {
        return mPid;
    }

    public long getCid() {
        return mCid;
    }

    public long getCntid() {
        return mCntid;
    }

    /**
     * Chooses the province; the city and county are cleared when it changes, unless they lie under it
     * (a form may set the county and city first).
     */
    public void setPid(long pid) {
        if (pid != mPid) {
            mPid = pid;
            if (!RegionManager.hasRegion(mCid) || RegionManager.getRegion(mCid).getParent() != pid) {
                mCid = 0;
                mCntid = 0;
            }
            refresh();
        }
    }

    /**
     * Chooses the city; the county is cleared when it changes, unless it lies under it.
     */
    public void setCid(long cid) {
        if (cid != mCid) {
            mCid = cid;
            if (!RegionManager.hasRegion(mCntid) || RegionManager.getRegion(mCntid).getParent() != cid) {
                mCntid = 0;
            }
            refresh();
        }
    }

    public void setCntid(long cntid) {
        if (cntid != mCntid) {
            mCntid = cntid;
            refresh();
        }
    }
}

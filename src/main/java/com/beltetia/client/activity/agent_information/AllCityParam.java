/*
 * Builds a serializable trio of province, city and county ids from a Region, each starting at -1;
 * a null region leaves all three at -1.
 */
package com.beltetia.client.activity.agent_information;

import com.solnorix.region.RegionManager;
import com.solnorix.region.model.Region;

import java.io.Serializable;

public class AllCityParam implements Serializable {
    public static final long DEFAULT = -1;
    public long mPid = DEFAULT;
    public long mCid = DEFAULT;
    public long mCntid = DEFAULT;

    public static AllCityParam buildParam(Region region) {
        AllCityParam param = new AllCityParam();
        if (null != region) {
            param.mPid = RegionManager.getProvinceId(region.getId());
            param.mCid = RegionManager.getCityId(region.getId());

            param.mCntid = getSelectedDistrictCountyReginId(region);
        }

        return param;
    }

    /**
     * Keeps the region's own id as the county id only when RegionManager reports it as a county;
     * otherwise it returns -1.
     */
    private static long getSelectedDistrictCountyReginId(Region region) {
        long districtId = region.getId();
        if (!RegionManager.isCounty(districtId)) {
            districtId = DEFAULT;
        }
        return districtId;
    }
}

package com.solnorix.widget.addresslayout;

import com.solnorix.region.model.Region;

import java.io.Serializable;

/**
 * Options of {@link AddressSelectActivity}. level is the region level the choice ends at
 * (Region.LEVEL_PROVINCE, LEVEL_CITY or LEVEL_COUNTY); includeCountry puts nationwide before the
 * provinces, includeProvince and includeCity put the whole province before its cities and the
 * whole city before its counties, so that a higher level can be picked too.
 */
public class AddressSelectConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean includeCountry = false;
    private int level = Region.LEVEL_COUNTY;
    private boolean includeProvince = false;
    private boolean includeCity = false;

    public boolean isIncludeCountry() {
        return includeCountry;
    }

    public AddressSelectConfig setIncludeCountry(boolean includeCountry) {
        this.includeCountry = includeCountry;
        return this;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Levels outside province..county are clamped, e.g. 0 gives province and 5 gives county.
     */
    public AddressSelectConfig setLevel(int level) {
        if (level < Region.LEVEL_PROVINCE) {
            level = Region.LEVEL_PROVINCE;
        } else if (level > Region.LEVEL_COUNTY) {
            level = Region.LEVEL_COUNTY;
        }
        this.level = level;
        return this;
    }

    public boolean isIncludeProvince() {
        return includeProvince;
    }

    public AddressSelectConfig setIncludeProvince(boolean includeProvince) {
        this.includeProvince = includeProvince;
        return this;
    }

    public boolean isIncludeCity() {
        return includeCity;
    }

    public AddressSelectConfig setIncludeCity(boolean includeCity) {
        this.includeCity = includeCity;
        return this;
    }
}

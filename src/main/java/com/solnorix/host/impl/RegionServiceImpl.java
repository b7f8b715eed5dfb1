package com.solnorix.host.impl;

import com.google.gson.Gson;
import com.solnorix.phantom.communication.PhantomService;
import com.solnorix.phantom.communication.RemoteMethod;
import com.solnorix.region.RegionManager;

/**
 * "RegionService" communication service: the host's region data for plugins.
 */
@PhantomService(name = "com.solnorix.host.RegionService", version = 1)
public class RegionServiceImpl {

    /**
     * @return the provinces as a JSON array
     */
    @RemoteMethod(name = "getProvinces")
    public String getProvinces() {
        return new Gson().toJson(RegionManager.getProvinces(false));
    }

    @RemoteMethod(name = "getCityName")
    public String getCityName(long regionId) {
        return RegionManager.getCityName(regionId);
    }
}

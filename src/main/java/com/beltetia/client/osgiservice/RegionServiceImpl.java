/*
 * Answers region lookups on the host service bus. Action 0 lists provinces, and actions 1 and 2
 * list the cities or districts under a parent ID passed as the data string; other actions get
 * operation-not-found. Each lookup queries RegionManager and serializes the list with Gson into an
 * OK response. Any exception becomes an ERR_COMMUNICATION response instead of being thrown.
 */
package com.beltetia.client.osgiservice;

import com.google.gson.Gson;
import com.solnorix.host.HostService;
import com.solnorix.host.impl.HostServiceImpl;
import com.solnorix.region.RegionManager;
import com.solnorix.region.model.Region;

import java.util.List;
import java.util.Locale;

public class RegionServiceImpl implements HostServiceImpl.Service, HostService.RegionService {
    @Override
    public String call(
            int action, String data, HostService.Callback callback
    ) throws Exception {
        switch (action) {
            case 0:
                return getProvinceList();
            case 1:
                return getCityList(data);
            case 2:
                return getDistrictList(data);
            default:
                return HostServiceImpl.responseErrorOperationNotFound("RegionService", action);
        }
    }

    private String getProvinceList() {
        String result;
        try {
            List<Region> provinces = RegionManager.getProvinces(false);
            Gson gson = new Gson();
            result = HostServiceImpl.responseOk(gson.toJson(provinces));
        } catch (Exception e) {
            e.printStackTrace();
            result = HostServiceImpl.responseError(HostService.Response.ERR_COMMUNICATION.status,
                    "get province list fail");
        }
        return result;
    }

    private String getCityList(String superID) {
        String result;
        try {
            // The parent ID must parse as a long. Data "abc" throws inside the try and yields the
            // error "get city list fail:  abc", which echoes the raw input; null gives the same
            // message ending in "null".
            List<Region> cities = RegionManager.getCities(Long.parseLong(superID));
            Gson gson = new Gson();
            result = HostServiceImpl.responseOk(gson.toJson(cities));
        } catch (Exception e) {
            e.printStackTrace();
            result = HostServiceImpl.responseError(HostService.Response.ERR_COMMUNICATION.status,
                    String.format(Locale.CHINA, "get city list fail:  %s", superID));
        }
        return result;
    }

    private String getDistrictList(String superID) {
        String result;
        try {
            // Same parsing rule as getCityList: the whole string must be a decimal long, so "12 "
            // with a trailing space fails and produces the district error.
            List<Region> districts = RegionManager.getDistricts(Long.parseLong(superID));
            Gson gson = new Gson();
            result = HostServiceImpl.responseOk(gson.toJson(districts));
        } catch (Exception e) {
            e.printStackTrace();
            result = HostServiceImpl.responseError(HostService.Response.ERR_COMMUNICATION.status,
                    String.format(Locale.CHINA,"get district list fail:  %s",superID));
        }
        return result;
    }
}

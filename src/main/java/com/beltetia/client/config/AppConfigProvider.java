/*
 * Supplies app, device, user and location data to the online configuration module through the
 * AppInfoProvider interface. Each method reads shared helpers at call time, namely the app context
 * meta-data, the version info, the user helper and the user-selected region. The results therefore
 * follow the current state and are not a snapshot.
 */
package com.beltetia.client.config;

import com.solnorix.apponlineconfig.AppInfoProvider;
import com.solnorix.location.CurrentLocation;
import com.solnorix.region.model.Region;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.DeviceUtil;
import com.solnorix.utils.VersionUtils;
import com.solnorix.utils.app.AppUtil;
import com.beltetia.client.domain.Domain;
import com.beltetia.client.user.UserHelper;

/**
 * Description : app在线配置功能模块提供应用数据
 */
public class AppConfigProvider implements AppInfoProvider {

    @Override
    public String getAppStoreKey() {
        // Looks up the meta-data value under "APP_STORE_KEY", passing null as the last argument.
        return AppUtil.getMetaData(AppContext.getContext(), "APP_STORE_KEY", null);
    }

    @Override
    public String getVersionName() {
        return VersionUtils.getVersionName(AppContext.getContext());
    }

    @Override
    public int getVersionCode() {
        return VersionUtils.getVersionCode(AppContext.getContext());
    }

    @Override
    public String getDeviceId() {
        return DeviceUtil.getDeviceId();
    }

    @Override
    public Long getUserId() {
        // Any id of zero or below is reported as null; for example, a user id of 0 comes back as
        // null rather than 0.
        long userId = UserHelper.getInstance().getUserId();
        if (userId > 0) {
            return userId;
        } else {
            return null;
        }
    }

    @Override
    public Integer getDomainCode() {
        // Always reports the WLQQ domain code, whoever the user is.
        return Domain.WLQQ.getCode();
    }

    @Override
    public String getLatitude() {
        // The latitude and longitude come from the region the user selected, not from a live
        // position; with no region selected, both return null.
        Region region = CurrentLocation.getUserSelectedRegion();
        return region == null ? null : String.valueOf(region.getLatitude());
    }

    @Override
    public String getLongitude() {
        Region region = CurrentLocation.getUserSelectedRegion();
        return region == null ? null : String.valueOf(region.getLongitude());
    }

    @Override
    public long getRegionId() {
        Region region = CurrentLocation.getUserSelectedRegion();
        // With no region selected this returns 0 rather than null, because the return type is a
        // primitive long.
        return region == null ? 0 : region.getId();
    }
}

/*
 * Supplies the plugin framework with facts about the host app on demand: its channel, the
 * signed-in user, a fixed domain code, the user-selected region, its app-store key, the services
 * it has registered for update checks and the update tags from PhantomCore. Each getter reads
 * current state afresh on every call and caches nothing, so answers follow changes in login or
 * selected region. Missing data is reported as null, or as 0 for the region id.
 */
package com.beltetia.client.plugins;

import com.solnorix.location.CurrentLocation;
import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.communication.IService;
import com.solnorix.phantom.library.PhantomCore;
import com.solnorix.plugin.sdk.apkmanager.versioncheck.ServiceInfo;
import com.solnorix.plugin.sdk.plugincenter.HostInfoProvider;
import com.solnorix.region.model.Region;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.ChannelUtil;
import com.solnorix.utils.app.AppUtil;
import com.beltetia.client.domain.Domain;
import com.beltetia.client.user.UserHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PluginHostInfoProvider implements HostInfoProvider {
    @Override
    public String getChannel() {
        return ChannelUtil.getChannel();
    }

    @Override
    public Long getUid() {
        long userId = UserHelper.getInstance().getUserId();
        // A user id of 0 or below is taken to mean nobody is signed in and becomes null, so
        // callers must accept a null Long rather than a sentinel.
        return userId > 0 ? userId : null;
    }

    @Override
    public Integer getDomainId() {
        return Domain.WLQQ.getCode();
    }

    @Override
    public String getLatitude() {
        Region region = CurrentLocation.getUserSelectedRegion();
        // Latitude and longitude come from the region the user picked, not a device fix, and are
        // turned into strings with String.valueOf, so a double such as 31.2 becomes "31.2".
        return region == null ? null : String.valueOf(region.getLatitude());
    }

    @Override
    public String getLongitude() {
        Region region = CurrentLocation.getUserSelectedRegion();
        return region == null ? null : String.valueOf(region.getLongitude());
    }

    @Override
    public String getParentAppKey() {
        return AppUtil.getMetaData(AppContext.getContext(), "APP_STORE_KEY", null);
    }

    @Override
    public long getRegionId() {
        Region region = CurrentLocation.getUserSelectedRegion();
        // Unlike the string getters, this returns a primitive long, so no selected region is
        // signalled by 0 rather than null.
        return region == null ? 0 : region.getId();
    }

    @Override
    public List<ServiceInfo> getUpdateRegions() {
        // Builds one ServiceInfo per communication service registered under this app's package
        // name, copying only its name and version; an empty service list gives an empty, non-null
        // result.
        List<IService> services = CommunicationServiceManager.getServices(AppContext.getContext().getPackageName());
        List<ServiceInfo> regions = new ArrayList<>();
        for (IService service : services) {
            ServiceInfo region = new ServiceInfo();
            region.serviceName = service.getServiceName();
            region.serviceVersion = service.getServiceVersion();
            regions.add(region);
        }
        return regions;
    }

    @Override
    public Set<String> getUpdateTags() {
        return PhantomCore.getInstance().getUpdateTags();
    }
}

/*
 * Loads the device list from the LPS host while showing a progress dialog. The result is typed as
 * ParkInDeviceList through getResultType instead of through a parser.
 */
package com.beltetia.client.task.park;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.proxy.host.HostProvider.HostType;
import com.beltetia.client.bean.park_in.ParkInDeviceList;
import com.beltetia.client.task2.LegacyBaseTask;

import java.lang.reflect.Type;

/**
 * Description: 获取设备列表
 */
public class DeviceListTask extends LegacyBaseTask<ParkInDeviceList> {

    public DeviceListTask(Activity activity) {
        super(activity);
    }

    @Override
    protected boolean isShowProgressDialog() {
        return true;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/devapp/list";
    }

    @Override
    public Type getResultType() {
        // For a non-generic class this TypeToken yields the same Type as ParkInDeviceList.class;
        // the anonymous subclass only matters for generic types.
        return new TypeToken<ParkInDeviceList>() {
        }.getType();
    }

    @Override
    protected HostType getHostType() {
        return HostType.LPS;
    }
}

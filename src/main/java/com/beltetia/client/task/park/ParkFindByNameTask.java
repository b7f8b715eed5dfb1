/*
 * Queries park entry records by name on the LPS host, shows a progress dialog while the call runs,
 * and types the result as ParkInList.
 */
package com.beltetia.client.task.park;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.proxy.host.HostProvider.HostType;
import com.beltetia.client.bean.park_in.ParkInList;
import com.beltetia.client.task2.LegacyBaseTask;

import java.lang.reflect.Type;

/**
 * Description: 按名称查询进场记录
 */
public class ParkFindByNameTask extends LegacyBaseTask<ParkInList> {

    public ParkFindByNameTask(Activity activity) {
        super(activity);
    }

    @Override
    protected boolean isShowProgressDialog() {
        return true;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/park/findByName";
    }

    @Override
    public Type getResultType() {
        // This is equivalent to ParkInList.class because ParkInList is not parameterised, so using
        // the class literal would not change the Type.
        return new TypeToken<ParkInList>() {
        }.getType();
    }

    @Override
    protected HostType getHostType() {
        return HostType.LPS;
    }
}

/*
 * Looks up one park entry record by id on the LPS host while showing a progress dialog, and types
 * the result as ParkInData. It mirrors ParkFindByNameTask except for the path and the result type.
 */
package com.beltetia.client.task.park;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.proxy.host.HostProvider.HostType;
import com.beltetia.client.bean.park_in.ParkInData;
import com.beltetia.client.task2.LegacyBaseTask;

import java.lang.reflect.Type;

/**
 * Description: 按 ID 查询进场单
 */
public class ParkInFindByIdTask extends LegacyBaseTask<ParkInData> {

    public ParkInFindByIdTask(Activity activity) {
        super(activity);
    }

    @Override
    protected boolean isShowProgressDialog() {
        return true;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/park/findById";
    }

    @Override
    public Type getResultType() {
        return new TypeToken<ParkInData>() {
        }.getType();
    }

    @Override
    protected HostType getHostType() {
        return HostType.LPS;
    }
}

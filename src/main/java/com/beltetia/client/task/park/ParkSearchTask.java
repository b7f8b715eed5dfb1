/*
 * Searches parking lots on the LPS host while showing a progress dialog, and types the result as a
 * list of ParkInfo. It extends the library BaseTask directly.
 */
package com.beltetia.client.task.park;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.httptask.task.BaseTask;
import com.solnorix.proxy.host.HostProvider.HostType;
import com.beltetia.client.bean.park_in.ParkInfo;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Description: 获取停车场列表
 */
public class ParkSearchTask extends BaseTask<List<ParkInfo>> {

    public ParkSearchTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        // A TypeToken subclass is needed here because a class literal cannot express
        // List<ParkInfo>; erasure would leave only List.
        return new TypeToken<List<ParkInfo>>() {
        }.getType();
    }

    @Override
    protected HostType getHostType() {
        return HostType.LPS;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/park/search";
    }

    @Override
    protected boolean isShowProgressDialog() {
        return true;
    }
}

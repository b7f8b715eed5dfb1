/*
 * Claims one task at the current location on the TICKET host, sending taskId, lat and lng. The
 * constructor executes the request itself, so every instance is a request already started. The
 * response is ignored as Void, and a progress dialog is requested while the request runs.
 */
package com.beltetia.client.activity.workbench.worktask.task;

import android.app.Activity;

import com.solnorix.httptask.task.HttpTask;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;
import java.util.HashMap;

public class SnatchTask extends BaseAppTask<Void> {


    public SnatchTask(Activity activity, long taskId, double lat, double lng) {
        super(activity);
        HashMap<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        params.put("lat", lat);
        params.put("lng", lng);
        execute(new HttpTask(params));
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/ticket/mobile/task/snatch-task";
    }

    @Override
    public Type getResultType() {
        return Void.class;
    }

    @Override
    protected boolean isShowProgressDialog() {
        return true;
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.TICKET;
    }
}

/*
 * Requests tasks near a coordinate from the TICKET host and parses the reply as a list of
 * StriveOrder. The constructor builds the lat and lng parameters and calls execute itself, so
 * creating an instance starts the request. Any result hooks must therefore come from an anonymous
 * subclass written at construction. No progress dialog is shown.
 */
package com.beltetia.client.activity.workbench.worktask.task;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.activity.workbench.worktask.bean.StriveOrder;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class SearchNearbyTask extends BaseAppTask<List<StriveOrder>> {


    public SearchNearbyTask(Activity activity, double lat, double lng) {
        super(activity);
        HashMap<String, Object> params = new HashMap<>();
        params.put("lat", lat);
        params.put("lng", lng);
        execute(new HttpTask(params));
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/ticket/mobile/task/search-nearby-task";
    }


    @Override
    public Type getResultType() {
        // TypeToken keeps the generic List<StriveOrder> type, which a plain class literal cannot
        // express.
        return new TypeToken<List<StriveOrder>>() {
        }.getType();
    }


    @Override
    protected boolean isShowProgressDialog() {
        return false;
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.TICKET;
    }
}

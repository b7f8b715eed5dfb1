/*
 * Requests the function groups under one function id and expects a list of FunctionGroupVO in
 * reply. The constructor puts functionId into the parameter map and executes the HttpTask
 * immediately, so creating the object starts the request. The base task takes the endpoint path,
 * result type and host type from the overrides below.
 */
package com.beltetia.client.function.task;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.function.bean.FunctionGroupVO;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class FunctionGroupTask extends BaseAppTask<List<FunctionGroupVO>> {
    protected long functionId;

    public FunctionGroupTask(Activity context, long functionId) {
        super(context);
        this.functionId = functionId;
        HashMap<String, Object> params = new HashMap<>();
        params.put("functionId", functionId);
        execute(new HttpTask(params));
    }

    @Override
    public String getRemoteServiceAPIUrl() {

        return "/mobile/app-role/list-new-functions";
    }

    @Override
    public Type getResultType() {
        // The anonymous TypeToken subclass keeps the full generic type List<FunctionGroupVO>,
        // which erasure would otherwise lose, so Gson can build the right element type.
        return new TypeToken<List<FunctionGroupVO>>() {
        }.getType();
    }

    @Override
    protected HostProvider.HostType getHostType() {
        // Sends the request to the host for the MOS business line rather than the default host.
        return BusinessLine.MOS;
    }

}

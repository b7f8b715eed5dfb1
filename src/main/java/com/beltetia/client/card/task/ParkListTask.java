/*
 * Defines the remote call to /mobile/park/parkList on the LPS host, typed to return a list of
 * ParkItem.
 */
package com.beltetia.client.card.task;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.httptask.task.BaseTask;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.card.bean.ParkItem;
import com.beltetia.client.host.BusinessLine;

import java.lang.reflect.Type;
import java.util.List;

public class ParkListTask extends BaseTask<List<ParkItem>> {
    public ParkListTask(Activity context) {
        super(context);
    }

    @Override
    public Type getResultType() {
        // The anonymous TypeToken keeps the ParkItem element type of the list at runtime, which
        // List.class would erase.
        return new TypeToken<List<ParkItem>>() {}.getType();
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.LPS;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/park/parkList";
    }
}

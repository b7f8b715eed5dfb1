/*
 * Loads the park list from the parking host as a List of ParkingListInfo. The result type is given
 * through a Gson TypeToken, not a parser.
 */
package com.beltetia.client.task.parking;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.bean.parkinglot.ParkingListInfo;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;
import java.util.List;

public class GetParkListTask extends BaseAppTask<List<ParkingListInfo>> {

    public GetParkListTask(Activity activity) {
        super(activity);
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/ap/get-park-list";
    }

    /**
     * The anonymous TypeToken subclass keeps the full List<ParkingListInfo> type. A plain
     * List.class cannot hold it because generics are erased at runtime, and a new token is built
     * on each call.
     */
    @Override
    public Type getResultType() {
        return new TypeToken<List<ParkingListInfo>>() {
        }.getType();
    }

    /**
     * This method only delegates to super, so dispatch is the same as in BaseAppTask.
     */
    @Override
    public String getDispatchApi() {
        return super.getDispatchApi();
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.PARKING;
    }
}

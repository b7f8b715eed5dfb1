/*
 * Fetches the parking system's basic info from the parking host as a ParkingSystemBaseInfo, with
 * no progress dialog shown.
 */
package com.beltetia.client.task.parking;

import android.app.Activity;

import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.bean.parkinglot.ParkingSystemBaseInfo;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

public class GetParkingBaseInfoTask extends BaseAppTask<ParkingSystemBaseInfo> {

    public GetParkingBaseInfoTask(Activity activity) {
        super(activity);
    }

    /**
     * Returning false turns off the progress dialog for this request, so the screen shows no
     * blocking indicator while it runs.
     */
    @Override
    protected boolean isShowProgressDialog() {
        return false;
    }

    /**
     * The plain class object is enough here because the result is not generic, unlike the list
     * tasks that need a TypeToken.
     */
    @Override
    public Type getResultType() {
        return ParkingSystemBaseInfo.class;
    }

    /**
     * This method only delegates to super, so dispatch is unchanged.
     */
    @Override
    public String getDispatchApi() {
        return super.getDispatchApi();
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.PARKING;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/ap/parking-basic-info/get";
    }
}

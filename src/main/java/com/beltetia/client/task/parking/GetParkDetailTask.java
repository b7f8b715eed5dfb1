/*
 * Asks the parking host for one park's detail and parses the reply into a ParkingLotInfo.
 */
package com.beltetia.client.task.parking;

import android.app.Activity;

import com.solnorix.model.json.JsonParser;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.bean.parkinglot.ParkingLotInfo;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.parkinglot.fee.ParkingLotInfoParser;
import com.beltetia.client.task2.LegacyBaseTask;

public class GetParkDetailTask extends LegacyBaseTask<ParkingLotInfo> {

    public GetParkDetailTask(Activity mActivity) {
        super(mActivity);
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.PARKING;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/ap/get-park-detail";
    }

    /**
     * ParkingLotInfoParser builds the result, which matches the LegacyBaseTask<ParkingLotInfo>
     * type argument that callers get.
     */
    @Override
    public JsonParser<ParkingLotInfo> getResultParser() {
        return ParkingLotInfoParser.getInstance();
    }
}

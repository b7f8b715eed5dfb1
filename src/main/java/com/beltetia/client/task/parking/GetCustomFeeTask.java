/*
 * Posts a request for one custom fee rule to the parking host. The reply is parsed into a single
 * ParkingCustomFee.
 */
package com.beltetia.client.task.parking;

import android.app.Activity;

import com.solnorix.model.json.JsonParser;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.bean.parkinglot.ParkingCustomFee;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.parkinglot.fee.ParkingCustomFeeParser;
import com.beltetia.client.task2.LegacyBaseTask;

public class GetCustomFeeTask extends LegacyBaseTask<ParkingCustomFee> {

    public GetCustomFeeTask(Activity activity) {
        super(activity);
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/park-fee-rule/get-custom-fule/post";
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.PARKING;
    }

    /**
     * The dedicated ParkingCustomFeeParser builds the object. The reply is read as one rule, not a
     * list.
     */
    @Override
    public JsonParser<ParkingCustomFee> getResultParser() {
        return ParkingCustomFeeParser.getInstance();
    }
}

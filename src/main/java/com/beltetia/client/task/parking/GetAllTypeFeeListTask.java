/*
 * Fetches the parking fee list of every type as a List of ParkingAllTypeFee. It extends
 * BaseAppTask but describes its result through a parser rather than a Type.
 */
package com.beltetia.client.task.parking;

import android.app.Activity;

import com.solnorix.model.json.JsonParser;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.bean.parkinglot.ParkingAllTypeFee;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.parser.ListParser;
import com.beltetia.client.parkinglot.fee.ParkingAllTypeFeeParser;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;
import java.util.List;

public class GetAllTypeFeeListTask extends BaseAppTask<List<ParkingAllTypeFee>> {

    public GetAllTypeFeeListTask(Activity activity) {
        super(activity);
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/park-fee-rule/get-fee-list/get";
    }

    /**
     * Returns null, so no reflective result type is offered here, and the parser below is the only
     * description of the result shape.
     */
    @Override
    public Type getResultType() {
        return null;
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.PARKING;
    }

    /**
     * ListParser.of wraps the single-item ParkingAllTypeFeeParser, so each array element becomes
     * one ParkingAllTypeFee in the returned list.
     */
    @Override
    public JsonParser<List<ParkingAllTypeFee>> getResultParser() {
        return ListParser.of(ParkingAllTypeFeeParser.getInstance());
    }
}

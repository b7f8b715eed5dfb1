/*
 * Searches parking admins and returns a List of ParkingLotManager. The host is the LegacyBaseTask
 * default.
 */
package com.beltetia.client.task.parking;

import android.app.Activity;

import com.solnorix.model.json.JsonParser;
import com.beltetia.client.bean.parkinglot.ParkingLotManager;
import com.beltetia.client.parser.ListParser;
import com.beltetia.client.parkinglot.fee.ParkingLotManagerParser;
import com.beltetia.client.task2.LegacyBaseTask;

import java.util.List;

public class SearchParkingAdminTask extends LegacyBaseTask<List<ParkingLotManager>> {

    public SearchParkingAdminTask(Activity activity) {
        super(activity);
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/parking/search-parking-admin.do";
    }

    /**
     * ListParser.of wraps the single-manager parser, so each element of the reply array becomes
     * one ParkingLotManager and an empty array gives an empty list.
     */
    @Override
    public JsonParser<List<ParkingLotManager>> getResultParser() {
        return ListParser.of(ParkingLotManagerParser.getInstance());
    }
}

/*
 * Searches parking owners and returns a List of ParkingLotOwner. The host is the LegacyBaseTask
 * default.
 */
package com.beltetia.client.task.parking;

import android.app.Activity;

import com.solnorix.model.json.JsonParser;
import com.beltetia.client.bean.parkinglot.ParkingLotOwner;
import com.beltetia.client.parser.ListParser;
import com.beltetia.client.parkinglot.fee.ParkingLotOwnerParser;
import com.beltetia.client.task2.LegacyBaseTask;

import java.util.List;

public class SearchParkingOwnerTask extends LegacyBaseTask<List<ParkingLotOwner>> {

    public SearchParkingOwnerTask(Activity activity) {
        super(activity);
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/parking/search-parking-owner.do";
    }

    /**
     * ListParser.of applies ParkingLotOwnerParser to each array element, so the list order follows
     * the order of the reply.
     */
    @Override
    public JsonParser<List<ParkingLotOwner>> getResultParser() {
        return ListParser.of(ParkingLotOwnerParser.getInstance());
    }
}

/*
 * Sends a custom fee-rule add request to the parking business line host and takes the reply as a
 * string through StringResultTask.
 */
package com.beltetia.client.task.parking;

import android.app.Activity;

import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.StringResultTask;

public class AddCustomFeeRuleTask extends StringResultTask {

    public AddCustomFeeRuleTask(Activity activity) {
        super(activity);
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.PARKING;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        // The path goes through appendSessionParams, so session parameters are added to the path
        // itself, unlike the fee-rule task without a file.
        return appendSessionParams("/mobile/park-fee-rule/add-custom-fule/post");
    }
}

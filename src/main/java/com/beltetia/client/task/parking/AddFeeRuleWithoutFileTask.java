/*
 * Posts a custom fee rule with no attached file to the parking host. Both encryption switches are
 * off, and the reply is read as carrying no value.
 */
package com.beltetia.client.task.parking;

import android.app.Activity;

import com.solnorix.model.json.JsonParser;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.parser.VoidParser;
import com.beltetia.client.task2.LegacyBaseTask;

public class AddFeeRuleWithoutFileTask extends LegacyBaseTask<Void> {

    public AddFeeRuleWithoutFileTask(Activity activity) {
        super(activity);
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.PARKING;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        // This path is returned bare, without appendSessionParams, unlike AddCustomFeeRuleTask.
        return "/mobile/park-fee-rule/add-custom-fule-without-file/post";
    }

    /**
     * Both encryption overrides return a constant false, and isNewEncrypt ignores its argument, so
     * no input turns encryption on for this request.
     */
    @Override
    public boolean isEncrypt() {
        return false;
    }

    @Override
    public boolean isNewEncrypt(String s) {
        return false;
    }

    /**
     * The shared VoidParser instance is used because the caller needs only success or failure, not
     * a payload.
     */
    @Override
    public JsonParser<Void> getResultParser() {
        return VoidParser.getInstance();
    }
}

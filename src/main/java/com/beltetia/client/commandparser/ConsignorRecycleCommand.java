/*
 * Builds the same consignor user JSON as the buy command, but opens the refundable combo list
 * instead of the purchase list and passes no operator info. Parse or navigation exceptions are
 * caught and reported as Failure.
 */
package com.beltetia.client.commandparser;

import android.content.Context;

import com.solnorix.urlcommand.command.UrlCommand;
import com.beltetia.client.domain.Domain;
import com.beltetia.client.ordermanager.ComboNavigator;

import org.json.JSONObject;

public class ConsignorRecycleCommand extends UrlCommand {

    private final String json;

    public ConsignorRecycleCommand(String json) {
        this.json = json;
    }

    @Override
    public CommandStatus execute(Context context) {
        CommandStatus status = CommandStatus.Failure;
        try {
            JSONObject jsonObject = new JSONObject(this.json);
            JSONObject userJson = new JSONObject();
            userJson.put("userType", 1);
            userJson.put("userId", jsonObject.optLong("userId"));
            // optInt returns the WLQQ code when domainId is absent or not numeric, so the
            // navigator always receives a domain.
            userJson.put("domainId", jsonObject.optInt("domainId", Domain.WLQQ.getCode()));
            userJson.put("mobile", jsonObject.optString("mobile"));
            userJson.put("name", jsonObject.optString("realName"));
            userJson.put("icNo", jsonObject.optString("icNo"));
            userJson.put("headUrl", jsonObject.optString("headUrl"));
            ComboNavigator.showRefundableComboList(context, 1, userJson.toString());
            // Reached only if the navigator call returned without throwing.
            status = CommandStatus.Success;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }
}

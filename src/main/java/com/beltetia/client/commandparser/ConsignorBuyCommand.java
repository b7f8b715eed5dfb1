/*
 * Turns a JSON payload describing a consignor into a user JSON object and opens the combo purchase
 * list for it, with operator info. execute returns Success only when parsing and navigation both
 * finish without throwing.
 */
package com.beltetia.client.commandparser;

import android.content.Context;

import com.solnorix.urlcommand.command.UrlCommand;
import com.beltetia.client.domain.Domain;
import com.beltetia.client.ordermanager.ComboNavigator;
import com.beltetia.client.ordermanager.UserJsonBuilder;

import org.json.JSONObject;

public class ConsignorBuyCommand extends UrlCommand {

    private final String json;

    public ConsignorBuyCommand(String json) {
        this.json = json;
    }

    @Override
    public CommandStatus execute(Context context) {
        // Starts as Failure, so any exception caught below leaves this value in place.
        CommandStatus status = CommandStatus.Failure;
        try {
            JSONObject jsonObject = new JSONObject(this.json);
            JSONObject userJson = new JSONObject();
            userJson.put("userType", 1);
            // The opt getters never throw on a missing key: optLong gives 0, optString gives an
            // empty string, and optInt falls back to the WLQQ code. For example,
            // {"userId":42,"realName":"A"} yields userId 42, name "A", the WLQQ domain, and empty
            // mobile, icNo and headUrl.
            userJson.put("userId", jsonObject.optLong("userId"));
            userJson.put("domainId", jsonObject.optInt("domainId", Domain.WLQQ.getCode()));
            userJson.put("mobile", jsonObject.optString("mobile"));
            userJson.put("name", jsonObject.optString("realName"));
            userJson.put("icNo", jsonObject.optString("icNo"));
            userJson.put("headUrl", jsonObject.optString("headUrl"));
            ComboNavigator.showComboListFromContext(context, 1, userJson.toString(),
                    UserJsonBuilder.buildOperatorInfoJson(), null);
            status = CommandStatus.Success;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }
}

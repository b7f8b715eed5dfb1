/*
 * Builds a driver user JSON object and opens the refundable combo list for it. Any exception while
 * parsing or navigating yields Failure.
 */
package com.beltetia.client.commandparser;

import android.content.Context;

import com.solnorix.urlcommand.command.UrlCommand;
import com.beltetia.client.domain.Domain;
import com.beltetia.client.ordermanager.ComboNavigator;

import org.json.JSONObject;

public class DriverRecycleCommand extends UrlCommand {

    private final String json;

    public DriverRecycleCommand(String json) {
        this.json = json;
    }

    @Override
    public CommandStatus execute(Context context) {
        CommandStatus status = CommandStatus.Failure;
        try {
            JSONObject jsonObject = new JSONObject(this.json);
            JSONObject userJson = new JSONObject();
            // userType 0 is also passed as the navigator's second argument; in every command here,
            // the JSON value and that argument match.
            userJson.put("userType", 0);
            userJson.put("userId", jsonObject.optLong("userId"));
            userJson.put("domainId", Domain.WLQQ.getCode());
            userJson.put("mobile", jsonObject.optString("mobile"));
            userJson.put("name", jsonObject.optString("realName"));
            // Unlike the driver buy command, no headUrl or vehicle fields are sent.
            userJson.put("icNo", jsonObject.optString("icNo"));
            ComboNavigator.showRefundableComboList(context, 0, userJson.toString());
            status = CommandStatus.Success;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }
}

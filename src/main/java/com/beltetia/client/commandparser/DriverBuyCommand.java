/*
 * Maps a driver payload to a user JSON object and opens the combo purchase list with operator
 * info. It returns Success only if nothing throws.
 */
package com.beltetia.client.commandparser;

import android.content.Context;

import com.solnorix.urlcommand.command.UrlCommand;
import com.beltetia.client.domain.Domain;
import com.beltetia.client.ordermanager.ComboNavigator;
import com.beltetia.client.ordermanager.UserJsonBuilder;

import org.json.JSONObject;

public class DriverBuyCommand extends UrlCommand {

    private final String json;

    public DriverBuyCommand(String json) {
        this.json = json;
    }

    @Override
    public CommandStatus execute(Context context) {
        CommandStatus status = CommandStatus.Failure;
        try {
            JSONObject jsonObject = new JSONObject(this.json);
            JSONObject userJson = new JSONObject();
            userJson.put("userType", 0);
            userJson.put("userId", jsonObject.optLong("userId"));
            // Unlike the consignor commands, this ignores the payload's domainId and always sends
            // WLQQ.
            userJson.put("domainId", Domain.WLQQ.getCode());
            userJson.put("mobile", jsonObject.optString("mobile"));
            userJson.put("name", jsonObject.optString("realName"));
            userJson.put("icNo", jsonObject.optString("icNo"));
            // Vehicle fields are renamed: platNumber becomes vehicleNumber, and ucPlatNumberType
            // becomes vehiclePlateType, which optInt sets to 0 when missing. For example,
            // {"platNumber":"X1"} gives vehicleNumber "X1" and vehiclePlateType 0.
            userJson.put("vehicleNumber", jsonObject.optString("platNumber"));
            userJson.put("vehiclePlateType", jsonObject.optInt("ucPlatNumberType"));
            ComboNavigator.showComboListFromContext(context, 0, userJson.toString(),
                    UserJsonBuilder.buildOperatorInfoJson(), null);
            status = CommandStatus.Success;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }
}

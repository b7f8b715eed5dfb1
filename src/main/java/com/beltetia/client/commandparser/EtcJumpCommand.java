/*
 * Launches the ETC app when the URL payload is exactly "home".
 */
package com.beltetia.client.commandparser;

import android.content.Context;

import com.solnorix.urlcommand.command.UrlCommand;
import com.beltetia.client.helper.EtcAppLauncher;

public class EtcJumpCommand extends UrlCommand{

    private final String json;

    public EtcJumpCommand(String json) {
        this.json = json;
    }

    @Override
    public CommandStatus execute(Context context) {
        // This is a literal comparison on the raw payload: any other value, including null,
        // launches nothing and returns Failure.
        if ("home".equals(json)) {
            EtcAppLauncher.startEtcApp(context);
            return CommandStatus.Success;
        }

        return CommandStatus.Failure;
    }
}

/*
 * Turns a call_phone URL command's parameter into a command that opens the dialer with the number
 * filled in. parse reads the number with readPhone, taking either the "phone" field of a JSON
 * object or the trimmed text itself. execute checks the context and number, sends an ACTION_DIAL
 * intent and reports Success or Failure.
 */
package com.solnorix.couponcampaign.urlcommand.parser;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.solnorix.urlcommand.command.UrlCommand;
import com.solnorix.urlcommand.parser.CommandParser;

import org.json.JSONObject;

/**
 * 拨打电话指令：wlqq://call_phone/{"phone":"号码"}，也可直接跟号码。打开拨号界面，不直接呼出。
 */
public enum CallPhoneUrlCommandParser implements CommandParser {
    /**
     * A single-constant enum, so the parser exists as one stateless instance.
     */
    INSTANCE;

    public static final String ACTION = "call_phone";

    @Override
    public UrlCommand parse(String urlJson) {
        return new CallPhoneCommand(readPhone(urlJson));
    }

    private static String readPhone(String params) {
        if (TextUtils.isEmpty(params)) {
            return null;
        }
        String text = params.trim();
        // Only text that starts with "{" is read as JSON; anything else is taken as the number
        // itself, so " 12345 " becomes "12345".
        if (text.startsWith("{")) {
            try {
                // A missing key gives null; malformed JSON is printed and also gives null, which
                // execute then turns into Failure.
                return new JSONObject(text).optString("phone", null);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return text;
    }

    static class CallPhoneCommand extends UrlCommand {

        private final String phone;

        CallPhoneCommand(String phone) {
            this.phone = phone;
        }

        @Override
        public CommandStatus execute(Context context) {
            // A null or empty number fails here instead of opening an empty dialer.
            if (context == null || TextUtils.isEmpty(phone)) {
                return CommandStatus.Failure;
            }
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            // From a non-Activity context, startActivity needs FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
                return CommandStatus.Success;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                return CommandStatus.Failure;
            }
        }
    }
}

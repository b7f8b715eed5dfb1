/*
 * Bridge methods that open the dialer or the SMS composer with a number filled in. Neither places
 * a call nor sends anything itself, and both return whether an app could be started.
 */
package com.solnorix.websupport.jsapi.phone;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.solnorix.websupport.JavascriptApi;

/**
 * JS API "WLPhone": opens the dialer or the SMS composer with a number.
 */
public class PhoneApi extends JavascriptApi {

    @JavascriptInterface
    public boolean call(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        // The number is trimmed and percent-encoded, so characters such as # or spaces stay inside
        // the tel URI.
        return start(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(phone.trim()))));
    }

    @JavascriptInterface
    public boolean sendSms(String phone, String text) {
        // A null number still opens the composer, just with no recipient.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (phone == null ? "" : Uri.encode(phone.trim()))));
        intent.putExtra("sms_body", text);
        return start(intent);
    }

    private boolean start(Intent intent) {
        Context context = getContext();
        // Starting an activity from a non-Activity context needs a new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}

/*
 * Reads a JSON request, starts a phone call or opens the dialer, then finishes the given activity.
 * "from_local" uses the number in "mobile" directly. "from_ap" asks PhoneHelper.dialCustomer for a
 * number by user id and domain id, and dials it in the callback. A call_type of 1 goes through
 * PhoneHelper.call, and any other value goes through PhoneHelper.dial.
 */
package com.beltetia.client.plugins.bridge;

import android.app.Activity;
import android.text.TextUtils;

import com.solnorix.widget.toast.ToastHelper;
import com.beltetia.client.R;
import com.beltetia.client.mobile.helper.Callback;
import com.beltetia.client.mobile.helper.PhoneHelper;

import org.json.JSONObject;

public final class CallPhoneHelper {

    public static void dialFromParams(final Activity activity, String params) {
        if (TextUtils.isEmpty(params)) {
            // Empty params finish the activity without any call.
            finishIfAlive(activity);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(params);
                String callSource = jsonObject.optString("call_source");
                final int callType = jsonObject.optInt("call_type", 0);
                // A call_source other than these two values does nothing, and the activity stays
                // open.
                if ("from_local".equals(callSource)) {
                    dialNumber(activity, callType, jsonObject.optString("mobile"));
                    finishIfAlive(activity);
                } else if ("from_ap".equals(callSource)) {
                    // operatePath defaults to the activity's class name when it is absent. For
                    // this source, finishing happens inside the callback rather than after this
                    // call.
                    PhoneHelper.dialCustomer(activity, jsonObject.optLong("userId"), jsonObject.optInt("domainId"),
                            jsonObject.optString("operatePath", activity.getClass().getName()),
                            new Callback<String>() {
                                @Override
                                public void onResult(String result) {
                                    // An empty lookup result shows an error toast instead of
                                    // dialing.
                                    if (TextUtils.isEmpty(result)) {
                                        ToastHelper.getInstance().show(com.beltetia.client.R.string.get_customer_mobile_error);
                                    } else {
                                        dialNumber(activity, callType, result);
                                    }
                                    finishIfAlive(activity);
                                }
                            });
                }
            } catch (Exception e) {
                e.printStackTrace();
                finishIfAlive(activity);
            }
        }
    }

    private static void dialNumber(Activity activity, int callType, String number) {
        // An empty number is skipped without any message.
        if (!TextUtils.isEmpty(number)) {
            if (1 == callType) {
                PhoneHelper.call(activity, number);
            } else {
                PhoneHelper.dial(activity, number);
            }
        }
    }

    private static void finishIfAlive(Activity activity) {
        // The isFinishing check avoids finishing again when the activity is already closing.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}

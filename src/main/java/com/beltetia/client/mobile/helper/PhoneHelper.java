/*
 * Fetches a customer's phone number from the server and then dials it or hands it to the caller's
 * callback. dialCustomer logs the entry point, then creates a CustomerMobileTask whose constructor
 * sends the request, and the anonymous subclass routes success through handleResult. dial opens
 * the system dialer and falls back to call, which places the call directly.
 */
package com.beltetia.client.mobile.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.solnorix.utils.LogUtil;
import com.solnorix.widget.toast.ToastHelper;
import com.beltetia.client.R;
import com.beltetia.client.mobile.task.CustomerMobileTask;

/**
 * 用于处理拨打电话逻辑
 */

public final class PhoneHelper {

    /**
     * 获取指定用户的电话号码，并根据callback回调
     *
     * @param activity      activity，用于回调结果时的处理
     * @param userId        用户id
     * @param domainId      域id
     * @param operateEntry  拨打电话的入口
     * @param callback      结果回调
     */
    public static void dialCustomer(final Activity activity, long userId, long domainId, final String operateEntry, final Callback<String> callback) {
        MobileLogHelper.logLoadMobile(operateEntry);
        new CustomerMobileTask(activity, userId, domainId, operateEntry) {
            @Override
            protected void onSucceed(String data) {
                handleResult(data);
            }

            protected void handleResult(String data) {
                // Base success handling runs first; then, without a callback, an empty number
                // shows an error toast and a non-empty one opens the dialer, while a callback gets
                // the number as it is, even if empty.
                super.onSucceed(data);
                if (callback == null) {
                    if (TextUtils.isEmpty(data)) {
                        ToastHelper.getInstance().show(R.string.get_customer_mobile_error);
                    } else {
                        PhoneHelper.dial(activity, data);
                    }
                } else {
                    callback.onResult(data);
                }
            }
        };
    }

    /**
     * 指定电话拨号，不直接拨打，由系统拨号界面处理
     *
     * @param activity
     * @param mobile   电话号码
     */
    public static void dial(Activity activity, String mobile) {
        if (!TextUtils.isEmpty(mobile)) {
            try {
                Uri telUri = Uri.parse("tel:" + mobile);
                Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
                activity.startActivity(intent);
            } catch (Exception e) {
                // If the dialer cannot be opened, a direct call is attempted instead.
                call(activity, mobile);
            }
        }
    }

    /**
     * 直接拨打指定电话号码
     *
     * @param activity
     * @param mobile   待拨打电话号码
     */
    public static void call(Activity activity, String mobile) {
        try {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + mobile));
            activity.startActivity(intent);
        } catch (Exception e) {
            // Failures, for example without permission to place calls, are only logged.
            LogUtil.logVerbose("phoneHelper", e);
        }
    }
}

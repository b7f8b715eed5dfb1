/*
 * Registers and unregisters this device's push registration id with the server, keyed by a tag
 * built from the app version. registerPush posts only when the tag saved in preferences differs
 * from the current one, and saves it after success, so it runs again after an upgrade or after the
 * tag is cleared. unregisterPush sends a put request and clears the saved tag whatever the
 * outcome, then passes the result to the optional callback.
 */
package com.beltetia.client.helper;

import cn.jpush.android.api.JPushInterface;

import com.solnorix.httptask.TaskCallback;
import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.httptask.task.TaskResult;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.FingerprintUtil;
import com.solnorix.utils.VersionUtils;
import com.solnorix.utils.io.PreferenceUtils;
import com.beltetia.client.device.DeviceMobilePostTask;
import com.beltetia.client.device.DeviceMobilePutTask;

import java.util.HashMap;
import java.util.Map;

public final class PushRegistrar {

    /**
     * Built once when the class loads: version name 2.5.1 gives v2_5_1.
     */
    private static final String deviceTag = "v" + VersionUtils.getVersionName(AppContext.getContext()).replace(".", "_");


    public static void registerPush() {
        if (isRegisteredOnCurrentDevice()) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("registrationId", JPushInterface.getRegistrationID(AppContext.getContext()));
        params.put("deviceTag", deviceTag);
        params.put("platform", 1);
        params.put("fgp", FingerprintUtil.getFingerprint());

        DeviceMobilePostTask resultTask = new DeviceMobilePostTask() {
            @Override
            protected void onSucceed(Void response) {
                super.onSucceed(response);
                // The tag is saved only on success; an error leaves the old value, so the next
                // call posts again.
                saveLastDeviceTag(deviceTag);
            }

            @Override
            protected void onError(ErrorCode errorCode) {
                super.onError(errorCode);
            }
        };
        resultTask.execute(new HttpTask(params));
    }

    private static boolean isRegisteredOnCurrentDevice() {
        String lastDeviceTag = PreferenceUtils.open(AppContext.getContext()).getString("push_register_last_device_tag");
        // A missing or empty stored value cannot equal the tag, which always starts with v, so a
        // first run registers.
        return deviceTag.equals(lastDeviceTag);
    }

    private static void saveLastDeviceTag(String deviceTag) {
        PreferenceUtils.open(AppContext.getContext()).putString("push_register_last_device_tag", deviceTag);
    }

    public static void clearLastDeviceTag() {
        PreferenceUtils.open(AppContext.getContext()).remove("push_register_last_device_tag");
    }

    public static void unregisterPush(final TaskCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("registrationId", JPushInterface.getRegistrationID(AppContext.getContext()));
        params.put("deviceTag", PushRegistrar.deviceTag);

        DeviceMobilePutTask resultTask = new DeviceMobilePutTask() {
            @Override
            protected void onSucceed(Void response) {
                super.onSucceed(response);
                // Clearing on every outcome means even a failed unregister lets the next
                // registerPush post again.
                clearLastDeviceTag();
                if (callback != null) {
                    callback.onResponse(response);
                }
            }

            @Override
            protected void onError(ErrorCode errorCode) {
                super.onError(errorCode);
                clearLastDeviceTag();
                if(callback != null){
                    callback.onError(errorCode, null, null);
                }
            }

            @Override
            protected void onError(TaskResult.Status status) {
                super.onError(status);
                clearLastDeviceTag();
                if(callback != null){
                    // This error overload has no error code, so the callback receives all nulls.
                    callback.onError(null, null, null);
                }
            }
        };
        resultTask.execute(new HttpTask(params));
    }
}

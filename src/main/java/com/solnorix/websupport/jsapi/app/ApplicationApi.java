/*
 * Bridge methods that report this app's package, version, channel and device id as a JSON string,
 * check whether a package is installed, and start another app through its launcher intent.
 */
package com.solnorix.websupport.jsapi.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.webkit.JavascriptInterface;

import com.solnorix.utils.ChannelUtil;
import com.solnorix.utils.device.DeviceUtil;
import com.solnorix.websupport.JavascriptApi;

import org.json.JSONObject;

/**
 * JS API "WLApp": facts about the app and the other installed apps.
 */
public class ApplicationApi extends JavascriptApi {

    /**
     * @return {"packageName","versionName","versionCode","channel","deviceId"}
     */
    @JavascriptInterface
    public String getAppInfo() {
        Context context = getContext();
        JSONObject json = new JSONObject();
        // An exception stops filling at that point. The page then gets the keys put so far,
        // possibly an empty object, and never an error.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            json.put("packageName", context.getPackageName());
            json.put("versionName", info.versionName);
            json.put("versionCode", info.versionCode);
            json.put("channel", ChannelUtil.getChannel());
            json.put("deviceId", DeviceUtil.getDeviceId(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @JavascriptInterface
    public boolean isAppInstalled(String packageName) {
        try {
            // Lookup is by package name. An unknown name throws NameNotFoundException, which is
            // read as not installed.
            getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * @return false when the app is not installed
     */
    @JavascriptInterface
    public boolean openApp(String packageName) {
        Context context = getContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A null launch intent means the package is absent or has no launcher activity.
        if (intent == null) {
            return false;
        }
        // The bridge context may not be an Activity, and starting an activity from a non-Activity
        // context needs a new task. The flag also opens the other app in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}

/*
 * Launches navigation apps through URL schemes, building a route request in each supported app's
 * own format. navigate picks the format by package name and targets the intent at that package,
 * while startWithUri reports whether an activity was found so a fallback scheme can be tried.
 * isNavAppInstalled and isBaiduMap let callers decide availability and coordinate handling, and
 * openUrl opens a plain link such as a download page.
 */
package com.beltetia.client.map;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solnorix.utils.AppContext;
import com.solnorix.utils.app.SystemUtil;
import com.beltetia.client.R;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地地图唤起全部通过url scheme的方式实现
 *
 */
final class NavigationAppLauncher {
    static boolean isNavAppInstalled(String pk) {
        return SystemUtil.isAppInstalled(AppContext.getContext(), pk);
    }

    static boolean isBaiduMap(String pk) {
        return "com.baidu.BaiduMap".equals(pk);
    }

    static void navigate(String pk, Context context, String fromName, double fromLat, double fromLng, String toName, double toLat, double toLng) {
        // 不允许出现null的字符串
        if (fromName == null) {
            fromName = "";
        }
        if (toName == null) {
            toName = "";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Restricting the intent to pk means only that package can handle the URI; a package not
        // listed in the switch falls through and nothing is launched.
        intent.setPackage(pk);
        switch (pk) {
            case "com.baidu.BaiduMap":
                // Names go in URI-encoded with lat,lng, e.g. "name:Home|latlng:31.2,121.4".
                String origin = String.format("name:%s|latlng:%s", Uri.encode(fromName), fromLat + "," + fromLng);
                String destination = String.format("name:%s|latlng:%s", Uri.encode(toName), toLat + "," + toLng);
                // 先尝试intent scheme，启动失败时再尝试baidumap scheme
                boolean result = startWithUri(context, intent, Uri.parse(String.format(
                        "intent://map/direction?" +
                                "origin=%1$s&destination=%2$s&" +
                                "mode=driving&" +
                                "src=示例公司|示例应用#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end", origin, destination)));
                // A false result means no activity accepted the intent scheme, so the same route
                // is retried with the alternative scheme on the same intent.
                if (!result) {
                    startWithUri(context, intent, Uri.parse(String.format(
                            "baidumap://map/direction?" +
                                    "origin=%1$s&destination=%2$s&" +
                                    "mode=driving&" +
                                    "src=示例公司|示例应用#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end", origin, destination)));
                }
                return;
            case "com.autonavi.minimap":
            case "com.autonavi.minimap.custom":
                // Both package names share one route URI; the positional arguments give start lat,
                // lon and encoded name, then the destination triple, so 31.2 and 121.4 become
                // slat=31.2&slon=121.4.
                startWithUri(context, intent, Uri.parse(String.format(
                        "androidamap://route?" +
                                "sourceApplication=exampleapp&" +
                                "slat=%1$s&slon=%2$s&sname=%3$s&" +
                                "dlat=%4$s&dlon=%5$s&dname=%6$s&" +
                                "dev=0&m=0&t=2",
                        fromLat, fromLng, URLEncoder.encode(fromName), toLat, toLng, URLEncoder.encode(toName))));
                return;
            case "com.cld.nv.h":
                JSONObject object = new JSONObject();
                try {
                    object.put("pkgname", context.getPackageName());
                    object.put("apptag", context.getString(R.string.app_tag));
                    object.put("jump", "routeres");
                    JSONObject param = new JSONObject();
                    param.put("stname", URLEncoder.encode(fromName));
                    param.put("stlon", fromLng);
                    param.put("stlat", fromLat);
                    param.put("etname", URLEncoder.encode(toName));
                    param.put("etlon", toLng);
                    param.put("etlat", toLat);
                    object.put("param", param);
                } catch (JSONException e) {
                    // A JSON error is only printed; the launch below still goes ahead with
                    // whatever fields were already set.
                    e.printStackTrace();
                }
                startWithUri(context, intent, Uri.parse(String.format("navione://stdcall=rp&param=%1$s", object.toString())));
                return;
        }
    }

    private static boolean startWithUri(Context context, Intent intent, Uri uri) {
        boolean result;
        // The data is set on the caller's intent, so a retry replaces the previous URI rather than
        // adding one.
        intent.setData(uri);
        // Only ActivityNotFoundException is turned into false; other exceptions from startActivity
        // propagate to the caller.
        try {
            context.startActivity(intent);
            result = true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    static void openUrl(Context context, String url) {
        final Uri packageURI = Uri.parse(url);
        // No package is set, so the system picks any app that can view the URL; a URL nothing can
        // open is not caught here.
        final Intent intent = new Intent(Intent.ACTION_VIEW, packageURI);
        context.startActivity(intent);
    }
}

/*
 * Bridge method that turns a page's JSON share request into a platform dialog and then the share
 * itself. It fills a ShareData from the arguments and builds the list of platforms to offer. It
 * then shows the dialog on the main thread. The chosen platform is shared, and each outcome,
 * including dismissing the dialog, reaches the page's callback through report.
 */
package com.solnorix.websupport.jsapi.share;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import cn.ixvetec.ShareActionListener;
import cn.ixvetec.ShareData;
import cn.ixvetec.ShareDialogListener;
import cn.ixvetec.ShareHelper;
import cn.ixvetec.SharePlatform;

import com.solnorix.utils.MainThread;
import com.solnorix.websupport.JavascriptApi;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * JS API "WLShare": shares a link through the app's share service. The argument is
 * {"title","text","url","imageUrl","platforms":["Wechat",...],"callback":"fn"}; without
 * platforms all are offered (copy link only with a url). The callback gets
 * {"code":0|1|-1,"msg":platform}: 0 done, 1 cancelled, -1 failed.
 */
public class ShareApi extends JavascriptApi {

    @JavascriptInterface
    public void share(String json) {
        // optString with a null default gives null for absent keys, so unset fields of ShareData
        // stay null.
        final JSONObject args = parse(json);
        final Activity activity = getActivity();
        final String callback = args.optString("callback", null);
        if (activity == null) {
            // Without an Activity there is nothing to show the dialog on, so -1 is sent at once.
            callJs(callback, result(-1, "no screen", null).toString());
            return;
        }
        final ShareData data = new ShareData();
        data.setTitle(args.optString("title", null));
        data.setText(args.optString("text", null));
        data.setUrl(args.optString("url", null));
        data.setImageUrl(args.optString("imageUrl", null));

        final List<SharePlatform> platforms = new ArrayList<>();
        JSONArray names = args.optJSONArray("platforms");
        if (names != null) {
            // Each requested name is compared with every SharePlatform constant name, ignoring
            // case. Unknown names add nothing, and a name listed twice is added twice.
            for (int i = 0; i < names.length(); i++) {
                for (SharePlatform p : SharePlatform.values()) {
                    if (p.name().equalsIgnoreCase(names.optString(i))) {
                        platforms.add(p);
                    }
                }
            }
        }
        // An absent or empty list, or one with no known names, offers every platform.
        if (platforms.isEmpty()) {
            platforms.addAll(Arrays.asList(SharePlatform.values()));
        }
        // CopyLink is dropped whenever no url was given, even if the page listed it.
        if (data.getUrl() == null) {
            platforms.remove(SharePlatform.CopyLink); // no link to copy
        }

        // Bridge methods may run off the main thread, and the dialog is UI, so it is posted there.
        // This is why the captured values are final.
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ShareHelper.showDialog(activity, platforms, new ShareDialogListener() {
                    @Override
                    public void platformSelected(SharePlatform platform) {
                        ShareHelper.share(activity, platform, data, new ShareActionListener() {
                            @Override
                            public void onComplete(SharePlatform platform) {
                                report(callback, 0, platform);
                            }

                            @Override
                            public void onError(SharePlatform platform, Throwable throwable) {
                                report(callback, -1, platform);
                            }

                            @Override
                            public void onCancel(SharePlatform platform) {
                                report(callback, 1, platform);
                            }
                        });
                    }

                    @Override
                    public void cancel() {
                        // Dismissing the dialog counts as cancelled, with no platform in msg.
                        report(callback, 1, null);
                    }
                });
            }
        });
    }

    /**
     * Without a callback name, outcomes are dropped. For example, a completed share sends code 0
     * with the platform's enum name as msg.
     */
    private void report(String callback, int code, SharePlatform platform) {
        if (!TextUtils.isEmpty(callback)) {
            callJs(callback, result(code, platform == null ? null : platform.name(), null).toString());
        }
    }
}

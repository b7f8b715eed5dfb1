/*
 * Publishes two remote methods under the service name ShareService. shareImage maps an integer
 * platform code to the share library's platform enum, shares an image file there, and reports the
 * outcome to the Observer as a Result code. showShareMenu maps a list of codes the same way and
 * shows the library's chooser dialog. It then reports either the chosen platform's integer code or
 * CANCELED. The two convertPlatform overloads translate in each direction and throw for anything
 * beyond the two supported constants, and that is how unsupported input is detected.
 */
package com.beltetia.client.osgiservice;

import android.app.Activity;
import android.content.Context;

import cn.ixvetec.ShareActionListener;
import cn.ixvetec.ShareData;
import cn.ixvetec.ShareDialogListener;
import cn.ixvetec.ShareHelper;

import com.solnorix.phantom.communication.PhantomService;
import com.solnorix.phantom.communication.RemoteMethod;
import com.solnorix.widget.toast.ToastHelper;
import com.beltetia.client.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

@PhantomService(name = "ShareService", version = 1)
public class ShareServiceImpl {

    /**
     * Integer codes that callers use to pick platforms; showShareMenu also sends these values back
     * when a platform is selected.
     */
    private static class SharePlatform {
        static final int WECHAT = 1;
        static final int WECHAT_MOMENTS = 2;
    }

    /**
     * Outcome codes passed as the Observer's data argument; every update call here passes null as
     * the observable.
     */
    private static class Result {
        static final int SUCCESS = 0;
        static final int CANCELED = -1;
        static final int ERROR_FAILED = -2;
    }

    @RemoteMethod(name = "shareImage")
    public void shareImage(final Context context,
                           int platformType,
                           String imagePath,
                           final Observer callback) {
        final cn.ixvetec.SharePlatform sharePlatform;
        try {
            // An unsupported code such as 3 makes convertPlatform throw. The observer then gets
            // ERROR_FAILED at once and no share is attempted.
            sharePlatform = convertPlatform(platformType);
        } catch (Exception e) {
            callback.update(null, Result.ERROR_FAILED);
            return;
        }

        ShareData shareData = new ShareData();
        shareData.setImagePath(imagePath);
        shareData.setShareType(2);
        ShareHelper.share(context, sharePlatform, shareData, new ShareActionListener() {
            @Override
            public void onComplete(cn.ixvetec.SharePlatform platform) {
                callback.update(null, Result.SUCCESS);
            }

            @Override
            public void onError(cn.ixvetec.SharePlatform platform, Throwable throwable) {
                callback.update(null, Result.ERROR_FAILED);
            }

            @Override
            public void onCancel(cn.ixvetec.SharePlatform platform) {
                callback.update(null, Result.CANCELED);
            }
        });
    }

    @RemoteMethod(name = "showShareMenu")
    public void showShareMenu(final Activity activity,
                              List<Integer> platformList,
                              final Observer observer) {
        // Unsupported codes are dropped silently, so [1, 5] becomes a one-element list.
        List<cn.ixvetec.SharePlatform> sharePlatformList = convertPlatforms(platformList);
        // When no platform is left, a toast is shown and the observer is not called, so callers
        // get no reply in this case.
        if (sharePlatformList.isEmpty()) {
            ToastHelper.getInstance().show(R.string.share_failed);
            return;
        }

        ShareHelper.showDialog(activity, sharePlatformList, new ShareDialogListener() {
            @Override
            public void platformSelected(cn.ixvetec.SharePlatform sharePlatform) {
                try {
                    // Selection is reported as the platform's code, 1 or 2, which cannot be
                    // confused with CANCELED (-1). An enum value with no code is ignored without
                    // notifying the observer.
                    observer.update(null, convertPlatform(sharePlatform));
                } catch (Exception ignored) {
                }
            }

            @Override
            public void cancel() {
                observer.update(null,Result.CANCELED);
            }
        });
    }

    private List<cn.ixvetec.SharePlatform> convertPlatforms(List<Integer> platformList) {
        List<cn.ixvetec.SharePlatform> sharePlatformList = new ArrayList<>();
        for (int platform : platformList) {
            try {
                sharePlatformList.add(convertPlatform(platform));
            } catch (Exception ignored) {
            }
        }
        return sharePlatformList;
    }

    private cn.ixvetec.SharePlatform convertPlatform(int platformType) throws Exception {
        switch (platformType) {
            case SharePlatform.WECHAT:
                return cn.ixvetec.SharePlatform.Wechat;
            case SharePlatform.WECHAT_MOMENTS:
                return cn.ixvetec.SharePlatform.WechatMoments;
            default:
                break;
        }
        throw new Exception("Not supported platform");
    }

    private int convertPlatform(cn.ixvetec.SharePlatform platform) throws Exception {
        switch (platform) {
            case Wechat:
                return SharePlatform.WECHAT;
            case WechatMoments:
                return SharePlatform.WECHAT_MOMENTS;
            default:
                break;
        }
        throw new Exception("unknown platform");
    }
}

/*
 * Runs a share on a chosen platform and shows the platform picker dialog. Copy-link and SMS are
 * handled locally and return early. The other four platforms first initialise the share SDK and
 * check that the target app is installed. They then fill ShareParams according to the data's type
 * code and hand off to the SDK. The SDK callback tracks the outcome, shows a toast and forwards
 * the result to the caller's listener.
 */
package cn.ixvetec;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.MobSDK;
import com.solnorix.share.R;
import com.solnorix.widget.toast.ToastHelper;

import java.util.HashMap;
import java.util.List;

public class ShareHelper {

    /**
     * 调用shareSDK在指定平台分享
     *
     * @param platform SharePlatForm
     * @param data     内容数据
     */
    public static void share(final Context context, final SharePlatform platform,
                             final ShareData data, final ShareActionListener listener) {

        // If any required argument is null the call does nothing, and the listener receives no
        // callback.
        if (context == null || platform == null || data == null) {
            return;
        }

        // Copying finishes synchronously, so success is tracked and reported straight away.
        if (SharePlatform.CopyLink.equals(platform)) {
            copyToClipboard(context, data.getUrl());
            ShareEventTracker.trackShare(data, platform, "success");

            if (listener != null) {
                listener.onComplete(platform);
            }

            return;
        } else if (SharePlatform.ShortMessage.equals(platform)) {
            // Success is tracked before the compose screen opens, and this path calls no listener
            // method.
            ShareEventTracker.trackShare(data, platform, "success");

            // The bare "smsto:" URI leaves the recipient empty, so only the body text is
            // prefilled.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", data.getText());

            context.startActivity(intent);
            return;
        } else {
            // The SDK is initialised on every call that targets one of the four SDK-backed
            // platforms, using the app key and secret from string resources.
            MobSDK.init(context, context.getString(R.string.share_sdk_app_key), context.getString(R.string.share_sdk_app_secret));
        }

        Platform.ShareParams sp = new Platform.ShareParams();
        // toPlatformName() is non-null here, because the two platforms it maps to null have
        // already returned above.
        Platform sdkPlatform = ShareSDK.getPlatform(platform.toPlatformName());
        if (SharePlatform.QZone.equals(platform) || SharePlatform.QQ.equals(platform)) {

            // If QQ is missing, a toast is shown and the method returns without calling the
            // listener.
            if (!AppInstallChecker.isQQInstalled(context)) {
                ToastHelper.getInstance().makeText(R.string.not_install_qq).show();
                return;
            }

            // An image share sets only the type, plus the image path below. Any other type builds
            // a titled link that uses the app name as its site.
            if (data.getShareType() == ShareData.SHARE_IMAGE) {
                sp.setShareType(Platform.SHARE_IMAGE);
            } else {
                sp.setTitle(data.getTitle());
                sp.setTitleUrl(data.getUrl());
                sp.setText(data.getText());
                sp.setImageUrl(data.getImageUrl());
                sp.setSite(context.getString(R.string.app_name));
                sp.setSiteUrl(data.getUrl());
            }

            sp.setImagePath(data.getImagePath());

        } else if (SharePlatform.Wechat.equals(platform) || SharePlatform.WechatMoments.equals(platform)) {
            if (!AppInstallChecker.isWeChatInstalled(context)) {
                ToastHelper.getInstance().makeText(R.string.not_install_weixin).show();
                return;
            }

            sp = new Platform.ShareParams();
            int type = data.getShareType();
            if (type == ShareData.SHARE_IMAGE) {
                sp.setShareType(Platform.SHARE_IMAGE);
                sp.setImagePath(data.getImagePath());
            } else if (type == ShareData.SHARE_WX_MINIPROGRAM) {

                // Moments is not given a mini-program card here: the share is rejected with a
                // toast, and an IllegalArgumentException is passed to onError.
                if (SharePlatform.WechatMoments.equals(platform)) {
                    ToastHelper.getInstance().makeText(R.string.unsupported_share_type).show();

                    if (listener != null) {
                        listener.onError(platform, new IllegalArgumentException(
                                context.getResources().getString(R.string.unsupported_share_type)));
                    }
                    return;
                }

                String userName = data.getMiniProgramUserName();
                String path = data.getMiniProgramPath();
                // Both the mini-program user name and path are required; if either is null or
                // empty, the share is rejected the same way.
                if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(path)) {
                    ToastHelper.getInstance().makeText(R.string.miss_miniprogram_must_data).show();
                    if (listener != null) {
                        listener.onError(platform, new IllegalArgumentException(
                                context.getResources().getString(R.string.miss_miniprogram_must_data)));
                    }
                    return;
                }

                // The mini-program target and app credentials are registered under Wechat.NAME
                // through a static SDK call, not on these share parameters.
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("Id", "3");
                hashMap.put("SortId", "1");
                hashMap.put("AppId", context.getString(R.string.wx_app_id));
                hashMap.put("AppSecret", context.getString(R.string.wx_app_secret));
                hashMap.put("userName", userName);
                hashMap.put("path", path);
                hashMap.put("Enable", "true");
                hashMap.put("BypassApproval", "false");
                ShareSDK.setPlatformDevInfo(Wechat.NAME, hashMap);

                sp.setShareType(Platform.SHARE_WXMINIPROGRAM);

                // The thumbnail source is chosen in order: in-memory bitmap, then a non-empty file
                // path, then the image URL. For example, with a null bitmap and path
                // "/sdcard/a.png", the path is used and the URL is ignored.
                Bitmap imageBitmap = data.getImageData();
                String imagePath = data.getImagePath();
                if (imageBitmap != null) {
                    sp.setImageData(imageBitmap);
                } else if (!TextUtils.isEmpty(imagePath)) {
                    sp.setImagePath(imagePath);
                } else {
                    sp.setImageUrl(data.getImageUrl());
                }

                sp.setTitle(data.getTitle());
                sp.setText(data.getText());
                sp.setUrl(data.getUrl());
            } else {
                // Every other type code, including the default 0, becomes a web-page card.
                sp.setShareType(Platform.SHARE_WEBPAGE);

                sp.setTitle(data.getTitle());
                sp.setImageUrl(data.getImageUrl());
                sp.setText(data.getText());
                sp.setUrl(data.getUrl());
                sp.setImagePath(data.getImagePath());
            }
        }

        // If the SDK returns no platform for this name, nothing is shared and no callback fires.
        if (sdkPlatform != null) {
            // Replaces any listener already set on this SDK platform instance. Each outcome is
            // tracked as "success", "error" or "cancel" and shown as a toast. It is then passed to
            // the same-named method of the caller's listener, which receives the enum platform
            // rather than the SDK one.
            sdkPlatform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform1, int i, HashMap<String, Object> hashMap) {

                    ShareEventTracker.trackShare(data, platform, "success");

                    ToastHelper.getInstance().makeText(context.getString(R.string.share_succeed)).show();
                    if (listener != null) {
                        listener.onComplete(platform);
                    }
                }

                @Override
                public void onError(Platform platform1, int i, Throwable throwable) {
                    ShareEventTracker.trackShare(data, platform, "error");

                    ToastHelper.getInstance().makeText(context.getString(R.string.share_failed)).show();
                    if (listener != null) {
                        listener.onError(platform, throwable);
                    }
                }

                @Override
                public void onCancel(Platform platform1, int i) {
                    ShareEventTracker.trackShare(data, platform, "cancel");

                    Toast.makeText(context, context.getString(R.string.share_cancel), Toast.LENGTH_SHORT).show();
                    if (listener != null) {
                        listener.onCancel(platform);
                    }
                }
            });
            sdkPlatform.share(sp);
        }

    }

    /**
     * 显示分享弹层
     */
    public static void showDialog(final Activity activity, List<SharePlatform> platforms,
                                  ShareDialogListener listener) {

        // The dialog only reports the user's choice through the listener; a share happens only if
        // that listener calls share().
        SharePlatformDialog dialog = new SharePlatformDialog(activity, platforms, listener);
        dialog.show();
    }

    /**
     * 拷贝指定文本到剪贴板
     */
    private static void copyToClipboard(Context context, String content) {
        // A null URL is copied as an empty string, and other text is trimmed first, so a URL with
        // a trailing space is copied without it.
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(content == null ? "" : content.trim());
        Toast.makeText(context, R.string.clipboard_succeed, Toast.LENGTH_SHORT).show();
    }
}

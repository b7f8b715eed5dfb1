// Stand-in for the ShareSDK sharing service's cn.sharesdk.framework.Platform. There is no sharing
// service here: share() checks the params and calls back the listener on the main thread.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;

public abstract class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WXMINIPROGRAM = 11;
    public static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener l) {
        this.listener = l;
    }

    /**
     * Nothing is sent. With no listener this returns at once. Otherwise the listener gets onError
     * for empty params, or onComplete holding only the platform name and share type, and never
     * onCancel. ShareSDK instead passes the content to the QQ or WeChat client and reports what
     * happens there.
     */
    public void share(final ShareParams sp) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sp == null || !sp.hasContent()) {
                    l.onError(Platform.this, ACTION_SHARE, new IllegalArgumentException("nothing to share"));
                } else {
                    HashMap<String, Object> result = new HashMap<String, Object>();
                    result.put("platform", getName());
                    result.put("shareType", sp.shareType);
                    l.onComplete(Platform.this, ACTION_SHARE, result);
                }
            }
        });
    }

    public static class ShareParams {
        int shareType;
        String title;
        String titleUrl;
        String text;
        String imageUrl;
        String imagePath;
        Bitmap imageData;
        String url;
        String site;
        String siteUrl;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        boolean hasContent() {
            if (shareType == SHARE_IMAGE) {
                return !TextUtils.isEmpty(imagePath) || !TextUtils.isEmpty(imageUrl) || imageData != null;
            }
            return !TextUtils.isEmpty(title) || !TextUtils.isEmpty(text) || !TextUtils.isEmpty(url)
                    || !TextUtils.isEmpty(titleUrl) || !TextUtils.isEmpty(imagePath) || imageData != null;
        }
    }
}

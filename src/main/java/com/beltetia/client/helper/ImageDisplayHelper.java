/*
 * Puts two image loaders behind static display methods and builds the DisplayImageOptions they
 * use. The short display methods all lead into displayImageInternal. It fills in default thumbnail
 * options when none are given, then uses the useImageLoader flag to choose Universal Image Loader
 * or WuliuImageLoader.
 */
package com.beltetia.client.helper;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solnorix.imageloader.WuliuImageLoader;
import com.beltetia.client.R;

/**
 * 图片加载工具类
 */
public final class ImageDisplayHelper {
    public static DisplayImageOptions createImageOptions(int pic, boolean bCacheOnDisk) {
        // One placeholder resource serves as the loading, empty-URI and failure image. Memory
        // caching is always on and disk caching follows bCacheOnDisk. A corner radius of 0 gives
        // square corners.
        return new DisplayImageOptions.Builder()
                .showStubImage(pic)
                .showImageForEmptyUri(pic)
                .showImageOnFail(pic)
                .cacheInMemory(true)
                .cacheOnDisc(bCacheOnDisk)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
    }

    public static DisplayImageOptions createImageOptionsWithMemory(int pic, boolean bCacheOnDisk, boolean bCacheOnMemory) {
        // Works like createImageOptions, except the caller also chooses memory caching.
        return new DisplayImageOptions.Builder()
                .showStubImage(pic)
                .showImageForEmptyUri(pic)
                .showImageOnFail(pic)
                .cacheInMemory(bCacheOnMemory)
                .cacheOnDisc(bCacheOnDisk)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
    }

    public static DisplayImageOptions createDefaultAvatarOptions() {
        // Avatar preset: the default head picture for every placeholder state, memory-only
        // caching, and corners rounded by 8 pixels.
        return new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.default_head_pic)
                .showImageForEmptyUri(R.drawable.default_head_pic)
                .showImageOnFail(R.drawable.default_head_pic)
                .cacheInMemory(true)
                .cacheOnDisc(false)
                .displayer(new RoundedBitmapDisplayer(8))
                .build();
    }

    public static void loadImage(String uri, ImageLoadingListener listener) {
        // No ImageView is passed, so the image reaches the caller only through the listener.
        displayImageInternal(uri, null, null, listener, false);
    }

    public static void displayImage(String uri, ImageView imageView) {
        displayImageInternal(uri, imageView, null, null, false);
    }

    public static void displayImageWithOptions(String uri, ImageView imageView, DisplayImageOptions options) {
        displayImageInternal(uri, imageView, options, null, false);
    }

    public static void displayImageWithCache(String uri, ImageView imageView, DisplayImageOptions options, boolean useImageLoader) {
        displayImageInternal(uri, imageView, options, null, useImageLoader);
    }

    public static void displayImageInternal(String uri, ImageView imageView, DisplayImageOptions options,
                                            ImageLoadingListener listener, boolean useImageLoader) {
        // Only the WuliuImageLoader path gets this null-to-empty substitution. The ImageLoader
        // path receives uri unchanged.
        String safeUri = uri == null ? "" : uri;
        if (options == null) {
            // Missing options fall back to the thumbnail placeholder without disk caching.
            options = createImageOptions(R.drawable.thumbnails, false);
        }
        if (useImageLoader) {
            ImageLoader.getInstance()
                    .displayImage(uri, imageView, options, listener);
        } else {
            WuliuImageLoader.getInstance()
                    .displayImage(safeUri, imageView, options, listener);
        }
    }
}

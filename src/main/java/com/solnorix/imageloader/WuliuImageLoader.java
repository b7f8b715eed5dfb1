package com.solnorix.imageloader;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solnorix.utils.AppContext;

/**
 * The app's image loader: universal-image-loader with the default configuration, set up on first
 * use. It keeps its own caches and tasks apart from {@link ImageLoader#getInstance()}.
 */
public class WuliuImageLoader extends ImageLoader {

    private static volatile WuliuImageLoader instance;

    protected WuliuImageLoader() {
    }

    public static WuliuImageLoader getInstance() {
        if (instance == null) {
            synchronized (WuliuImageLoader.class) {
                if (instance == null) {
                    WuliuImageLoader loader = new WuliuImageLoader();
                    loader.init(ImageLoaderConfiguration.createDefault(AppContext.getContext()));
                    instance = loader;
                }
            }
        }
        return instance;
    }

    /**
     * Stops the load running for this view, so a recycled view does not get an old image.
     */
    public void cancelLoadImage(ImageView imageView) {
        cancelDisplayTask(imageView);
    }
}

package com.solnorix.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Compresses a picture file into the app's cache folder as a JPEG: the picture is decoded at the
 * largest power-of-two reduction that keeps its longer side at least {@link #MAX_SIDE} pixels, and
 * written at quality {@link #QUALITY}. The work runs on a background thread.
 *
 * <pre>PictureCompressor.with(context).load(file).setCallback(callback).start();</pre>
 */
public class PictureCompressor {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;
    private static final String CACHE_FOLDER = "compress";

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private File source;
    private CompressCallback callback;

    private PictureCompressor(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static PictureCompressor with(Context context) {
        return new PictureCompressor(context);
    }

    public PictureCompressor load(File file) {
        this.source = file;
        return this;
    }

    public PictureCompressor setCallback(CompressCallback callback) {
        this.callback = callback;
        return this;
    }

    public void start() {
        if (callback != null) {
            callback.onStart();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File result = compress(source);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(result);
                            }
                        }
                    });
                } catch (final Exception e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError(e);
                            }
                        }
                    });
                }
            }
        }, "picture-compress").start();
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Compresses the file now, on the calling thread.
     *
     * @return the compressed file in the cache folder
     * @throws IOException when the file is not a picture or cannot be written
     */
    public File compress(File file) throws IOException {
        if (file == null || !file.isFile()) {
            throw new IOException("no picture file: " + file);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not a picture: " + file);
        }
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode: " + file);
        }
        File folder = new File(context.getCacheDir(), CACHE_FOLDER);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            bitmap.recycle();
            throw new IOException("cannot create " + folder);
        }
        File out = new File(folder, System.currentTimeMillis() + "_" + stripExtension(file.getName()) + ".jpg");
        OutputStream stream = new FileOutputStream(out);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream)) {
                throw new IOException("cannot compress: " + file);
            }
        } finally {
            stream.close();
            bitmap.recycle();
        }
        return out;
    }

    /**
     * The largest power of two that keeps the longer side at least MAX_SIDE, e.g. 4000x3000 gives 2.
     */
    static int sampleSize(int width, int height) {
        int longer = Math.max(width, height);
        int sample = 1;
        while (longer / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        return sample;
    }

    private static String stripExtension(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}

package com.solnorix.websupport.client.chooser;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.MainThread;

import org.json.JSONObject;

import java.io.File;

/**
 * Lets a page pick a file or take a photo for an upload. The choice comes back through the
 * host's onActivityResult (request code 4369 for a picked file, 4368 for a photo). Besides
 * file inputs, a page may ask with a URL:
 * filechooser://choose?accept=image/*&amp;capture=1&amp;callback=fn, and fn gets the content uri.
 */
public class FileChooser {
    public static final int REQUEST_CHOOSE_FILE = 4369;
    public static final int REQUEST_CAMERA = 4368;
    private static final String URL_SCHEME = "filechooser";

    private final Activity activity;
    /**
     * Receivers of the pending request. Only those set by the last request are non-null, and
     * deliver clears them all, so each result is delivered once.
     */
    private ValueCallback<Uri> singleCallback;
    private ValueCallback<Uri[]> multiCallback;
    private WebView callbackView;
    private String callbackFunction;
    /**
     * Where the camera writes its photo
     */
    private String cacheFile;

    public FileChooser(Activity activity) {
        this.activity = activity;
    }

    public String getCacheFile() {
        return cacheFile;
    }

    public void setCacheFile(String cacheFile) {
        this.cacheFile = cacheFile;
    }

    /**
     * The prefix check is case-sensitive, and anything else returns false so other handlers can
     * try it. For a filechooser URL, the named JS function receives the result, and true stops the
     * WebView from loading the URL.
     */
    public boolean handleUrlLoading(WebView view, String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith(URL_SCHEME + "://")) {
            return false;
        }
        Uri uri = Uri.parse(url);
        clearCallbacks();
        callbackView = view;
        callbackFunction = uri.getQueryParameter("callback");
        // Only capture=1 asks for the camera. For example, accept=image/png&capture=1 opens the
        // camera, while capture=true or no capture opens the picker.
        open(uri.getQueryParameter("accept"), "1".equals(uri.getQueryParameter("capture")));
        return true;
    }

    public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
        clearCallbacks();
        singleCallback = callback;
        // Here any non-empty capture string, whatever its value, counts as a camera request.
        open(acceptType, !TextUtils.isEmpty(capture));
    }

    public void showFileChooser(ValueCallback<Uri[]> callback, String acceptType, boolean capture) {
        clearCallbacks();
        multiCallback = callback;
        open(acceptType, capture);
    }

    private void open(String acceptType, boolean capture) {
        String type = TextUtils.isEmpty(acceptType) ? "*/*" : acceptType;
        try {
            if (capture && type.startsWith("image")) {
                File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
                File photo = new File(dir, "web_capture_" + System.currentTimeMillis() + ".jpg");
                // The path is stored before the camera starts, because onCameraResult checks this
                // file to learn whether a photo was written.
                cacheFile = photo.getAbsolutePath();
                Uri output = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo)
                        : Uri.fromFile(photo);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
                // The camera app needs write access to the content Uri to save the photo there.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                activity.startActivityForResult(intent, REQUEST_CAMERA);
            } else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType(type);
                activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CHOOSE_FILE);
            }
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            LogUtil.logDebug("WLWeb.FileChooser", "cannot choose file: " + e);
            deliver(null);
        }
    }

    public void onFileChosen(Uri uri) {
        deliver(uri);
    }

    public void onChooseCancelled() {
        deliver(null);
    }

    /**
     * The photo is there only if the camera wrote it.
     */
    public void onCameraResult() {
        File photo = cacheFile == null ? null : new File(cacheFile);
        // Null is delivered unless the file exists and has bytes, so a camera that was cancelled
        // and wrote nothing reports no photo.
        deliver(photo != null && photo.isFile() && photo.length() > 0 ? Uri.fromFile(photo) : null);
    }

    private void deliver(Uri uri) {
        if (singleCallback != null) {
            singleCallback.onReceiveValue(uri);
        }
        if (multiCallback != null) {
            // Array receivers get null, not an empty array, when nothing was chosen.
            multiCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        }
        // The name is run as script, so only identifier characters, $ and dots are allowed. For
        // example, page.onFile is called, while alert(1) is skipped without any call.
        if (callbackView != null && !TextUtils.isEmpty(callbackFunction)
                && callbackFunction.matches("[A-Za-z_$][A-Za-z0-9_$.]*")) {
            final WebView view = callbackView;
            final String script = "javascript:" + callbackFunction + "("
                    + (uri == null ? "null" : JSONObject.quote(uri.toString())) + ")";
            // WebView calls belong on the main thread, and deliver may run on another one.
            MainThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    view.loadUrl(script);
                }
            });
        }
        // Clearing last turns any further result for the same request into a no-op.
        clearCallbacks();
    }

    private void clearCallbacks() {
        singleCallback = null;
        multiCallback = null;
        callbackView = null;
        callbackFunction = null;
    }
}

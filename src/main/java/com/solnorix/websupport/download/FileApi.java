package com.solnorix.websupport.download;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.solnorix.downloader1.DownloadController;
import com.solnorix.websupport.JavascriptApi;

import java.io.File;

/**
 * JS API "WLFile": downloads a file with a progress notification.
 */
public class FileApi extends JavascriptApi {

    /**
     * @param url  http(s) address of the file
     * @param name file name to save under; taken from the url when empty
     * @return download id, -1 when refused
     */
    @JavascriptInterface
    public long download(String url, String name) {
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return -1;
        }
        String fileName = TextUtils.isEmpty(name) ? Uri.parse(url).getLastPathSegment() : name;
        if (TextUtils.isEmpty(fileName)) {
            fileName = "download_" + System.currentTimeMillis();
        }
        // no path parts from the page
        fileName = new File(fileName).getName();
        Context context = getContext();
        File dir = context.getExternalFilesDir("download");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        DownloadController.Builder builder = new DownloadController.Builder()
                .setUrl(url)
                .setName(fileName)
                .setFilePath(new File(dir, fileName).getAbsolutePath())
                .setShowProgress(true)
                .setForceStart(true);
        return DownloadController.insert(context, builder);
    }
}

package com.beltetia.client.server;

import com.solnorix.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import fi.iki.elonen.NanoHTTPD;

/**
 * 热点分享的文件服务: serves the files of one folder over HTTP (on 127.0.0.1), GET /&lt;file name&gt;. Only files
 * directly in the folder are served; every answer is told to the listener.
 */
public class WebServer extends NanoHTTPD {

    private static final String TAG = "WebServer";
    private static final String MIME_APK = "application/vnd.android.package-archive";

    public interface ServeListener {
        /**
         * @param file     the requested file name (the path without its leading "/")
         * @param response the answer sent for it
         */
        void onServe(String file, Response response);
    }

    private final File rootDir;
    private volatile ServeListener serveListener;

    public WebServer(int port, File rootDir) {
        // loopback only: this stand-in never serves other hosts
        super("127.0.0.1", port);
        this.rootDir = rootDir;
    }

    public void setServeListener(ServeListener listener) {
        this.serveListener = listener;
    }

    public boolean isRunning() {
        return isAlive();
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        String name = uri == null ? "" : uri;
        while (name.startsWith("/")) {
            name = name.substring(1);
        }
        Response response;
        if (session.getMethod() != Method.GET && session.getMethod() != Method.HEAD) {
            response = newFixedLengthResponse(Response.Status.METHOD_NOT_ALLOWED, MIME_PLAINTEXT,
                    "Method not allowed");
        } else {
            response = serveFile(name);
        }
        ServeListener listener = serveListener;
        if (listener != null) {
            listener.onServe(name, response);
        }
        return response;
    }

    private Response serveFile(String name) {
        // No sub folders and no way out of the shared folder.
        if (name.length() == 0 || name.contains("/") || name.contains("\\") || name.contains("..")) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found");
        }
        File file = new File(rootDir, name);
        if (!file.isFile() || !file.canRead()) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found");
        }
        try {
            String mime = name.endsWith(".apk") ? MIME_APK : getMimeTypeForFile(name);
            Response response = newFixedLengthResponse(Response.Status.OK, mime,
                    new FileInputStream(file), file.length());
            response.addHeader("Content-Disposition", "attachment; filename=\"" + name + "\"");
            return response;
        } catch (IOException e) {
            LogUtil.logVerbose(TAG, "serve " + name + " failed", e);
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, "Error");
        }
    }
}

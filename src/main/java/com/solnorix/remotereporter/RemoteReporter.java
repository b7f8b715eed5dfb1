/*
 * Records API request logs in LogStore as JSON text and uploads a stored file to the UL_LOG host.
 * report filters each request by level, wraps its fields in a record of type "api_log" stamped
 * with the current time, adds the user when one is set, and hands the record's text to the store.
 * send reads a file the store wrote, joins its lines into one JSON array and posts it as a form
 * field, deleting the file only after a successful response. There is one shared instance; its
 * level and user fields are volatile so that setters called on any thread are seen by both paths.
 */
package com.solnorix.remotereporter;

import com.solnorix.proxy.host.HostProvider;
import com.solnorix.ulreporter.LogStore;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.text.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSource;
import okio.Okio;

/**
 * 接口请求日志上报，记录放进本地上报队列；队列写入文件后由 send 发往 UL_LOG 主机。
 * 级别：0 不记录，1 只记录失败的请求，2 及以上记录全部请求。
 */
public final class RemoteReporter {

    private static final String TYPE = "api_log";
    private static final String UPLOAD_API = "/ulog/report";

    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_FAILURE = 1;
    public static final int LEVEL_ALL = 2;

    private static final RemoteReporter INSTANCE = new RemoteReporter();

    /**
     * Starts at LEVEL_FAILURE, so until setLevel is called only failed requests are recorded.
     */
    private volatile int level = LEVEL_FAILURE;
    private volatile long userId;
    private volatile String userName;
    private final OkHttpClient client = new OkHttpClient();

    private RemoteReporter() {
    }

    public static RemoteReporter getInstance() {
        return INSTANCE;
    }

    public void setUser(long userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public void report(ReportData data) {
        // Every level of 0 or below, negative values included, records nothing.
        if (data == null || level <= LEVEL_NONE) {
            return;
        }
        // At level 1 successful requests are skipped; level 2 or higher lets every request
        // through.
        if (level == LEVEL_FAILURE && data.succeed) {
            return;
        }
        try {
            JSONObject values = new JSONObject();
            values.put("uuid", data.uuid);
            values.put("fr", data.fr);
            values.put("api", data.api);
            values.put("url", data.url);
            values.put("param", data.param);
            values.put("response", data.response);
            values.put("succeed", data.succeed);
            values.put("httpStatusCode", data.httpStatusCode);
            values.put("errorCode", data.errorCode);
            values.put("errorMsg", data.errorMsg);
            values.put("time", data.time);
            values.put("lat", data.lat);
            values.put("lng", data.lng);
            // Stores only the throwable's toString, so the stack trace is not recorded.
            if (data.throwable != null) {
                values.put("throwable", data.throwable.toString());
            }
            // User fields are added only for a positive userId; the default of 0, before setUser
            // is called, leaves them out.
            if (userId > 0) {
                values.put("userId", userId);
                values.put("userName", userName);
            }
            JSONObject record = new JSONObject();
            record.put("type", TYPE);
            record.put("time", System.currentTimeMillis());
            record.put("values", values);
            LogStore.getInstance().add(record.toString());
        } catch (JSONException e) {
            // A failing put drops the whole record after a verbose log line, so nothing reaches
            // the store.
            LogUtil.logVerbose("RemoteReporter", e);
        }
    }

    /**
     * Sends the records of the store file (one JSON record a line) to the UL_LOG host as the form
     * field "records", a JSON array. The file is removed once the host took them, else kept for the
     * next send. Called on the store's writer thread.
     */
    public void send(File file) {
        String host = HostProvider.resolveHost(HostProvider.HostType.UL_LOG);
        // A missing file or an empty host returns without sending, and the file stays in place.
        if (file == null || !file.isFile() || StringUtils.isEmpty(host)) {
            return;
        }
        try {
            String records;
            try (BufferedSource in = Okio.buffer(Okio.source(file))) {
                // The trim removes the trailing newline so that no empty array element appears;
                // for example, the lines {"a":1} and {"b":2} become [{"a":1},{"b":2}], and an
                // empty file becomes [].
                records = "[" + in.readUtf8().trim().replace('\n', ',') + "]";
            }
            Request request = new Request.Builder()
                    .url(host.endsWith("/") ? host + UPLOAD_API.substring(1) : host + UPLOAD_API)
                    .post(new FormBody.Builder().add("records", records).build())
                    .build();
            Response response = client.newCall(request).execute();
            try {
                if (response.isSuccessful()) {
                    // A non-2xx response keeps the file for a later send. The result of delete is
                    // not checked.
                    file.delete();
                }
            } finally {
                response.close();
            }
        } catch (IOException e) {
            // An IOException during the read or the call also leaves the file in place.
            LogUtil.logVerbose("RemoteReporter", e);
        }
    }
}

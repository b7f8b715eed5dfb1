/*
 * Serves a response from a local JSON file instead of the network. isMocked tells whether the file
 * for a host and api exists and is readable. execute then reads that file on the work scheduler,
 * checks the envelope status and converts content to the result type. It delivers the outcome to
 * the ResponseSubscriber on the callback scheduler, and each run ends with onFinish whether it
 * succeeded or failed.
 */
package com.solnorix.http2.mock;

import com.google.gson.Gson;
import com.solnorix.http2.ResponseSubscriber;
import com.solnorix.http2.content.FileSink;
import com.solnorix.http2.content.HttpConfig;
import com.solnorix.http2.exception.ContentParseException;
import com.solnorix.http2.exception.NullContentException;
import com.solnorix.http2.exception.ServerStatusErrorException;
import com.solnorix.utils.text.StringUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.subscribers.DisposableSubscriber;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * Answers a request from a local file instead of the network: the file
 * {@code <mock dir>/<host[:port]><api>.json} holds the response envelope
 * ({"status":"OK","content":...}). The mock dir comes from the registered FileSink.
 */
public class MockService<T> {
    private static final Gson GSON = new Gson();

    /**
     * Gives null with no registered directory or an empty host or api. The colon is replaced and
     * the api's first character dropped, e.g. host "h:8080" and api "/a/b" give
     * dir/h_8080/a/b.json.
     */
    private static File mockFile(String host, String api) {
        final FileSink sink = HttpConfig.getInstance().getFileSink();
        final File dir = sink == null ? null : sink.getFile();
        if (dir == null || StringUtils.isEmpty(host) || StringUtils.isEmpty(api)) {
            return null;
        }
        return new File(new File(dir, host.replace(':', '_')), api.substring(1) + ".json");
    }

    public static boolean isMocked(String host, String api) {
        final File file = mockFile(host, api);
        return file != null && file.isFile() && file.canRead();
    }

    public DisposableSubscriber<T> execute(final String host, final String api, final Type resultType,
                                           final boolean ignoreParseError, Scheduler workScheduler,
                                           Scheduler callbackScheduler, final ResponseSubscriber<T> callback) {
        return Flowable.create(new FlowableOnSubscribe<T>() {
            @Override
            public void subscribe(FlowableEmitter<T> e) throws Exception {
                // Expects isMocked to be true; with no file, reading fails and the subscriber gets
                // onError with code 200.
                final JSONObject json = new JSONObject(read(mockFile(host, api)));
                // Status is compared ignoring case; a missing status is a server error with empty
                // errorCode and errorMsg.
                if (!"OK".equalsIgnoreCase(json.optString("status"))) {
                    throw new ServerStatusErrorException(json.optString("errorCode"), json.optString("errorMsg"));
                }
                T result;
                try {
                    // optString gives an object or array content as its JSON text, and "" when
                    // content is missing.
                    result = convert(json.optString("content"), resultType);
                } catch (Exception ex) {
                    // With ignoreParseError, bad content becomes a null success instead of an
                    // error.
                    if (ignoreParseError) {
                        throw new NullContentException("Mock content can't be parsed");
                    }
                    throw new ContentParseException(ex);
                }
                // e.g. resultType Void, or Gson returning null for empty content, ends as
                // onSuccess(null).
                if (result == null) {
                    throw new NullContentException("Content is null");
                }
                e.onNext(result);
                e.onComplete();
            }
        }, BackpressureStrategy.DROP)
                .subscribeOn(workScheduler)
                .observeOn(callbackScheduler)
                .subscribeWith(new DisposableSubscriber<T>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        callback.onStart();
                    }

                    @Override
                    public void onNext(T t) {
                        callback.onSuccess(t);
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (t instanceof ServerStatusErrorException) {
                            ServerStatusErrorException se = (ServerStatusErrorException) t;
                            callback.onServerError(se.getErrorCode(), se.getErrorMsg());
                        } else if (t instanceof NullContentException) {
                            callback.onSuccess(null);
                        } else {
                            // Every other failure, I/O and JSON errors included, is reported with
                            // code 200.
                            callback.onError(200, t.toString(), t);
                        }
                        callback.onFinish();
                    }

                    @Override
                    public void onComplete() {
                        callback.onFinish();
                    }
                });
    }

    /**
     * String content is passed through unparsed, Void always gives null, and every other type goes
     * through Gson.
     */
    @SuppressWarnings("unchecked")
    private static <T> T convert(String content, Type type) {
        if (String.class.equals(type)) {
            return (T) content;
        } else if (Void.class.equals(type)) {
            return null;
        }
        return GSON.fromJson(content, type);
    }

    /**
     * Reads the whole file in 4096-byte chunks and decodes it as UTF-8; the stream is closed even
     * when reading fails.
     */
    private static String read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }
}

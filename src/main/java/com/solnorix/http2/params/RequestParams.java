package com.solnorix.http2.params;

import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.text.StringUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form fields and files of one request, and the api path the request is meant for.
 * <p>
 * Encrypted requests carry {@link #getContent()}: {"api":"/path","params":{"key":"value",...}}.
 * Multipart requests go out as form parts and carry the api in the field "_api_".
 * </p>
 */
public class RequestParams {
    public static final Charset CHARSET = Charset.forName("UTF-8");
    public static final String DEFAULT_FILE_TYPE = "application/octet-stream";
    public static final String API_FIELD = "_api_";

    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, FileParam> files = new LinkedHashMap<>();
    private final Map<String, List<FileParam>> fileLists = new LinkedHashMap<>();
    private String api;

    public RequestParams put(String key, String value) {
        if (StringUtils.isNotEmpty(key) && value != null) {
            params.put(key, value);
        }
        return this;
    }

    public RequestParams put(String key, File file) {
        return put(key, file, DEFAULT_FILE_TYPE);
    }

    public RequestParams put(String key, File file, String contentType) {
        if (StringUtils.isNotEmpty(key) && file != null) {
            files.put(key, new FileParam(file, contentType));
        }
        return this;
    }

    public RequestParams put(String key, File[] fileArray, String contentType) {
        if (StringUtils.isNotEmpty(key) && fileArray != null) {
            List<FileParam> list = new ArrayList<>(fileArray.length);
            for (File f : Arrays.asList(fileArray)) {
                if (f != null) {
                    list.add(new FileParam(f, contentType));
                }
            }
            fileLists.put(key, list);
        }
        return this;
    }

    /**
     * Adds the entries as fields; an existing key is replaced.
     */
    public RequestParams addHeaders(Map<String, String> values) {
        return addAll(values);
    }

    public RequestParams addAll(Map<String, String> values) {
        if (!CollectionUtils.isEmpty(values)) {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    /**
     * Adds fields and files of other; null is ignored.
     */
    public RequestParams addAll(RequestParams other) {
        if (other != null) {
            params.putAll(other.params);
            files.putAll(other.files);
            fileLists.putAll(other.fileLists);
            if (other.api != null && this.api == null) {
                this.api = other.api;
            }
        }
        return this;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getApi() {
        return api;
    }

    public boolean isMultipart() {
        return !files.isEmpty() || !fileLists.isEmpty();
    }

    /**
     * The form fields. For a multipart request the api is added as "_api_".
     */
    public Map<String, String> getParams() {
        if (isMultipart() && api != null) {
            Map<String, String> withApi = new LinkedHashMap<>(params);
            withApi.put(API_FIELD, api);
            return withApi;
        }
        return Collections.unmodifiableMap(params);
    }

    public Map<String, FileParam> getFiles() {
        return files;
    }

    public Map<String, List<FileParam>> getFileLists() {
        return fileLists;
    }

    /**
     * The plain text that encrypted requests carry.
     */
    public String getContent() throws JSONException {
        JSONObject content = new JSONObject();
        content.put("api", api == null ? "" : api);
        content.put("params", new JSONObject(params));
        return content.toString();
    }

    /**
     * Readable form for reports and logs.
     */
    public String getParamString() {
        try {
            return getContent();
        } catch (JSONException e) {
            return String.valueOf(params);
        }
    }

    @Override
    public String toString() {
        return getParamString();
    }
}

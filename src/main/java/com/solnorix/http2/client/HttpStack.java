/*
 * Describes one POST endpoint and turns its replies into typed HttpResponse objects. The Builder
 * collects the URL parts, a Codec, an encryptType and the target type. The constructor resolves
 * the final URL and creates a RetrofitService whose converters encrypt the request and decrypt the
 * reply. request sends headers and params to that URL and maps each reply string through
 * ResponseMapper, which reads the status, errorCode and errorMsg fields and converts the content
 * field to T unless the status is ERROR. newBuilder copies a built stack's settings, so a variant
 * can be derived without changing the original.
 */
package com.solnorix.http2.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solnorix.http2.exception.ContentParseException;
import com.solnorix.http2.exception.DataParseException;
import com.solnorix.http2.params.HttpResponse;
import com.solnorix.http2.params.RequestParams;
import com.solnorix.model.json.JsonParser;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.text.StringUtils;
import com.solnorix.utils.text.check.Preconditions;

import io.reactivex.Flowable;
import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;
import io.reactivex.functions.Function;

import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.HttpUrl;

import com.solnorix.http2.crypto.Codec;

/**
 * Retrofit2 Api接口的内置封装
 */
public class HttpStack<T> {
    /**
     * Bit field read by both converters: the request side reads it with the 4 and 8 bits cleared,
     * and the response side reads it with the 1 and 2 bits cleared.
     */
    private final int encryptType;
    private final Codec crypto;

    private final String baseUrl;
    private final String path;
    private final String url;

    private final Type responseType;
    private final JsonParser<T> parser;

    /**
     * Built once per stack. Its Retrofit base URL holds only the scheme, host and port of url,
     * because each call passes the full url.
     */
    private final RetrofitService service;

    private HttpStack(Builder<T> builder) {
        this.baseUrl = builder.baseUrl;
        this.path = builder.path;
        this.encryptType = builder.encryptType;
        this.parser = builder.parser;
        // responseType and crypto are required, so a missing one fails here at build time rather
        // than on the first reply.
        this.responseType = Preconditions.checkNotNull(builder.responseType,"The generic type can't be null");
        this.crypto = Preconditions.checkNotNull(builder.crypto,"Crypto can't be null");

        // url must be resolved before the service is created, because the service's base URL is
        // derived from it.
        this.url = buildUrl(builder.rawUrl,this.baseUrl,this.path);
        this.service = new RetrofitService(toBaseUrl(this.url),builder.crypto,this.encryptType);
        LogUtil.logDebug("WLHttpStack","The request url is --> "+url);
    }

    private String toBaseUrl(String url) {
        HttpUrl u = HttpUrl.parse(url);
        final String scheme = u.scheme();
        final String host = u.host();
        final int port = u.port();

        StringBuilder builder = new StringBuilder(scheme);

        builder.append("://")
            .append(host)
            .append(':')
            .append(port)
            .append('/');

        return builder.toString();
    }

    /**
     * A non-empty rawUrl is returned unchanged; otherwise baseUrl must pass checkHost, and path is
     * joined to it with exactly one slash between them.
     */
    private String buildUrl(String rawUrl, String baseUrl, String path) {
        String url = null;

        // 检查rawUrl
        if (StringUtils.isNotEmpty(rawUrl)) {
            HttpStack.checkHost(rawUrl);
            url = rawUrl;
            return url;
        }

        HttpStack.checkHost(baseUrl);

        if (StringUtils.isNotEmpty(path)) {
            url = (path.startsWith("/") && baseUrl.endsWith("/")) ? baseUrl.concat(path.substring(1))
                    : (path.startsWith("/") || baseUrl.endsWith("/"))
                    ? baseUrl.concat(path) : baseUrl.concat("/").concat(path);
        } else {
            url = baseUrl;
        }
        return url;
    }

    public String getUrl() {
        return this.url;
    }

    public Builder<T> newBuilder() {
        return new Builder<T>(this);
    }

    /**
     * The setters validate eagerly, so a bad base URL or an empty path fails at the setter call
     * rather than in build.
     */
    public static final class Builder<T> {
        private Codec crypto;
        private String rawUrl;
        private String baseUrl;
        private String path;
        private int encryptType;

        private Type responseType;
        private JsonParser<T> parser;

        public Builder() {}

        /**
         * Copies crypto, baseUrl, path, encryptType, responseType and parser; rawUrl is left
         * unset.
         */
        private Builder(HttpStack<T> stack) {
            this.crypto = stack.crypto;
            this.baseUrl = stack.baseUrl;
            this.path = stack.path;
            this.encryptType = stack.encryptType;
            this.responseType = stack.responseType;
            this.parser = stack.parser;
        }

        public Builder<T> setCrypto(Codec crypto) {
            this.crypto = Preconditions.checkNotNull(crypto,"The crypto can't be null");
            return this;
        }

        public Builder<T> setBaseUrl(@NonNull String baseUrl) {
            HttpStack.checkHost(baseUrl);
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder<T> setPath(@NonNull String path) {
            Preconditions.checkArgument(StringUtils.isNotEmpty(path),"Path can't be null or empty");
            this.path = path;
            return this;
        }

        public Builder<T> setEncryptType(int encryptType) {
            this.encryptType = encryptType;
            return this;
        }

        public Builder<T> setResponseType(@NonNull Type responseType) {
            Preconditions.checkNotNull(responseType,"The generic type can't be null");
            this.responseType = responseType;
            return this;
        }

        @Deprecated
        public Builder<T> setResponseParser(@Nullable JsonParser<T> parser) {
            this.parser = parser;
            return this;
        }

        public HttpStack<T> build() {
            return new HttpStack<T>(this);
        }
    }

    /**
     * 检查url的基本格式
     * @param url 待检查的url
     */
    private static String checkHost(String url) {
        // Only emptiness and the scheme prefix are checked, and the prefix comparison is
        // case-sensitive. Everything after the prefix is left to HttpUrl.parse in toBaseUrl.
        Preconditions.checkArgument(StringUtils.isNotEmpty(url),String.format("Host[%s] can't be null and empty",url));
        Preconditions.checkArgument(url.startsWith("http://") || url.startsWith("https://"),
            String.format("Host[%s] must be acceptable Scheme, such as http or https",url));
        return url;
    }

    // ----------------------------Request-----------------------------

    public Flowable<HttpResponse<T>> request(@NonNull Map<String,String> headers, @NonNull RequestParams params) {
        Preconditions.checkNotNull(headers,"Headers is null");
        Preconditions.checkNotNull(params, "RequestParams is null");

        // The call runs only when the returned Flowable is subscribed. Converter IOExceptions and
        // parse exceptions reach the subscriber as errors.
        final Flowable<String> responseFlowable = this.service.post(this.url, headers, params);
        return responseFlowable.map(new ResponseMapper<T>(this.responseType,this.parser));
    }

    private static class ResponseMapper<T> implements Function<String, HttpResponse<T>> {

        /**
         * One Gson instance is shared by every mapper. Gson is thread-safe, so concurrent replies
         * can use it.
         */
        private static final Gson GSON
            = new GsonBuilder().enableComplexMapKeySerialization().serializeNulls().setPrettyPrinting().create();

        private final Type responseType;
        private final JsonParser<T> parser;

        @SuppressWarnings("unchecked")
        @Override
        public HttpResponse<T> apply(@NonNull String s) throws Exception {
            return this.parse(s);
        }

        private ResponseMapper(Type responseType, JsonParser<T> parser) {
            this.responseType = responseType;
            this.parser = parser;
        }

        public HttpResponse<T> parse(@NonNull String resp) throws Exception {
            return this.parseResponse(resp);
        }

        @SuppressWarnings("unchecked")
        private HttpResponse<T> parseResponse(String response) throws DataParseException {
            // Any failure is caught by the outer handler and rethrown as DataParseException,
            // including the ContentParseException thrown inside. Callers therefore see
            // ContentParseException only as the cause.
            try {
                org.json.JSONObject respJson = new org.json.JSONObject(response);
                HttpResponse<T> cr = new HttpResponse<T>();

                // optString yields an empty string for a missing key, so an absent status,
                // errorCode or errorMsg never leaves a null.
                cr.status = respJson.optString("status");
                cr.errorCode = respJson.optString("errorCode");
                cr.errorMsg = respJson.optString("errorMsg");

                // 如果是错误请求，则不进行content的解析
                if (!"ERROR".equalsIgnoreCase(cr.status)) {
                    try {
                        // optString returns a nested object or array as its JSON text, which Gson
                        // then parses; a missing key gives an empty string.
                        String content = respJson.optString("content");
                        if (parser == null) {
                            // 如果没有指定解析器，则使用GSON去解析
                            cr.content = convertContent(content,this.responseType);
                        } else {
                            // 使用指定的解析器解析Content-JSON
                            cr.content = this.parser.parse(content);
                        }
                    } catch (Exception e) {
                        LogUtil.logVerbose("WLHttpStack", e,
                                "Response's content-value parse exception, wrapped ContentParseException");
                        // json解析错误
                        throw new ContentParseException(e);
                    }
                }
                // original keeps the decrypted reply text and is set only after parsing has
                // succeeded.
                cr.original = response;
                return cr;
            } catch (Exception e) {
                LogUtil.logVerbose("WLHttpStack", e,
                        "Response data parse exception, wrapped DataParseException");
                throw new DataParseException(e);
            }
        }

        @SuppressWarnings("unchecked")
        private T convertContent(String content, Type responseType) {
            T converted = null;

            if (String.class.equals(responseType)) {
                converted = (T)content;
            } else if (Void.class.equals(responseType)) {
                converted = null;
            } else if (Boolean.class.equals(responseType) || boolean.class.equals(responseType)) {
                converted = (T) Boolean.valueOf(content);
            } else if (Integer.class.equals(responseType) || int.class.equals(responseType)) {
                converted = (T) Integer.valueOf(content);
            } else if (Long.class.equals(responseType) || long.class.equals(responseType)) {
                converted = (T) Long.valueOf(content);
            } else if (Float.class.equals(responseType) || float.class.equals(responseType)) {
                converted = (T) Float.valueOf(content);
            } else if (Double.class.equals(responseType) || double.class.equals(responseType)) {
                converted = (T) Double.valueOf(content);
            } else {
                converted = GSON.fromJson(content,responseType);
            }
            return converted;
        }
    }
}

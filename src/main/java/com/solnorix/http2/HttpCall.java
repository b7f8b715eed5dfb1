/*
 * Builds and runs one HTTP request as an RxJava pipeline, reports each attempt and delivers the
 * outcome to a ResponseSubscriber. The Builder collects host, api, schedulers, result type,
 * headers and a retry mode. Its execute methods construct an HttpCall whose constructor resolves
 * the base URL, path and request codec from HttpConfig before any request starts. execute then
 * either hands off to MockService when mock data exists, or zips freshly built headers and
 * parameters, sends them through HttpStack, maps the HttpResponse to a result or a typed
 * exception, and retries once on a NeedRetryException. The sessionId and sessionToken atomics are
 * shared by parameter building, header building and the retry logic, and are refreshed from the
 * KeyDataProvider on each attempt.
 */
package com.solnorix.http2;

import com.solnorix.encrypt.KeyInfo;
import com.solnorix.encrypt.SecondKeyInfoManager;
import com.solnorix.http2.client.HttpStack;
import com.solnorix.http2.content.CommonInfoProvider;
import com.solnorix.http2.content.CryptoConfig;
import com.solnorix.http2.content.HostProvider;
import com.solnorix.http2.content.HttpConfig;
import com.solnorix.http2.content.KeyDataProvider;
import com.solnorix.http2.content.ReportSink;
import com.solnorix.http2.content.ReportSinkProvider;
import com.solnorix.http2.content.bean.AppInfo2;
import com.solnorix.http2.content.bean.CommonInfo;
import com.solnorix.http2.content.bean.DeviceInfo;
import com.solnorix.http2.content.bean.Location;
import com.solnorix.http2.content.bean.ReportInfo;
import com.solnorix.http2.crypto.BangcleCodec;
import com.solnorix.http2.crypto.Codec;
import com.solnorix.http2.crypto.TokenCodec;
import com.solnorix.http2.exception.ContentParseException;
import com.solnorix.http2.exception.DataParseException;
import com.solnorix.http2.exception.DecryptException;
import com.solnorix.http2.exception.NeedRetryException;
import com.solnorix.http2.exception.NullContentException;
import com.solnorix.http2.exception.ServerStatusErrorException;
import com.solnorix.http2.mock.MockService;
import com.solnorix.http2.params.HttpResponse;
import com.solnorix.http2.params.RequestParams;
import com.solnorix.http2.session.SessionHandler;
import com.solnorix.model.json.JsonParser;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.date.DateUtils;
import com.solnorix.utils.text.StringUtils;
import com.solnorix.utils.text.check.Preconditions;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subscribers.DisposableSubscriber;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.HttpUrl;

import org.json.JSONObject;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

import retrofit2.HttpException;

/**
 * One instance serves one execution: the constructor fixes the requester and resolved host, while
 * subscription, uuid and reportInfo are rewritten as the pipeline runs, and cancel and getUuid
 * read those mutable fields.
 */
public class HttpCall<T> {
    private final boolean sessionEnabled;
    private final String host;
    private final String rawUrl;
    private final Scheduler workScheduler;
    private final Scheduler callbackScheduler;
    private final Type resultType;
    private final String api;
    private final Map<String, String> headers;
    private final ResponseSubscriber<T> callback;
    /**
     * Session handler shared with the Builder that made this call; it supplies the retry publisher
     * for recognized error codes and also receives server errors in reportError.
     */
    private final SessionHandler retryStrategy;
    /**
     * Selects codec, path and the encrypt type passed to HttpStack: 0 keeps api as the path, 48
     * switches to the encrypted codec and the signature header, and 16, 17, 32 and 48 map to
     * non-zero encrypt types in getRetryCount.
     */
    private final int retryMode;
    /**
     * Copied from the Builder's useCommonParams flag, which enableCommonParams sets; when true,
     * resolveHost keeps host as given and ignores the proxy host.
     */
    private final boolean skipHostCheck;
    private final JsonParser<T> modelMapper;
    private final boolean ignoreParseError;

    /**
     * Atomic so the retry callback, which may run on another thread, and the parameter and header
     * builders all read one current session; seeded from KeyDataProvider in the constructor.
     */
    private final AtomicLong sessionId;
    private final AtomicReference<String> sessionToken;

    private final HttpStack<T> requester;

    /**
     * Set synchronously by execute, either to the mock subscriber or to the pipeline's
     * DisposableSubscriber; it is null until then, and cancel checks for that.
     */
    private DisposableSubscriber<T> subscription;
    /**
     * Regenerated by headerParams on every attempt, so after a retry it holds the retry's id; it
     * is sent as a header and copied into reportInfo.
     */
    private String uuid;
    /**
     * Host with optional port, derived by resolveUrl from rawUrl or host; used as the mock lookup
     * key, the fr header and the report's fr field.
     */
    private final String resolvedHost;

    /**
     * Key info read once per call; the encrypted codec receives it, and headerParams sends its
     * signature when retryMode is 48.
     */
    private final KeyInfo encryptor;
    /**
     * Replaced with a fresh ReportInfo at the start of each attempt inside flatMap, then filled by
     * the map, doOnError and doOnNext steps of that same attempt.
     */
    private ReportInfo reportInfo;

    /**
     * Copies builder state, then reads the session from KeyDataProvider once. The requester is
     * built here, so host, path and codec are fixed before execute runs; only the retry path swaps
     * the codec later.
     */
    private HttpCall(final Builder<T> builder) {
        this.sessionEnabled = builder.sessionEnabled;
        this.host = builder.host;
        this.rawUrl = builder.rawUrl;
        this.workScheduler = builder.workScheduler;
        this.callbackScheduler = builder.callbackScheduler;
        this.resultType = builder.resultType;
        this.api = builder.api;
        this.headers = builder.headers;
        this.callback = builder.callback;
        this.retryStrategy = builder.retryStrategy;
        this.retryMode = builder.retryMode;
        this.skipHostCheck = builder.useCommonParams;
        this.modelMapper = builder.modelMapper;
        this.ignoreParseError = builder.ignoreParseError;

        final KeyDataProvider keyProvider = HttpConfig.getInstance().getKeyDataProvider();

        final long currentSessionId = keyProvider.getSessionId();
        final String currentToken = keyProvider.getToken();
        final String publicKey = keyProvider.getPublicKey();

        this.sessionId = new AtomicLong(currentSessionId);
        this.sessionToken = new AtomicReference<String>(currentToken);

        // Without sessions the codec gets session id -1 and the public key in place of the token;
        // with sessions it gets the current id and token as read just above.
        final long encryptSessionId = sessionEnabled ? currentSessionId : -1L;
        final String encryptSessionToken = sessionEnabled ? currentToken : publicKey;

        // port holds the base URL returned by resolveHost and goes to setBaseUrl, while
        // resolvedHost below keeps only host and port for mocks, headers and reports.
        final String port = this.resolveHost();
        final String api = this.resolveApi();
        this.resolvedHost = this.resolveUrl();
        // encryptor must be assigned before createTransport runs, because the encrypted codec is
        // constructed with it.
        this.encryptor = SecondKeyInfoManager.getInstance().getKeyInfo();
        final Codec transport = createTransport(encryptSessionId, encryptSessionToken);

        // setEncryptType receives the getRetryCount value, so retryMode 16 gives 10, 48 gives 5
        // and 0 gives 0.
        this.requester = new HttpStack.Builder<T>()
                .setPath(api)
                .setBaseUrl(port)
                .setResponseParser(this.modelMapper)
                .setResponseType(this.resultType)
                .setEncryptType(getRetryCount())
                .setCrypto(transport)
                .build();
    }

    /**
     * Maps retryMode to the encrypt type given to HttpStack: 16 and 17 yield 10, 32 and 48 yield
     * 5, and any other mode, including 0, yields 0.
     */
    private int getRetryCount() {
        int count = 0;
        switch (retryMode) {
            case 16:
                count = 10;
                break;
            case 17:
                count = 10;
                break;
            case 32:
                count = 5;
                break;
            case 48:
                count = 5;
                break;
            default:
                break;
        }
        return count;
    }

    /**
     * Chooses the request codec from retryMode alone: 48 builds the encrypted codec from the
     * session values and encryptor, and every other mode builds a TokenCodec from CryptoConfig's
     * encryptor and decryptor plus the app key. Called by the constructor and again on a retry
     * with the refreshed session.
     */
    private Codec createTransport(final long sessionId, final String sessionToken) {
        final Codec transport;
        if (isEncrypted()) {
            transport = new BangcleCodec(sessionId, sessionToken, encryptor);
        } else {
            final CryptoConfig token = HttpConfig.getInstance().getCryptoConfig();
            final KeyDataProvider appInfoProvider = HttpConfig.getInstance().getKeyDataProvider();
            transport = new TokenCodec(
                    token.getEncryptor(),
                    token.getDecryptor(),
                    sessionId, sessionToken, appInfoProvider.getAppKey());
        }
        return transport;
    }

    private boolean isEncrypted() {
        return retryMode == 48;
    }

    /**
     * Mode 0 uses api directly; any other mode asks CryptoConfig for a mode-specific path and
     * falls back to api when that path is empty, so a mode without a configured path still sends
     * to api.
     */
    private String resolveApi() {
        if (retryMode == 0) {
            return this.api;
        } else {
            final CryptoConfig token = HttpConfig.getInstance().getCryptoConfig();
            final String path = token.getPath(retryMode);
            return StringUtils.isEmpty(path) ? this.api : path;
        }
    }

    private String resolveHost() {
        final HostProvider hostProvider = HttpConfig.getInstance().getHostProvider();
        if (skipHostCheck || !hostProvider.isProxyEnabled() || host.startsWith("https://")) {
            return host;
        }
        final String overrideHost = hostProvider.getHost();
        return StringUtils.isEmpty(overrideHost) ? host : checkHost(overrideHost);
    }

    /**
     * rawUrl wins over host when non-empty; a value with an http or https scheme is reduced to
     * host and port by toHostPort, and any other value is returned unchanged.
     */
    private String resolveUrl() {
        String source = this.rawUrl;
        if (StringUtils.isEmpty(source)) {
            source = this.host;
        }
        if (source.startsWith("http://") || source.startsWith("https://")) {
            return toHostPort(source);
        }
        return source;
    }

    /**
     * Appends the value from port() after a colon unless it equals 443 when isHttps() is true, or 80
     * otherwise. Any exception falls back to extractHost.
     */
    private String toHostPort(final String source) {
        final String result;
        try {
            // HttpUrl.parse returns null for input it cannot parse, so the host() call then throws
            // and the catch block falls back to extractHost.
            final HttpUrl httpUrl = HttpUrl.parse(source);
            result = httpUrl.host();
            final int port;
            final boolean withPort;
            if (httpUrl.isHttps()) {
                port = httpUrl.port();
                withPort = port != 443;
            } else {
                port = httpUrl.port();
                withPort = port != 80;
            }
            // For example, https on port 8443 yields the host followed by :8443, while http on 80
            // or https on 443 yields the bare host.
            return withPort ? result.concat(":").concat(String.valueOf(port)) : result;
        } catch (final Exception e) {
            return extractHost(source);
        }
    }

    private String extractHost(final String httpUrl) {
        String temp = httpUrl;
        final int startIndex = temp.indexOf("://");
        if (startIndex >= 0) {
            temp = temp.substring(startIndex + "://".length());
        }
        final int lastIndex = temp.indexOf('/');
        return lastIndex >= 0 ? temp.substring(0, lastIndex) : temp;
    }

    private static String checkHost(final String host) {
        Preconditions.checkArgument(StringUtils.isNotEmpty(host),
                String.format("Host[%s] can't be null and empty", host));
        Preconditions.checkArgument(host.startsWith("http://") || host.startsWith("https://"),
                String.format("Host[%s] must be acceptable Scheme, such as http or https", host));
        return host;
    }

    /**
     * Pulls the provider's current session into the atomics. Each compareAndSet expects the value
     * just read, so an update another thread makes between the read and the set is kept rather
     * than overwritten. Every parameter and header builder calls this, so each attempt uses the
     * latest session.
     */
    private void refreshSession() {
        final KeyDataProvider keyProvider = HttpConfig.getInstance().getKeyDataProvider();
        final long newSessionId = keyProvider.getSessionId();
        final String newSessionToken = keyProvider.getToken();
        final long oldSessionId = this.sessionId.get();
        final String oldSessionToken = this.sessionToken.get();
        this.sessionId.compareAndSet(oldSessionId, newSessionId);
        this.sessionToken.compareAndSet(oldSessionToken, newSessionToken);
    }

    /**
     * The new Builder holds the same headers map and retryStrategy as this call, so headers added
     * through it also appear in this call's map.
     */
    public Builder<T> toBuilder() {
        return new Builder<>(this);
    }

    private void execute(final RequestParams originParams) {
        // A failure while checking or starting a mock is swallowed, and the real request below is
        // sent instead.
        try {
            // 存在对应的模拟数据时直接使用模拟数据
            if (MockService.isMocked(resolvedHost, api)) {
                this.subscription = new MockService<T>().execute(
                        resolvedHost, api, resultType, ignoreParseError,
                        workScheduler, callbackScheduler, callback);
                // The mock path replaces the whole pipeline, so none of the reporting or retry
                // steps below run for mocked requests.
                return;
            }
        } catch (final Throwable ignored) {
        }

        // retried limits each execute to at most one retry; timeRef holds the start of the current
        // attempt for the elapsed time in reports.
        final AtomicBoolean retried = new AtomicBoolean(false);
        final AtomicLong timeRef = new AtomicLong(System.currentTimeMillis());
        // zip pairs the single header map with the single parameter set. Both sources are built
        // lazily, so a resubscribe from retryWhen rebuilds them with a new uuid, timestamp and
        // session.
        this.subscription = Flowable
                .zip(createHeadersFlowable(), createParamsFlowable(originParams),
                        new BiFunction<Map<String, String>, RequestParams, Pair2<Map<String, String>, RequestParams>>() {
                            @Override
                            public Pair2<Map<String, String>, RequestParams> apply(
                                    Map<String, String> map, RequestParams requestParams) throws Exception {
                                return new Pair2<>(map, requestParams);
                            }
                        })
                .flatMap(new Function<Pair2<Map<String, String>, RequestParams>, Publisher<HttpResponse<T>>>() {
                    @Override
                    public Publisher<HttpResponse<T>> apply(Pair2<Map<String, String>, RequestParams> t) throws Exception {
                        // A new ReportInfo per attempt keeps a retry's report separate from the
                        // report of the attempt that failed.
                        reportInfo = new ReportInfo();
                        fillReportInfo(t.second);
                        // 重试时使用新的session
                        final HttpStack<T> req;
                        // Only the second attempt, and only with sessions enabled, gets a new
                        // codec built from the atomics that retryWhen or refreshSession just
                        // updated; the first attempt and calls without sessions reuse the
                        // constructor's codec.
                        if (retried.get() && sessionEnabled) {
                            req = requester.newBuilder().setCrypto(
                                    createTransport(sessionId.get(), sessionToken.get())).build();
                        } else {
                            req = requester;
                        }
                        // The timer restarts here, so elapsed time excludes header and parameter
                        // building.
                        timeRef.set(System.currentTimeMillis());
                        return req.request(t.first, t.second);
                    }
                })
                .map(new Function<HttpResponse<T>, T>() {
                    @Override
                    public T apply(@NonNull HttpResponse<T> tHttpResponse) throws Exception {
                        // errorCode defaults to "0" and errorMsg to an empty string when the
                        // response leaves them empty.
                        reportInfo.response = tHttpResponse.original;
                        reportInfo.errorCode = StringUtils.isEmpty(tHttpResponse.errorCode) ? "0" : tHttpResponse.errorCode;
                        reportInfo.errorMsg = StringUtils.isEmpty(tHttpResponse.errorMsg) ? "" : tHttpResponse.errorMsg;
                        // 响应成功且业务响应代码成功时
                        if (tHttpResponse.isStatusOK()) {
                            final T result = tHttpResponse.content;
                            // A success with null content becomes NullContentException, which
                            // later steps treat as a success with a null result rather than a
                            // failure.
                            if (result == null) {
                                throw new NullContentException("Content is null");
                            }
                            return result;
                        } else if (SessionHandler.isRecognizedCode(tHttpResponse.errorCode)) {
                            // Codes SessionHandler recognizes become NeedRetryException, the only
                            // type retryWhen may retry; other failure codes become
                            // ServerStatusErrorException and end the call.
                            throw new NeedRetryException(tHttpResponse.errorCode, tHttpResponse.errorMsg);
                        } else {
                            throw new ServerStatusErrorException(tHttpResponse.errorCode, tHttpResponse.errorMsg);
                        }
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Elapsed time goes through clampTime, so it is non-negative and at most
                        // 60000 ms.
                        reportInfo.time = clampTime(System.currentTimeMillis() - timeRef.get());
                        reportInfo.throwable = throwable;
                        reportInfo.succeed = false;
                        // httpStatusCode holds the real HTTP code for HttpException, 200 for the
                        // listed failures that come after a response arrived, and 0 for any other
                        // throwable.
                        if (throwable instanceof HttpException) {
                            reportInfo.httpStatusCode = ((HttpException) throwable).code();
                        } else if (throwable instanceof DecryptException
                                || throwable instanceof DataParseException
                                || throwable instanceof ServerStatusErrorException) {
                            reportInfo.httpStatusCode = 200;
                        } else if (throwable instanceof NullContentException) {
                            // NullContentException is reported as a succeeded request with no
                            // throwable, matching reportError, which hands null to onSuccess.
                            reportInfo.httpStatusCode = 200;
                            reportInfo.throwable = null;
                            reportInfo.succeed = true;
                        } else {
                            reportInfo.httpStatusCode = 0;
                        }
                        // Runs on every failed attempt, including one that retryWhen then retries,
                        // so a retried call produces two reports.
                        report(reportInfo);
                    }
                })
                .doOnNext(new Consumer<T>() {
                    @Override
                    public void accept(T t) throws Exception {
                        // Only a non-null mapped result reaches this step, so the report marks it
                        // succeeded with status 200.
                        reportInfo.time = clampTime(System.currentTimeMillis() - timeRef.get());
                        reportInfo.succeed = true;
                        reportInfo.httpStatusCode = 200;
                        report(reportInfo);
                    }
                })
                .retryWhen(new Function<Flowable<Throwable>, Publisher<?>>() {
                    @Override
                    public Publisher<?> apply(@NonNull Flowable<Throwable> throwableFlowable) throws Exception {
                        // Each upstream error is mapped to a publisher: an emitted item
                        // resubscribes the whole pipeline, and an error ends it with that error.
                        return throwableFlowable.flatMap(new Function<Throwable, Publisher<?>>() {
                            @Override
                            public Publisher<?> apply(Throwable throwable) throws Exception {
                                // Only the first NeedRetryException is retried; a second one, or
                                // any other error, is passed on unchanged to the subscriber.
                                if (!retried.get() && throwable instanceof NeedRetryException) {
                                    // Set before the retry path is chosen, so the next attempt's
                                    // flatMap builds the refreshed codec and a later
                                    // NeedRetryException is not retried.
                                    retried.compareAndSet(false, true);
                                    final NeedRetryException exception = (NeedRetryException) throwable;
                                    // 当session过期时，先尝试获取最新的session
                                    if (SessionHandler.isExpiredCode(exception.getErrorCode())) {
                                        // For an expired session the provider may already hold a
                                        // newer one; if its id or token differs from the atomics,
                                        // they are updated and the pipeline resubscribes at once
                                        // without consulting retryStrategy.
                                        final KeyDataProvider keyProvider = HttpConfig.getInstance().getKeyDataProvider();
                                        final long newSessionId = keyProvider.getSessionId();
                                        final String newSessionToken = keyProvider.getToken();
                                        final long oldSessionId = sessionId.get();
                                        final String oldSessionToken = sessionToken.get();
                                        // Example: stored id 7 and provider id 8 means the retry
                                        // uses id 8; an equal id and token fall through to
                                        // retryStrategy.
                                        if (newSessionId != oldSessionId || !newSessionToken.equals(oldSessionToken)) {
                                            sessionId.compareAndSet(oldSessionId, newSessionId);
                                            sessionToken.compareAndSet(oldSessionToken, newSessionToken);
                                            return Flowable.just(newSessionToken);
                                        }
                                    }
                                    // retryStrategy supplies the publisher that governs the retry:
                                    // whether it emits or errors decides whether the pipeline
                                    // resubscribes or fails.
                                    return retryStrategy.handle(exception.getErrorCode(), exception.getErrorMsg());
                                } else {
                                    return Flowable.error(throwable);
                                }
                            }
                        });
                    }
                })
                .subscribeOn(workScheduler)
                .observeOn(callbackScheduler)
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription subscription) throws Exception {
                        // The outer subscribeOn(callbackScheduler) runs this onStart on the
                        // callback scheduler, the inner subscribeOn(workScheduler) moves header,
                        // parameter and request work to the worker scheduler, and observeOn
                        // delivers results on the callback scheduler.
                        callback.onStart();
                    }
                })
                .subscribeOn(callbackScheduler)
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // doFinally calls onFinish after success, error or cancellation.
                        callback.onFinish();
                    }
                })
                .doOnCancel(new Action() {
                    @Override
                    public void run() throws Exception {
                        // onCancel runs when the subscriber is disposed, for example through
                        // cancel().
                        callback.onCancel();
                    }
                })
                .subscribeWith(new DisposableSubscriber<T>() {
                    @Override
                    public void onNext(T t) {
                        // Receives non-null results only; null results reach onSuccess through
                        // reportError.
                        callback.onSuccess(t);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Every terminal error, including those retryWhen passes on, is translated
                        // into one callback call by reportError.
                        reportError(t);
                    }

                    // Nothing is needed on completion, since doFinally already calls onFinish.
                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Fills the request-side fields of the current attempt's ReportInfo. uuid here is the value
     * headerParams generated for this attempt, because zip's header source has already emitted
     * before flatMap runs. startTime uses millisecond precision.
     */
    private void fillReportInfo(RequestParams params) {
        reportInfo.api = api;
        reportInfo.fr = resolvedHost;
        Location location = HttpConfig.getInstance().getCommonInfoProvider().getLocation();
        reportInfo.lat = location.latitude;
        reportInfo.lng = location.longitude;
        reportInfo.param = params.getParamString();
        reportInfo.url = requester.getUrl();
        reportInfo.uuid = uuid;
        reportInfo.startTime = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss:SSS");
    }

    /**
     * Maps a terminal error to one callback: server errors to onServerError, HTTP errors to
     * onError with the HTTP code, null content and, with ignoreParseError on, parse failures
     * caused by ContentParseException to onSuccess(null), decrypt and data-parse failures to
     * onError with 200, and anything else to onError with 0.
     */
    private void reportError(final Throwable throwable) {
        if (throwable instanceof ServerStatusErrorException) {
            final ServerStatusErrorException exception = (ServerStatusErrorException) throwable;
            // errors that did not go through the retry path are handed to the session handler here
            if (!(throwable instanceof NeedRetryException)) {
                retryStrategy.handle(exception.getErrorCode(), exception.getErrorMsg());
            }
            // onServerError follows whether or not the handler was consulted above.
            callback.onServerError(exception.getErrorCode(), exception.getErrorMsg());
        } else if (throwable instanceof HttpException) {
            final HttpException httpException = (HttpException) throwable;
            callback.onError(httpException.code(),
                    httpException.message(),
                    httpException);
        } else if (throwable instanceof NullContentException) {
            // NullContentException is checked before the data-parse branches, so an empty success
            // is never delivered as an error.
            callback.onSuccess(null);
        } else if (ignoreParseError && throwable instanceof DataParseException
                && throwable.getCause() instanceof ContentParseException) {
            //此处为parser错误，返回null
            callback.onSuccess(null);
        } else if (throwable instanceof DecryptException
                || throwable instanceof DataParseException) {
            callback.onError(200, throwable.toString(), throwable);
        } else {
            // throwable may be null here, in which case the message passed is null as well.
            callback.onError(0, throwable != null ? throwable.toString() : null, throwable);
        }
    }

    /**
     * A missing provider or sink skips reporting, and any Throwable from the sink is swallowed so
     * it cannot break the request pipeline.
     */
    private void report(final ReportInfo reportInfo) {
        final ReportSinkProvider reportSinkProvider = HttpConfig.getInstance().getReportSinkProvider();
        final ReportSink reportSink = reportSinkProvider == null ? null : reportSinkProvider.getReportSink();
        if (reportSink != null) {
            try {
                reportSink.report(reportInfo);
            } catch (final Throwable ignored) {
            }
        }
    }

    /**
     * Makes a duration non-negative and caps it at 60 seconds; for example -1500 becomes 1500 and
     * 90000 becomes 60000.
     */
    private long clampTime(final long source) {
        final long raw = source >= 0 ? source : -source;
        return raw > 60 * 1000L ? 60 * 1000L : raw;
    }

    /**
     * Builds the request parameters lazily at subscription, so every attempt gets fresh values:
     * session parameters first when sessions are on, then common parameters, then the caller's
     * originParams, and finally the api. The emitter sends one item and completes.
     */
    private Flowable<RequestParams> createParamsFlowable(final RequestParams originParams) {
        return Flowable.create(new FlowableOnSubscribe<RequestParams>() {
            @Override
            public void subscribe(FlowableEmitter<RequestParams> e) throws Exception {
                final RequestParams finalParams = new RequestParams();
                if (sessionEnabled) {
                    finalParams.addAll(sessionParams());
                }
                finalParams.addAll(commonParams());
                finalParams.addAll(originParams);
                finalParams.setApi(api);
                e.onNext(finalParams);
                e.onComplete();
            }
        }, BackpressureStrategy.DROP);
    }

    private Flowable<Map<String, String>> createHeadersFlowable() {
        return Flowable.create(new FlowableOnSubscribe<Map<String, String>>() {
            @Override
            public void subscribe(FlowableEmitter<Map<String, String>> e) throws Exception {
                final Map<String, String> finalHeaders = new HashMap<>();
                finalHeaders.putAll(headerParams());
                // Default headers go in first and the builder's headers after, so a caller header
                // with the same key replaces the default in this HashMap.
                finalHeaders.putAll(headers);
                e.onNext(finalHeaders);
                e.onComplete();
            }
        }, BackpressureStrategy.DROP);
    }

    /**
     * Refreshes the session before reading it, so sid and st match the provider at the moment the
     * parameters are built.
     */
    private Map<String, String> sessionParams() {
        refreshSession();
        final HashMap<String, String> commons = new HashMap<>(3);
        commons.put("sid", String.valueOf(this.sessionId.get()));
        commons.put("st", this.sessionToken.get());
        commons.put("dfp", HttpConfig.getInstance().getCommonInfoProvider().getAppInfo().packageName);
        return commons;
    }

    /**
     * Collects device, app and location values under underscore-wrapped keys; _sid_ comes from the
     * refreshed session and _t_ from the current time, so each attempt sends a new timestamp.
     */
    private Map<String, String> commonParams() {
        final CommonInfoProvider commonInfo = HttpConfig.getInstance().getCommonInfoProvider();
        final CommonInfo common = commonInfo.getCommonInfo();
        final AppInfo2 app = commonInfo.getAppInfo();
        final DeviceInfo device = commonInfo.getDeviceInfo();
        final Location location = commonInfo.getLocation();

        refreshSession();
        final Map<String, String> commons = new HashMap<>(12);
        commons.put("_sid_", String.valueOf(this.sessionId.get()));
        commons.put("_t_", String.valueOf(System.currentTimeMillis()));
        commons.put("_lat_", String.valueOf(location.latitude));
        commons.put("_lng_", String.valueOf(location.longitude));
        commons.put("_dfp_", app.packageName);
        commons.put("_ov_", app.versionName);
        commons.put("_m_", app.buildNumber);
        commons.put("_no_", device.deviceId);
        commons.put("_nw_", device.model);
        commons.put("_pn_", common.appId);
        commons.put("_vn_", common.appVersion);
        commons.put("_vc_", String.valueOf(common.networkType));
        commons.put("_ch_", common.channel);
        return commons;
    }

    private Map<String, String> headerParams() {
        refreshSession();
        // Each call creates a new uuid and stores it in the field, so getUuid and the report see
        // the id of the most recent attempt.
        uuid = UUID.randomUUID().toString();
        final HashMap<String, String> commons = new HashMap<>(4);
        commons.put("uuid", uuid);
        commons.put("sid", String.valueOf(this.sessionId.get()));
        commons.put("client", clientJson());
        commons.put("fr", resolvedHost);
        // The signature header goes out only together with the encrypted codec, that is when
        // retryMode is 48.
        if(isEncrypted()){
            commons.put("x-lorentz-de-key-v3", String.valueOf(encryptor.signature));
        }
        return commons;
    }

    /**
     * Returns a JSON object string with the app id and the version prefixed with v, so appVersion
     * 3.2 yields v3.2; if building fails, the exception is printed and null is returned, which the
     * header map then holds.
     */
    private static String clientJson() {
        String clientJson = null;
        try {
            final JSONObject client = new JSONObject();
            final CommonInfo commonInfo = HttpConfig.getInstance().getCommonInfoProvider().getCommonInfo();
            client.put("android", commonInfo.appId);
            client.put("version", "v".concat(commonInfo.appVersion));
            clientJson = client.toString();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return clientJson;
    }

    /**
     * Null until the first attempt builds its headers; afterwards the uuid of the latest attempt.
     */
    public String getUuid() {
        return uuid;
    }

    /**
     * Does nothing before execute has set subscription or after it is disposed; disposing stops
     * the pipeline and triggers onCancel and onFinish.
     */
    public void cancel() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    /**
     * Immutable holder that carries the zipped header map and parameters from zip into flatMap.
     */
    private static final class Pair2<F, S> {
        public final F first;
        public final S second;

        public Pair2(F first, S second) {
            this.first = first;
            this.second = second;
        }

        /**
         * Checks the two objects for equality by delegating to their respective
         * {@link Object#equals(Object)} methods.
         *
         * @param o the {@link Pair2} to which this one is to be checked for
         *          equality
         * @return true if the underlying objects of the Pair are both considered
         * equal
         */
        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Pair2)) {
                return false;
            }
            Pair2<?, ?> p = (Pair2<?, ?>) o;
            return equalsNullable(p.first, this.first) && equalsNullable(p.second, this.second);
        }

        /**
         * True when both are the same reference, including both null, or when a is non-null and
         * a.equals(b) holds.
         */
        private static boolean equalsNullable(Object a, Object b) {
            return (a == b) || (a != null && a.equals(b));
        }

        /**
         * Compute a hash code using the hash codes of the underlying objects
         *
         * @return a hashcode of this Pair
         */
        @Override
        public int hashCode() {
            // XOR of the element hashes with null counted as 0, so pairs whose equal elements are
            // swapped hash alike.
            return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
        }

        @Override
        public String toString() {
            return "Pair{" + first + " " + second + "}";
        }
    }

    /**
     * 回调接口我们使用RxJava,故需要构造 {@link ResponseSubscriber}
     */
    public static final class Builder<T> {
        /**
         * Sessions stay on unless disableSession is called.
         */
        private boolean sessionEnabled = true;
        private String host;
        private String rawUrl;
        private Scheduler workScheduler;
        private Scheduler callbackScheduler;
        private Type resultType;
        private String api;
        private final Map<String, String> headers;
        private ResponseSubscriber<T> callback;
        private final SessionHandler retryStrategy;
        private int retryMode;

        private boolean useCommonParams;
        private JsonParser<T> modelMapper;
        private boolean ignoreParseError;

        /**
         * Each Builder creates its own SessionHandler from the configured default handler, and
         * every call built from this Builder shares it.
         */
        public Builder() {
            useCommonParams = false;
            sessionEnabled = true;
            ignoreParseError = false;
            headers = new HashMap<>();
            retryStrategy = SessionHandler.create(HttpConfig.getInstance().getDefaultHandlerProvider().getHandler());
        }

        /**
         * Copies a call's configuration back into a Builder; headers and retryStrategy are the
         * same instances the call holds.
         */
        private Builder(final HttpCall<T> call) {
            this.sessionEnabled = call.sessionEnabled;
            this.host = call.host;
            this.rawUrl = call.rawUrl;
            this.workScheduler = call.workScheduler;
            this.callbackScheduler = call.callbackScheduler;

            this.resultType = call.resultType;
            this.api = call.api;
            this.headers = call.headers;
            this.callback = call.callback;
            this.modelMapper = call.modelMapper;
            this.retryStrategy = call.retryStrategy;
            this.retryMode = call.retryMode;

            this.useCommonParams = call.skipHostCheck;
            this.ignoreParseError = call.ignoreParseError;
        }

        /**
         * Turns off session parameters and makes the codec use id -1 and the public key.
         */
        public Builder<T> disableSession() {
            this.sessionEnabled = false;
            return this;
        }

        public Builder<T> enableSession() {
            this.sessionEnabled = true;
            return this;
        }

        public Builder<T> setHost(final String host) {
            this.host = checkHost(host);
            return this;
        }

        /**
         * rawUrl affects only the host-and-port value used for mocks, the fr header and reports,
         * not the base URL the request is sent to.
         */
        public Builder<T> setRawUrl(final String rawUrl) {
            Preconditions.checkArgument(StringUtils.isNotEmpty(rawUrl));
            this.rawUrl = rawUrl;
            return this;
        }

        public Builder<T> setResultType(final Type resultType) {
            Preconditions.checkNotNull(resultType, "resultType must not be null");
            this.resultType = resultType;
            return this;
        }

        /**
         * Api must be non-empty and begin with a slash, for example /user/info.
         */
        public Builder<T> setApi(final String api) {
            Preconditions.checkArgument(StringUtils.isNotEmpty(api), "Api must not be null or empty");
            Preconditions.checkArgument(api.startsWith("/"), "Api must start in / ");
            this.api = api;
            return this;
        }

        /**
         * Pairs with an empty key or a null value are dropped without notice; an existing key is
         * overwritten.
         */
        public Builder<T> addHeader(final String key, final String value) {
            if (!StringUtils.isEmpty(key) && value != null) {
                headers.put(key, value);
            }
            return this;
        }

        public Builder<T> addHeaders(final Map<String, String> extraHeaders) {
            if (!CollectionUtils.isEmpty(extraHeaders)) {
                for (Map.Entry<String, String> entry : extraHeaders.entrySet()) {
                    addHeader(entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        /**
         * Any int is accepted; values other than 16, 17, 32 and 48 give encrypt type 0, yet any
         * non-zero value still makes resolveApi consult CryptoConfig.
         */
        public Builder<T> setRetryMode(final int retryMode) {
            this.retryMode = retryMode;
            return this;
        }

        /**
         * The flag set here only affects resolveHost, making it keep host as given.
         */
        public Builder<T> enableCommonParams() {
            this.useCommonParams = true;
            return this;
        }

        /**
         * set custom parser which replaces the default one.
         *
         * @param modelMapper a custom parser to replace default one.
         * @return current Builder
         * @deprecated 除非你十分清楚自己在干什么，否则请勿定制使用
         */
        @Deprecated
        public Builder<T> setModelMapper(final JsonParser<T> modelMapper) {
            this.modelMapper = modelMapper;
            return this;
        }

        /**
         * 忽略解析错误的情况，这种情况下会返回null
         *
         * @return current Builder
         * @deprecated 除非确定服务器返回值不稳定时，否则请勿轻易使用该方法
         */
        @Deprecated
        public Builder<T> ignoreParseErrors() {
            this.ignoreParseError = true;
            return this;
        }

        /**
         * Both schedulers must be non-null; the worker one runs request work and the callback one
         * runs onStart and delivery.
         */
        public Builder<T> setSchedulers(final Scheduler workScheduler, final Scheduler callbackScheduler) {
            Preconditions.checkNotNull(workScheduler, "Worker scheduler must not be null");
            Preconditions.checkNotNull(callbackScheduler, "Callback scheduler must not be null");
            this.workScheduler = workScheduler;
            this.callbackScheduler = callbackScheduler;
            return this;
        }

        public Builder<T> setCallback(final ResponseSubscriber<T> callback) {
            Preconditions.checkNotNull(callback, "Subscriber must not be null");
            this.callback = callback;
            return this;
        }

        /**
         * Sets the callback, validates, then builds and starts a call; the returned HttpCall can
         * be cancelled or asked for its uuid.
         */
        public HttpCall<T> execute(final RequestParams params, final ResponseSubscriber<T> callback) {
            setCallback(callback);
            validate();
            final HttpCall<T> httpCall = new HttpCall<>(Builder.this);
            httpCall.execute(params);
            return httpCall;
        }

        /**
         * Requires setCallback to have been called earlier, otherwise validate fails.
         */
        public HttpCall<T> execute(final RequestParams params) {
            validate();
            final HttpCall<T> httpCall = new HttpCall<>(Builder.this);
            httpCall.execute(params);
            return httpCall;
        }

        /**
         * Checks the fields that have no default; rawUrl, modelMapper and retryMode may stay
         * unset.
         */
        private void validate() {
            Preconditions.checkArgument(StringUtils.isNotEmpty(host), "Host is null, please set it");
            Preconditions.checkArgument(StringUtils.isNotEmpty(api), "Api is null or empty, please set it");
            Preconditions.checkNotNull(resultType, "ResultType is null, please set it");
            Preconditions.checkNotNull(callback, "Subscriber is null, please set it");
            Preconditions.checkNotNull(workScheduler, "Worker scheduler is null, please set it");
            Preconditions.checkNotNull(callbackScheduler, "Callback scheduler is null, please set it");
        }
    }
}

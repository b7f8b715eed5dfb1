/*
 * Keeps one process-wide pool of proxy host addresses and gives one out through getUrl for
 * HostProvider. downloadProxyHosts fetches an encrypted list on a new thread. parseHosts strips
 * its line breaks, decrypts it, reads it as a JSON array, caches the ciphertext in shared
 * preferences and picks a random current proxy. When nothing usable arrives, the cached list, a
 * manual strategy or a null strategy is used instead. hostList, currentProxy, proxyType and
 * proxyStrategy are written under lock. selectProxy loads the cached list first if no update has
 * been accepted yet.
 */
package com.solnorix.proxy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.solnorix.apponlineconfig.AppOnlineConfig;
import com.solnorix.crash.CrashReporter;
import com.solnorix.encrypt.DESKeyInfoManager;
import com.solnorix.encrypt.DESUtils;
import com.solnorix.track.Tracker;
import com.solnorix.proxy.common.ProxyType;
import com.solnorix.proxy.host.HostProvider;
import com.solnorix.proxy.strategy.ProxyStrategy;
import com.solnorix.proxy.strategy.impl.ManualProxyStrategy;
import com.solnorix.proxy.strategy.impl.NullProxyStrategy;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.LogUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.OkHttpClient;

import org.json.JSONArray;

import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Url;

/**
 * 代理池管理者
 */
public class ProxyHostPoolManager implements HostProvider.HostSource {
    private static final String TAG = "ProxyHostPoolManager";
    /**
     * Eagerly created singleton; the constructor is private, so getInstance is the only way to
     * reach the pool.
     */
    private static final ProxyHostPoolManager instance = new ProxyHostPoolManager();
    /**
     * Set by updateHosts. It becomes true after any non-forced update, even one whose parse
     * failed, so later non-forced updates are ignored.
     */
    private boolean initialized = false;
    private final CopyOnWriteArrayList<String> hostList = new CopyOnWriteArrayList<>();
    /**
     * AUTO means the address comes from hostList. MANUAL and NULL make selectProxy ask
     * proxyStrategy when hostList yields nothing.
     */
    private ProxyType proxyType = ProxyType.AUTO;
    /**
     * The cached pick. Each getUrl returns it unchanged until parseHosts picks again or clears it.
     */
    private String currentProxy;
    private final ReentrantLock lock = new ReentrantLock();
    private ProxyStrategy proxyStrategy;
    /**
     * Hosts removed from every parsed list before a pick; null or empty means no filtering.
     */
    private ArrayList<String> blockedHosts;

    private ProxyHostPoolManager() {
    }

    public static ProxyHostPoolManager getInstance() {
        return instance;
    }

    @Override
    public boolean isEnabled() {
        // A missing or empty config value enables the proxy. Otherwise Boolean.valueOf decides, so
        // "TRUE" enables it, while "yes" or "1" disable it.
        final String enableProxyStr = AppOnlineConfig.getInstance().get("enable_proxy");
        return TextUtils.isEmpty(enableProxyStr) || Boolean.valueOf(enableProxyStr);
    }

    /**
     * 初始化代理池信息
     *
     * @param url 代理池url
     */
    @SuppressLint("CheckResult")
    public void downloadProxyHosts(String url) {
        LogUtil.logDebug("ProxyHostPoolManager", "download proxy host url-->" + url);
        // With no URL nothing is fetched, and the pool is filled from the cached preferences on
        // the first selectProxy.
        if (TextUtils.isEmpty(url))
            return;
        // A client is built for this one download, and doFinally shuts it down afterwards.
        final OkHttpClient okHttpClient = new OkHttpClient()
                .newBuilder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();

        // Retrofit will not build without a base URL. An absolute url passed to fetchHostList
        // replaces it for the request.
        final Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl("http://www.placeholder.example/") // only for retrofit fake
                .client(okHttpClient).addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());

        final HostApi hostApi = retrofitBuilder.build().create(HostApi.class);
        // The scalars converter hands the raw response body to doOnNext as a String.
        final Observable<String> observable = hostApi.fetchHostList(url)
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        handleHostResponse(s);
                    }

                    // A non-empty body forces a reparse. An empty body falls back to the cached
                    // list without force, which changes nothing once initialized. The request
                    // itself succeeded, so 200 is reported in both cases.
                    private void handleHostResponse(final String s) throws Exception {
                        LogUtil.logDebug(TAG, "encrypt proxy ip host-->" + s);
                        if (!TextUtils.isEmpty(s)) {
                            //重设代理池
                            updateHosts(s, true);
                        } else {
                            //保持上一次的状态,作为最后一道防线
                            final String hosts = loadHostsFromPrefs();
                            updateHosts(hosts, false);
                        }
                        //report status
                        reportDownloadResult(true, 200, null);
                    }
                }).doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleDownloadError(throwable);
                    }

                    // On any network or HTTP failure the cached list is used without force, and
                    // the HTTP status is reported, or 0 when the error is not an HttpException.
                    private void handleDownloadError(final Throwable e) throws Exception {
                        LogUtil.logVerbose(TAG, e.toString(), e);
                        final String hosts = loadHostsFromPrefs();
                        updateHosts(hosts, false);
                        reportDownloadResult(false, e instanceof HttpException ? ((HttpException) e).code() : 0, e);
                    }

                }).subscribeOn(Schedulers.newThread())
                .doFinally(new Action() {
            @Override
            public void run() throws Exception {
                //关闭线程池和网络连接
                try {
                    okHttpClient.dispatcher().executorService().shutdown();
                    okHttpClient.connectionPool().evictAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //定义异步测试
        final DisposableObserver<String> testObserver = new DisposableObserver<String>() {
            @Override
            public void onNext(String s) {
                logNext(s);
            }

            private void logNext(final String s) {
                LogUtil.logDebug(TAG, "onNext->" + s);
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.logVerbose(TAG, e);
            }

            @Override
            public void onComplete() {
                LogUtil.logVerbose(TAG, "onComplete");
            }
        };

        //订阅observable
        observable.subscribeWith(testObserver);
    }

    /**
     * Worked cases: a non-forced update is skipped once initialized. Otherwise it parses and sets
     * initialized to true when force is false. When force is true, initialized follows the parse
     * result, so a forced update with malformed JSON leaves the pool uninitialized.
     */
    private void updateHosts(final String contents, final boolean force) {
        lock.lock();
        try {
            if (initialized && !force) {
                return;
            } else {
                final boolean status = parseHosts(contents);
                initialized = !force || status;
            }
        } finally {
            lock.unlock();
        }
    }

    //解析代理池信息
    private boolean parseHosts(final String contents) {
        //每次都尝试获取代理地址
        setProxyType(ProxyType.AUTO);
        proxyStrategy = null;

        // normalizeHost returns null for empty input, so an empty download falls back to the last
        // saved ciphertext.
        String normalized = normalizeHost(contents);
        if (TextUtils.isEmpty(normalized)) {
            normalized = normalizeHost(loadHostsFromPrefs());
        }

        String decrypted = null;

        try {
            if (!TextUtils.isEmpty(normalized)) {
                // The ciphertext is saved only after decryption returns without throwing, so a
                // string that fails to decrypt never replaces the saved copy.
                decrypted = DESUtils.decryptString(normalized, DESKeyInfoManager.getInstance().getDownloadHostsKey());
                saveHostsToPrefs(normalized);
            }
        } catch (Exception e) {
            e.printStackTrace();
            //上报服务器
            CrashReporter.report(new IPProxyDecryptException("Ip Proxy decrypt exception", e));
        }

        //若未获取到decrypted信息，则类型为手动代理
        if (TextUtils.isEmpty(decrypted)) {
            //切换到手动代理地址
            hostList.clear();
            currentProxy = null;
            setProxyType(ProxyType.MANUAL);
        } else {
            try {
                LogUtil.logDebug(TAG, "all ip proxy host address-->" + decrypted);
                final JSONArray jsonArray = new JSONArray(decrypted);
                final int len = jsonArray.length();
                final ArrayList<String> proxies = new ArrayList<>(len);
                for (int i = 0; i < len; i++) {
                    // Empty entries and literal "null" entries are skipped; for example, ["a:80",
                    // null, ""] gives the single host "a:80".
                    final String s = jsonArray.optString(i);
                    if (!TextUtils.isEmpty(s)
                            && !"null".equalsIgnoreCase(s)
                            ) {
                        proxies.add(s);
                    }
                }
                hostList.clear();
                hostList.addAll(proxies);

                if (blockedHosts != null && !blockedHosts.isEmpty()) {
                    hostList.removeAll(blockedHosts);
                }

                //重新选择代理地址
                if (!hostList.isEmpty()) {
                    currentProxy = pickRandomHost(hostList);
                } else {
                    currentProxy = null;
                    setProxyType(ProxyType.MANUAL);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Only a JSON failure returns false. hostList and currentProxy keep their earlier
                // values, while proxyType has already been reset to AUTO.
                return false;
            }
        }

        return true;
    }

    /**
     * AUTO leaves proxyStrategy untouched; parseHosts clears it right after this call.
     */
    private void setProxyType(final ProxyType proxyType) {
        this.proxyType = proxyType;
        if (proxyType == ProxyType.MANUAL) {
            proxyStrategy = new ManualProxyStrategy();
        } else if (proxyType == ProxyType.NULL) {
            proxyStrategy = new NullProxyStrategy();
        }
    }

    //随机选择代理地址
    private String pickRandomHost(final List<String> hostList) {
        if (hostList == null || hostList.isEmpty()) return null;

        final String ipProxy;
        final int len = hostList.size();
        if (len == 1) {
            ipProxy = hostList.get(0);
        } else {
            final int pos = new Random().nextInt(len);
            try {
                ipProxy = hostList.get(pos);
            } catch (Exception e) {
                e.printStackTrace();
                return hostList.get(0);
            }
        }
        return ipProxy;
    }

    /**
     * Double-checked so that only the first caller loads the cached list without force; a download
     * that finishes earlier makes this a no-op.
     */
    private void ensureInitialized() {
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    updateHosts(loadHostsFromPrefs(), false);
                }
            }
        }
    }

    /**
     * Picks a host again only when the cached pick is empty. If hostList is empty too, MANUAL or
     * NULL asks its strategy, creating one if none is set. AUTO with no hosts returns null.
     */
    private String selectProxy() {
        ensureInitialized();
        lock.lock();
        try {

        //检查代理地址
        if (TextUtils.isEmpty(currentProxy)) {
            //重选地址
            currentProxy = pickRandomHost(hostList);

            if (TextUtils.isEmpty(currentProxy)) {
                //若还是为空，则为手动代理
                if (proxyType == ProxyType.MANUAL) {
                    if (proxyStrategy == null) {
                        proxyStrategy = new ManualProxyStrategy();
                    }
                    currentProxy = proxyStrategy.getProxyHost();
                    LogUtil.logDebug(TAG, "manual proxy-->" + currentProxy);
                } else if (proxyType == ProxyType.NULL) {
                    if (proxyStrategy == null) {
                        proxyStrategy = new NullProxyStrategy();
                    }
                    currentProxy = proxyStrategy.getProxyHost();
                }
            }
        }
        return currentProxy;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Stores the still-encrypted, newline-free list under the same preferences key that
     * loadHostsFromPrefs reads.
     */
    private void saveHostsToPrefs(final String hosts) {
        if (TextUtils.isEmpty(hosts)) return;
        try {
            final Context context = AppContext.getContext();
            final SharedPreferences settings = context.getSharedPreferences("prefs_xx_oo_info", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = settings.edit();
            editor.putString("key_xx_oo_info", hosts);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the saved ciphertext, or null when nothing was saved or the context lookup throws.
     */
    private String loadHostsFromPrefs() {
        String ip = null;
        try {
            final Context context = AppContext.getContext();
            final SharedPreferences settings = context.getSharedPreferences("prefs_xx_oo_info", Context.MODE_PRIVATE);
            ip = settings.getString("key_xx_oo_info", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ip;
    }

    @Override
    public String getUrl() {
        return selectProxy();
    }

    /**
     * Forces a reparse of the saved list, resetting proxy type and pick even when the pool is
     * already initialized.
     */
    public void reloadHosts() {
        updateHosts(loadHostsFromPrefs(), true);
    }


    interface HostApi {

        /**
         * The full URL is given on each call, and no-store asks caches not to keep the list.
         */
        @GET
        @Headers("Cache-Control: no-store")
        Observable<String> fetchHostList(@Url String url);
    }

    private static class IPProxyDecryptException extends Exception {
        IPProxyDecryptException(final String detailMessage, final Exception e) {
            super(detailMessage, e);
        }

    }

    /**
     * Removes CR and LF characters but no other whitespace; for example, "ab\r\ncd" becomes
     * "abcd", and empty input gives null.
     */
    private static String normalizeHost(final String raw) {
        return TextUtils.isEmpty(raw) ? null : raw.replace("\n", "").replace("\r", "");
    }

    /**
     * Sends one tracking event labelled success or failure, with the status code as a string and
     * the error message, or "Null" when there is no error.
     */
    private static void reportDownloadResult(boolean success, int httpCode, final Throwable e) {
        final HashMap<String, Object> params = new HashMap<>(2);
        params.put("http_code", String.valueOf(httpCode));
        params.put("throwable", e == null ? "Null" : e.getMessage());
        Tracker.getInstance().track("http_download_ip_proxy", success ? "success" : "failure", params);
    }

}

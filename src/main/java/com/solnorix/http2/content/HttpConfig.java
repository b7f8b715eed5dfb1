/*
 * Process-wide singleton holding the providers the HTTP layer reads. init must run before the
 * key-data, common-info and default-handler getters, which check their fields for null. The report
 * sink and file sink are optional setters, and their getters may return null. Crypto config and
 * host provider fall back to the DEFAULT instances of their interfaces whenever their fields are
 * null.
 */
package com.solnorix.http2.content;

import com.solnorix.utils.text.check.Preconditions;

public final class HttpConfig {
    private KeyDataProvider keyDataProvider;
    private CommonInfoProvider commonInfoProvider;
    private HandlerProvider defaultHandlerProvider;
    private ReportSinkProvider reportSinkProvider;
    private HostProvider hostProvider;
    private CryptoConfig cryptoConfig;
    private FileSink fileSink;

    private HttpConfig() {
    }

    public static HttpConfig getInstance() {
        return HttpConfigHolder.INSTANCE;
    }

    /**
     * Calling init again replaces all three providers; each argument goes through
     * Preconditions.checkNotNull as it is assigned.
     */
    public void init(
            KeyDataProvider keyDataProvider,
            CommonInfoProvider commonInfoProvider,
            HandlerProvider defaultHandlerProvider) {
        this.keyDataProvider =
                Preconditions.checkNotNull(keyDataProvider, "KeyDataProvider must not be null!");
        this.commonInfoProvider =
                Preconditions.checkNotNull(commonInfoProvider, "CommonInfoProvider must not be null!");
        this.defaultHandlerProvider =
                Preconditions.checkNotNull(defaultHandlerProvider, "DefaultHandlerProvider must not be null!");
    }

    public void setReportSinkProvider(ReportSinkProvider reportSinkProvider) {
        this.reportSinkProvider = reportSinkProvider;
    }

    public KeyDataProvider getKeyDataProvider() {
        Preconditions.checkNotNull(keyDataProvider, "Please register KeyDataProvider!");
        return keyDataProvider;
    }

    public CommonInfoProvider getCommonInfoProvider() {
        Preconditions.checkNotNull(commonInfoProvider, "Please register CommonInfoProvider!");
        return commonInfoProvider;
    }

    public HandlerProvider getDefaultHandlerProvider() {
        Preconditions.checkNotNull(defaultHandlerProvider, "Please register DefaultHandlerProvider!");
        return defaultHandlerProvider;
    }

    public ReportSinkProvider getReportSinkProvider() {
        return reportSinkProvider;
    }

    /**
     * 暂不支持动态化
     */
    public CryptoConfig getCryptoConfig() {
        // No setter assigns cryptoConfig, so this returns CryptoConfig.DEFAULT.
        return cryptoConfig == null ? CryptoConfig.DEFAULT : cryptoConfig;
    }

    /**
     * 暂不支持动态设置域名
     */
    public HostProvider getHostProvider() {
        // Likewise hostProvider is never assigned, so HostProvider.DEFAULT is returned.
        return hostProvider == null ? HostProvider.DEFAULT : hostProvider;
    }

    public void setFileSink(FileSink fileSink) {
        this.fileSink = fileSink;
    }

    public FileSink getFileSink() {
        return fileSink;
    }

    /**
     * Holder class: the JVM creates INSTANCE on the first getInstance call, and class
     * initialization makes that creation thread-safe without locking.
     */
    private static final class HttpConfigHolder {
        private static final HttpConfig INSTANCE = new HttpConfig();

        private HttpConfigHolder() {
        }
    }
}

package com.solnorix.proxy.host;

import android.content.Context;
import android.text.TextUtils;

import com.solnorix.apponlineconfig.AppOnlineConfig;
import com.solnorix.develop.DevelopConfig;
import com.solnorix.proxy.ProxyHostPoolManager;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.AppEnvironment;
import com.solnorix.utils.LogUtil;

public class HostProvider {
    public static final boolean isNonProduction = AppEnvironment.getEnvironment() != AppEnvironment.Environment.PRODUCTION;
    private static final HostMap defaultHosts;
    /**
     * Filled in by getHost with the proxy host pool when nothing was set; setHostSource replaces
     * it for all later calls.
     */
    private static HostSource customSource;

    static {
        // Runs on class load, so the application context must already be available through
        // AppContext before any static member is touched; any environment other than DEV or TEST
        // uses the production table.
        Context context = AppContext.getContext();

        String hostResName;
        AppEnvironment.Environment env = AppEnvironment.getEnvironment();
        switch (env) {
            case DEV:
                hostResName = "dev_hosts";
                break;
            case TEST:
                hostResName = "test_hosts";
                break;
            case PRODUCTION:
                hostResName = "pro_hosts";
                break;
            default:
                hostResName = "pro_hosts";
                break;
        }

        defaultHosts = loadHostMap(context, hostResName);
    }

    public static void setHostSource(HostSource hostSource) {
        customSource = hostSource;
    }

    public static String getHost() {
        if (null == customSource) {
            // Default implementation
            setHostSource(ProxyHostPoolManager.getInstance());
        }
        // A disabled source yields null, which resolveHost treats like an empty host and falls
        // back to the default table.
        return customSource.isEnabled() ? customSource.getUrl() : null;
    }

    /**
     * 获取对应类型的服务接口前缀
     *
     * @param type 服务接口类型
     * @return String
     */
    public static String resolveHost(HostType type) {
        String host = null;

        if (DevelopConfig.getInstance().isEnabled()) {
            String url = DevelopConfig.getInstance().getHost(type.typeName);
            if (!TextUtils.isEmpty(url)) host = url;
        }

        if (TextUtils.isEmpty(host)) {
            // The HTTPS branch returns the table entry directly, skipping both the host source and
            // the debug log.
            if (isHttpsEnabled(type)) {
                // https 使用默认域名
                return getDefaultHost(type);
            } else {
                host = getHost();// 顺便从选址服务中获取域名

                if (TextUtils.isEmpty(host)) {
                    host = getDefaultHost(type);
                }

                if (!TextUtils.isEmpty(host)) {
                    if (!host.startsWith("http://") && !host.startsWith("https://")) {
                        host = "http://" + host;
                    }
                }
            }
        }

        LogUtil.logDebug("HostProvider", "getHost " + host);
        return host;
    }

    @Deprecated
    public static boolean isHttpsEnabled(HostType type) {
        // APP_STORE never uses HTTPS; the check goes through HostType.equals, so a null type
        // simply counts as not APP_STORE.
        boolean https = isHttpsToggleOn()
                && !HostType.APP_STORE.equals(type);
        LogUtil.logDebug("HostProvider", String.format("HostType[%s] in use of https is %s", null == type ? "NULL" : type.typeName, https));
        return https;
    }

    @Deprecated
    private static boolean isHttpsToggleOn() {
        AppOnlineConfig config = AppOnlineConfig.getInstance();
        // Reads the online config key toggle_use_https, defaulting to "false" when unset, and logs
        // the parsed value.
        boolean https = Boolean.parseBoolean(config.getString("toggle_use_https", "false"));
        LogUtil.logInfo("HostProvider", "Https is " + (https ? "enabled" : "disabled"));
        return false;
    }

    public static String getDefaultHost(HostType type) {
        // Looks up by typeName in the resource table; a name with no entry gives null.
        return defaultHosts.getHost(type.typeName);
    }

    public static HostMap getDefaultHostMap() {
        return defaultHosts;
    }

    private static HostMap loadHostMap(Context context, String hostResName) {
        String hosts = context.getResources().getString(getHostResId(context, hostResName));
        LogUtil.logDebug("HostProvider", String.format("init http host %s", hosts));
        return new HostMap(hosts);
    }

    private static int getHostResId(Context context, String hostResName) {
        // An empty name short-circuits to id 0 instead of calling getIdentifier, which looks up a
        // string resource by name in the app's own package.
        return TextUtils.isEmpty(hostResName)
                ? 0
                : context.getResources().getIdentifier(hostResName, "string", context.getPackageName());
    }

    /**
     * {@link HostType#hashCode()}和{@link HostType#equals(Object)}基于{@link HostType#typeName}
     */
    public static class HostType {
        public static final HostType HOST = new HostType("HOST");
        public static final HostType SSO = new HostType("SSO");
        public static final HostType LOC = new HostType("LOC");
        public static final HostType PUSH = new HostType("PUSH");
        public static final HostType QOS = new HostType("QOS");
        public static final HostType PAY_URL = new HostType("PAY_URL");
        public static final HostType VOIP = new HostType("VOIP");
        public static final HostType SMS = new HostType("SMS");
        public static final HostType UC = new HostType("UC");
        public static final HostType DCS = new HostType("DCS");
        public static final HostType COUPON = new HostType("COUPON");
        public static final HostType UOMS_MNG = new HostType("UOMS_MNG");
        public static final HostType OPC = new HostType("OPC");
        public static final HostType UL_LOG = new HostType("UL_LOG");
        public static final HostType LPS = new HostType("LPS");
        public static final HostType APP_STORE = new HostType("APP_STORE");
        public final String typeName;
        public static final HostType MS = new HostType("MS");
        public static final HostType FIS = new HostType("FIS");
        public static final HostType MALLS_API = new HostType("MALLS_API");
        public static final HostType AMS = new HostType("AMS");

        public static final HostType TRAFFIC_RECORD = new HostType("TRAFFIC_RECORD");
        public static final HostType ACTIVITY = new HostType("ACTIVITY");
        public static final HostType ADV = new HostType("ADV");

        public HostType(String typeName) {
            this.typeName = typeName;
        }

        @Override
        public int hashCode() {
            // Null and empty names both hash to 0, consistent with equals comparing names through
            // TextUtils.equals.
            return TextUtils.isEmpty(typeName) ? 0 : typeName.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            // Equal when it is the same object or another HostType with the same typeName; two
            // null names count as equal.
            return obj == this ? true : !(obj instanceof HostType) ? false : TextUtils.equals(((HostType) obj).typeName, typeName);
        }
    }

    /**
     * getHost asks isEnabled first and calls getUrl only when it returns true.
     */
    public interface HostSource {
        /**
         * @return HostSource is enabled
         */
        boolean isEnabled();

        /**
         * @return host url
         */
        String getUrl();
    }
}

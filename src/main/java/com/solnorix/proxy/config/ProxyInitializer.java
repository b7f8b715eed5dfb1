/*
 * Prepares the proxy pool at startup. It applies the encrypted platform config to
 * DESKeyInfoManager, picks the URL for the proxy host list, and starts the download. The config is
 * applied first, and the downloaded list is later decrypted with a key from the same
 * DESKeyInfoManager.
 */
package com.solnorix.proxy.config;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.solnorix.apponlineconfig.AppOnlineConfig;
import com.solnorix.encrypt.DESKeyInfoManager;
import com.solnorix.proxy.ProxyHostPoolManager;
import com.solnorix.proxy.ProxyResources;
import com.solnorix.proxy.host.HostProvider;
import com.solnorix.utils.AppContext;

public class ProxyInitializer {

    public static void init(Context context) {
        // A null context falls back to the application context from AppContext.
        if (context == null) {
            context = AppContext.getContext();
        }

        // 平台配置信息
        final String platformInfoKey = getPlatformConfigKey(context);
        String info = AppOnlineConfig.getInstance().get(platformInfoKey);
        // The bundled platform config string is used when online config has no value for the key.
        if (TextUtils.isEmpty(info)) {
            info = context.getResources().getString(ProxyResources.StringIds.platform_config_info);
        }
        DESKeyInfoManager.getInstance().applyEncryptedConfig(info);

        // 下载代理地址的URL
        String proxyHostUrl = null;
        // Non-production builds always use the bundled debug URL. Release builds prefer the online
        // "ip_proxy_host_url" value and fall back to the bundled release URL.
        if (HostProvider.isNonProduction) {
            proxyHostUrl = context.getResources().getString(ProxyResources.StringIds.debug_download_ip_proxy_host_url);
        } else {
            proxyHostUrl = AppOnlineConfig.getInstance().get("ip_proxy_host_url");
            if (TextUtils.isEmpty(proxyHostUrl)) {
                proxyHostUrl = context.getResources().getString(ProxyResources.StringIds.release_download_ip_proxy_host_url);
            }
        }
        ProxyHostPoolManager.getInstance().downloadProxyHosts(proxyHostUrl);
    }

    private static String getPlatformConfigKey(Context context) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        int key = resources.getIdentifier("umeng_key_name_for_config", "string", packageName);
        // getIdentifier returns 0 when the app defines no such string resource, and then the fixed
        // key "platform_config_info" is used.
        return key > 0 ? resources.getString(key) : "platform_config_info";
    }
}

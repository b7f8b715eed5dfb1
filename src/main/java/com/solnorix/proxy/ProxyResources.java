/*
 * Copies resource ids from the generated R class into three nested holders for layouts, strings
 * and views, so other code can refer to these resources through ProxyResources rather than R
 * directly. Each constant equals the R field of the same name.
 */
package com.solnorix.proxy;

/**
 * 接口的资源类。
 *
 * @see ProxyResources.LayoutIds
 * @see ProxyResources.StringIds
 * @see ProxyResources.ViewIds
 */
public final class ProxyResources {

    /**
     * Layout resource ids, each equal to the matching R.layout field.
     */
    public static final class LayoutIds {
        public static final int activity_domain_set = R.layout.activity_domain_set;
        public static final int domain_item = R.layout.domain_item;
    }

    /**
     * String resource ids. ProxyInitializer reads platform_config_info and the debug and release
     * download URLs from here as fallbacks when online config gives nothing.
     */
    public static final class StringIds {
        public static final int all_domain = R.string.all_domain;
        public static final int all_domain_hint = R.string.all_domain_hint;
        public static final int modify = R.string.modify;
        public static final int cancel = R.string.cancel;
        public static final int proxy_host_file_name = R.string.proxy_host_file_name;
        public static final int alternate_proxy_host_file_name = R.string.alternate_proxy_host_file_name;

        /**
         * App name string id, kept alongside the proxy-specific strings.
         */
        public static final int app_name = R.string.app_name;

        public static final int domain_input_hint = R.string.domain_input_hint;
        public static final int note_hint = R.string.note_hint;
        public static final int platform = R.string.platform;
        public static final int dev_hosts = R.string.dev_hosts;
        public static final int test_hosts = R.string.test_hosts;
        public static final int pro_hosts = R.string.pro_hosts;

        /**
         * Resource ids of the URLs from which the encrypted proxy host list is downloaded.
         */
        public static final int debug_download_ip_proxy_host_url = R.string.debug_download_ip_proxy_host_url;
        public static final int release_download_ip_proxy_host_url = R.string.release_download_ip_proxy_host_url;
        /**
         * Resource ids for the debug and release default proxy host strings.
         */
        public static final int debug_default_ip_proxy_host = R.string.debug_default_ip_proxy_host;
        public static final int release_default_ip_proxy_host = R.string.release_default_ip_proxy_host;
        public static final int platform_config_info = R.string.platform_config_info;
    }

    /**
     * View ids, each equal to the matching R.id field.
     */
    public static final class ViewIds {
        public static final int activity_domain_set = R.id.activity_domain_set;
        public static final int domain_list = R.id.domain_list;
        public static final int cancel_btn = R.id.cancel_btn;
        public static final int modify_btn = R.id.modify_btn;
        public static final int new_domain_edit = R.id.new_domain_edit;
        public static final int domain_type_text = R.id.domain_type_text;
        public static final int old_domain_text = R.id.old_domain_text;
    }
}

package com.solnorix.plugin.sdk.model;

/**
 * 插件安装请求：一个本地插件包（assets 或文件）及其版本
 */
public class PluginRequest {
    public String packageName;
    public String versionName;
    public int versionCode;
    /**
     * Where the package is, with its scheme: "assets://plugins/com.foo_10203.apk" or
     * "file:///data/.../file.apk".
     */
    public String uri;

    @Override
    public String toString() {
        return "PluginRequest{" + packageName + ", " + versionName + "(" + versionCode + "), " + uri + "}";
    }
}

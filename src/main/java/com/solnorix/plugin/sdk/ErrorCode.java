/*
 * Enumerates the failure codes the plugin framework reports. Each constant pairs a
 * machine-readable code string, spelled the same as the constant, with a human-readable message.
 * Callers pass both public fields straight into listener failure callbacks, as in
 * onStartFail(info, SDK_NOT_INITIALIZED.errorCode, SDK_NOT_INITIALIZED.errorMsg).
 */
package com.solnorix.plugin.sdk;

/**
 * 插件管理框架的错误码
 */
public enum ErrorCode {

    SDK_NOT_INITIALIZED("SDK_NOT_INITIALIZED", "插件管理框架未初始化完成"),

    STARTED_PLUGIN_CAN_NOT_UPGRADE("STARTED_PLUGIN_CAN_NOT_UPGRADE", "无法热更新已启动的插件"),
    NO_LOCAL_PLUGIN_APK("NO_LOCAL_PLUGIN_APK", "本地无插件安装包"),
    DOWNLOAD_FAIL("DOWNLOAD_FAIL", "下载失败"),

    FILE_MISS("FILE_MISS", "文件丢失"),

    NO_UPDATE_INFO("NO_UPDATE_INFO", "没有升级包"),
    NO_PLUGIN_TO_CHECK_UPDATE("NO_PLUGIN_TO_CHECK_UPDATE", "待检查升级插件列表为空"),
    NETWORK_UN_AVAILABLE("NETWORK_UN_AVAILABLE", "网络不可用"),
    REQUESTER_NOT_SET("REQUESTER_NOT_SET", "未设置网络请求"),
    EMPTY_UPDATE_INFO("EMPTY_UPDATE_INFO", "升级信息为空"),
    APK_REPOSITORY_NOT_FOUND("APK_REPOSITORY_NOT_FOUND", "插件本地库创建失败"),
    NO_PLUGIN_TO_CHECK_STATUS("NO_PLUGIN_TO_CHECK_STATUS", "待检查状态插件列表为空"),
    ;

    public final String errorCode;
    public final String errorMsg;

    ErrorCode(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}

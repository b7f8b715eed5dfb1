package com.beltetia.client.urlcommand;

/**
 * 根据host和操作命令, 构建url字符串的工具
 */
public final class UrlBuilder {

    /**
     * 生成url字符串的前缀
     */
    private static final String URL_PREFIX = "wlqq://";

    /**
     * 构建消息跳转URL
     * <p>
     * 规则如下: wlqq://{host}/{command}
     *
     * @param host    标识跳转位置的host参数
     * @param command 执行的命令
     * @return url字符串
     */
    public static String build(String host, String command) {
        StringBuffer buffer = new StringBuffer();
        // Neither part is escaped or checked; a null host or command is appended as the text
        // "null".
        buffer.append(URL_PREFIX).append(host).append('/').append(command);
        return new String(buffer);
    }
}

package com.solnorix.dialog.model;

/**
 * 对话框文本级别，决定内容文字的颜色.
 */
public enum DialogLevel {
    /**
     * 普通提示
     */
    ALERT,
    /**
     * 重要提示
     */
    IMPORTANT,
    /**
     * 警告
     */
    WARN
}

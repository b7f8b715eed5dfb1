/*
 * Maps business-domain codes to display names; getChineseNameByCode scans values() in order,
 * returns the first match, and returns null for any unknown code.
 */
package com.beltetia.client.domain;

/**
 * 用户所属业务域
 */
public enum Domain {

    /**
     * Keep codes unique: the lookup returns only the first constant with a matching code.
     */
    WLQQ(1, "主站");

    private final int code;

    private final String chineseName;

    Domain(int code, String chineseName) {
        this.code = code;
        this.chineseName = chineseName;
    }

    public int getCode() {
        return code;
    }

    public String getChineseName() {
        return chineseName;
    }

    /**
     * 根据域编码取中文名，未知编码返回 null
     */
    public static String getChineseNameByCode(int code) {
        for (Domain domain : values()) {
            if (domain.code == code) {
                return domain.chineseName;
            }
        }
        return null;
    }
}

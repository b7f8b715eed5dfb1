package com.solnorix.remotereporter;

import com.solnorix.http2.content.bean.ReportInfo;

/**
 * 一次接口请求的上报信息
 */
public class ReportData extends ReportInfo {

    /**
     * Stamps time with the current millis, so time marks when this data was created, not when it
     * is stored.
     */
    public ReportData(String api, String fr) {
        this.api = api;
        this.fr = fr;
        this.time = System.currentTimeMillis();
    }
}

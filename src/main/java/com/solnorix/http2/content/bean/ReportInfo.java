/*
 * Serializable mutable record passed to ReportSink.report; its public fields are filled in by
 * callers.
 */
package com.solnorix.http2.content.bean;

import java.io.Serializable;

public class ReportInfo implements Serializable{
    public String uuid;
    public String fr;
    public long time;
    public String startTime;
    public String url;
    public String api;
    public String param;
    public String response;
    public boolean succeed;
    /**
     * The error code defaults to "0", the message to empty, and httpStatusCode below to -1 until
     * they are set.
     */
    public String errorCode = "0";
    public String errorMsg = "";
    public Throwable throwable;
    public int httpStatusCode = -1;
    public double lat;
    public double lng;
}

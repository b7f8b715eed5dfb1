/*
 * Fields of the parsed reply envelope; isStatusOK compares status ignoring case, so "ok" passes
 * and a null status fails.
 */
package com.solnorix.http2.params;

/**
 * The response envelope: {"status":"OK|ERROR","content":...,"errorCode":"...","errorMsg":"..."}.
 */
public class HttpResponse<T> {
    public static final String STATUS_OK = "OK";

    public String status;
    public String errorCode;
    public String errorMsg;
    public T content;
    /**
     * The plain (decrypted) response text.
     */
    public String original;

    public boolean isStatusOK() {
        return STATUS_OK.equalsIgnoreCase(status);
    }
}

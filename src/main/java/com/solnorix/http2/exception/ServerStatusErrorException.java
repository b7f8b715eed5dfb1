package com.solnorix.http2.exception;

/**
 * The server answered with a status other than OK; carries its errorCode and errorMsg.
 */
public class ServerStatusErrorException extends Exception {
    private final String errorCode;
    private final String errorMsg;

    public ServerStatusErrorException(String errorCode, String errorMsg) {
        super("errorCode=" + errorCode + ", errorMsg=" + errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}

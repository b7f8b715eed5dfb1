package com.solnorix.httptask.task;

import com.solnorix.httptask.exception.ErrorCode;

/**
 * Outcome of a task: a status, the content on success, the server error code on ERROR.
 */
public class TaskResult<T> {

    public enum Status {
        /** the server answered OK */
        OK,
        /** the server answered with an error code */
        ERROR,
        /** HTTP error status from the server */
        INTERNAL_ERROR,
        TIMEOUT_ERROR,
        IO_ERROR,
        DNS_ERROR,
        /** the request could not be encrypted or the response decrypted */
        CRYPTO_ERROR,
        /** the response could not be parsed */
        JSON_ERROR,
        UNKNOWN_ERROR
    }

    private final Status status;
    private T content;
    private ErrorCode errorCode;

    public TaskResult(Status status) {
        this.status = status;
    }

    public TaskResult(Status status, T content) {
        this.status = status;
        this.content = content;
    }

    public TaskResult(Status status, ErrorCode errorCode) {
        this.status = status;
        this.errorCode = errorCode;
    }

    public Status getStatus() {
        return status;
    }

    public T getContent() {
        return content;
    }

    public T getData() {
        return content;
    }

    public void setData(T data) {
        this.content = data;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "TaskResult{status=" + status + ", errorCode=" + errorCode + ", content=" + content + "}";
    }
}

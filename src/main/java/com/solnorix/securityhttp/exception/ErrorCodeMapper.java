/*
 * Keeps one shared table from server error code to user message in a ConcurrentHashMap, so puts
 * and lookups can run on any thread. A default code and message are set separately, and the
 * default message answers for any code that has no entry.
 */
package com.solnorix.securityhttp.exception;

import com.solnorix.utils.text.StringUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps server error codes to the messages shown to the user.
 */
public final class ErrorCodeMapper {
    private static final ErrorCodeMapper INSTANCE = new ErrorCodeMapper();

    private final ConcurrentHashMap<String, String> messages = new ConcurrentHashMap<>();
    private volatile String defaultCode;
    private volatile String defaultMessage;

    private ErrorCodeMapper() {
    }

    public static ErrorCodeMapper getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces both defaults at once; each is read through a volatile field.
     */
    public void setDefault(String code, String message) {
        this.defaultCode = code;
        this.defaultMessage = message;
    }

    public void put(String code, String message) {
        // ConcurrentHashMap throws on a null key or value, so this check keeps put from throwing.
        // A repeated code replaces the earlier message.
        if (StringUtils.isNotEmpty(code) && message != null) {
            messages.put(code, message);
        }
    }

    public boolean contains(String code) {
        // The null check is needed because containsKey(null) throws.
        return code != null && messages.containsKey(code);
    }

    /**
     * The message for code, or the default message when code has none.
     */
    public String getMessage(String code) {
        // A null or unknown code falls back to defaultMessage, which is null until setDefault is
        // called.
        String message = code == null ? null : messages.get(code);
        return message != null ? message : defaultMessage;
    }

    public String getDefaultCode() {
        return defaultCode;
    }
}

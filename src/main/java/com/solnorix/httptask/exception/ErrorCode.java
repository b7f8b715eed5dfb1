package com.solnorix.httptask.exception;

import com.solnorix.securityhttp.exception.ErrorCodeMapper;
import com.solnorix.utils.text.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A server error code with its message. The constants below are the codes the client reacts to;
 * any other code the server sends is carried by an instance from {@link #getErrorCode}.
 */
public final class ErrorCode {
    private static final Map<String, ErrorCode> KNOWN = new LinkedHashMap<>();

    public static final ErrorCode UNKNOWN = define("-1", "未知错误");
    /** 会话过期 */
    public static final ErrorCode SESSION_EXPIRED = define("120001", "登录已过期，请重新登录");
    /** 账号在其他设备登录 */
    public static final ErrorCode SESSION_CONCURRENT_LOGIN = define("120002", "您的账号已在其他设备登录");
    /** 设备未授权 */
    public static final ErrorCode DEVICE_NOT_AUTH = define("120003", "当前设备未授权，请重新登录");
    /** 未登录 */
    public static final ErrorCode NOT_AUTHENTICATED = define("120004", "请先登录");
    /** 权限系统：无权访问 */
    public static final ErrorCode AP_PERMISSION_ACCESS_DENIED = define("50001", "没有访问权限");
    /** 权限系统：会话过期 */
    public static final ErrorCode AP_PERMISSION_SESSION_EXPIRED = define("50002", "会话已失效，请重新登录");
    /** 服务端无法解密请求 */
    public static final ErrorCode SERVER_PUBLIC_KEY_DECRYPT_FAILURE = define("130001", "请求解密失败");

    private final String code;
    private final String message;

    private ErrorCode(String code, String message) {
        this.code = code;
        this.message = message;
    }

    private static ErrorCode define(String code, String message) {
        ErrorCode errorCode = new ErrorCode(code, message);
        KNOWN.put(code, errorCode);
        return errorCode;
    }

    public static ErrorCode[] values() {
        List<ErrorCode> list = new ArrayList<>(KNOWN.values());
        return list.toArray(new ErrorCode[list.size()]);
    }

    /**
     * A known code gives its constant. Any other code gives a new instance holding msg, or the
     * message mapped for the code when msg is empty. An empty code gives UNKNOWN's code.
     */
    public static ErrorCode getErrorCode(String code, String msg) {
        final String finalCode = StringUtils.isEmpty(code) ? UNKNOWN.code : code;
        final ErrorCode known = KNOWN.get(finalCode);
        if (known != null) {
            return known;
        }
        String finalMsg = msg;
        if (StringUtils.isEmpty(finalMsg)) {
            finalMsg = ErrorCodeMapper.getInstance().getMessage(finalCode);
        }
        return new ErrorCode(finalCode, StringUtils.isEmpty(finalMsg) ? UNKNOWN.message : finalMsg);
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ErrorCode && code.equals(((ErrorCode) o).code);
    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }

    @Override
    public String toString() {
        return "ErrorCode{code=" + code + ", message=" + message + "}";
    }
}

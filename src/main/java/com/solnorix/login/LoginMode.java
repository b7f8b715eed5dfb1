package com.solnorix.login;

import java.util.HashMap;
import java.util.Map;

/**
 * How a login was started: by the user typing an account, or automatically from stored
 * credentials (account, phone or auth-code kind). The mode goes to the server with the request.
 */
public enum LoginMode {
    MANUAL_ACCOUNT(0, false),
    AUTO_ACCOUNT(1, true),
    AUTO_PHONE(2, true),
    AUTO_AUTH_CODE(3, true);

    private final int code;
    private final boolean auto;

    LoginMode(int code, boolean auto) {
        this.code = code;
        this.auto = auto;
    }

    public int getCode() {
        return code;
    }

    public boolean isAuto() {
        return auto;
    }

    /**
     * Request params that tell the server the mode. A null mode counts as a manual login. Values
     * are never null.
     */
    public static Map<String, Object> getLoginModeRequestParams(LoginMode loginMode) {
        LoginMode mode = loginMode == null ? MANUAL_ACCOUNT : loginMode;
        Map<String, Object> params = new HashMap<>(2);
        params.put("loginMode", mode.code);
        params.put("isAutoLogin", mode.auto ? 1 : 0);
        return params;
    }
}

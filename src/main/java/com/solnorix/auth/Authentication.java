/*
 * Maps the server's integer authStatus to a status; valueOfKey scans the constants in declaration
 * order.
 */
package com.solnorix.auth;

/**
 * 用户认证状态，key 为服务端返回的 authStatus。
 */
public enum Authentication {
    GUEST(0),
    UNAUTHERIZED(1),
    AUTHERIZING(2),
    AUTHERIZED(3),
    AUTHERIZE_FAILURE(4),
    /**
     * UNKNOWN has the real key -1, so valueOfKey(-1) also returns UNKNOWN.
     */
    UNKNOWN(-1);

    private final int key;

    Authentication(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }

    /**
     * Never null: a key matching no status gives UNKNOWN.
     */
    public static Authentication valueOfKey(int key) {
        for (Authentication authentication : values()) {
            if (authentication.key == key) {
                return authentication;
            }
        }
        // Reached for any unmatched key, e.g. 7, so callers never get null.
        return UNKNOWN;
    }
}

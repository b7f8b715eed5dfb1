package com.solnorix.auth;

/**
 * Answer of /mobile/user/get-auth-desc.
 */
public class AuthenticationModel {

    /**
     * see Authentication
     */
    public int authStatus;

    public String authDesc;
}

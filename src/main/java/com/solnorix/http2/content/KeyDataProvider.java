package com.solnorix.http2.content;

public interface KeyDataProvider {
    long getSessionId();

    /**
     * get token interface
     *
     * @return token
     */
    String getToken();

    /**
     * @return public key
     */
    String getPublicKey();

    /**
     * @return app key
     */
    String getAppKey();

}

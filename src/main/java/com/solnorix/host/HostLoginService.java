package com.solnorix.host;

/**
 * Lets a plugin ask the host to sign in again and get the new ticket.
 */
public interface HostLoginService {

    void loginAsync(HostLoginCallback hostLoginCallback);

    interface HostLoginCallback {

        /**
         * @param tk the new session ticket
         */
        void onSuccess(String tk);

        void onError();
    }
}

package com.solnorix.encrypt;

/**
 * Values of the des-key JSON config (see {@link DESKeyInfoManager#applyEncryptedConfig}).
 */
class DESKeyConfig {
    /** TOKEN_OF_NO_SID */
    int tokenOfNoSid = -1;
    /** TOKEN_OF_NO_SESSION */
    String tokenOfNoSession;
    /** DOWNLOAD_HOSTS_KEY: key of the proxy host list */
    String downloadHostsKey;
    /** PUBLIC_KEY */
    String publicKey;
    /** SSO_PUBLIC_KEY: app key of the request cipher */
    String ssoPublicKey;
    /** SSO_TOKEN_OF_NO_SESSION: cipher key of requests sent without a session */
    String ssoTokenOfNoSession;
    /** SSO_SID_OF_NO_SESSION */
    int ssoSidOfNoSession = -1;
    /** UOMS_PUBLIC_KEY */
    String uomsPublicKey;
    /** UOMS_TOKEN_OF_NO_SESSION */
    String uomsTokenOfNoSession;
    /** UOMS_SID_OF_NO_SESSION */
    int uomsSidOfNoSession = -1;
}

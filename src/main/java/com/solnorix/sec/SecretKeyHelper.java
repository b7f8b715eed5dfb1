package com.solnorix.sec;

import com.solnorix.encrypt.SecondKeyInfoManager;
import com.solnorix.utils.LogUtil;

/**
 * Loads the stored request-encryption key at start-up, so the first encrypted request does not
 * pay for reading and decrypting it.
 */
public final class SecretKeyHelper {

    private SecretKeyHelper() {
    }

    public static void init() {
        try {
            SecondKeyInfoManager.getInstance().getKeyInfo();
        } catch (Throwable e) {
            // requests load the key themselves later
            LogUtil.logVerbose("SecretKeyHelper", e);
        }
    }
}

/*
 * Decrypts an encrypted host string with the DES key that DESKeyInfoManager gives for downloaded
 * hosts, logs the result and strips its whitespace. If a step throws, the last value reached is
 * returned: the input itself when decryption fails.
 */
package com.solnorix.proxy;

import com.solnorix.encrypt.DESKeyInfoManager;
import com.solnorix.encrypt.DESUtils;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.text.StringUtils;

public class HostDecryptor {

    public static String decrypt(final String hosts) {
        String hostAddress = hosts;
        try {
            final String key = DESKeyInfoManager.getInstance().getDownloadHostsKey();
            hostAddress = DESUtils.decryptString(hosts, key);
            LogUtil.logDebug("Utils", "decrypt-->" + hostAddress);
            hostAddress = StringUtils.removeWhitespace(hostAddress).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hostAddress;
    }
}

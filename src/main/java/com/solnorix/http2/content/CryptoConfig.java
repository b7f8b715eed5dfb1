/*
 * Supplies the encryptor, the decryptor and a request path chosen by crypto version. DEFAULT is a
 * shared DefaultCryptoConfig that returns the library default encryptor and decryptor and a fixed
 * version-to-path table, and HttpConfig falls back to it.
 */
package com.solnorix.http2.content;

import com.solnorix.securityhttp.crypto.Decryptor;
import com.solnorix.securityhttp.crypto.Encryptor;

public interface CryptoConfig {
    Encryptor getEncryptor();

    Decryptor getDecryptor();

    String getPath(int cryptoVer);

    CryptoConfig DEFAULT = new DefaultCryptoConfig();

    final class DefaultCryptoConfig implements CryptoConfig {
        @Override
        public Encryptor getEncryptor() {
            return Encryptor.DEFAULT;
        }

        @Override
        public Decryptor getDecryptor() {
            return Decryptor.DEFAULT;
        }

        @Override
        public String getPath(int cryptoVer) {
            return getPathForVersion(cryptoVer);
        }

        private static String getPathForVersion(int cryptoVer) {
            // Only versions 16, 17, 32, 48 and 0 are mapped: for example getPath(32) returns
            // "/v2.0/mobile/dispatch.do", 0 yields an empty path, and any other value throws
            // UnsupportedOperationException.
            switch (cryptoVer) {
                case 16:
                    return "/v1.0/mobile/common/dispatch.do";
                case 17:
                    return "/v1.1/mobile/dispatch.do";
                case 32:
                    return "/v2.0/mobile/dispatch.do";
                case 48:
                    return "/v3/mobile/dispatch";
                case 0:
                    return "";
                default:
                    throw new UnsupportedOperationException("Don't support CryptoVer : " + cryptoVer);
            }
        }
    }
}

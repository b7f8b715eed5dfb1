// Stand-in API server: the client's request/response envelope, redone with javax.crypto.
package stubserver;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * v3 dispatch envelope. Request body: IV(16) + AES-CBC-PKCS5 under the client's encrypt key of
 * [signature(8) | sessionId(8) | DES-ECB-PKCS5(token, UTF-8 JSON)]; the response is the same
 * under the client's decrypt key.
 */
public final class WireCodec {

    /** Key signature of the default key pair (src/main/java/com/solnorix/encrypt/KeyInfo.java, KeyInfo.DEFAULT). */
    public static final long SIGNATURE = 1;

    /** Request key: KeyInfo.DEFAULT encryptKey (src/main/java/com/solnorix/encrypt/KeyInfo.java). */
    public static final String CLIENT_ENCRYPT_KEY = "a25ecba2d684b029957c3b1fbd9360671295cbda"
            + "2e38d2d01437c017739f8e3710b0f8335"
            + "10ed22bb1d330b4586d741d93688d728d"
            + "d5a112d52fd18cedf499c74a3f31c1845"
            + "f35313155bcc240b786f31014830a36a9"
            + "c3b3ce2f200a21857c3c8c76e7af25cdb"
            + "a3d710ddb29071f86daa1f1d9f9fa2c61"
            + "cb9b040df7561ee1dbb8064a45848a4d1"
            + "354ef1e0af496dc7ce8f97b56d59668a9"
            + "b337ac665eeb3ba2e29ddb361df9113253"
            + "2d9f6c1b9ea255504d17e1";

    /** Response key: KeyInfo.DEFAULT decryptKey (src/main/java/com/solnorix/encrypt/KeyInfo.java). */
    public static final String CLIENT_DECRYPT_KEY = "6d67cb6c12e2cc2f9374532edd5775c60c0ac5e8"
            + "c662759daa0f18b949cbb8a0f4ffab5fa"
            + "bc724b41d23ed44adef5b9347acf6927a"
            + "dda161c01c72c32815ef45758ae3ee3f5"
            + "9e8c7a71abe47b6bea63c4c111faf1706"
            + "4ed64f13f55dc83f3092a32b75e1aedc6"
            + "4f8f08cda6a0eebe14859c5ea41f808a6"
            + "b865586d916ed48e1452711da2714052e"
            + "bc92c3ba6a7eea30a1576c3933e388a24"
            + "f5218a6c1e43efe06294383525cc58da4"
            + "8025b19442ba6976f48ef3d";

    private static final SecureRandom RANDOM = new SecureRandom();

    private WireCodec() {
    }

    /** The outer layer of a request, opened. */
    public static final class Opened {
        public final long signature;
        public final long sessionId;
        public final byte[] desData;

        Opened(long signature, long sessionId, byte[] desData) {
            this.signature = signature;
            this.sessionId = sessionId;
            this.desData = desData;
        }
    }

    /** AES layer of a request body (com.bangcle.CryptoTool form: iv first). */
    public static Opened openRequest(byte[] body) throws Exception {
        byte[] plain = aes(Cipher.DECRYPT_MODE, CLIENT_ENCRYPT_KEY, Arrays.copyOf(body, 16),
                Arrays.copyOfRange(body, 16, body.length));
        ByteBuffer b = ByteBuffer.wrap(plain);
        long signature = b.getLong();
        long sessionId = b.getLong();
        byte[] rest = new byte[b.remaining()];
        b.get(rest);
        return new Opened(signature, sessionId, rest);
    }

    public static String desDecrypt(byte[] data, String base64Key) throws Exception {
        return new String(des(Cipher.DECRYPT_MODE, base64Key, data), StandardCharsets.UTF_8);
    }

    /** Whole response body for the given session id and DES token. */
    public static byte[] sealResponse(String json, long sessionId, String base64Key) throws Exception {
        byte[] des = des(Cipher.ENCRYPT_MODE, base64Key, json.getBytes(StandardCharsets.UTF_8));
        ByteBuffer buffer = ByteBuffer.allocate(16 + des.length);
        buffer.putLong(SIGNATURE).putLong(sessionId).put(des);
        byte[] iv = new byte[16];
        RANDOM.nextBytes(iv);
        byte[] enc = aes(Cipher.ENCRYPT_MODE, CLIENT_DECRYPT_KEY, iv, buffer.array());
        byte[] out = new byte[16 + enc.length];
        System.arraycopy(iv, 0, out, 0, 16);
        System.arraycopy(enc, 0, out, 16, enc.length);
        return out;
    }

    /** Request body as the client builds it (for tests and self-checks). */
    public static byte[] sealRequest(String json, long sessionId, String base64Key) throws Exception {
        byte[] des = des(Cipher.ENCRYPT_MODE, base64Key, json.getBytes(StandardCharsets.UTF_8));
        ByteBuffer buffer = ByteBuffer.allocate(16 + des.length);
        buffer.putLong(SIGNATURE).putLong(sessionId).put(des);
        byte[] iv = new byte[16];
        RANDOM.nextBytes(iv);
        byte[] enc = aes(Cipher.ENCRYPT_MODE, CLIENT_ENCRYPT_KEY, iv, buffer.array());
        byte[] out = new byte[16 + enc.length];
        System.arraycopy(iv, 0, out, 0, 16);
        System.arraycopy(enc, 0, out, 16, enc.length);
        return out;
    }

    /** Response body opened as the client does (for tests and self-checks). */
    public static String openResponse(byte[] body, long sessionId, String base64Key) throws Exception {
        byte[] plain = aes(Cipher.DECRYPT_MODE, CLIENT_DECRYPT_KEY, Arrays.copyOf(body, 16),
                Arrays.copyOfRange(body, 16, body.length));
        ByteBuffer b = ByteBuffer.wrap(plain);
        b.getLong();
        if (b.getLong() != sessionId) {
            throw new IllegalStateException("Not matched session ID");
        }
        byte[] rest = new byte[b.remaining()];
        b.get(rest);
        return desDecrypt(rest, base64Key);
    }

    /** DESUtils.encryptString form: Base64 of DES/ECB/PKCS5 of UTF-8 text. */
    public static String desEncryptToBase64(String text, String base64Key) throws Exception {
        return Base64.getEncoder().encodeToString(des(Cipher.ENCRYPT_MODE, base64Key, text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String desDecryptBase64(String text, String base64Key) throws Exception {
        return desDecrypt(Base64.getMimeDecoder().decode(text), base64Key);
    }

    /** A fresh DES token: Base64 of 8 random bytes. */
    public static String newToken() {
        byte[] key = new byte[8];
        RANDOM.nextBytes(key);
        return Base64.getEncoder().encodeToString(key);
    }

    private static byte[] aes(int mode, String key, byte[] iv, byte[] data) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    private static byte[] des(int mode, String base64Key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Base64.getMimeDecoder().decode(base64Key), "DES"));
        return cipher.doFinal(data);
    }
}

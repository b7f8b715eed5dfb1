package com.solnorix.utils.encrypt.thirdpart;

/**
 * Bytes to and from hex text: two lower-case hex digits per byte, e.g. {0x1f, 0xa0} is "1fa0".
 * Decoding accepts either case.
 */
public final class ByteTextCodec {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private ByteTextCodec() {
    }

    public static String encodeToString(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0, j = 0; i < data.length; i++) {
            out[j++] = DIGITS[(0xF0 & data[i]) >>> 4];
            out[j++] = DIGITS[0x0F & data[i]];
        }
        return new String(out);
    }

    /**
     * @throws DecoderException for an odd number of characters or a character that is not a hex
     *                          digit
     */
    public static byte[] decode(char[] data) throws DecoderException {
        int len = data.length;
        if ((len & 0x01) != 0) {
            throw new DecoderException("Odd number of characters.");
        }
        byte[] out = new byte[len >> 1];
        for (int i = 0, j = 0; j < len; i++) {
            int f = toDigit(data[j], j) << 4;
            j++;
            f = f | toDigit(data[j], j);
            j++;
            out[i] = (byte) (f & 0xFF);
        }
        return out;
    }

    private static int toDigit(char ch, int index) throws DecoderException {
        int digit = Character.digit(ch, 16);
        if (digit == -1) {
            throw new DecoderException("Illegal hexadecimal character " + ch + " at index " + index);
        }
        return digit;
    }
}

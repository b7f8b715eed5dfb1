package com.zalvonix.enterprise.business.cardrule.bytes;

/**
 * 字节工具类
 */
public class ByteUtils {
    /**
     * 获取4字节字的数量
     * @param bytesCount 字节长度
     * @return  字数量
     */
    public static int toWordCount(int bytesCount) {
        // Partial words are dropped: 7 bytes give 1.
        return bytesCount / 4;
    }

    /**
     * 取字节的高4位，移到低4位
     * @param value 字节
     * @return  字节
     */
    public static byte highNibbleToLow(byte value) {
        // Bit by bit, so a negative byte still gives 0 to 15 with no sign extension: 0xA5 gives
        // 0x0A.
        byte temp = 0;
        for (int i = 7; i >= 4; i--) {
            if ((value & (0x01L << i)) != 0) {
                temp |= (0x01L << (i - 4));
            }
        }
        return temp;
    }

    /**
     * 按小端序读取整型
     * @param buff  字节数组
     * @param offset    偏移
     * @return  整型值
     */
    public static int readIntLittleEndian(byte[] buff, int offset) {
        // The masks strip the sign extension of promoted bytes; bytes 78 56 34 12 give 0x12345678.
        // Needs offset + 3 inside buff.
        return (0
                | ((buff[offset + 3] << 24) & 0xFF000000)
                | ((buff[offset + 2] << 16) & 0x00FF0000)
                | ((buff[offset + 1] << 8) & 0x0000FF00)
                | ((buff[offset] << 0) & 0x000000FF)
        );
    }

    /**
     * 按小端序读取整型，按数组长度忽略缺少的高位字节
     * @param buff  字节数组
     * @param offset    偏移
     * @return  整型值
     */
    public static int readIntSafe(byte[] buff, int offset) {
        // Missing high bytes are judged by buff.length alone; two bytes 34 12 at offset 0 give
        // 0x1234.
        return (0
                | (buff.length > 3 ? ((buff[offset + 3] << 24) & 0xFF000000) : 0)
                | (buff.length > 2 ? ((buff[offset + 2] << 16) & 0x00FF0000) : 0)
                | (buff.length > 1 ? ((buff[offset + 1] << 8) & 0x0000FF00) : 0)
                | ((buff[offset] << 0) & 0x000000FF)
        );
    }

    /**
     * 按小端序读取短整型
     * @param buff  字节数组
     * @param offset    偏移
     * @return  短整型值
     */
    public static short readShortLittleEndian(byte[] buff, int offset) {
        // Bytes FF FF give -1 after the short cast.
        return (short) (0
                | ((buff[offset + 1] << 8) & 0xFF00)
                | ((buff[offset] << 0) & 0x00FF)
        );
    }

    /**
     * 整型转小端序4字节
     * @param v 整型值
     * @return  字节数组
     */
    public static byte[] intToBytesLE(int v) {
        byte buff[] = new byte[4];
        // 0x12345678 gives bytes 78 56 34 12.
        buff[0] = (byte) (v & 0xFF);
        buff[1] = (byte) ((v & 0xFF00) >> 8);
        buff[2] = (byte) ((v & 0xFF0000) >> 16);
        buff[3] = (byte) ((v & 0xFF000000) >> 24);
        return buff;
    }

    /**
     * 整型低3字节转小端序字节
     * @param v 整型值
     * @return  字节数组
     */
    public static byte[] intToThreeBytesLE(int v) {
        byte buff[] = new byte[3];
        // The top byte is dropped: 0x01020304 gives 04 03 02.
        buff[0] = (byte) (v & 0xFF);
        buff[1] = (byte) ((v & 0xFF00) >> 8);
        buff[2] = (byte) ((v & 0xFF0000) >> 16);
        return buff;
    }

    /**
     * 短整型转小端序2字节
     * @param v 短整型值
     * @return  字节数组
     */
    public static byte[] shortToBytesLE(short v) {
        byte buff[] = new byte[2];
        buff[0] = (byte) (v & 0xFF);
        buff[1] = (byte) ((v & 0xFF00) >> 8);
        return buff;
    }

    /**
     * 字节数组指定范围转十六进制字符串
     * @param buff  字节数组
     * @param offset    偏移
     * @param len   长度
     * @return  十六进制字符串
     */
    public static String bytesToHexRange(byte[] buff, int offset, int len) {
        // Two upper-case digits per byte: byte 0x1F gives "1F".
        byte[] hex = new byte[len * 2];
        char val;
        int hexpos = 0;
        for (int i = 0; i < len; i++) {
            // high order 4 bits
            val = (char) highNibbleToLow(buff[offset + i]);
            hex[hexpos++] = (byte) val;
            // low order 4 bits
            val = (char) (buff[offset + i] & 0xF);
            hex[hexpos++] = (byte) val;
        }

        for (int i = 0; i < hex.length; i++) {
            if (hex[i] >= 10) {
                /*
                 * After converting hex[i] to an integer hex[i] is added 65 and
                 * subtracted 10.
                 */
                hex[i] = (byte) (hex[i] + 0x41 - 10);
            }
            else {
                hex[i] += 0x30;
            }
        }
        return new String(hex);
    }

    /**
     * 字节数组转十六进制字符串
     * @param buff  字节数组
     * @return  十六进制字符串
     */
    public static String bytesToHex(byte[] buff) {
        return bytesToHexRange(buff, 0, buff.length);
    }

    /**
     * 十六进制字符转数值
     * @param n 字符值
     * @return  数值
     */
    static byte hexDigitValue(byte n) {
        // Accepts both letter cases; other characters are not rejected and give meaningless
        // values.
        if (n > 0x60) {//a-f
            n = (byte) (n - 0x61 + 10);
        }
        else if (n > 0x40) {//A-F
            n = (byte) (n - 0x41 + 10);
        }
        else if (n == 0x00) {
            n = (byte) (0);
        }
        else {
            n = (byte) (n - 0x30);
        }
        return n;
    }

    /**
     * 十六进制字符串转字节数组，左侧补0
     * @param hex   十六进制字符串
     * @param len   字节数组长度
     * @return  字节数组
     */
    public static byte[] hexToBytes(String hex, int len) {
        // Pads on the left with '0' to len * 2 digits: "1A2" with len 2 becomes "01A2", then bytes
        // 01 A2. A string longer than len * 2 makes replace throw StringIndexOutOfBoundsException.
        byte[] buff = new byte[len * 2];
        for (int i = 0; i < len * 2; i++) {
            buff[i] = 0x30;
        }
        StringBuffer sb = new StringBuffer(new String(buff));
        sb = sb.replace(len * 2 - hex.length(), sb.length(), hex);

        byte[] bytes = new byte[len];
        for (int i = 0, j = 0; j < len; j++) {
            bytes[j] = (byte) ((hexDigitValue((byte) sb.charAt(i++))<< 4)
                    | hexDigitValue((byte) sb.charAt(i++)));
        }
        return bytes;
    }

    /**
     * 十进制整型按BCD转字节数组
     * @param v 值
     * @param len   字节数组长度
     * @return  字节数组
     */
    public static byte[] decimalToBytes(int v, int len) {
        // Decimal digits are read as hex digits, giving BCD: 1234 with len 2 gives bytes 12 34.
        return hexToBytes(String.valueOf(v), len);
    }

    /**
     * BCD字节数组转十进制整型，失败返回-1
     * @param bytes 字节数组
     * @return  整型值
     */
    public static int parseDecimal(byte[] bytes) {
        int v = -1;
        try {
            // Bytes 12 34 give 1234; a nibble A to F, an empty array or a value past int range
            // gives -1.
            v = Integer.parseInt(bytesToHex(bytes));
        }
        catch (NumberFormatException e) {
        }
        return v;
    }

    /**
     * 按大端序读取整型
     * @param buff  字节数组
     * @param offset    偏移量
     * @return  整型值
     */
    public static int readIntBigEndian(byte[] buff, int offset) {
        // Bytes 12 34 56 78 give 0x12345678.
        return (0
                | ((buff[offset + 0] << 24) & 0xFF000000)
                | ((buff[offset + 1] << 16) & 0x00FF0000)
                | ((buff[offset + 2] << 8) & 0x0000FF00)
                | ((buff[offset + 3] << 0) & 0x000000FF)
        );
    }

    /**
     * 整型转大端序4字节
     * @param v 整型值
     * @return  字节数组
     */
    public static byte[] intToBytesBE(int v) {
        byte buff[] = new byte[4];
        // 0x12345678 gives bytes 12 34 56 78.
        buff[3] = (byte) (v & 0xFF);
        buff[2] = (byte) ((v & 0xFF00) >> 8);
        buff[1] = (byte) ((v & 0xFF0000) >> 16);
        buff[0] = (byte) ((v & 0xFF000000) >> 24);
        return buff;
    }
}

package com.solnorix.utils.io.thirdparty;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流读写工具. The streams passed in are not closed here.
 */
public final class StreamUtils {

    private static final int BUFFER_SIZE = 8 * 1024;

    private StreamUtils() {
    }

    /**
     * Copies until the end of input and flushes the output.
     *
     * @return number of bytes copied
     */
    public static long copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        long count = 0;
        int n;
        while ((n = input.read(buffer)) != -1) {
            output.write(buffer, 0, n);
            count += n;
        }
        output.flush();
        return count;
    }

    public static byte[] readBytes(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        copy(input, output);
        return output.toByteArray();
    }

    /**
     * Reads the whole stream as text in the given charset, e.g. "utf-8".
     */
    public static String readToString(InputStream input, String charsetName) throws IOException {
        return new String(readBytes(input), charsetName);
    }

    public static String readString(InputStream input, String charsetName) throws IOException {
        return readToString(input, charsetName);
    }
}

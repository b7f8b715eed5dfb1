package com.zalvonix.enterprise.business.cardrule.block;

import com.zalvonix.enterprise.business.cardrule.bytes.ByteBuilder;
import com.zalvonix.enterprise.business.cardrule.bytes.ByteUtils;

/**
 * 数据块: one 16-byte data block of the card, at a fixed block number. Subclasses parse their
 * fields from the bytes read off the card and lay them out again for a write; multi-byte numbers
 * are little-endian, unused bytes are 0.
 */
public abstract class DataBlock {

    /**
     * Bytes of data in one block.
     */
    public static final int BLOCK_LENGTH = 16;

    private final int block;

    protected DataBlock(int block) {
        this.block = block;
    }

    /**
     * 块编号 (0 to 63)
     */
    public int getBlock() {
        return block;
    }

    /**
     * The block's 16 bytes, laid out from the current field values.
     */
    public byte[] getData() {
        ByteBuilder builder = new ByteBuilder(BLOCK_LENGTH);
        writeFields(builder);
        byte[] data = builder.toByteArray();
        byte[] result = new byte[BLOCK_LENGTH];
        System.arraycopy(data, 0, result, 0, Math.min(data.length, BLOCK_LENGTH));
        return result;
    }

    /**
     * Appends the fields in block order; at most 16 bytes, the rest is filled with 0.
     */
    protected abstract void writeFields(ByteBuilder builder);

    /**
     * The first 16 bytes of what the reader returned (it may hand over a longer buffer); missing
     * bytes read as 0.
     */
    protected static byte[] blockBytes(byte[] data) {
        byte[] result = new byte[BLOCK_LENGTH];
        if (data != null) {
            System.arraycopy(data, 0, result, 0, Math.min(data.length, BLOCK_LENGTH));
        }
        return result;
    }

    protected static int readInt(byte[] data, int offset) {
        return ByteUtils.readIntLittleEndian(data, offset);
    }

    /**
     * A 3-byte little-endian number, sign-extended (FF FF FF reads as -1).
     */
    protected static int readInt24(byte[] data, int offset) {
        int v = (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8) | ((data[offset + 2] & 0xFF) << 16);
        return (v << 8) >> 8;
    }

    /**
     * A 4-byte little-endian number read as unsigned (seconds up to the year 2106).
     */
    protected static long readUnsignedInt(byte[] data, int offset) {
        return readInt(data, offset) & 0xFFFFFFFFL;
    }
}

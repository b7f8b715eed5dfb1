/*
 * Collects bytes in a growable array: appendBytes and appendByte write after the current length
 * and call ensureCapacity when the array is too small. toByteArray, copyRange and byteAt read the
 * result back. The array and the length are the only state, and reads treat the first length bytes
 * as the content.
 */
package com.zalvonix.enterprise.business.cardrule.bytes;

/**
 * Byte结构构造器
 */
public class ByteBuilder {
    private byte[] buffer;
    /**
     * Number of bytes written so far. It only grows, so buffer positions from here on are spare
     * room and hold zeros.
     */
    private int length;

    /**
     * 以默认容量构造
     */
    public ByteBuilder() {
        this(16); //初始16个字节
    }

    /**
     * 以指定容量构造
     * @param initialCapacity 容量
     */
    public ByteBuilder(int initialCapacity) {
        buffer = new byte[initialCapacity];
    }

    /**
     * 以初始字节组构造
     * @param aBytes 字节组
     */
    public ByteBuilder(byte[] aBytes) {
        if (aBytes == null) {
            buffer = new byte[16];
        }
        else {
            // Leaves 16 spare bytes past the input, so the first small appends need no growth.
            buffer = new byte[aBytes.length + 16];
            appendBytes(aBytes);
        }
    }

    /**
     * 追加字节组
     * @param aBytes 字节组
     * @return  Byte结构构造器
     */
    public ByteBuilder appendBytes(byte[] aBytes) {
        if (aBytes == null || aBytes.length == 0)
            return this;

        int appendLength = aBytes.length;
        int offset = length + appendLength;
        if (offset > buffer.length) {
            ensureCapacity(offset);
        }
        System.arraycopy(aBytes, 0, buffer, length, appendLength);

        length = offset;
        return this;
    }

    /**
     * 扩容
     * @param capacity 容量
     */
    private void ensureCapacity(int capacity) {
        // Grows to twice the old size plus two, or to the requested size if that is larger. From
        // 16 bytes, a need of 20 gives 34 and a need of 40 gives 40.
        int newCapacity = (buffer.length + 1) * 2;
        if (capacity > newCapacity) {
            newCapacity = capacity;
        }
        byte[] newBuffer = new byte[newCapacity];
        System.arraycopy(buffer, 0, newBuffer, 0, length);
        buffer = newBuffer;
    }

    /**
     * 追加单个字节
     * @param aByte 字节
     * @return  Byte结构构造器
     */
    public ByteBuilder appendByte(byte aByte) {
        int currentCapacity = length + 1;
        if (currentCapacity > buffer.length) {
            ensureCapacity(currentCapacity);
        }
        buffer[length++] = aByte;
        return this;
    }

    /**
     * 返回已写入字节的副本
     * @return  字节组
     */
    public byte[] toByteArray() {
        byte[] result = new byte[length];
        System.arraycopy(buffer, 0, result, 0, length);
        return result;
    }

    /**
     * 复制指定范围的字节，超出已写入长度时返回null
     * @param offset 偏移量
     * @param aLen  长度
     * @return  字节组
     */
    public byte[] copyRange(int offset, int aLen) {
        // With 10 bytes written, offset 8 and length 4 reach 12, which is past the end, so null is
        // returned.
        if (offset + aLen > length)
            return null;

        if (aLen == 0)
            return new byte[0];

        byte[] result = new byte[aLen];
        System.arraycopy(buffer, offset, result, 0, aLen);
        return result;
    }

    /**
     * 返回指定位置的字节
     * @param offset 偏移量
     * @return  字节
     */
    public byte byteAt(int offset) {
        return buffer[offset];
    }
}

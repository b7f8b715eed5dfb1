/*
 * Maps card block 2 between its 16 bytes and the user, limit and password fields. The byte
 * constructor parses them in layout order, and writeFields writes them back in that same order.
 * Most fields are 24-bit values; the password is the one kept as decimal digits, and values
 * outside 0..999999 are written as FF FF FF.
 */
package com.zalvonix.enterprise.business.cardrule.block;

import com.zalvonix.enterprise.business.cardrule.bytes.ByteBuilder;
import com.zalvonix.enterprise.business.cardrule.bytes.ByteUtils;

/**
 * 卡用户及限额信息 (block 2).
 * <pre>
 *  0..3   user id
 *  4..6   domain id (3 bytes, signed)
 *  7..9   minimum amount of an operation (3 bytes, signed)
 *  10..12 password, 6 decimal digits as BCD (FF FF FF when none, read as -1)
 *  13..15 daily limit (3 bytes, signed; -1 is no limit)
 * </pre>
 */
public class UserInfoLimitBlock extends DataBlock {

    public static final int BLOCK_NUMBER = 2;

    /**
     * Length of the password area, bytes 10..12. It sizes both the copy taken out of the block and
     * the digits written back.
     */
    private static final int PASSWORD_BYTES = 3;
    private static final int MAX_PASSWORD = 999999;

    private int userId;
    private int domainId;
    private int minAmount;
    private int password;
    private int maxDayLimitAmount;

    public UserInfoLimitBlock() {
        super(BLOCK_NUMBER);
    }

    public UserInfoLimitBlock(byte[] data) {
        this();
        byte[] bytes = blockBytes(data);
        userId = readInt(bytes, 0);
        domainId = readInt24(bytes, 4);
        minAmount = readInt24(bytes, 7);
        // The three password bytes are copied into their own array so the decimal parser sees only
        // them.
        byte[] bcd = new byte[PASSWORD_BYTES];
        System.arraycopy(bytes, 10, bcd, 0, PASSWORD_BYTES);
        password = ByteUtils.parseDecimal(bcd);
        maxDayLimitAmount = readInt24(bytes, 13);
    }

    @Override
    protected void writeFields(ByteBuilder builder) {
        byte[] bcd;
        // Only six-digit values fit the three bytes. Both -1 and 1,000,000 write FF FF FF and so
        // read back as -1.
        if (password >= 0 && password <= MAX_PASSWORD) {
            bcd = ByteUtils.decimalToBytes(password, PASSWORD_BYTES);
        } else {
            bcd = new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xFF};
        }
        // The three-byte fields hold signed 24-bit values, so an amount must lie within
        // -8,388,608..8,388,607 to read back unchanged.
        builder.appendBytes(ByteUtils.intToBytesLE(userId))
                .appendBytes(ByteUtils.intToThreeBytesLE(domainId))
                .appendBytes(ByteUtils.intToThreeBytesLE(minAmount))
                .appendBytes(bcd)
                .appendBytes(ByteUtils.intToThreeBytesLE(maxDayLimitAmount));
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getDomainId() {
        return domainId;
    }

    public void setDomainId(int domainId) {
        this.domainId = domainId;
    }

    public int getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(int minAmount) {
        this.minAmount = minAmount;
    }

    public int getPassword() {
        return password;
    }

    public void setPassword(int password) {
        this.password = password;
    }

    public int getMaxDayLimitAmount() {
        return maxDayLimitAmount;
    }

    public void setMaxDayLimitAmount(int maxDayLimitAmount) {
        this.maxDayLimitAmount = maxDayLimitAmount;
    }
}

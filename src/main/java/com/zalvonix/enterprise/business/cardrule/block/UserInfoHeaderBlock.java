/*
 * Maps card block 1, the card header, between its 16 bytes and typed fields. The byte constructor
 * parses each field once, writeFields lays them back out in the same order, and setters change
 * them in between. The valid time is the one field converted on the way, between card seconds and
 * held milliseconds, with FF FF FF FF and -1 standing for each other.
 */
package com.zalvonix.enterprise.business.cardrule.block;

import com.zalvonix.enterprise.business.cardrule.bytes.ByteBuilder;
import com.zalvonix.enterprise.business.cardrule.bytes.ByteUtils;

/**
 * 卡基本信息头 (block 1).
 * <pre>
 *  0      status (1 byte)
 *  1..4   card number
 *  5..8   valid until, in seconds (unsigned; FF FF FF FF is "not set", -1)
 *  9      card type (1 byte, signed)
 *  10     user type (1 byte, signed)
 *  11..14 park id
 *  15     0
 * </pre>
 * The valid time is held in milliseconds; the card keeps whole seconds.
 */
public class UserInfoHeaderBlock extends DataBlock {

    public static final int BLOCK_NUMBER = 1;

    private static final long NO_TIME = 0xFFFFFFFFL;

    private int status;
    private int cardNumber;
    private long validTime;
    private int cardType;
    private int userType;
    private int parkId;

    public UserInfoHeaderBlock() {
        super(BLOCK_NUMBER);
    }

    /**
     * Calls this() first so the block number is set before the bytes are parsed.
     */
    public UserInfoHeaderBlock(byte[] data) {
        this();
        byte[] bytes = blockBytes(data);
        // A plain byte read sign-extends, so a stored 0x80 reads as -128, here and in the two type
        // fields; writeFields keeps only the low byte, so the value still round-trips.
        status = bytes[0];
        cardNumber = readInt(bytes, 1);
        long seconds = readUnsignedInt(bytes, 5);
        // For example, 3600 stored seconds are held as 3,600,000 ms.
        validTime = seconds == NO_TIME ? -1 : seconds * 1000L;
        cardType = bytes[9];
        userType = bytes[10];
        parkId = readInt(bytes, 11);
    }

    @Override
    protected void writeFields(ByteBuilder builder) {
        // Any negative time writes FF FF FF FF; otherwise the milliseconds are truncated to whole
        // seconds, so 1,999 ms is stored as 1 s. A time of exactly 4,294,967,295,000 ms also
        // writes FF FF FF FF and reads back as -1.
        int seconds = validTime < 0 ? (int) NO_TIME : (int) (validTime / 1000L);
        builder.appendByte((byte) status)
                .appendBytes(ByteUtils.intToBytesLE(cardNumber))
                .appendBytes(ByteUtils.intToBytesLE(seconds))
                .appendByte((byte) cardType)
                .appendByte((byte) userType)
                .appendBytes(ByteUtils.intToBytesLE(parkId));
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(int cardNumber) {
        this.cardNumber = cardNumber;
    }

    public long getValidTime() {
        return validTime;
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getParkId() {
        return parkId;
    }

    public void setParkId(int parkId) {
        this.parkId = parkId;
    }
}

/*
 * Reads block 4 as four little-endian ints at offsets 0, 4, 8 and 12, and writes them back in that
 * order through writeFields, which DataBlock.getData calls to build the 16 bytes. Each field is
 * stored and returned as set, so a caller changing the balance also sets balanceNegative, balance2
 * and balanceCrc itself.
 */
package com.zalvonix.enterprise.business.cardrule.block;

import com.zalvonix.enterprise.business.cardrule.bytes.ByteBuilder;
import com.zalvonix.enterprise.business.cardrule.bytes.ByteUtils;

/**
 * 余额块 (block 4): balance, its bitwise complement, balance again and the CRC32 of those 12
 * bytes, four bytes each, little-endian.
 * <pre>
 *  0..3   balance
 *  4..7   ~balance
 *  8..11  balance
 *  12..15 CRC32(bytes 0..11)
 * </pre>
 */
public class BalanceBlock extends DataBlock {

    public static final int BLOCK_NUMBER = 4;

    private int balance;
    private int balanceNegative;
    private int balance2;
    private int balanceCrc;

    public BalanceBlock() {
        super(BLOCK_NUMBER);
    }

    public BalanceBlock(byte[] data) {
        this();
        // Copies at most 16 bytes and zero-pads a short or null buffer, so the reads at offsets up
        // to 12 stay inside the array.
        byte[] bytes = blockBytes(data);
        balance = readInt(bytes, 0);
        balanceNegative = readInt(bytes, 4);
        balance2 = readInt(bytes, 8);
        balanceCrc = readInt(bytes, 12);
    }

    @Override
    protected void writeFields(ByteBuilder builder) {
        builder.appendBytes(ByteUtils.intToBytesLE(balance))
                .appendBytes(ByteUtils.intToBytesLE(balanceNegative))
                .appendBytes(ByteUtils.intToBytesLE(balance2))
                .appendBytes(ByteUtils.intToBytesLE(balanceCrc));
    }

    public int getBalance() {
        return balance;
    }

    /**
     * For a balance of 1000 the complement field should hold ~1000, which is -1001; this setter
     * leaves it unchanged.
     */
    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getBalanceNegative() {
        return balanceNegative;
    }

    public void setBalanceNegative(int balanceNegative) {
        this.balanceNegative = balanceNegative;
    }

    public int getBalance2() {
        return balance2;
    }

    public void setBalance2(int balance2) {
        this.balance2 = balance2;
    }

    public int getBalanceCrc() {
        return balanceCrc;
    }

    public void setBalanceCrc(int balanceCrc) {
        this.balanceCrc = balanceCrc;
    }
}

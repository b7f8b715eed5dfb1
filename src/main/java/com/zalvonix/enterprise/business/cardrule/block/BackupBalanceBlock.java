/*
 * Parses and rebuilds block 5 as four little-endian ints. The constructor that takes bytes reads
 * them at offsets 0, 4, 8 and 12 through the DataBlock helpers, and writeFields appends them in
 * the same order when getData lays out the block. Each field is stored exactly as given, so a
 * caller changing the backup balance sets all four values itself.
 */
package com.zalvonix.enterprise.business.cardrule.block;

import com.zalvonix.enterprise.business.cardrule.bytes.ByteBuilder;
import com.zalvonix.enterprise.business.cardrule.bytes.ByteUtils;

/**
 * 备份余额块 (block 5): the same layout as {@link BalanceBlock}, for the backup copy.
 * <pre>
 *  0..3   backupBalance
 *  4..7   ~backupBalance
 *  8..11  backupBalance
 *  12..15 CRC32(bytes 0..11)
 * </pre>
 */
public class BackupBalanceBlock extends DataBlock {

    public static final int BLOCK_NUMBER = 5;

    private int backupBalance;
    private int backupBalanceNegative;
    private int backupBalance2;
    private int backupBalanceCrc;

    public BackupBalanceBlock() {
        super(BLOCK_NUMBER);
    }

    public BackupBalanceBlock(byte[] data) {
        this();
        // Null or short data reads as zeros past its end, so a missing block parses as a balance
        // of 0 rather than failing.
        byte[] bytes = blockBytes(data);
        backupBalance = readInt(bytes, 0);
        backupBalanceNegative = readInt(bytes, 4);
        backupBalance2 = readInt(bytes, 8);
        backupBalanceCrc = readInt(bytes, 12);
    }

    @Override
    protected void writeFields(ByteBuilder builder) {
        // The order must match the parsing offsets; the four ints fill the 16 bytes exactly, so no
        // zero padding is added.
        builder.appendBytes(ByteUtils.intToBytesLE(backupBalance))
                .appendBytes(ByteUtils.intToBytesLE(backupBalanceNegative))
                .appendBytes(ByteUtils.intToBytesLE(backupBalance2))
                .appendBytes(ByteUtils.intToBytesLE(backupBalanceCrc));
    }

    public int getBackupBalance() {
        return backupBalance;
    }

    public void setBackupBalance(int backupBalance) {
        this.backupBalance = backupBalance;
    }

    public int getBackupBalanceNegative() {
        return backupBalanceNegative;
    }

    /**
     * Not derived from backupBalance: for a backup balance of 100 the layout expects ~100, which
     * is -101, and it has to be set here.
     */
    public void setBackupBalanceNegative(int backupBalanceNegative) {
        this.backupBalanceNegative = backupBalanceNegative;
    }

    public int getBackupBalance2() {
        return backupBalance2;
    }

    public void setBackupBalance2(int backupBalance2) {
        this.backupBalance2 = backupBalance2;
    }

    public int getBackupBalanceCrc() {
        return backupBalanceCrc;
    }

    public void setBackupBalanceCrc(int backupBalanceCrc) {
        this.backupBalanceCrc = backupBalanceCrc;
    }
}

package com.zalvonix.enterprise.business.cardrule.block;

import com.zalvonix.enterprise.business.cardrule.bytes.ByteBuilder;
import com.zalvonix.enterprise.business.cardrule.bytes.ByteUtils;

/**
 * 出入场记录块: one park entry/exit record.
 * <pre>
 *  0      status: 'A' (65) entered, 'B' (66) left, 0 empty
 *  1..4   park id
 *  5..8   entry time, seconds (unsigned)
 *  9..12  exit time, seconds (unsigned)
 *  13..15 0
 * </pre>
 * The entry time is written by the park gate, whose clock counts seconds in China time (UTC+8);
 * the exit time written here counts UTC seconds.
 */
public class EntryRecordBlock extends DataBlock {

    public static final int STATUS_ENTRY = 65;
    public static final int STATUS_EXIT = 66;

    private int status;
    private int parkId;
    private long entryTime;
    private long exitTime;

    public EntryRecordBlock(int block) {
        super(block);
    }

    public EntryRecordBlock(int block, byte[] data) {
        super(block);
        byte[] bytes = blockBytes(data);
        status = bytes[0] & 0xFF;
        parkId = readInt(bytes, 1);
        entryTime = readUnsignedInt(bytes, 5);
        exitTime = readUnsignedInt(bytes, 9);
    }

    @Override
    protected void writeFields(ByteBuilder builder) {
        builder.appendByte((byte) status)
                .appendBytes(ByteUtils.intToBytesLE(parkId))
                .appendBytes(ByteUtils.intToBytesLE((int) entryTime))
                .appendBytes(ByteUtils.intToBytesLE((int) exitTime));
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getParkId() {
        return parkId;
    }

    public void setParkId(int parkId) {
        this.parkId = parkId;
    }

    public long getEntryTime() {
        return entryTime;
    }

    public void setEntryTime(long entryTime) {
        this.entryTime = entryTime;
    }

    public long getExitTime() {
        return exitTime;
    }

    public void setExitTime(long exitTime) {
        this.exitTime = exitTime;
    }

    /**
     * Sets the time (seconds) of the record's current status: the exit time once it is marked
     * {@link #STATUS_EXIT}, else the entry time.
     */
    public void setTime(long seconds) {
        if (status == STATUS_EXIT) {
            exitTime = seconds;
        } else {
            entryTime = seconds;
        }
    }
}

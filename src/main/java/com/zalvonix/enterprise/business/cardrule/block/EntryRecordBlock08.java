/*
 * Binds the entry and exit record layout of EntryRecordBlock to card block 8, empty or parsed from
 * bytes.
 */
package com.zalvonix.enterprise.business.cardrule.block;

/**
 * 出入场记录 (block 8).
 */
public class EntryRecordBlock08 extends EntryRecordBlock {

    public static final int BLOCK_NUMBER = 8;

    public EntryRecordBlock08() {
        super(BLOCK_NUMBER);
    }

    public EntryRecordBlock08(byte[] data) {
        super(BLOCK_NUMBER, data);
    }
}

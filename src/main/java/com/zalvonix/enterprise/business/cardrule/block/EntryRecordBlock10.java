/*
 * Binds the entry and exit record layout of EntryRecordBlock to card block 10, empty or parsed
 * from bytes.
 */
package com.zalvonix.enterprise.business.cardrule.block;

/**
 * 出入场记录 (block 10).
 */
public class EntryRecordBlock10 extends EntryRecordBlock {

    public static final int BLOCK_NUMBER = 10;

    public EntryRecordBlock10() {
        super(BLOCK_NUMBER);
    }

    public EntryRecordBlock10(byte[] data) {
        super(BLOCK_NUMBER, data);
    }
}

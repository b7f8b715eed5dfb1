/*
 * Binds the entry and exit record layout of EntryRecordBlock to card block 9, empty or parsed from
 * bytes.
 */
package com.zalvonix.enterprise.business.cardrule.block;

/**
 * 出入场记录 (block 9).
 */
public class EntryRecordBlock09 extends EntryRecordBlock {

    public static final int BLOCK_NUMBER = 9;

    public EntryRecordBlock09() {
        super(BLOCK_NUMBER);
    }

    public EntryRecordBlock09(byte[] data) {
        super(BLOCK_NUMBER, data);
    }
}

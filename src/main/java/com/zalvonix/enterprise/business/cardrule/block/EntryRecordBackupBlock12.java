package com.zalvonix.enterprise.business.cardrule.block;

/**
 * 出入场记录备份 (block 12): the same layout as {@link EntryRecordBlock}.
 */
public class EntryRecordBackupBlock12 extends EntryRecordBlock {

    public static final int BLOCK_NUMBER = 12;

    public EntryRecordBackupBlock12() {
        super(BLOCK_NUMBER);
    }

    public EntryRecordBackupBlock12(byte[] data) {
        super(BLOCK_NUMBER, data);
    }
}

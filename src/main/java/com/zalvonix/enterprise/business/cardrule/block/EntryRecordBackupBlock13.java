package com.zalvonix.enterprise.business.cardrule.block;

/**
 * 出入场记录备份 (block 13): the same layout as {@link EntryRecordBlock}.
 */
public class EntryRecordBackupBlock13 extends EntryRecordBlock {

    public static final int BLOCK_NUMBER = 13;

    public EntryRecordBackupBlock13() {
        super(BLOCK_NUMBER);
    }

    public EntryRecordBackupBlock13(byte[] data) {
        super(BLOCK_NUMBER, data);
    }
}

package com.zalvonix.enterprise.business.cardrule.block;

/**
 * 出入场记录备份 (block 14): the same layout as {@link EntryRecordBlock}.
 */
public class EntryRecordBackupBlock14 extends EntryRecordBlock {

    public static final int BLOCK_NUMBER = 14;

    public EntryRecordBackupBlock14() {
        super(BLOCK_NUMBER);
    }

    public EntryRecordBackupBlock14(byte[] data) {
        super(BLOCK_NUMBER, data);
    }
}

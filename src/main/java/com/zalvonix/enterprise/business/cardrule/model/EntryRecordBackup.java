/*
 * Holds the backup copy of the entry and exit records as three blocks mapped to card data blocks
 * 12, 13 and 14, in that order. It has the same layout as the primary record model, and its blocks
 * are returned as the shared record block type. Blocks are set one at a time or replaced together
 * by serializationFromByte. getBlockDataList creates any missing block before returning all three
 * for writing.
 */
package com.zalvonix.enterprise.business.cardrule.model;

import com.zalvonix.enterprise.business.cardrule.block.DataBlock;
import com.zalvonix.enterprise.business.cardrule.block.EntryRecordBackupBlock12;
import com.zalvonix.enterprise.business.cardrule.block.EntryRecordBackupBlock13;
import com.zalvonix.enterprise.business.cardrule.block.EntryRecordBackupBlock14;
import com.zalvonix.enterprise.business.cardrule.block.EntryRecordBlock;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 出入场记录备份卡
 */
public class EntryRecordBackup extends CardModel implements Serializable{
    public static final String MODEL_NAME = "EntryRecordBackup";

    private EntryRecordBackupBlock12 mBlock_12;

    private EntryRecordBackupBlock13 mBlock_13;

    private EntryRecordBackupBlock14 mBlock_14;

    public EntryRecordBackupBlock12 getBlock_12() {
        return mBlock_12;
    }

    public void setBlock_12(EntryRecordBackupBlock12 aBlock_12) {
        mBlock_12 = aBlock_12;
    }

    public EntryRecordBackupBlock13 getBlock_13() {
        return mBlock_13;
    }

    public void setBlock_13(EntryRecordBackupBlock13 aBlock_13) {
        mBlock_13 = aBlock_13;
    }

    public EntryRecordBackupBlock14 getBlock_14() {
        return mBlock_14;
    }

    public void setBlock_14(EntryRecordBackupBlock14 aBlock_14) {
        mBlock_14 = aBlock_14;
    }

    @Override
    public String getModelName() {
        return MODEL_NAME;
    }

    /**
     * Returns the fields as they are, so any backup block that was never set or read appears as
     * null until getBlockDataList fills it.
     */
    public List<EntryRecordBlock> getBlockEntryList() {
        List<EntryRecordBlock> recordBlockList = new ArrayList<>();
        recordBlockList.add(mBlock_12);
        recordBlockList.add(mBlock_13);
        recordBlockList.add(mBlock_14);
        return recordBlockList;
    }

    @Override
    public List<Integer> getBlockNumber() {
        List<Integer> listBlockAdress = new ArrayList<>();
        listBlockAdress.add(12);
        listBlockAdress.add(13);
        listBlockAdress.add(14);
        return listBlockAdress;
    }

    @Override
    public List<DataBlock> getBlockDataList() {
        List<DataBlock> listDataBlock = new ArrayList<>();
        // Keeps the new empty blocks in the fields. The model is changed by this call, and a
        // second call returns the same objects.
        if (mBlock_12 == null)
            mBlock_12 = new EntryRecordBackupBlock12();
        if (mBlock_13 == null)
            mBlock_13 = new EntryRecordBackupBlock13();
        if (mBlock_14 == null)
            mBlock_14 = new EntryRecordBackupBlock14();
        listDataBlock.add(mBlock_12);
        listDataBlock.add(mBlock_13);
        listDataBlock.add(mBlock_14);
        return listDataBlock;
    }

    @Override
    public boolean serializationFromByte(List<byte[]> listByte) {
        // Requires three or more arrays, read as blocks 12, 13 and 14 from indices 0, 1 and 2,
        // with extra entries ignored. With fewer arrays the current blocks are kept and false is
        // returned.
        if (listByte.size() >= getBlockNumber().size()) {
            mBlock_12 = new EntryRecordBackupBlock12(listByte.get(0));
            mBlock_13 = new EntryRecordBackupBlock13(listByte.get(1));
            mBlock_14 = new EntryRecordBackupBlock14(listByte.get(2));
            return true;
        }
        return false;
    }
}

/*
 * Holds three entry and exit record blocks and maps them to card data blocks 8, 9 and 10, in that
 * order. The blocks can be set one at a time, or all replaced from byte arrays by
 * serializationFromByte. getBlockDataList fills any missing block with a new empty one before
 * returning all three for writing.
 */
package com.zalvonix.enterprise.business.cardrule.model;

import com.zalvonix.enterprise.business.cardrule.block.DataBlock;
import com.zalvonix.enterprise.business.cardrule.block.EntryRecordBlock;
import com.zalvonix.enterprise.business.cardrule.block.EntryRecordBlock08;
import com.zalvonix.enterprise.business.cardrule.block.EntryRecordBlock09;
import com.zalvonix.enterprise.business.cardrule.block.EntryRecordBlock10;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 出入场记录卡
 */
public class EntryRecord extends CardModel implements Serializable{
    public static final String MODEL_NAME = "EntryRecord";

    private EntryRecordBlock08 mBlock_08;

    private EntryRecordBlock09 mBlock_09;

    private EntryRecordBlock10 mBlock_10;

    public EntryRecordBlock08 getBlock_08() {
        return mBlock_08;
    }

    public void setBlock_08(EntryRecordBlock08 aBlock_08) {
        mBlock_08 = aBlock_08;
    }

    public EntryRecordBlock09 getBlock_09() {
        return mBlock_09;
    }

    public void setBlock_09(EntryRecordBlock09 aBlock_09) {
        mBlock_09 = aBlock_09;
    }

    public EntryRecordBlock10 getBlock_10() {
        return mBlock_10;
    }

    public void setBlock_10(EntryRecordBlock10 aBlock_10) {
        mBlock_10 = aBlock_10;
    }

    @Override
    public String getModelName() {
        return MODEL_NAME;
    }

    /**
     * Adds the fields as they are, so a block that was never set or read shows up here as null
     * until getBlockDataList has run.
     */
    public List<EntryRecordBlock> getBlockEntryList() {
        List<EntryRecordBlock> recordBlockList = new ArrayList<>();
        recordBlockList.add(mBlock_08);
        recordBlockList.add(mBlock_09);
        recordBlockList.add(mBlock_10);
        return recordBlockList;
    }

    @Override
    public List<Integer> getBlockNumber() {
        List<Integer> listBlockAdress = new ArrayList<>();
        listBlockAdress.add(8);
        listBlockAdress.add(9);
        listBlockAdress.add(10);
        return listBlockAdress;
    }

    @Override
    public List<DataBlock> getBlockDataList() {
        List<DataBlock> listDataBlock = new ArrayList<>();
        // Stores each created block in its field. The call therefore changes this model, and later
        // calls return the same block objects.
        if (mBlock_08 == null)
            mBlock_08 = new EntryRecordBlock08();
        if (mBlock_09 == null)
            mBlock_09 = new EntryRecordBlock09();
        if (mBlock_10 == null)
            mBlock_10 = new EntryRecordBlock10();
        listDataBlock.add(mBlock_08);
        listDataBlock.add(mBlock_09);
        listDataBlock.add(mBlock_10);
        return listDataBlock;
    }

    @Override
    public boolean serializationFromByte(List<byte[]> listByte) {
        // Needs at least three arrays, for blocks 8, 9 and 10 at indices 0 to 2, and then replaces
        // all three blocks. With fewer arrays nothing changes and false is returned.
        if (listByte.size() >= getBlockNumber().size()) {
            mBlock_08 = new EntryRecordBlock08(listByte.get(0));
            mBlock_09 = new EntryRecordBlock09(listByte.get(1));
            mBlock_10 = new EntryRecordBlock10(listByte.get(2));
            return true;
        }
        return false;
    }
}

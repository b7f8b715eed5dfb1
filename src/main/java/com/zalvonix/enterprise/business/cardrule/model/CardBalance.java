/*
 * Holds a balance and a backup balance, each stored as a value, its bitwise complement, a second
 * copy and a CRC32 check value, and maps them to card data blocks 4 and 5. The constructor and
 * serializationFromByte fill all eight fields from the two blocks. updateBalance and
 * updateBackupBalance recompute the check fields for a new amount. getBlockDataList copies the
 * fields into new block objects for writing. Every method uses the same block order: balance
 * first, backup second.
 */
package com.zalvonix.enterprise.business.cardrule.model;

import com.zalvonix.enterprise.business.cardrule.block.BackupBalanceBlock;
import com.zalvonix.enterprise.business.cardrule.block.BalanceBlock;
import com.zalvonix.enterprise.business.cardrule.block.DataBlock;
import com.zalvonix.enterprise.business.cardrule.bytes.ByteUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

/**
 * 用户储值卡
 */
public class CardBalance extends CardModel implements Serializable{
    public static final String MODEL_NAME = "CardBalance";

    private int balance;//余额

    private int balanceNegative;//检验用，为balance取反

    private int balance2;//检验用，和balance的值相同

    private int balanceCRC;//检验和

    private int backupBalance;//备份余额

    private int backupBalanceNegative;//检验用，为backupBalance取反

    private int backupBalance2;//检验用，为backupBalance同值

    private int backupBalanceCRC;//备份余额的检验和

    public CardBalance() {
    }

    /**
     * Takes the balance block bytes and the backup block bytes as separate arrays and reads them
     * the same way serializationFromByte does.
     */
    public CardBalance(byte[] aBalanceData, byte[] aBackupData) {
        BalanceBlock balanceBlock = new BalanceBlock(aBalanceData);
        BackupBalanceBlock backupBalanceBlock = new BackupBalanceBlock(aBackupData);
        balance = balanceBlock.getBalance();
        balanceNegative = balanceBlock.getBalanceNegative();
        balance2 = balanceBlock.getBalance2();
        balanceCRC = balanceBlock.getBalanceCrc();
        backupBalance = backupBalanceBlock.getBackupBalance();
        backupBalanceNegative = backupBalanceBlock.getBackupBalanceNegative();
        backupBalance2 = backupBalanceBlock.getBackupBalance2();
        backupBalanceCRC = backupBalanceBlock.getBackupBalanceCrc();
    }

    /**
     * Recomputes the complement, the copy and the checksum so all four fields agree; for 100 the
     * complement is -101. The CRC covers the little-endian bytes of the value, the complement and
     * the copy, in that order, and the int cast keeps its low 32 bits.
     */
    public void updateBalance(int newBalance) {
        balance = newBalance;
        balanceNegative = ~balance;
        balance2 = balance;

        CRC32 crc = new CRC32();
        crc.update(ByteUtils.intToBytesLE(balance));
        crc.update(ByteUtils.intToBytesLE(balanceNegative));
        crc.update(ByteUtils.intToBytesLE(balance2));
        balanceCRC = (int) crc.getValue();
    }

    /**
     * Same derivation as updateBalance, applied only to the backup fields. The primary balance
     * does not change.
     */
    public void updateBackupBalance(int newBalance) {
        backupBalance = newBalance;
        backupBalanceNegative = ~backupBalance;
        backupBalance2 = backupBalance;

        CRC32 crc = new CRC32();
        crc.update(ByteUtils.intToBytesLE(backupBalance));
        crc.update(ByteUtils.intToBytesLE(backupBalanceNegative));
        crc.update(ByteUtils.intToBytesLE(backupBalance2));
        backupBalanceCRC = (int) crc.getValue();
    }

    public int getBalance() {
        return balance;
    }

    /**
     * Changes only the balance. The complement, the copy and the checksum keep their earlier
     * values, unlike after updateBalance.
     */
    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getBalanceNegative() {
        return balanceNegative;
    }

    public int getBalance2() {
        return balance2;
    }

    public int getBalanceCRC() {
        return balanceCRC;
    }

    public int getBackupBalance() {
        return backupBalance;
    }

    public int getBackupBalanceNegative() {
        return backupBalanceNegative;
    }

    public int getBackupBalance2() {
        return backupBalance2;
    }

    public int getBackupBalanceCRC() {
        return backupBalanceCRC;
    }

    @Override
    public String getModelName() {
        return MODEL_NAME;
    }

    @Override
    public List<Integer> getBlockNumber() {
        // Lists the block numbers in the order getBlockDataList builds blocks and
        // serializationFromByte reads arrays.
        List<Integer> blockNubermList = new ArrayList<>();
        blockNubermList.add(4);
        blockNubermList.add(5);
        return blockNubermList;
    }

    @Override
    public List<DataBlock> getBlockDataList() {
        List<DataBlock> blockByte = new ArrayList<>();

        BalanceBlock balanceBlock = new BalanceBlock();
        balanceBlock.setBalance(balance);
        balanceBlock.setBalanceNegative(balanceNegative);
        balanceBlock.setBalance2(balance2);
        balanceBlock.setBalanceCrc(balanceCRC);
        blockByte.add(balanceBlock);

        BackupBalanceBlock backupBalanceBlock = new BackupBalanceBlock();
        backupBalanceBlock.setBackupBalance(backupBalance);
        backupBalanceBlock.setBackupBalanceNegative(backupBalanceNegative);
        backupBalanceBlock.setBackupBalance2(backupBalance2);
        backupBalanceBlock.setBackupBalanceCrc(backupBalanceCRC);
        blockByte.add(backupBalanceBlock);

        return blockByte;
    }

    @Override
    public boolean serializationFromByte(List<byte[]> blockByte) {
        // Needs at least two arrays: the balance block at index 0 and the backup block at index 1.
        // Extra entries are ignored. With fewer arrays the fields stay unchanged and false is
        // returned.
        if (blockByte.size() >= getBlockNumber().size()) {
            BalanceBlock balanceBlock = new BalanceBlock(blockByte.get(0));
            BackupBalanceBlock balanceBackupBlock = new BackupBalanceBlock(blockByte.get(1));
            balance = balanceBlock.getBalance();
            balanceNegative = balanceBlock.getBalanceNegative();
            balance2 = balanceBlock.getBalance2();
            balanceCRC = balanceBlock.getBalanceCrc();
            backupBalance = balanceBackupBlock.getBackupBalance();
            backupBalanceNegative = balanceBackupBlock.getBackupBalanceNegative();
            backupBalance2 = balanceBackupBlock.getBackupBalance2();
            backupBalanceCRC = balanceBackupBlock.getBackupBalanceCrc();
            return true;
        }
        return false;
    }
}

/*
 * Holds a card's user record and maps it onto card data blocks 1 and 2. The record covers status,
 * number, validity time, card and user types, park, user, domain, minimum amount, password and
 * daily limit. getBlockDataList splits the fields into a header block and a limit block for
 * writing, and serializationFromByte reads the same split back from two byte arrays in that order.
 * Fields not set keep their defaults: status invalid, minimum amount and password 0, and the other
 * fields -1.
 */
package com.zalvonix.enterprise.business.cardrule.model;

import com.zalvonix.enterprise.business.cardrule.block.DataBlock;
import com.zalvonix.enterprise.business.cardrule.block.UserInfoHeaderBlock;
import com.zalvonix.enterprise.business.cardrule.block.UserInfoLimitBlock;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 卡基本信息
 */
public class CardUserInfo extends CardModel implements Serializable{

    /**
     * 卡有效
     */
    public static final int STATUS_VALID = 1;

    /**
     * 卡无效
     */
    public static final int STATUS_INVALID = 0;

    /**
     * 卡片使用状态
     */
    private int status = STATUS_INVALID;

    /**
     * 卡号
     */
    private int cardNumber = -1;

    /**
     * 卡有效期
     */
    private long validTime = -1;

    /**
     * 卡类型
     */
    private int cardType = -1;

    /**
     * 用户类型
     */
    private int userType = -1;

    /**
     * 用户所属停车场id
     */
    private int parkId = -1;

    /**
     * 用户id
     */
    private int userId = -1;

    /**
     * 领域id
     */
    private int domainId = -1;

    /**
     * 卡操作最小金额
     */
    private int minAmount = 0;

    /**
     * 密码
     */
    private int password = 0;

    /**
     * 日限额
     */
    private int maxDayLimitAmount = -1;

    /**
     * Name returned by getModelName, which tells this model apart from the other card models.
     */
    public static final String MODEL_NAME = "CardUserInfo";

    public int getStatus() {
        return status;
    }

    /**
     * Stores any int; nothing limits it to STATUS_VALID or STATUS_INVALID.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(int cardNumber) {
        this.cardNumber = cardNumber;
    }

    public long getValidTime() {
        return validTime;
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getParkId() {
        return parkId;
    }

    public void setParkId(int parkId) {
        this.parkId = parkId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getDomainId() {
        return domainId;
    }

    public void setDomainId(int domainId) {
        this.domainId = domainId;
    }

    public int getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(int minAmount) {
        this.minAmount = minAmount;
    }

    public int getPassword() {
        return password;
    }

    public void setPassword(int password) {
        this.password = password;
    }

    public int getMaxDayLimitAmount() {
        return maxDayLimitAmount;
    }

    /**
     * Stores -1, the default, like any other value; this class gives it no special meaning.
     */
    public void setMaxDayLimitAmount(int maxDayLimitAmount) {
        this.maxDayLimitAmount = maxDayLimitAmount;
    }

    @Override
    public String getModelName() {
        return MODEL_NAME;
    }

    @Override
    public List<Integer> getBlockNumber() {
        // Block 1 carries the header fields and block 2 the limit fields. This order matches the
        // lists built by getBlockDataList and read by serializationFromByte.
        List<Integer> blockNubermList = new ArrayList<>();
        blockNubermList.add(1);
        blockNubermList.add(2);
        return blockNubermList;
    }

    @Override
    public List<DataBlock> getBlockDataList() {
        // Builds new block objects from the current field values on each call. Later changes to
        // the returned blocks therefore do not reach this model.
        List<DataBlock> blockByte = new ArrayList<>();
        UserInfoHeaderBlock userInfoHeaderBlock = new UserInfoHeaderBlock();

        userInfoHeaderBlock.setStatus(status);
        userInfoHeaderBlock.setCardNumber(cardNumber);
        userInfoHeaderBlock.setValidTime(validTime);
        userInfoHeaderBlock.setCardType(cardType);
        userInfoHeaderBlock.setUserType(userType);
        userInfoHeaderBlock.setParkId(parkId);
        blockByte.add(userInfoHeaderBlock);

        // Puts the remaining five fields in the limit block, so the two blocks together cover
        // every field of the model.
        UserInfoLimitBlock userInfoLimitBlock = new UserInfoLimitBlock();
        userInfoLimitBlock.setUserId(userId);
        userInfoLimitBlock.setDomainId(domainId);
        userInfoLimitBlock.setMinAmount(minAmount);
        userInfoLimitBlock.setPassword(password);
        userInfoLimitBlock.setMaxDayLimitAmount(maxDayLimitAmount);
        blockByte.add(userInfoLimitBlock);

        return blockByte;
    }

    @Override
    public boolean serializationFromByte(List<byte[]> blockByte) {
        // Needs at least two arrays: the header block bytes at index 0 and the limit block bytes
        // at index 1. With fewer arrays nothing changes and false is returned. Entries after the
        // second are ignored.
        if (blockByte.size() >= getBlockNumber().size()) {
            UserInfoHeaderBlock userInfoHeaderBlock = new UserInfoHeaderBlock(blockByte.get(0));
            UserInfoLimitBlock userInfoLimitBlock = new UserInfoLimitBlock(blockByte.get(1));
            status = userInfoHeaderBlock.getStatus();
            cardNumber = userInfoHeaderBlock.getCardNumber();
            validTime = userInfoHeaderBlock.getValidTime();
            cardType = userInfoHeaderBlock.getCardType();
            userType = userInfoHeaderBlock.getUserType();
            parkId = userInfoHeaderBlock.getParkId();
            userId = userInfoLimitBlock.getUserId();
            domainId = userInfoLimitBlock.getDomainId();
            minAmount = userInfoLimitBlock.getMinAmount();
            password = userInfoLimitBlock.getPassword();
            maxDayLimitAmount = userInfoLimitBlock.getMaxDayLimitAmount();
            return true;
        }
        return false;
    }
}

/*
 * Writes a complete set of card data, user info, balance and an empty entry record, through the
 * shared CardManager singleton, and reports to a CardWriteListener. Callers fill the user-info and
 * balance models through the setters, then call writeCard. Each model is read first and written
 * from onModelRead, and each write success starts the next read. Three flags track which writes
 * have finished, and onComplete fires only once all three are set.
 */
package com.beltetia.client.card.operator;

import com.zalvonix.enterprise.business.cardrule.model.CardBalance;
import com.zalvonix.enterprise.business.cardrule.model.CardUserInfo;
import com.zalvonix.enterprise.business.cardrule.model.EntryRecord;
import com.solnorix.utils.LogUtil;
import com.beltetia.client.card.reader.CardManager;
import com.beltetia.client.card.reader.CardManager.CardListener;

import java.util.List;

public class CardWriteOperator implements CardListener {

    private CardManager cardManager;
    private CardUserInfo userInfo;
    private CardBalance balance;
    private CardWriteListener listener;

    /**
     * Reset by writeCard; all three must be true before onComplete is sent.
     */
    private boolean userInfoWritten = false;
    private boolean balanceWritten = false;
    private boolean recordWritten = false;

    public void setListener(CardWriteListener listener) {
        this.listener = listener;
        this.cardManager.setListener(this);
    }

    public void unregister() {
        listener = null;
        this.cardManager.setListener(null);
    }

    /**
     * The setters only change the in-memory models; nothing reaches the card until writeCard runs.
     */
    public void setValidTime(long validTime) {
        userInfo.setValidTime(validTime);
    }

    public void setCardNumber(int cardNumber) {
        userInfo.setCardNumber(cardNumber);
    }

    public void setStatus(int status) {
        userInfo.setStatus(status);
    }

    public void setCardType(int cardType) {
        userInfo.setCardType(cardType);
    }

    public void setUserType(int userType) {
        userInfo.setUserType(userType);
    }

    public void setParkId(int parkId) {
        userInfo.setParkId(parkId);
    }

    public void setMinAmount(int minAmount) {
        userInfo.setMinAmount(minAmount);
    }

    public void setBalance(int balance) {
        // Negative balances are clamped, so -20 becomes 0, and the same value goes to the balance
        // and its backup.
        balance = balance < 0 ? 0 : balance;
        this.balance.updateBalance(balance);
        this.balance.updateBackupBalance(balance);
    }

    private void initModels() {
        userInfo = new CardUserInfo();
        balance = new CardBalance();
    }

    private void initCardManager() {
        cardManager = CardManager.getInstance();
    }

    public CardWriteOperator() {
        initModels();
        initCardManager();
    }

    public void checkCard() {
        cardManager.check();
    }

    /**
     * Clearing the flags here stops a finished earlier run from counting toward this one.
     */
    public void writeCard() {
        userInfoWritten = false;
        balanceWritten = false;
        recordWritten = false;
        cardManager.readModel(userInfo);
    }

    @Override
    public void onOpenFail() {
        LogUtil.logDebug("onOpenFailed");
    }

    @Override
    public void onAuthenFail(int err) {
        LogUtil.logDebug("onAuthenFailed");
    }

    @Override
    public void onSnDetected(String snId) {
        if (null != listener) {
            listener.onSucceed3(snId);
        }
    }

    @Override
    public void onCheckFail() {
        if (null != listener) {
            // A failed check is reported through onSucceed3 with an empty id rather than through a
            // separate failure callback.
            listener.onSucceed3("");
        }
    }

    @Override
    public void onBlockData(int result, byte[] data) {
        LogUtil.logDebug("onReadSuccess");
    }

    @Override
    public void onBlockRead(int block) {
        LogUtil.logDebug("onReadFailed");
    }

    @Override
    public void onAuthenSuccess(int block) {
        LogUtil.logDebug("onWriteSuccess");
    }

    @Override
    public void onBlockWriteFail(int block) {
        LogUtil.logDebug("onWriteFailed");
    }

    @Override
    public void onModelRead(String cardType, List<byte[]> payload) {
        if ("CardUserInfo".equals(cardType)) {
            // The read payload is ignored: the models prepared by the setters are written as they
            // stand, and the entry record is always written empty.
            cardManager.writeModel(userInfo);
        } else if ("CardBalance".equals(cardType)) {
            cardManager.writeModel(balance);
        } else if ("EntryRecord".equals(cardType)) {
            EntryRecord record = new EntryRecord();
            cardManager.writeModel(record);
        }
    }

    @Override
    public void onReadFail(String cardType) {
        if (null != listener) {
            // Any read or write failure passes the model type name and stops the chain, because
            // the next step only starts from onWriteSuccess.
            listener.onFailed(cardType);
        }
    }

    @Override
    public void onWriteFail(String cardType) {
        if (null != listener) {
            listener.onFailed(cardType);
        }
    }

    @Override
    public void onWriteSuccess(String cardType) {
        LogUtil.logDebug("OpenAccountCardOperatorHelper", "write "+cardType+" success!");
        // Writes go in order: user info, then balance, then entry record
        if ("CardUserInfo".equals(cardType)) {
            userInfoWritten = true;
            cardManager.readModel(balance);
        } else if ("CardBalance".equals(cardType)) {
            balanceWritten = true;
            cardManager.readModel(new EntryRecord());
        } else if ("EntryRecord".equals(cardType)) {
            recordWritten = true;
        }
        // This check runs after every write success, but only the entry-record write, the last in
        // the chain, can make all three flags true.
        if (userInfoWritten && balanceWritten && recordWritten && null != listener) {
            listener.onComplete();
        }
    }

}

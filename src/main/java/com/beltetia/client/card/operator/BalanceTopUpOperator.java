/*
 * Adds a top-up amount to the balance stored on a card, using the shared CardManager singleton.
 * The caller registers with setListener, sets an amount, then calls writeBalance. The manager
 * answers with onModelRead, where the amount is added and the new value is written back, and the
 * outcome of that write reaches the BalanceOperationListener. readBalance only checks for a card
 * and reports its id through onSucceed5.
 */
package com.beltetia.client.card.operator;

import com.zalvonix.enterprise.business.cardrule.model.CardBalance;
import com.solnorix.utils.LogUtil;
import com.beltetia.client.card.reader.CardManager;
import com.beltetia.client.card.reader.CardManager.CardListener;

import java.util.List;

public class BalanceTopUpOperator implements CardListener {

    private final CardManager cardManager;

    private CardBalance balance;
    private int topUpAmount = 0;

    private boolean topUpEnabled = false;

    private BalanceOperationListener listener;

    public BalanceTopUpOperator() {
        cardManager = CardManager.getInstance();
        initBalance();
    }

    private void initBalance() {
        balance = new CardBalance();
    }

    /**
     * Also points the shared CardManager's callbacks at this object; unregister sets them back to
     * null.
     */
    public void setListener(BalanceOperationListener listener) {
        this.listener = listener;
        cardManager.setListener(this);
    }

    public void unregister() {
        listener = null;
        cardManager.setListener(null);
    }

    /**
     * Negative amounts are clamped to 0, so -50 becomes 0. Setting any amount also enables the
     * top-up step in onModelRead.
     */
    public void setTopUpAmount(int amount) {
        this.topUpAmount = amount <0 ? 0 : amount;
        this.topUpEnabled = true;
    }

    /**
     * This only reads the balance model; the write happens in onModelRead, and nothing is written
     * if setTopUpAmount was never called.
     */
    public void writeBalance() {
        cardManager.readModel(balance);
    }

    public void readBalance() {
        cardManager.check();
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
        listener.onSucceed5(snId);
    }

    @Override
    public void onCheckFail() {
        listener.onCancel2();
    }

    @Override
    public void onBlockData(int result, byte[] data) {
        LogUtil.logDebug("onReadSuccess");
    }

    @Override
    public void onBlockRead(int block) {
        if (null != listener) {
            listener.onWriteFailed();
        }
    }

    @Override
    public void onAuthenSuccess(int block) {
        LogUtil.logDebug("onWriteSuccess");
    }

    @Override
    public void onBlockWriteFail(int block) {
        if (null != listener) {
            listener.onWriteFailed();
        }
    }

    @Override
    public void onModelRead(String cardType, List<byte[]> payload) {
        if ("CardBalance".equals(cardType)
                && topUpEnabled) {
            // Add the top-up amount to the current balance and write it back
            balance.serializationFromByte(payload);
            // Example: the card holds 500 and the amount is 200, so 700 is written to both the
            // balance and its backup.
            int balanceValue = balance.getBalance() + this.topUpAmount;
            balance.updateBalance(balanceValue);
            balance.updateBackupBalance(balanceValue);
            cardManager.writeModel(balance);
        }
    }


    @Override
    public void onReadFail(String cardType) {
        LogUtil.logDebug("onReadModelFailed");
    }

    @Override
    public void onWriteFail(String cardType) {
        listener.onReadFailed();
    }

    @Override
    public void onWriteSuccess(String cardType) {
        // topUpEnabled stays true after this reset, so a later writeBalance without a new
        // setTopUpAmount adds 0.
        topUpAmount = 0;
        listener.onWriteSucceed();
    }

}

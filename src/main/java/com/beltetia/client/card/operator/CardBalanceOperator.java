/*
 * Reads card user info and overwrites the stored card balance with a given value, using the shared
 * CardManager singleton and reporting to a CardReadCallback. readCard checks for a card, plays a
 * success sound and reports the card id. writeUserInfo starts a read of the user-info model that
 * ends in onUserInfoRead. setBalanceValue starts a balance read, and its onModelRead callback
 * writes the new value back. Outcomes arrive through the overridden CardListener methods.
 */
package com.beltetia.client.card.operator;

import com.zalvonix.enterprise.business.cardrule.model.CardBalance;
import com.zalvonix.enterprise.business.cardrule.model.CardUserInfo;
import com.solnorix.utils.LogUtil;
import com.beltetia.client.card.reader.CardManager;
import com.beltetia.client.card.reader.CardManager.CardListener;
import com.beltetia.client.util.SoundPlayer;

import java.util.List;

public class CardBalanceOperator implements CardListener {

    /**
     * Created fresh on each writeUserInfo call and filled in onModelRead; it stays null until the
     * first call.
     */
    private CardUserInfo cardUserInfo;
    /**
     * An absolute value to write, not an amount to add; it is kept until the balance model has
     * been read back.
     */
    private int balanceValue = 0;

    private final CardManager cardManager;

    private final CardBalance balance;
    private CardReadCallback listener;

    public CardBalanceOperator() {
        cardManager = CardManager.getInstance();
        balance = new CardBalance();
    }

    public void setListener(CardReadCallback listener) {
        this.listener = listener;
        cardManager.setListener(this);
    }

    public void unregister() {
        listener = null;
        cardManager.setListener(null);
    }

    public void readCard() {
        if (null != cardManager) {
            cardManager.check();
        }
    }

    /**
     * Only reads: a new CardUserInfo is passed to readModel, and the filled model is later handed
     * to onUserInfoRead.
     */
    public void writeUserInfo() {
        if (null != cardManager) {
            cardUserInfo = new CardUserInfo();
            cardManager.readModel(cardUserInfo);
        }
    }

    /**
     * The value is stored first because onModelRead, not this method, performs the write once the
     * current balance has been read.
     */
    public void setBalanceValue(int balance) {
        if (null != cardManager) {
            this.balanceValue = balance;
            cardManager.readModel(this.balance);
        }
    }

    @Override
    public void onOpenFail() {
        LogUtil.logDebug("onOpenFailed");
    }

    @Override
    public void onAuthenFail(int err) {
        if (null != listener) {
            listener.onFailed();
        }
    }

    @Override
    public void onSnDetected(String snId) {
        // The sound plays on every detection, even when no listener is registered.
        SoundPlayer.getInstance().play("succeed");
        if (null != listener) {
            listener.onSucceed4(snId);
        }
    }

    @Override
    public void onCheckFail() {
        if (null != listener) {
            listener.onFailed();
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
            if (null != cardUserInfo) {
                cardUserInfo.serializationFromByte(payload);
                if (null != listener) {
                    listener.onUserInfoRead(cardUserInfo);
                }
            }
        } else if ("CardBalance".equals(cardType)) {
            if (null != balance) {
                // Replace the stored balance with the requested value and write it back
                balance.serializationFromByte(payload);
                // Example: the card holds 800 and setBalanceValue(300) was called, so 300, not
                // 1100, goes to both the balance and its backup.
                balance.updateBalance(balanceValue);
                balance.updateBackupBalance(balanceValue);
                cardManager.writeModel(balance);
            }
        }
    }

    @Override
    public void onReadFail(String cardType) {
        if ("CardUserInfo".equals(cardType)) {
            if (null != listener) {
                listener.onCheckFailed();
            }
        } else if ("CardBalance".equals(cardType)) {
            // A failed balance read and a failed balance write both report onComplete; a
            // successful write reports through onBalanceRead instead.
            if (null != listener) {
                listener.onComplete();
            }
        }
    }

    @Override
    public void onWriteSuccess(String cardType) {
        if ("CardBalance".equals(cardType)) {
            if (null != listener) {
                // Hands over the model that was just written, so its balance holds the value from
                // setBalanceValue.
                listener.onBalanceRead(balance);
            }
        }
    }

    @Override
    public void onWriteFail(String cardType) {
        if ("CardBalance".equals(cardType)) {
            if (null != listener) {
                listener.onComplete();
            }
        }
    }


}

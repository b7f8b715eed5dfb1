/*
 * Runs two card operations on the shared CardManager singleton and reports to a
 * CardOperationListener. writeStatus reads the user-info model, sets its status to 0 and writes it
 * back. writeBlackData writes empty models in a fixed chain: user info, then balance at 0, then
 * the entry record, each step started from the previous write's success callback. The action field
 * records which operation is running, and every model callback checks both the model type and that
 * field before acting.
 */
package com.beltetia.client.card.operator;

import com.zalvonix.enterprise.business.cardrule.model.CardBalance;
import com.zalvonix.enterprise.business.cardrule.model.CardUserInfo;
import com.zalvonix.enterprise.business.cardrule.model.EntryRecord;
import com.solnorix.utils.LogUtil;
import com.beltetia.client.card.reader.CardManager;
import com.beltetia.client.card.reader.CardManager.CardListener;

import java.util.List;

public class CardStatusOperator implements CardListener {

    private CardManager cardManager;
    private CardUserInfo cardUserInfo;
    /**
     * Holds ACTION_WRITE_STATUS or ACTION_WRITE_BLACK_DATA for the running operation. While it
     * still has its empty start value, the model callbacks match no branch and do nothing.
     */
    private String action = "";
    private CardOperationListener listener;

    public CardStatusOperator() {
        // The user-info model is created once and reused, so each writeStatus reads fresh card
        // data into the same object.
        initUserInfo();
        initCardManager();
    }

    private void initCardManager() {
        cardManager = CardManager.getInstance();
    }

    private void initUserInfo() {
        cardUserInfo = new CardUserInfo();
    }

    public void setListener(CardOperationListener listener) {
        this.listener = listener;
        cardManager.setListener(this);
    }

    public void unregister() {
        cardManager.setListener(null);
    }

    /**
     * The card id, or a check failure, arrives through onSucceed2 rather than through the model
     * callbacks.
     */
    public void readCard() {
        if (null != cardManager) {
            cardManager.check();
        }
    }

    /**
     * The action is set before the read because onModelRead decides what to write from it. The
     * read fills the model first, so every other user-info field is written back as read and only
     * the status changes.
     */
    public void writeStatus() {
        if (null != cardManager) {
            action = "ACTION_WRITE_STATUS";
            cardManager.readModel(cardUserInfo);
        }
    }

    /**
     * Starts the chain with a user-info read; the data read is discarded and an empty model is
     * written in its place.
     */
    public void writeBlackData() {
        if (null != cardManager) {
            action = "ACTION_WRITE_BLACK_DATA";
            cardManager.readModel(cardUserInfo);
        }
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
            listener.onSucceed2(snId);
        }
    }

    @Override
    public void onCheckFail() {
        if (null != listener) {
            // A failed check still calls onSucceed2, with a null id, so listeners must treat null
            // as a failed check.
            listener.onSucceed2(null);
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
        if ("CardUserInfo".equals(cardType) && "ACTION_WRITE_STATUS".equals(action)) {
            cardUserInfo.serializationFromByte(payload);
            // Only the status changes; every other field read from the card is written back
            // unchanged.
            cardUserInfo.setStatus(0);
            cardManager.writeModel(cardUserInfo);
        } else if ("CardUserInfo".equals(cardType) && "ACTION_WRITE_BLACK_DATA".equals(action)) {
            // Black data: overwrite user info, balance and entry record with empty models
            CardUserInfo cardUserInfo = new CardUserInfo();
            // This local shadows the field, so the reused model from writeStatus is left
            // untouched.
            cardManager.writeModel(cardUserInfo);
        } else if ("CardBalance".equals(cardType) && "ACTION_WRITE_BLACK_DATA".equals(action)) {
            CardBalance cardBalance = new CardBalance();
            cardBalance.updateBalance(0);
            cardBalance.updateBackupBalance(0);
            cardManager.writeModel(cardBalance);
        } else if ("EntryRecord".equals(cardType) && "ACTION_WRITE_BLACK_DATA".equals(action)) {
            EntryRecord entryRecord = new EntryRecord();
            cardManager.writeModel(entryRecord);
        }
    }

    @Override
    public void onReadFail(String cardType) {
        // Read failures depend on the operation: a status read failure reports onWriteFailed,
        // while any read failure in the black-data chain reports onCheckFailed.
        if ("CardUserInfo".equals(cardType) && "ACTION_WRITE_STATUS".equals(action)) {
            if (null != listener) {
                listener.onWriteFailed();
            }
        } else if ("CardUserInfo".equals(cardType) && "ACTION_WRITE_BLACK_DATA".equals(action)) {
            if (null != listener) {
                listener.onCheckFailed();
            }
        } else if ("CardBalance".equals(cardType) && "ACTION_WRITE_BLACK_DATA".equals(action)) {
            if (null != listener) {
                listener.onCheckFailed();
            }
        } else if ("EntryRecord".equals(cardType) && "ACTION_WRITE_BLACK_DATA".equals(action)) {
            if (null != listener) {
                listener.onCheckFailed();
            }
        }
    }

    @Override
    public void onWriteSuccess(String cardType) {
        if ("CardUserInfo".equals(cardType) && "ACTION_WRITE_STATUS".equals(action)) {
            if (null != listener) {
                listener.onStatusWritten();
            }
        } else if ("CardUserInfo".equals(cardType) && "ACTION_WRITE_BLACK_DATA".equals(action)) {
            // Each write success in the black-data chain reads the next model, which leads back to
            // onModelRead to write it; only the entry-record write ends the chain, with
            // onWriteComplete.
            CardBalance cardBalance = new CardBalance();
            cardManager.readModel(cardBalance);
        } else if ("CardBalance".equals(cardType) && "ACTION_WRITE_BLACK_DATA".equals(action)) {
            EntryRecord entryRecord = new EntryRecord();
            cardManager.readModel(entryRecord);
        } else if ("EntryRecord".equals(cardType) && "ACTION_WRITE_BLACK_DATA".equals(action)) {
            if (null != listener) {
                listener.onWriteComplete();
            }
        }
    }

    @Override
    public void onWriteFail(String cardType) {
        // Any write failure in either operation reports onWriteFailed and stops the chain, because
        // the next read is only started from onWriteSuccess.
        if ("CardUserInfo".equals(cardType) && "ACTION_WRITE_STATUS".equals(action)) {
            if (null != listener) {
                listener.onWriteFailed();
            }
        } else if ("CardUserInfo".equals(cardType) && "ACTION_WRITE_BLACK_DATA".equals(action)) {
            if (null != listener) {
                listener.onWriteFailed();
            }
        } else if ("CardBalance".equals(cardType) && "ACTION_WRITE_BLACK_DATA".equals(action)) {
            if (null != listener) {
                listener.onWriteFailed();
            }
        } else if ("EntryRecord".equals(cardType) && "ACTION_WRITE_BLACK_DATA".equals(action)) {
            if (null != listener) {
                listener.onWriteFailed();
            }
        }
    }

}

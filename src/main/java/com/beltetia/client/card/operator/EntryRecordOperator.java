/*
 * Reads and rewrites the entry-record model on a card through the shared CardManager singleton,
 * reporting to an EntryRecordCallback. readRecord checks for a card. On detection, onSnDetected
 * creates a fresh record and reads it, and onModelRead fills the record and passes it to
 * onRecordRead. writeRecord then writes that same object back, so any changes made to the record
 * handed to the callback are what gets written.
 */
package com.beltetia.client.card.operator;

import com.zalvonix.enterprise.business.cardrule.model.EntryRecord;
import com.solnorix.utils.LogUtil;
import com.beltetia.client.card.reader.CardManager;
import com.beltetia.client.card.reader.CardManager.CardListener;

import java.util.List;

public class EntryRecordOperator implements CardListener {

    private final CardManager cardManager;
    private EntryRecordCallback listener;

    /**
     * Null until a card is detected; writeRecord passes it on as it is, so a write must follow a
     * successful read.
     */
    private EntryRecord record;

    public EntryRecordOperator() {
        cardManager = CardManager.getInstance();
    }

    public void setListener(EntryRecordCallback listener) {
        this.listener = listener;
        cardManager.setListener(this);
    }

    public void unregister() {
        listener = null;
        cardManager.setListener(null);
    }

    public void readRecord() {
        if (null != cardManager) {
            cardManager.check();
        }
    }

    public void writeRecord() {
        if (null != cardManager) {
            cardManager.writeModel(record);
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
        // A new record for each detection keeps data from an earlier card out of this read.
        record = new EntryRecord();
        cardManager.readModel(record);
    }

    @Override
    public void onCheckFail() {
        // A failed check is only logged, so the callback hears nothing when no card is found.
        LogUtil.logDebug("onCheckFailed");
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
        if ("EntryRecord".equals(cardType)) {
            record.serializationFromByte(payload);
            if (null != listener) {
                listener.onRecordRead(record);
            }
        }
    }

    @Override
    public void onReadFail(String cardType) {
        if ("EntryRecord".equals(cardType)) {
            if (null != listener) {
                // A failed read reports onFailed, a failed write reports onCheckFailed, and a
                // successful write reports onComplete.
                listener.onFailed();
            }
        }
    }

    @Override
    public void onWriteFail(String cardType) {
        if ("EntryRecord".equals(cardType)) {
            if (null != listener) {
                listener.onCheckFailed();
            }
        }
    }

    @Override
    public void onWriteSuccess(String cardType) {
        if ("EntryRecord".equals(cardType)) {
            if (null != listener) {
                listener.onComplete();
            }
        }
    }
}

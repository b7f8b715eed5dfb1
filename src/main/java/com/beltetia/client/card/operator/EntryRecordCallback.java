/*
 * Callbacks from EntryRecordOperator: the entry record after it is read, completion after a write,
 * and failure signals.
 */
package com.beltetia.client.card.operator;

import com.zalvonix.enterprise.business.cardrule.model.EntryRecord;

public interface EntryRecordCallback {

    void onRecordRead(EntryRecord entryRecord);

    void onComplete();

    void onCheckFailed();

    void onFailed();
}

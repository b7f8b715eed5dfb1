/*
 * Callbacks from CardWriteOperator: card detection, a failure naming the model type, and
 * completion once all three models are written.
 */
package com.beltetia.client.card.operator;

public interface CardWriteListener {

    void onSucceed3(String snId);

    void onFailed(String cardType);

    void onComplete();
}

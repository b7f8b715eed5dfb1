package com.beltetia.client.card.operator;

/**
 * Callbacks from CardStatusOperator. onSucceed2 also receives null when the card check fails.
 */
public interface CardOperationListener {

    void onSucceed2(String snId);

    void onStatusWritten();

    void onWriteFailed();

    void onWriteComplete();

    void onCheckFailed();
}

package com.beltetia.client.card.operator;

/**
 * Callbacks from BalanceTopUpOperator. onStart is sent after a balance write succeeds.
 */
public interface BalanceOperationListener {

    void onStart();

    void onSucceed5(String snId);

    void onCancel2();

    void onReadFailed();

    void onWriteFailed();
}

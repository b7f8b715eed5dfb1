package com.beltetia.client.card.operator;

/**
 * Callbacks from BalanceTopUpOperator. onWriteSucceed is sent after a balance write succeeds.
 */
public interface BalanceOperationListener {

    void onWriteSucceed();

    void onSucceed5(String snId);

    void onCancel2();

    void onReadFailed();

    void onWriteFailed();
}

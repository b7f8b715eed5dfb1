package com.beltetia.client.card.operator;

import com.zalvonix.enterprise.business.cardrule.model.CardBalance;
import com.zalvonix.enterprise.business.cardrule.model.CardUserInfo;

/**
 * Callbacks from CardBalanceOperator. onBalanceRead fires after a balance write succeeds.
 */
public interface CardReadCallback {

    void onUserInfoRead(CardUserInfo cardUserInfo);

    void onBalanceRead(CardBalance cardBalance);

    void onSucceed4(String snId);

    void onComplete();

    void onCheckFailed();

    void onFailed();
}

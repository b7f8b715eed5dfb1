/*
 * Provides one shared ObserverList, created eagerly when the class initializes and returned by
 * getInstance. The private constructor blocks any other instance.
 */
package com.beltetia.client.activity.invoices;

import com.solnorix.utils.LogUtil;
import com.solnorix.utils.ObserverList;

public final class InvoiceObservableManager extends ObserverList {

    private static final InvoiceObservableManager instance = new InvoiceObservableManager();

    private InvoiceObservableManager() {
        LogUtil.logDebug("InvoiceObservableManager instance! ");
    }

    public static InvoiceObservableManager getInstance() {
        return instance;
    }
}

package com.solnorix.posmanager.printer;

/**
 * 打印结果回调; called on the thread the printer was created on.
 */
public interface PrintCallback {

    void onPrintSuccess();

    /**
     * @param message the reason, "" when the printer gave none
     */
    void onPrintFailed(String message);

    void onNoPaper();

    void onOverheated();

    void onLowVoltage();
}

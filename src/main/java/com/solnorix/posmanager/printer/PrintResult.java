package com.solnorix.posmanager.printer;

/**
 * 打印机的打印结果
 */
public enum PrintResult {
    /**
     * ThermalPrinter maps these values, in order, to handler messages 1 through 5.
     */
    SUCCESS, //成功
    FAILED,  //失败
    ERR_NO_PAPER,    //没纸
    ERR_OVERHEATED,  //过热
    ERR_LOW_VOLTAGE  //电压过低
}

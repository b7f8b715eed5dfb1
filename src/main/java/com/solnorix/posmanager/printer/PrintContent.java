/*
 * Contract for what the receipt printer lays out: a title, ordered key-value items, an optional
 * barcode and a footer, plus one shared date pattern.
 */
package com.solnorix.posmanager.printer;

import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;

/**
 * 打印内容
 */
public interface PrintContent {

    static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");

    /**
     * @return 打印纸的标题
     */
    String getTitle();


    /**
     *
     * @return 打印单的底部的信息
     */
    String getFooter();


    /**
     *
     * @return 打印的条形码
     */
    String getBarcode();

    /**
     *
     * @return 打印纸的条目
     */
    LinkedHashMap<String, String> getItems();
}

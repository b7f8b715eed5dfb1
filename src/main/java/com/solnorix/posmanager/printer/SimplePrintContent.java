package com.solnorix.posmanager.printer;

import android.text.TextUtils;

import java.util.LinkedHashMap;

/**
 * 简单打印内容
 */
public class SimplePrintContent implements PrintContent {

    private String title = "";
    private String footer = "";
    private String barcode = "";
    LinkedHashMap<String, String> items = new LinkedHashMap<>();

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    @Override
    public String getFooter() {
        // An empty footer becomes a single space, so doPrint still draws the footer area and its
        // line.
        return !TextUtils.isEmpty(footer) ? footer : " ";
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    @Override
    public String getBarcode() {
        // An empty barcode is returned as null, which doPrint treats as having no barcode.
        return !TextUtils.isEmpty(barcode) ? barcode : null;
    }

    /**
     * Clears the previous map unless the same map is passed again (any earlier getItems caller
     * still holds it), then keeps the
     * caller's own map, not a copy. Passing null leaves items null.
     */
    public void setItems(LinkedHashMap<String, String> items) {
        if (this.items != items) {
            this.items.clear();
        }
        this.items = items;
    }

    @Override
    public LinkedHashMap<String, String> getItems() {
        return items;
    }
}

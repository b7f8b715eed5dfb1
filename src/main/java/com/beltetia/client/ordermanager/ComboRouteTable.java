package com.beltetia.client.ordermanager;

import android.content.Context;

import java.util.HashMap;

public final class ComboRouteTable {

    /**
     * Builds a new map on every call, so changing one returned map does not affect later calls;
     * the context parameter is not read. A new screen needs a key here that matches the URI path
     * segment used to route to it.
     */
    public static HashMap<String, String> getComboRoutes(Context context) {
        HashMap<String, String> urlMap = new HashMap<>();
        urlMap.put("combo_list",
                "com.solnorix.phantom.plugin.combobusiness/com.solnorix.phantom.plugin.combobusiness.activity" +
                        ".PackagedProductListActivity");
        urlMap.put("combo_detail",
                "com.solnorix.phantom.plugin.combobusiness/com.solnorix.phantom.plugin.combobusiness.activity" +
                        ".PackagedProductDetailActivity");
        urlMap.put("refundable_combo_list",
                "com.solnorix.phantom.plugin.combobusiness/com.solnorix.phantom.plugin.combobusiness.activity" +
                        ".RefundableOrderListActivity");

        urlMap.put("my_order_record",
                "com.solnorix.phantom.plugin.combobusiness/com.solnorix.phantom.plugin.combobusiness.activity" +
                        ".order.MyTradeOrderRecordsActivity");

        urlMap.put("share_task_records",
                "com.solnorix.phantom.plugin.combobusiness/com.solnorix.phantom.plugin.combobusiness.activity" +
                        ".share.UnfinishedShareTaskListActivity");

        return urlMap;
    }
}

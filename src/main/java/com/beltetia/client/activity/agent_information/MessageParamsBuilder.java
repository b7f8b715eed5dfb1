/*
 * Flattens a FreightParam into a HashMap of request parameters keyed by field name. Text fields
 * are added only when non-empty and numeric amounts only when positive, with caps applied. fromId,
 * toId, content and topPrivilege are put unconditionally. The alternate phone fields are handled
 * after the main ones, so a non-empty alternate replaces the value already stored under mobile or
 * mobile1.
 */
package com.beltetia.client.activity.agent_information;

import android.text.TextUtils;

import java.util.HashMap;

public final class MessageParamsBuilder {

    public static HashMap<String, Object> buildParams(FreightParam param) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // A null param yields an empty map rather than an exception.
        if (param == null) return params;
        if (!TextUtils.isEmpty(param.contactPerson)) {
            params.put("contactPerson", param.contactPerson);
        }
        if (!TextUtils.isEmpty(param.mobile)) {
            params.put("mobile", param.mobile);
        }
        if (!TextUtils.isEmpty(param.mobile1)) {
            params.put("mobile1", param.mobile1);
        }
        params.put("fromId", param.fromId);

        params.put("toId", param.toId);

        if (!TextUtils.isEmpty(param.cargoType)) {
            params.put("cargoType", param.cargoType);
        }
        // load and unit are sent only for a positive load, and a larger load is capped at
        // 9.999999E06F, so 12,000,000 is sent as 9,999,999; a zero or negative load omits both
        // keys.
        if (param.loadAmount > 0) {
            params.put("load",
                    param.loadAmount > 9.999999E06F ? 9.999999E06F :
                            param.loadAmount);
            params.put("unit", param.unitIndex);
        }
        if (!TextUtils.isEmpty(param.truckLength)) {
            params.put("truckLength", param.truckLength);
        }
        if (!TextUtils.isEmpty(param.truckType)) {
            params.put("truckType", param.truckType);
        }
        if (!TextUtils.isEmpty(param.truckNumber)) {
            params.put("truckNumber", param.truckNumber);
        }
        // Same cap as load; priceUnit is only sent together with a positive price.
        if (param.price > 0) {
            params.put("price",
                    param.price > 9.999999E06F ? 9.999999E06F :
                            param.price);
            if (!TextUtils.isEmpty(param.priceUnit)) {
                params.put("priceUnit", param.priceUnit);
            }
        }
        /**
         * 重发次数和重发间隔为可选项，但只有在重发次数和重发间隔同事存在的时候才能使用
         */
        if (param.resendCount > 0 && param.resendInterval > 0) {
            // resendCount is capped at 60, so 100 becomes 60, while resendInterval is passed
            // through as is.
            params.put("resendCount",
                    param.resendCount > 60 ? 60 :
                            param.resendCount);
            params.put("resendInterval", param.resendInterval);
        }
        // These puts come after the mobile and mobile1 puts, so a non-empty alternate overwrites
        // them; mobile2 and mobile3 come only from alternates.
        if (!TextUtils.isEmpty(param.alternateMobile)) {
            params.put("mobile", param.alternateMobile);
        }
        if (!TextUtils.isEmpty(param.alternateMobile1)) {
            params.put("mobile1", param.alternateMobile1);
        }
        if (!TextUtils.isEmpty(param.alternateMobile2)) {
            params.put("mobile2", param.alternateMobile2);
        }
        if (!TextUtils.isEmpty(param.alternateMobile3)) {
            params.put("mobile3", param.alternateMobile3);
        }
        // content is put even when null or empty, unlike the text fields above.
        params.put("content", param.content);
        params.put("topPrivilege", param.topPrivilege);
        if (!TextUtils.isEmpty(param.hiddenForPlaceIds)) {
            params.put("hiddenForPlaceIds", param.hiddenForPlaceIds);
        }
        return params;
    }

}

/*
 * Builds a SellerInfo from a JSON object field by field with opt getters. It then reuses
 * ListParser with StringParser to turn the picURLs array text into a List of strings. Null or
 * empty input yields null.
 */
package com.beltetia.client.parser;

import android.text.TextUtils;

import com.solnorix.model.json.JsonParser;
import com.beltetia.client.bean.market.SellerInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 经销商Parser
 */
public class SellerInfoParser implements JsonParser {
    public static SellerInfoParser getInstance() {
        return instance;
    }

    private static final SellerInfoParser instance = new SellerInfoParser();

    @Override
    public SellerInfo parse(String json) throws JSONException {
        SellerInfo sellerInfo = null;

        if (!TextUtils.isEmpty(json)) {
            JSONObject jsonObject = new JSONObject(json);
            sellerInfo = new SellerInfo();
            // Missing keys do not throw: optInt gives 0, optString gives "", optDouble gives NaN
            // and optBoolean gives false.
            sellerInfo.setSellerId(jsonObject.optInt("sellerId"));
            sellerInfo.setTitle(jsonObject.optString("title"));
            sellerInfo.setAddress(jsonObject.optString("address"));
            sellerInfo.setBusinessScope(jsonObject.optString("businessScope"));
            sellerInfo.setDistance(jsonObject.optDouble("distance"));
            sellerInfo.setIsFavorable(jsonObject.optBoolean("isFavorable"));

            String picURLs = jsonObject.optString("picURLs");
            // An absent picURLs arrives here as "", which parseList turns into an empty list
            // rather than null.
            List<String> pickUrlList = ListParser.of(StringParser.getInstance()).parseList(picURLs);
            sellerInfo.setPicURLs(pickUrlList);
        }

        return sellerInfo;
    }
}

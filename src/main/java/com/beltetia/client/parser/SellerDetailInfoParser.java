/*
 * Binds seller detail JSON onto SellerDetailInfo via JsonHelper, then converts its coordinates
 * from Baidu BD-09 to GCJ-02 while keeping the Baidu values. Null or empty input yields null.
 */
package com.beltetia.client.parser;

import android.text.TextUtils;

import com.solnorix.model.JsonHelper;
import com.solnorix.model.json.JsonParser;
import com.beltetia.client.bean.market.SellerDetailInfo;
import com.beltetia.wllocation.PositionUtil;
import com.beltetia.wllocation.WLLatLonPoint;

import org.json.JSONException;

/**
 * 经销商详情Parser
 */
public class SellerDetailInfoParser implements JsonParser {
    public static SellerDetailInfoParser getInstance() {
        return instance;
    }

    private static final SellerDetailInfoParser instance = new SellerDetailInfoParser();

    @Override
    public SellerDetailInfo parse(String json) throws JSONException {
        SellerDetailInfo sellerInfo = null;
        if (!TextUtils.isEmpty(json)) {
            sellerInfo = JsonHelper.getInstance().fromJson(json, SellerDetailInfo.class);
            //将百度坐标转化为国测局坐标
            WLLatLonPoint lpCN = PositionUtil.bd09_To_Gcj02(sellerInfo.getLat(), sellerInfo.getLng());
            // The Baidu lng/lat are copied into bDlng/bDlat before lng/lat are overwritten with
            // the converted point, because after that step the original values would be gone.
            sellerInfo.setbDlng(sellerInfo.getLng());
            sellerInfo.setbDlat(sellerInfo.getLat());
            sellerInfo.setLng(lpCN.getLongitude());
            sellerInfo.setLat(lpCN.getLatitude());
        }
        return sellerInfo;
    }
}

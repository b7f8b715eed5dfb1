/*
 * Converts a JSON string into a ParkingLotInfo bean with the shared JsonHelper. parse simply
 * delegates to the typed method so that one instance fits any JsonParser slot.
 */
package com.beltetia.client.parkinglot.fee;

import android.text.TextUtils;

import com.solnorix.model.JsonHelper;
import com.solnorix.model.json.JsonParser;
import com.beltetia.client.bean.parkinglot.ParkingLotInfo;

import org.json.JSONException;

public class ParkingLotInfoParser implements JsonParser {

    private static final ParkingLotInfoParser instance = new ParkingLotInfoParser();

    @Override
    public Object parse(String content) throws JSONException {
        return parseLotInfo(content);
    }

    /**
     * 获得 {@link ParkingLotInfoParser} 对象
     */
    public static ParkingLotInfoParser getInstance() {
        return instance;
    }

    /**
     * 将json字符串解析成 {@link ParkingLotInfo} 对象
     */
    public ParkingLotInfo parseLotInfo(String content) throws JSONException {
        // Empty or null input short-circuits to null; only non-empty text reaches JsonHelper.
        if (TextUtils.isEmpty(content))
            return null;
        return JsonHelper.getInstance().fromJson(content, ParkingLotInfo.class);

    }
}

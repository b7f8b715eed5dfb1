/*
 * Builds a ParkingLotOwner from a JSON string using the shared JsonHelper. The generic
 * JsonParser.parse forwards to the typed parseLotOwner on one shared instance.
 */
package com.beltetia.client.parkinglot.fee;

import android.text.TextUtils;

import com.solnorix.model.JsonHelper;
import com.solnorix.model.json.JsonParser;
import com.beltetia.client.bean.parkinglot.ParkingLotOwner;

import org.json.JSONException;

public class ParkingLotOwnerParser implements JsonParser {

    private static final ParkingLotOwnerParser instance = new ParkingLotOwnerParser();

    @Override
    public Object parse(String content) throws JSONException {
        return parseLotOwner(content);
    }

    /**
     * 获得 {@link ParkingLotOwnerParser} 对象
     */
    public static ParkingLotOwnerParser getInstance() {
        return instance;
    }

    /**
     * 将json字符串解析成 {@link ParkingLotOwner} 对象
     */
    public ParkingLotOwner parseLotOwner(String content) throws JSONException {
        // Null or empty input yields null rather than an exception; JsonHelper sees only non-empty
        // text.
        if (TextUtils.isEmpty(content))
            return null;
        return JsonHelper.getInstance().fromJson(content, ParkingLotOwner.class);

    }
}

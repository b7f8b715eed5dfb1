/*
 * Turns a JSON string into a ParkingCustomFee through the shared JsonHelper. The shared instance
 * serves both the JsonParser.parse contract and the typed parseCustomFee.
 */
package com.beltetia.client.parkinglot.fee;

import android.text.TextUtils;

import com.solnorix.model.JsonHelper;
import com.solnorix.model.json.JsonParser;
import com.beltetia.client.bean.parkinglot.ParkingCustomFee;

import org.json.JSONException;

public class ParkingCustomFeeParser implements JsonParser {

    private static final ParkingCustomFeeParser instance = new ParkingCustomFeeParser();

    @Override
    public Object parse(String content) throws JSONException {
        return parseCustomFee(content);
    }

    /**
     * 获得 {@link ParkingCustomFeeParser} 对象
     */
    public static ParkingCustomFeeParser getInstance() {
        return instance;
    }

    /**
     * 将json字符串解析成 {@link ParkingCustomFee} 对象
     */
    public ParkingCustomFee parseCustomFee(String content) throws JSONException {
        // A null or empty string gives null instead of an exception, and JsonHelper is not called.
        if (TextUtils.isEmpty(content))
            return null;
        return JsonHelper.getInstance().fromJson(content, ParkingCustomFee.class);

    }
}

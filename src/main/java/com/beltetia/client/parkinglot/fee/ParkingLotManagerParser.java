/*
 * Maps a JSON string onto a ParkingLotManager bean through the shared JsonHelper. It exposes a
 * single shared instance whose generic parse delegates to the typed parseLotManager.
 */
package com.beltetia.client.parkinglot.fee;

import android.text.TextUtils;

import com.solnorix.model.JsonHelper;
import com.solnorix.model.json.JsonParser;
import com.beltetia.client.bean.parkinglot.ParkingLotManager;

import org.json.JSONException;

public class ParkingLotManagerParser implements JsonParser {

    private static final ParkingLotManagerParser instance = new ParkingLotManagerParser();

    @Override
    public Object parse(String content) throws JSONException {
        return parseLotManager(content);
    }

    /**
     * 获得 {@link ParkingLotManagerParser} 对象
     */
    public static ParkingLotManagerParser getInstance() {
        return instance;
    }

    /**
     * 将json字符串解析成 {@link ParkingLotManager} 对象
     */
    public ParkingLotManager parseLotManager(String content) throws JSONException {
        // An empty or null string returns null before parsing, so a null result can mean either no
        // content or a null from JsonHelper.
        if (TextUtils.isEmpty(content))
            return null;
        return JsonHelper.getInstance().fromJson(content, ParkingLotManager.class);

    }
}

package com.beltetia.client.helper;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.route.DriveRouteResult;

/**
 * 结果检查器
 */
public final class ResultChecker {

    /**
     * Service 查询结果是否成功.
     *
     * @param result Service 结果.
     * @param code Service 返回码.
     * @return 结果是否成功.
     */
    public static boolean isSuccessful(PoiResult result, int code) {
        // Success needs both code 1000 and a non-null result. Any other code, or code 1000 with a
        // null result, counts as failure.
        return code == 1000 && result != null;
    }

    /**
     * Service 查询结果是否成功.
     *
     * @param result Service 结果.
     * @param code Service 返回码.
     * @return 结果是否成功
     */
    public static boolean isSuccessful(GeocodeResult result, int code) {
        // Same rule as the PoiResult overload.
        return code == 1000 && result != null;
    }

    /**
     * Service 查询结果是否成功.
     *
     * @param result Service 结果.
     * @param code Service 返回码.
     * @return 结果是否成功
     */
    public static boolean isSuccessful(RegeocodeResult result, int code) {
        // Same rule as the PoiResult overload.
        return code == 1000 && result != null;
    }

    /**
     * Service 查询结果是否成功.
     *
     * @param result Service 结果.
     * @param code Service 返回码.
     * @return 结果是否成功.
     */
    public static boolean isSuccessful(DriveRouteResult result, int code) {
        // Same rule as the PoiResult overload.
        return code == 1000 && result != null;
    }
}

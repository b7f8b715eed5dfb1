/*
 * Exposes location lookup through remote-callable methods. locate lazily builds one
 * WLLocationManager with a fixed option set, gives it a new listener bound to the caller's
 * Observer, and starts it; stop halts it. Results reach the caller through observer.update with a
 * null Observable. A success payload carries status 0 and a location object; a failure payload
 * carries the error code as status plus errorMsg. The manager lives in one field for the service's
 * lifetime, so later locate calls reuse it.
 */
package com.beltetia.wllocation;

import com.solnorix.phantom.communication.PhantomService;
import com.solnorix.phantom.communication.RemoteMethod;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.LogUtil;

import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

@PhantomService(name = "LocationService", version = 1)
public class LocationService {

    public static final String TAG = LocationService.class.getSimpleName();
    /**
     * Created on the first locate and never cleared, so stop followed by locate restarts this same
     * manager instead of building a new one.
     */
    private WLLocationManager mWlLocationManager ;

    @RemoteMethod(name = "locate")
    public void locate(final Observer observer) {
        // The option is applied only when the manager is first built; later calls skip this block
        // and keep the first settings.
        if (mWlLocationManager == null) {
            mWlLocationManager = new WLLocationManager(AppContext.getContext());
            WLLocationClientOption option = new WLLocationClientOption();
            option.setIsNeedAddress(true);
            option.setLocationMode(WLLocationClientOption.WLLocationMode.HYBRID);
            option.setCoorType("bd0911");
            mWlLocationManager.setWLLocationClientOption(option);
        }
        // Every call passes a new listener to setWLLocationListener, and that listener captures
        // this call's observer.
        WLLocationListener listener = new WLLocationListener() {
            @Override
            public void onReceiveLocation(WLLocation location) {
                LogUtil.log(TAG, "receive location info");
                if (null == location) {
                    // Treated as a failure with status -1, so the observer gets the same payload
                    // shape as any other error.
                    onLocationFailed(-1, "get a null location");
                } else {
                    if (observer != null) {
                        JSONObject result = new JSONObject();
                        JSONObject locationJson = new JSONObject();
                        try {
                            locationJson.put("latitude", location.getLatitude());
                            locationJson.put("longitude", location.getLongitude());
                            locationJson.put("latitudeWGS84", location.getLatitudeWGS84());
                            locationJson.put("longitudeWGS84", location.getLongitudeWGS84());
                            locationJson.put("latitudeGCJ02", location.getLatitudeGCJ02());
                            locationJson.put("longitudeGCJ02", location.getLongitudeGCJ02());
                            locationJson.put("province", location.getProvince());
                            locationJson.put("city", location.getCity());
                            locationJson.put("address", location.getAddress());
                            locationJson.put("district", location.getDistrict());
                            locationJson.put("cityCode", location.getCityCode());
                            result.put("status", 0);
                            result.put("location", locationJson);
                            LogUtil.log(TAG, String.format("result location [%s]", result));
                            observer.update(null, result);
                        } catch (JSONException e) {
                            LogUtil.logException(e);
                            onLocationFailed(-1, "jsonError");
                        }
                    }
                }
            }

            @Override
            public void onLocationFailed(int errorCode, String errMsg) {
                LogUtil.log(TAG, String.format("location failed errorCode [%s], errMsg [%s]", errorCode, errMsg));
                if (observer != null) {
                    JSONObject result = new JSONObject();
                    try {
                        result.put("status", errorCode);
                        result.put("errorMsg", errMsg);
                        observer.update(null, result);
                    } catch (JSONException e) {
                        LogUtil.logException(e);
                        // Even when the error payload cannot be built, the observer still gets one
                        // update, carrying null.
                        observer.update(null, null);
                    }
                }
            }
        };
        mWlLocationManager.setWLLocationListener(listener);
        mWlLocationManager.start();
    }

    @RemoteMethod(name = "stop")
    public void stop() {
        // Before the first locate there is no manager, so the call does nothing.
        if (mWlLocationManager != null) {
            mWlLocationManager.stop();
            LogUtil.logFormat(TAG, "stop  mLocClient");
        }
    }
}

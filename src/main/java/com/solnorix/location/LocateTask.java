package com.solnorix.location;

import android.content.Context;
import android.text.TextUtils;

import com.solnorix.model.AddressComponent;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.LogUtil;
import com.solnorix.widget.toast.ToastHelper;
import com.beltetia.wllocation.WLLocation;
import com.beltetia.wllocation.WLLocationClientOption;
import com.beltetia.wllocation.WLLocationListener;
import com.beltetia.wllocation.WLLocationManager;

/**
 * 定位任务: one locate with address. A fix becomes {@link CurrentLocation}'s current location
 * (and is stored), then {@link #succeed()} runs; otherwise {@link #failed()} runs. A task can be
 * executed again after it ends; a call while it is still locating is ignored.
 */
public class LocateTask implements WLLocationListener {

    private static final String TAG = "LocateTask";

    /**
     * True shows the failure reason to the user (screens); false keeps quiet (background jobs).
     */
    private final boolean showTips;
    private WLLocationManager locationManager;
    private boolean running;

    public LocateTask(boolean showTips) {
        this.showTips = showTips;
    }

    public void execute() {
        if (running) {
            return;
        }
        Context context = AppContext.getContext();
        running = true;
        if (locationManager == null) {
            locationManager = new WLLocationManager(context, WLLocationManager.STRATEGY_AMAP);
            WLLocationClientOption option = new WLLocationClientOption();
            option.setIsNeedAddress(true);
            option.setLocationMode(WLLocationClientOption.WLLocationMode.HYBRID);
            locationManager.setWLLocationClientOption(option);
            locationManager.setWLLocationListener(this);
        }
        locationManager.start();
    }

    @Override
    public void onReceiveLocation(WLLocation location) {
        finish();
        if (location == null) {
            onLocationFailed(-1, null);
            return;
        }
        AddressComponent component = new AddressComponent();
        component.setLatitude(location.getLatitude());
        component.setLongitude(location.getLongitude());
        component.setProvince(location.getProvince());
        component.setCity(location.getCity());
        component.setCounty(location.getDistrict());
        component.setCityCode(location.getCityCode());
        component.setAddress(location.getAddress());
        component.setFormattedAddress(location.getAddress());
        component.setLocationTime(location.getRefreshTimestamp() > 0
                ? location.getRefreshTimestamp() : System.currentTimeMillis());
        CurrentLocation.setCurrentLocation(component);
        succeed();
    }

    @Override
    public void onLocationFailed(int errorCode, String errorMessage) {
        finish();
        LogUtil.logDebug(TAG, "locate failed: " + errorCode + " " + errorMessage);
        if (showTips && !TextUtils.isEmpty(errorMessage)) {
            ToastHelper.getInstance().makeText(errorMessage).show();
        }
        failed();
    }

    private void finish() {
        running = false;
        if (locationManager != null) {
            locationManager.stop();
        }
    }

    /**
     * Runs after a fix, with the new current location in place.
     */
    public void succeed() {
    }

    /**
     * Runs when no fix could be had.
     */
    public void failed() {
    }
}

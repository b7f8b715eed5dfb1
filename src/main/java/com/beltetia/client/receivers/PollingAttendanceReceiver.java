/*
 * Runs one auto-attendance attempt when a broadcast with action "fixed" or "floating" arrives. It
 * first checks the current hour against a cutoff from online config, and outside the allowed
 * window it clears the saved trigger time, cancels the floating alarm and stops. Inside the window
 * it runs a location lookup whose success sends the rounded position through AutoSignTask; if that
 * upload errors, the position is appended to a local file instead.
 */
package com.beltetia.client.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.solnorix.admin.commons.g.StringUtils;
import com.solnorix.apponlineconfig.AppOnlineConfig;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.location.CurrentLocation;
import com.solnorix.location.LocateTask;
import com.solnorix.model.AddressComponent;
import com.beltetia.client.R;
import com.beltetia.client.app.AppPreferences;
import com.beltetia.client.task2.AutoSignTask;
import com.beltetia.client.util2.AlarmUtils;
import com.beltetia.client.util2.AppUtils;
import com.beltetia.client.util2.StoragePaths;

import java.util.Calendar;
import java.util.HashMap;

/**
 * The receiver to execute auto-attendance task.
 */
public class PollingAttendanceReceiver extends BroadcastReceiver {

    /**
     * Shared across receiver instances: created on first use, after which the same LocateTask is
     * returned for every later broadcast in the process.
     */
    private static LocateTask locationHelper;

    /**
     * onReceive
     *
     * @param context 上下文环境
     * @param intent  包含广播
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v("PollingAttendance", "onReceive execute auto_attendance task");
        String action = intent.getAction();

        // 此处考虑到配置文件的配置项可能有配置错误的情况，作一个高可用性的防御使用
        // 如果配置项有误，默认18点以后就不再自动签到
        boolean floatingPolling = action.equals("floating");
        boolean fixedPolling = action.equals("fixed");
        // Any other action string skips the whole body.
        if (fixedPolling || floatingPolling) {
            // 获得当前时间hour的int值
            int curHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

            // 获得轮询的截止时间，在这个截止时间之后，都不应该进行轮询了。
            int maxHourNet = 18;
            // Each mode reads its own cutoff key; a missing or empty value keeps the default of
            // 18.
            String timeNetStr = fixedPolling ? AppOnlineConfig.getInstance().getString(
                    "StopNetAutoAttendanceTime",
                    null) : AppOnlineConfig.getInstance().getString(
                    "StopFloatingAutoAttendanceTime",
                    null);
            if (!TextUtils.isEmpty(timeNetStr)) {
                // Starting from the default means an unparseable value such as "abc" leaves the
                // cutoff at 18 instead of failing.
                int timeNetInt = maxHourNet;
                try {
                    timeNetInt = Integer.parseInt(timeNetStr);
                } catch (Throwable e) {
                    Log.v("PollingAttendance", "failed due to : " + e);
                }
                maxHourNet = timeNetInt;
            }
            // 如果超过当天的截止时间或早于早上7点，取消浮动轮询签到
            if (curHour > maxHourNet || curHour < 7) {
                // Reached when the hour is past the cutoff or before 7: with cutoff 18, hour 18
                // still proceeds, while 19 or 6 lands here, since whole hours are compared.
                AppPreferences.putLong2("triggerAtTime", -1);
                AlarmUtils.cancelAlarm(context, PollingAttendanceReceiver.class,
                        "floating");
                Toast.makeText(context,
                        context.getResources().getString(R.string.stop_polling_attendance),
                        Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            // 获得定位
            getLocationTask().execute();
        }
    }

    // 获得locationTask
    private LocateTask getLocationTask() {
        if (locationHelper != null) {
            return locationHelper;
        }
        locationHelper = new LocateTask(false) {

            @Override
            public void succeed() {
                super.succeed();
                Log.v("PollingAttendance", "get location succeed , auto_attendance now");
                // The rounded current location supplies the latitude, longitude and formatted
                // address for the report.
                AddressComponent locationInfo = CurrentLocation.roundCurrentLocation();
                reportAttendance(locationInfo.getLatitude(),
                        locationInfo.getLongitude(),
                        locationInfo.getFormattedAddress());
            }

            @Override
            public void failed() {
                // On failure this code only adds a log line to the superclass handling, and no
                // attendance report is sent.
                super.failed();
                Log.v("PollingAttendance", "get location failed , re-do get location after one minute");
            }
        };
        return locationHelper;
    }

    /**
     * 上报位置
     */
    private void reportAttendance(final double latitude, final double longitude, final String
            address) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("r.lat", latitude);
        params.put("r.lng", longitude);
        params.put("r.address", address);

        // Only the error path is customised, so a failed upload keeps the position locally.
        AutoSignTask task = new AutoSignTask(null) {
            @Override
            protected void onError() {
                super.onError();
                // 位置信息保存
                String content = StringUtils.concat(String.valueOf(System.currentTimeMillis()),
                        ",", String.valueOf(longitude), ",", String.valueOf(latitude), ",",
                        address, ";");
                // Each record is time in millis, longitude, latitude and address ended by a
                // semicolon, so longitude comes before latitude here, unlike in the request
                // params.
                AppUtils.appendToFile(StoragePaths.locationFile, content);
            }
        };
        HttpTask httpTask = new HttpTask(params);
        task.execute(httpTask);
    }

}

/*
 * Keeps the employee's working location in preferences and reports locations over HTTP. The day
 * check compares today's yyyyMMdd stamp with the one stored by confirmLocationToday, so a
 * confirmation lapses when the date changes. saveLocation stores province, city and county as
 * non-null strings and calls the single listener only when the city changes. reportLocation works
 * on its own, starting a task that shows no progress dialog and handles no result.
 */
package com.beltetia.client.employeeLocation;

import android.text.TextUtils;

import com.solnorix.httptask.task.HttpTask;
import com.solnorix.proxy.host.HostProvider;
import com.solnorix.utils.PreferenceUtil;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 员工接单城市：保存当天确认的省市区，并上报到服务端
 */
public final class EmployLocationReporter {

    private static final String KEY_CONFIRM_DAY = "employ_location_confirm_day";
    private static final String KEY_PROVINCE = "employ_location_province";
    private static final String KEY_CITY = "employ_location_city";
    private static final String KEY_COUNTY = "employ_location_county";

    private static EmployLocationReporter instance;

    /**
     * Only one listener is kept; setting another replaces it, and setting null stops
     * notifications.
     */
    private CityListener cityListener;

    /**
     * 接单城市变化监听
     */
    public interface CityListener {
        void onCityChanged(String city);
    }

    private EmployLocationReporter() {
    }

    public static EmployLocationReporter getInstance() {
        if (instance == null) {
            instance = new EmployLocationReporter();
        }
        return instance;
    }

    public void setCityListener(CityListener listener) {
        this.cityListener = listener;
    }

    /**
     * 今天是否已确认过位置
     */
    public boolean isLocationConfirmedToday() {
        // With no stored day, the default never matches today's eight-digit stamp, so a fresh
        // install reads as not confirmed.
        return today().equals(PreferenceUtil.getString(KEY_CONFIRM_DAY, ""));
    }

    public void confirmLocationToday() {
        PreferenceUtil.putString(KEY_CONFIRM_DAY, today());
    }

    public String getSavedProvince() {
        return PreferenceUtil.getString(KEY_PROVINCE, "");
    }

    public String getSavedCity() {
        return PreferenceUtil.getString(KEY_CITY, "");
    }

    public String getSavedCounty() {
        return PreferenceUtil.getString(KEY_COUNTY, "");
    }

    /**
     * 省或市与保存的不同即视为变化
     */
    public boolean isLocationDifferent(String province, String city) {
        // Null inputs count as empty, so a null city matches a saved empty city; county is not
        // compared, so a change in county alone is not a difference.
        return !TextUtils.equals(nonNull(province), getSavedProvince())
                || !TextUtils.equals(nonNull(city), getSavedCity());
    }

    /**
     * 保存位置，城市变化时通知监听者
     */
    public void saveLocation(String province, String city, String county) {
        // The comparison runs before the writes below; checked after them it would always see the
        // new city and never notify.
        boolean cityChanged = !TextUtils.equals(nonNull(city), getSavedCity());
        PreferenceUtil.putString(KEY_PROVINCE, nonNull(province));
        PreferenceUtil.putString(KEY_CITY, nonNull(city));
        PreferenceUtil.putString(KEY_COUNTY, nonNull(county));
        if (cityChanged && cityListener != null) {
            // The listener gets the raw argument, which may be null even though an empty string
            // was stored.
            cityListener.onCityChanged(city);
        }
    }

    /**
     * 上报员工位置
     *
     * @param auto true 表示自动定位得到的位置，false 表示用户确认或选择的位置
     */
    public void reportLocation(String province, String city, String county, String address,
                               double latitude, double longitude, boolean auto) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("province", nonNull(province));
        params.put("city", nonNull(city));
        params.put("county", nonNull(county));
        // address is left out when null or empty, while province, city and county are always sent,
        // as empty strings when null.
        if (!TextUtils.isEmpty(address)) {
            params.put("address", address);
        }
        params.put("lat", latitude);
        params.put("lng", longitude);
        params.put("auto", auto);
        // The task is started and left to run; no callback reads its result, and a failed request
        // is not retried here.
        new ReportLocationTask().execute(new HttpTask(params));
    }

    private static String today() {
        // A new SimpleDateFormat is made on each call, so no instance of that non-thread-safe
        // class is shared. The date follows the device's default time zone, and Locale.CHINA only
        // fixes the formatting.
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }

    private static class ReportLocationTask extends BaseAppTask<Void> {

        ReportLocationTask() {
            super(null);
        }

        @Override
        protected boolean isShowProgressDialog() {
            return false;
        }

        @Override
        protected HostProvider.HostType getHostType() {
            return BusinessLine.OA;
        }

        @Override
        public String getRemoteServiceAPIUrl() {
            return "/mobile/employee/location/report.do";
        }

        @Override
        public Type getResultType() {
            return Void.class;
        }
    }
}

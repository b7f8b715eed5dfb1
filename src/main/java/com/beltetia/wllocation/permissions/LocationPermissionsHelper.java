/*
 * Guides the user to grant location permission. When permission is missing, a check shows an alert
 * at most a set number of times per calendar day, with the count and its date kept in shared
 * preferences. The alert's confirm button opens the app's system settings page for a result, and
 * the host activity must forward onActivityResult here. That call runs a single location attempt
 * with repeat count 0 and reports the outcome through OpenLocationPermissionCallBack. Tracker
 * events mark each step.
 */
package com.beltetia.wllocation.permissions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.View;

import com.solnorix.dialog.CommonDialog;
import com.solnorix.dialog.DialogBuilder;
import com.solnorix.dialog.callback.DialogClickListener;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.dialog.model.DialogParams;
import com.solnorix.track.Tracker;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.date.DateUtils;
import com.solnorix.utils.io.PreferenceUtils;
import com.beltetia.wllocation.R;
import com.beltetia.wllocation.WLLocation;
import com.beltetia.wllocation.WLLocationClientOption;
import com.beltetia.wllocation.WLLocationListener;
import com.beltetia.wllocation.WLLocationManager;

import java.util.Date;

public class LocationPermissionsHelper {
    private static final String TAG = "LocationPermissionsHelper";
    private Activity mActivity;
    /**
     * Request code shared by goToAppSetting and onActivityResult; only results carrying it trigger
     * the re-check.
     */
    private static final int REQUEST_CODE_START_APP_SETTING = 0X2A0; // 打开手机设置页面
    private OpenLocationPermissionCallBack mOpenLocationPermissionCallBack;
    private static final String PREFERENCE_NAME = "LocationPermissionsHelper";
    private static final int DEFAULT_DAY_GUIDE_COUNT = 1; // 为开权限，默认每天出现引导的次数
    /**
     * A value of 0 stops the dialog from ever showing, since any stored count is >= 0.
     */
    private int mMxDayGuideCount = DEFAULT_DAY_GUIDE_COUNT ; // 为开权限每天最大次数引导
    /**
     * Today's stored count, loaded by isTodayGuideLimit and read by showGuideDialog, so the limit
     * check must run first.
     */
    private int mCurDayGuideCount = 0;//为开权限当前天引导的次数
    /**
     * Delays under this many milliseconds skip the timer.
     */
    private static final int MIN_DELAYED_TIME = 1000;// 默认延迟检查权限时间，默认为1秒钟。

    public LocationPermissionsHelper(Activity activity , OpenLocationPermissionCallBack callBack) {
        this.mActivity = activity;
        this.mOpenLocationPermissionCallBack = callBack;
    }

    /***
     * 设置每天最多弹引导次数
     */
    public void setOnceDayMaxGuideCount(int mMxDayGuideCount) {
        // Negative values are ignored and the previous limit is kept.
        if (mMxDayGuideCount >= 0){
            this.mMxDayGuideCount = mMxDayGuideCount;
        }
    }
    /**
     * 检查定位权限，未开启时弹出引导对话框（当天引导次数未达上限时）；有权限返回true，否则返回false
     */
    public boolean checkLocationPermissionAndShowGuide() {
        // Stays true when permission is held or there is no activity. False means permission is
        // missing, whether or not the dialog was shown.
        boolean includeDialog = true;
        Tracker.getInstance().track("location_permission", "permission_check");
        if (mActivity != null && !WLLocationManager.hasLocationPermission(mActivity)) {
            // 当天引导次数达到上限时不再弹出提醒
            if (!isTodayGuideLimit()) {
                // isTodayGuideLimit has just refreshed mCurDayGuideCount, which showGuideDialog
                // increments.
                showGuideDialog();
            }
            includeDialog = false;
        }
        return includeDialog;
    }

    /**
     * 延迟检查定位权限并弹出引导对话框，单位为毫秒，小于1秒时立即检查
     */
    public void checkLocationPermissionAndShowGuideDelayed(long time) {

        // Below 1000 ms the check runs synchronously on the calling thread.
        if (time < MIN_DELAYED_TIME){
            checkLocationPermissionAndShowGuide();
            return;
        }
        // Countdown and tick interval are both time, so the check runs once, in onFinish, after
        // that delay; for example, 3000 ms waits three seconds.
        CountDownTimer downTimer = new CountDownTimer(time, time) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                checkLocationPermissionAndShowGuide();
            }
        };
        downTimer.start();
    }

    private boolean hasPermissions() {
        return WLLocationManager.hasLocationPermission(mActivity);
    }

    /**
     * resultCode and data are ignored; whether permission was granted is probed with a location
     * attempt instead.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_START_APP_SETTING:
                if (mActivity != null) {
                    //调用定位验证权限是否开启；
                    WLLocationManager wlLocationClient = new WLLocationManager(mActivity);
                    WLLocationClientOption option = new WLLocationClientOption();
                    // With repeat count 0, the AMap strategy in this document gives up on the
                    // first error callback instead of retrying.
                    option.setRepeatCount(0);
                    wlLocationClient.setWLLocationClientOption(option);
                    wlLocationClient.setWLLocationListener(new WLLocationListener() {
                        @Override
                        public void onReceiveLocation(WLLocation wlLocation) {
                            //用户开启权限
                            if (mOpenLocationPermissionCallBack != null) {
                                Tracker.getInstance().track("location_permission", "permission_open_success");
                                mOpenLocationPermissionCallBack.openPermissionSucceed();
                            }
                        }
                        @Override
                        public void onLocationFailed(int errorCode, String errorInfo) {
                            if (mOpenLocationPermissionCallBack == null) {
                                return;
                            }
                            // A failed fix can have causes besides permission, so permission is
                            // re-checked before choosing which callback to call.
                            boolean hasPermissions = WLLocationManager.hasLocationPermission(mActivity);
                            if (hasPermissions) {
                                Tracker.getInstance().track("location_permission", "permission_open_success");
                                //用户已开启权限
                                mOpenLocationPermissionCallBack.openPermissionSucceed();
                            } else {
                                Tracker.getInstance().track("location_permission", "permission_open_failed");
                                //用户没有开启权限
                                mOpenLocationPermissionCallBack.openPermissionFailed();
                            }
                        }
                    });
                    wlLocationClient.start();
                }
                break;
            default:
                break;
        }
    }

    private void showGuideDialog() {
        if (mActivity != null) {
            Tracker.getInstance().track("location_permission", "permission_guide");
            // Counted before the dialog is built, so a dialog that throws still uses up one of
            // today's showings. For example, a stored count of 0 today becomes 1, reaching the
            // default limit of 1.
            setCurrentDayGuideCount(mCurDayGuideCount + 1);
            try {
                DialogParams dialogParams = new DialogParams(
                        mActivity.getString(R.string.no_permissions_title),
                        mActivity.getString(R.string.no_permissions_tips),
                        DialogLevel.ALERT,
                        mActivity.getString(R.string.cancel),
                        mActivity.getString(R.string.go_open));
                CommonDialog commonDialog = DialogBuilder.create(mActivity, dialogParams,
                        new DialogClickListener() {
                            @Override
                            public void onLeftBtnClick(CommonDialog dialog, View view) {
                                Tracker.getInstance().track("location_permission", "permission_click_cancel");
                            }
                            @Override
                            public void onRightBtnClick(CommonDialog dialog, View view) {
                                Tracker.getInstance().track("location_permission", "permission_click_setting");
                                goToAppSetting();
                            }
                        });
                commonDialog.show();
            } catch (Exception e) {
                // Failures building or showing the dialog are only logged.
                LogUtil.logVerbose(LocationPermissionsHelper.class.getSimpleName(), e.toString());
            }
        }
    }

    /*
        启动系统设置页面，在系统里打开位置信息
     */
    private void goToAppSetting() {
        if (mActivity != null) {
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package URI points the details page at this app.
            intent.setData(Uri.fromParts("package", mActivity.getPackageName(), null));
            // Started for result so that onActivityResult receives REQUEST_CODE_START_APP_SETTING
            // when the user returns.
            mActivity.startActivityForResult(intent, REQUEST_CODE_START_APP_SETTING);
        }
    }

    private  boolean isTodayGuideLimit() {
        mCurDayGuideCount = getCurrentDayGuideCount();
        return mCurDayGuideCount >= mMxDayGuideCount;
    }

    private int getCurrentDayGuideCount(){

        String curDayDate = DateUtils.format(new Date(),"yyyy-MM-dd");

        int curDayCount = PreferenceUtils.open(AppContext.getContext(),PREFERENCE_NAME).getInt("cur_day_guide_count",0);
        String localDate = PreferenceUtils.open(AppContext.getContext(),PREFERENCE_NAME).getString("cur_day_date", "");
        // A stored count counts only when its date string equals today's yyyy-MM-dd. Any other or
        // missing date yields 0, which resets the count each day.
        return localDate.equals(curDayDate)?curDayCount:0;
    }

    private void setCurrentDayGuideCount(int curDayCount){
        String curDayDate = DateUtils.format(new Date(),"yyyy-MM-dd");
        // Date and count are written in one edit so the count stays tied to the day it was made.
        PreferenceUtils.open(AppContext.getContext(),PREFERENCE_NAME)
                .putString("cur_day_date", curDayDate)
                .putInt("cur_day_guide_count", curDayCount)
                .commit();

    }

}

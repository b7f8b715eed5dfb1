/*
 * Gathers app and device details for the HTTP layer through the CommonInfoProvider methods. The
 * constructor keeps the application context and fills two objects once. getCommonInfo and
 * getAppInfo return those same instances on every call, so all callers share them. getAppInfo adds
 * packageName on first use behind a lock, while getLocation and getDeviceInfo build a new object
 * on each call.
 */
package com.solnorix.httptask2.provider;

import android.content.Context;
import android.os.Build;

import com.solnorix.http2.content.CommonInfoProvider;
import com.solnorix.http2.content.bean.AppInfo2;
import com.solnorix.http2.content.bean.CommonInfo;
import com.solnorix.http2.content.bean.DeviceInfo;
import com.solnorix.http2.content.bean.Location;
import com.solnorix.utils.ChannelUtil;
import com.solnorix.utils.LocationStoreUtil;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.SystemInfoUtil;
import com.solnorix.utils.app.AppUtil;
import com.solnorix.utils.device.DeviceUtil;
import com.solnorix.utils.text.StringUtils;
import com.solnorix.utils.text.check.Preconditions;

import java.util.concurrent.locks.ReentrantLock;

/**
 * 提供一些通用信息。
 */
public class DefaultCommonInfoProvider implements CommonInfoProvider {

	private final CommonInfo appInfo = new CommonInfo();
	private final AppInfo2 deviceInfo = new AppInfo2();
	private final ReentrantLock lock = new ReentrantLock();

	private final Context context;

	public DefaultCommonInfoProvider(Context context) {
		Preconditions.checkNotNull(context, "Context must not be null");
		// Keeps the application context rather than the one passed in, so the provider does not
		// hold a shorter-lived context such as an Activity.
		this.context = context.getApplicationContext();

		// Fills both shared objects once; nothing in this class refreshes them later.
		fillInfo(this.context);
	}

	private void fillInfo(Context context) {
		appInfo.appVersion = AppUtil.getVersionName(context);
		appInfo.networkType = AppUtil.getVersionCode(context);
		appInfo.channel = ChannelUtil.getChannel();
		appInfo.appId = context.getPackageName();

		deviceInfo.versionName = Build.VERSION.RELEASE;
		deviceInfo.buildNumber = Build.MODEL;
	}

	@Override
	public final CommonInfo getCommonInfo() {
		return appInfo;
	}

	@Override
	public final AppInfo2 getAppInfo() {
		// 延迟获取，双重检查加锁
		if (StringUtils.isEmpty(deviceInfo.packageName)) {
			try {
				// If the thread is interrupted while waiting, the exception is caught below and
				// packageName stays empty, so a later call tries again.
				lock.lockInterruptibly();
				// Checked again under the lock so that a thread that waited while another filled
				// packageName does not fetch it a second time.
				if (StringUtils.isEmpty(deviceInfo.packageName)) {
					deviceInfo.packageName = SystemInfoUtil.getSystemInfo();
				}
			} catch (Throwable e) {
				LogUtil.logVerbose("Http.DefaultCommonInfoProvider", e);
			} finally {
				// If lockInterruptibly was interrupted, the lock was never taken, and calling
				// unlock would throw IllegalMonitorStateException.
				if (lock.isHeldByCurrentThread()) {
					lock.unlock();
				}
			}
		}
		return deviceInfo;
	}

	@Override
	public Location getLocation() {
		double[] latitudeAndLongitude = LocationStoreUtil.getLastLocation();
		Location loc = new Location();
		// Expects getLastLocation to return at least two values, with latitude at index 0 and
		// longitude at index 1.
		loc.latitude = latitudeAndLongitude[0];
		loc.longitude = latitudeAndLongitude[1];
		return loc;
	}

    @Override
    public DeviceInfo getDeviceInfo() {
        DeviceInfo di = new DeviceInfo();
        // Each value is fetched in its own try block, so a failure leaves only that field unset
        // and the object is still returned.
        try {
            di.deviceId = DeviceUtil.getDeviceId(context);
        } catch (Exception e) {
            LogUtil.logVerbose("Http.DefaultCommonInfoProvider", e);
        }
        try {
            di.model = DeviceUtil.getModel(context);
        } catch (Exception e) {
            LogUtil.logVerbose("Http.DefaultCommonInfoProvider", e);
        }
        return di;
    }
}

/*
 * Adapts the AMap location SDK to the WLLocationClientStrategy contract. start builds a continuous
 * AMap client, and each SDK callback goes to the inner listener. The listener either finishes with
 * a fix, retries until the configured repeat count is exceeded, or reports failure. A fix is
 * copied into a new WLLocation, optionally completed by an asynchronous reverse geocode, then
 * handed to onSuccess. onSuccess stops the client, adds WGS84 coordinates, persists the point and
 * notifies the listener. Callers set the listener and option before start; stop checks for a null
 * client, so a second call does nothing.
 */
package com.beltetia.wllocation.amap;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.solnorix.track.Tracker;
import com.solnorix.utils.LogUtil;
import com.beltetia.wllocation.PositionUtil;
import com.beltetia.wllocation.WLLatLonPoint;
import com.beltetia.wllocation.WLLocation;
import com.beltetia.wllocation.WLLocationClientOption;
import com.beltetia.wllocation.WLLocationClientStrategy;
import com.beltetia.wllocation.WLLocationListener;

import java.util.Date;
import java.util.HashMap;

/*
android的定位服务
 */
public class WLLocationClientStrategyOfAmap extends WLLocationClientStrategy {
	public static final String tag = WLLocationClientStrategyOfAmap.class.getSimpleName();
	/**
	 * Radius passed to the RegeocodeQuery around the current point.
	 */
	private static final float GEOCODE_RANGE = 200;
	/**
	 * Non-null only between initAmapLocation and stop, which is exactly what isStarted reports.
	 */
	private AMapLocationClient mAmapLocationClient;
	private MyAMapLocationListener mAmapLocationListener;
	private AMapLocationClientOption mLocationOption = null;
	/**
	 * 1-based index of the SDK callback being handled. It is reset by start and incremented after
	 * every callback, so retries end once it passes mMaxRepeatCount.
	 */
	private int mCurrentRepeatCount = 1;
	/**
	 * Overwritten from the option's repeat count on each start. With 2, error callbacks 1 and 2
	 * are ignored while the client keeps polling, and callback 3 reports failure.
	 */
	private int mMaxRepeatCount = 2 ;//最多定位次数。
	private static final long REQUEST_DISTANCE_INTERVAL = 15; //请求间隔 15米
	private static final long REQUEST_TIME_INTERVAL = -1;
	/**
	 * SDK error codes handled specially in onLocationChanged. Code 12 fails on the first callback
	 * and records that permission is missing; code 13 fails only after retries are exhausted and
	 * is tracked under its own event.
	 */
	private static final int NOT_PERMISSION = 12; //没有权限
	private static final int NOT_OPEN_WIFI_OR_NO_SIM = 13; // wifi模块或gps模块不工作

	public WLLocationClientStrategyOfAmap(Context context ){
		this.mContext = context ;
	}

	/**
	 * Returns the shared mWlLocation as last set by a fix or by getLastSuccessLocation, without
	 * requesting a new fix.
	 */
	@Override
	public WLLocation getLocation() {
		//这里返回直接 本地改变 mWlLocation ，为空说明定位失败 or  第一次启动未安等待二次定位
		return this.mWlLocation;
	}

	/**
	 * Replaces mWlLocation with the point persisted by onSuccess, whose latitude/longitude are
	 * still GCJ-02. They are converted to BD09 only when the option asks for bd0911, matching what
	 * onSuccess hands to listeners.
	 */
	@Override
	public WLLocation getLastSuccessLocation() {
		//首次定位之前 返回上次成功定位点
		this.mWlLocation = serializationLocationFromLocal(mContext);
		if (this.mWlLocation != null )  {
			// A default option lets the coordinate type be read even if setLocationClientOption
			// was never called.
			if (mWlLocationClientOption == null){
				mWlLocationClientOption= new WLLocationClientOption();
			}
			if (mWlLocationClientOption.getCoorType().equals("bd0911")){
				convertPositionToBD09(this.mWlLocation);
			}
		}
		return this.mWlLocation;
	}

	@Override
	public void setLocationListener(WLLocationListener listener) {
		this.mWlLocationListener= listener;
	}

	@Override
	public void setLocationClientOption(WLLocationClientOption clientOption) {
		this.mWlLocationClientOption = clientOption;
	}

	@Override
	public void start() {
		//当WLLocationClientStrategyAmap 被启动时，首次重复次数为1
		this.mCurrentRepeatCount = 1;
		// The counter is reset before the client starts because every callback increments it,
		// giving each start the full repeat budget.
		initAmapLocation();
	}


	/**
	 * Unregisters the listener before stopping and destroying the client so no further callback
	 * arrives; nulling the field makes isStarted false.
	 */
	@Override
	public void stop() {
		LogUtil.logVerbose(tag,"stop");
		if (null != mAmapLocationClient) {
			mAmapLocationClient.unRegisterLocationListener(mAmapLocationListener);
			mAmapLocationClient.stopLocation();
			mAmapLocationClient.onDestroy();
		}
		mAmapLocationClient = null;
	}

	@Override
	public boolean isStarted() {
		return mAmapLocationClient != null;
	}

	//初始化
	private void initAmapLocation() {
		// A new listener is made on every init, while an existing client is reused if stop was not
		// called first.
		mAmapLocationListener = new MyAMapLocationListener();
		if (mWlLocationClientOption == null){
			mWlLocationClientOption= new WLLocationClientOption();
		}
		if (mAmapLocationClient == null){
			mAmapLocationClient = new AMapLocationClient(mContext.getApplicationContext());
		}
		// 设置定位监听
		mAmapLocationClient.setLocationListener(mAmapLocationListener);
		// 初始化定位参数
		mLocationOption = new AMapLocationClientOption();
		// 设置定位模式，Hight_Accuracy为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
		AMapLocationClientOption.AMapLocationMode mLocationMode = convertLocationMode(mWlLocationClientOption.getLocationMode());
		mLocationOption.setLocationMode(mLocationMode);
		// 设置是否返回地址信息
		mLocationOption.setNeedAddress(mWlLocationClientOption.isNeedAddress());
		// 设置是否只定位一次
		mLocationOption.setOnceLocation(false);
		// 设置是否强制刷新WIFI
		mLocationOption.setWifiActiveScan(true);
		// 设置是否允许模拟位置，不允许模拟位置
		mLocationOption.setMockEnable(false);
		// 设置定位间隔,单位毫秒
		mLocationOption.setInterval(2000);
		// Continuous mode with a 2000 ms interval is what lets the listener retry. Each failed
		// callback is followed by another about two seconds later until the repeat count is
		// exceeded or stop runs.
		mAmapLocationClient.setLocationOption(mLocationOption);
		// Read before startLocation, so the first callback already sees the new limit.
		mMaxRepeatCount = mWlLocationClientOption.getRepeatCount();
		// 启动定位
		mAmapLocationClient.startLocation();
	}

	/**
	 * Copies the GCJ-02 coordinates into both the GCJ02 fields and the plain latitude/longitude,
	 * plus the SDK's address fields. The plain latitude/longitude may later be replaced by BD09
	 * values. Does nothing if either argument is null.
	 */
	private void convertLocation(AMapLocation aMapLocation, WLLocation wlLocation) {
		if (aMapLocation != null){
			if (wlLocation !=null){
				wlLocation.setLatitudeGCJ02(aMapLocation.getLatitude());
				wlLocation.setLongitudeGCJ02(aMapLocation.getLongitude());
				wlLocation.setLatitude(aMapLocation.getLatitude());
				wlLocation.setLongitude(aMapLocation.getLongitude());
				wlLocation.setProvince(aMapLocation.getProvince());
				wlLocation.setCity(aMapLocation.getCity());
				wlLocation.setDistrict(aMapLocation.getDistrict());
				wlLocation.setAddress(aMapLocation.getAddress());
				wlLocation.setCityCode(aMapLocation.getCityCode());
			}
		}
	}

	/**
	 * NETWORK maps to Battery_Saving, DEVICE to Device_Sensors, and HYBRID or any other mode to
	 * Hight_Accuracy.
	 */
	private AMapLocationClientOption.AMapLocationMode convertLocationMode(WLLocationClientOption.WLLocationMode wlLocationMode) {
		AMapLocationClientOption.AMapLocationMode mode;
		switch (wlLocationMode) {
			case NETWORK:
				mode =  AMapLocationClientOption.AMapLocationMode.Battery_Saving;
				break;
			case HYBRID:
				mode =  AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;
				break;
			case DEVICE:
				mode =  AMapLocationClientOption.AMapLocationMode.Device_Sensors;
				break;
			default:
				mode =  AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;
		}
		return  mode;
	}

	/**
	 * Looks up an address through the AMap search API for the GCJ-02 latitude/longitude held in
	 * mWlLocation, tagged as "autonavi" coordinates. It must run before onSuccess converts
	 * anything.
	 */
	private void requestReverseGeoCode() {

		GeocodeSearch geocoderSearch = new GeocodeSearch(mContext);
		final LatLonPoint point = new LatLonPoint(mWlLocation.getLatitude(),mWlLocation.getLongitude());
		RegeocodeQuery query = new RegeocodeQuery(point, GEOCODE_RANGE, "autonavi");
		geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
			@Override
			public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
				RegeocodeAddress regeocodeAddress = regeocodeResult == null ? null : regeocodeResult.getRegeocodeAddress();
				if (regeocodeAddress != null) {
					// Only address, province and city are overwritten; district and cityCode keep
					// the SDK's values.
					mWlLocation.setAddress(regeocodeAddress.getFormatAddress());
					mWlLocation.setProvince(regeocodeAddress.getProvince());
					mWlLocation.setCity(regeocodeAddress.getCity());
				}
				// onSuccess runs even when the lookup returns no address, so the listener still
				// gets the coordinates without the missing fields.
				onSuccess();
			}

			@Override
			public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

			}
		});
		geocoderSearch.getFromLocationAsyn(query);
	}

	/**
	 * Order matters. First stop, so no later callback replaces mWlLocation. Then derive WGS84
	 * fields from the still-GCJ-02 latitude/longitude and persist the point. Only after that
	 * convert latitude/longitude for a bd0911 listener.
	 */
	private void onSuccess() {
		stop();//停止定位
		// 由于调用高德sdk 转到 gps84
		convertPositionToWGS84(this.mWlLocation);
		//持久化 上次定位成功点，
		// android 下次如果定位失败 或者第一次启动，会请求用户上次定位点
		writeSerializationLocationToLocal(mContext,this.mWlLocation);
		//更新系统状态权限
		updateLocationPermission(mContext, true);
		LogUtil.logDebug(tag,"updateLocationPermission value=" + true);
		if (this.mWlLocationListener != null) {
			//回调成功坐标点
			if (mWlLocationClientOption.getCoorType().equals("bd0911")){
				convertPositionToBD09(this.mWlLocation);
			}
			this.mWlLocationListener.onReceiveLocation(this.mWlLocation);
		}

	}

	/**
	 * Reached only for out-of-range coordinates; retry-related failures call the listener directly
	 * in onLocationChanged.
	 */
	private void onFailed(int errorCode, String errorInfo) {
		stop();//停止定位
		if (this.mWlLocationListener != null) {
			this.mWlLocationListener.onLocationFailed(errorCode, errorInfo);
		}
	}

	private class MyAMapLocationListener implements AMapLocationListener {

		@Override
		public void onLocationChanged(AMapLocation aMapLocation) {
			if (null != aMapLocation) {
				// Error code 0 is a fix. It is rejected at once, without retry, if latitude is
				// outside -90..90 or longitude outside -180..180; for example, latitude 91.0
				// fails.
				if (aMapLocation.getErrorCode() == 0) {
					//coordinate error
					if ((aMapLocation.getLatitude() < -90) || (aMapLocation.getLatitude() > 90) ||
							(aMapLocation.getLongitude() < -180) || (aMapLocation.getLongitude() > 180)) {
						onFailed(1, "latlon error");
						addTracker(false, "latlon error");
						return;
					}
					mWlLocation = new WLLocation();
					mWlLocation.setRefreshTimestamp(new Date().getTime());
					convertLocation(aMapLocation,mWlLocation);
					// When an address is wanted but the SDK gave no address or city, the client is
					// stopped and success is deferred to the reverse-geocode callback. The early
					// return means that path sends no location_success event.
					if (mWlLocationClientOption != null && mWlLocationClientOption.isNeedAddress()) {
						//坐标 convert 完整地址
						// 定位结果获取成功，Poi 获取数据源于高德定位sdk
						if (mWlLocation.getAddress() == null || mWlLocation.getCity() == null) {
							// sdk 没有可用的 GEOADDRESS 再次通多高德WEB api 再次逆向编码；
							stop();
							requestReverseGeoCode();
							return;
						}
					}
					onSuccess();
					addTracker(true, null);
				} else if (aMapLocation.getErrorCode() == NOT_OPEN_WIFI_OR_NO_SIM) {

					// With a maximum of 2, the third such callback (count 3) reports failure and
					// sends location_no_hardware_supported; earlier ones are ignored while polling
					// continues.
					if (mCurrentRepeatCount > mMaxRepeatCount) {
						//定位失败
						mWlLocationListener.onLocationFailed(aMapLocation.getErrorCode(), aMapLocation.getErrorInfo());
						HashMap<String , Object> values = new HashMap<>();
						values.put("errInfo",aMapLocation.getErrorInfo());
						Tracker.getInstance().track("location", "location_no_hardware_supported",values);
						stop();
					}
				} else {
					if (aMapLocation.getErrorCode() == NOT_PERMISSION ) {
						//用户没有定位权限，更新权限状态
						LogUtil.logDebug(tag,"updateLocationPermission value=" + false);
						updateLocationPermission(mContext, false);
					}
					LogUtil.logVerbose(tag,"repeatCount=" + mCurrentRepeatCount);
					// A permission error ends at once regardless of count. Other errors end once
					// the count passes the maximum; for example, repeat count 0 fails on the first
					// callback.
					if (mCurrentRepeatCount > mMaxRepeatCount || aMapLocation.getErrorCode() == NOT_PERMISSION) {
						//定位失败
						mWlLocationListener.onLocationFailed(aMapLocation.getErrorCode(), aMapLocation.getErrorInfo());
						addTracker(false, aMapLocation.getErrorInfo());
						stop();
					}
				}
			}
			// Incremented on every callback, including null ones and those after a stop.
			mCurrentRepeatCount++;
		}
	}

	/**
	 * Sends location_success, or location_failed with the error text; nothing is sent when no
	 * Tracker instance exists.
	 */
	private void addTracker(boolean success ,String errInfo) {
		if (Tracker.getInstance() != null) {
			if (success) {
				Tracker.getInstance().track("location", "location_success");
			} else {
			    HashMap<String , Object> values = new HashMap<>();
				values.put("errInfo",errInfo);
				Tracker.getInstance().track("location", "location_failed",values );
			}
		}
	}

	/**
	 * 将高德经纬度坐标转换成bd0911
	 */
	private void convertPositionToBD09(WLLocation location) {
		// Only latitude/longitude are replaced; the GCJ02 and WGS84 fields keep their values.
		WLLatLonPoint wlLatLonPointBD09 = PositionUtil.gcj02_To_Bd09(location.getLatitude(),location.getLongitude());
		location.setLatitude(wlLatLonPointBD09.getLatitude());
		location.setLongitude(wlLatLonPointBD09.getLongitude());
	}


	/**
	 * 将高德经纬度坐标转换成gps84（WGS84）
	 */
	private void convertPositionToWGS84(WLLocation location) {
		// Reads latitude/longitude, so it must run before convertPositionToBD09 replaces them.
		WLLatLonPoint wlLatLonPointGPS84 = PositionUtil.gcj_To_Gps84(location.getLatitude(),location.getLongitude());
		location.setLatitudeWGS84(wlLatLonPointGPS84.getLatitude());
		location.setLongitudeWGS84(wlLatLonPointGPS84.getLongitude());
	}
}

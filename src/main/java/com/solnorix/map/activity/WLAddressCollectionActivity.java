/*
 * Lets the user pick a place by panning the map under a marker that stays fixed on screen, then
 * turns that spot into an address. Whenever the camera stops, the screen point at the marker's
 * bottom centre becomes a latitude/longitude, which is stored in mWLLocationResult and sent off
 * for reverse geocoding. The reply fills in the address, province, city and city code. The locate
 * button and start-up use the location manager to move the map to the device's position, and a
 * keyword search picked in WLKeywordInputActivity is forward-geocoded to move the map. Either move
 * ends in the same camera-finish handler, so the address always comes from the marker spot. The
 * complete button returns the collected WLLocation, or a cancel if no address has arrived.
 */
package com.solnorix.map.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Tip;
import com.solnorix.map.R;
import com.solnorix.model.JsonHelper;
import com.beltetia.wllocation.PositionUtil;
import com.beltetia.wllocation.WLLatLonPoint;
import com.beltetia.wllocation.WLLocation;
import com.beltetia.wllocation.WLLocationClientOption;
import com.beltetia.wllocation.WLLocationListener;
import com.beltetia.wllocation.WLLocationManager;

import java.math.BigDecimal;

/**
 * 地址固定在标记图标的中心点，拖动地图后把该点的经纬度反解析成地址
 */
public class WLAddressCollectionActivity extends Activity implements GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Search radius given to every reverse-geocode query.
     */
    private static final float GEOCODE_RANGE = 200.0f;
    /**
     * Request code that onActivityResult checks to know a result came from the keyword input
     * screen.
     */
    private static final int ACTIVITY_REQUES_KEYWORD_INPUT = 1;
    //地址保存的Key
    public static final String RESULT_DATA = "data";
    //标签
    public static final String TAG = WLAddressCollectionActivity.class.getSimpleName();
    //地图
    private AMap mAmap;
    /**
     * Map widget; each activity lifecycle callback below forwards to it, as the map library needs.
     */
    private MapView mMapView;

    private Button mLocationButton;
    private ImageView mMarkerImageView;
    private TextView mTitleTextView;
    private ImageView mBackImageView;
    private TextView mAddressTextView;
    private Button mCompleteButton;
    private ProgressBar mProgressBar;

    /**
     * One searcher serves both reverse and forward geocoding; its replies arrive in the two
     * callbacks at the end of this class.
     */
    private GeocodeSearch mGeocodeSearch;
    //最近一次发出的反地理编码请求
    private RegeocodeQuery mRegeocodeQuery;
    /**
     * Result sent back on completion; requestAddress sets its coordinates and clears its address,
     * and onRegeocodeSearched fills in the address fields.
     */
    private WLLocation mWLLocationResult;

    /**
     * Created lazily on the first requestLocation and reused after that.
     */
    private WLLocationManager mWLLocationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_collection_activity);

        // Must run before mMapView is used below, because initView is where mMapView is looked up.
        initView();

        mMapView.onCreate(savedInstanceState);
        mAmap = mMapView.getMap();
        mAmap.getUiSettings();

        //移动事件,确定出发地址（经纬度）
        mAmap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            //移动结束后，取标记底部中点的位置请求地址
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // The pin's tip is its bottom centre; for example, left 500, right 580 and bottom
                // 900 give the screen point (540, 900).
                int markerBottom = mMarkerImageView.getBottom();
                int markerWidth = mMarkerImageView.getRight() - mMarkerImageView.getLeft();
                int markerLeft = mMarkerImageView.getLeft();

                int centerX = markerLeft + markerWidth / 2;

                Point mapCenterPoint = new Point(centerX, markerBottom);
                LatLng latLng = mAmap.getProjection().fromScreenLocation(mapCenterPoint);
                requestAddress(latLng);
            }
        });
        //返回的地址
        mWLLocationResult = new WLLocation();

        //地理编码
        mGeocodeSearch = new GeocodeSearch(this);
        // Registered before requestLocation, so any query started from a camera move has a
        // listener.
        mGeocodeSearch.setOnGeocodeSearchListener(this);

        //开始定位
        requestLocation();
    }


    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }


    private void initView() {

        mLocationButton = (Button) findViewById(R.id.address_collection_location);
        mTitleTextView = (TextView) findViewById(R.id.headview_title_textview);
        mBackImageView = (ImageView) findViewById(R.id.headview_back_imageview);
        mMarkerImageView = (ImageView) findViewById(R.id.address_collection_marker);
        mAddressTextView = (TextView) findViewById(R.id.address_collection_address_edittext);
        mCompleteButton = (Button) findViewById(R.id.address_collection_complete_button);
        mProgressBar = (ProgressBar) findViewById(R.id.address_collection_progress);
        mMapView = (MapView) findViewById(R.id.map);

        mTitleTextView.setText(getString(R.string.select_address));

        //返回上个界面，带回经纬度和地址
        mCompleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //地址不为空的话，保存经纬度和地址json。否则返回cancel
                if (!TextUtils.isEmpty(mWLLocationResult.getAddress())) {
                    // Both coordinates are rounded half-up to 12 decimal places, e.g.
                    // 116.39747511234567 becomes 116.397475112346.
                    mWLLocationResult.setLatitude(new BigDecimal(
                            mWLLocationResult.getLatitude()).setScale(12,
                            BigDecimal.ROUND_HALF_UP).doubleValue());
                    mWLLocationResult.setLongitude(new BigDecimal(
                            mWLLocationResult.getLongitude()).setScale(12,
                            BigDecimal.ROUND_HALF_UP).doubleValue());
                    Intent intent = new Intent();
                    // The same location is sent twice: once as an object under RESULT_DATA and
                    // once as JSON under "jsonData".
                    intent.putExtra(RESULT_DATA, mWLLocationResult);
                    intent.putExtra("jsonData", JsonHelper.getInstance().toJson(mWLLocationResult));
                    WLAddressCollectionActivity.this.setResult(RESULT_OK, intent);
                } else {
                    // An empty address means no successful reply has arrived since the last camera
                    // move, so the caller gets a cancel.
                    WLAddressCollectionActivity.this.setResult(RESULT_CANCELED);
                }
                WLAddressCollectionActivity.this.finish();
            }
        });

        //界面返回
        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WLAddressCollectionActivity.this.setResult(RESULT_CANCELED);
                WLAddressCollectionActivity.this.finish();
            }
        });

        //进入关键字输入界面
        mAddressTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WLAddressCollectionActivity.this, WLKeywordInputActivity.class);
                // The city code comes from the latest successful reverse geocode and may not be
                // set before the first one.
                intent.putExtra("cityCode", mWLLocationResult.getCityCode());
                WLAddressCollectionActivity.this.startActivityForResult(intent, ACTIVITY_REQUES_KEYWORD_INPUT);
            }
        });

        //定位按钮设定
        mLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLocation();
            }
        });
    }


    private void requestLocation() {
        // On success, this bar is hidden only after the camera move leads to a geocode reply; on
        // failure the listener hides it.
        mProgressBar.setVisibility(View.VISIBLE);

        if (mWLLocationManager == null) {
            mWLLocationManager = new WLLocationManager(this, "amap");

            WLLocationClientOption clientOption = new WLLocationClientOption();
            // Asks for GCJ-02 coordinates, the same system the map uses, so they can be passed
            // straight to the camera.
            clientOption.setIsNeedAddress(true);
            clientOption.setLocationMode(WLLocationClientOption.WLLocationMode.HYBRID);
            clientOption.setCoorType("gcj02");
            mWLLocationManager.setWLLocationClientOption(clientOption);

            mWLLocationManager.setWLLocationListener(new WLLocationListener() {

                @Override
                public void onReceiveLocation(WLLocation location) {
                    LatLng curLocation = new LatLng(location.getLatitude(), location.getLongitude());
                    // The received coordinates are not stored; moving the camera starts the
                    // marker-based lookup that fills the result.
                    mAmap.moveCamera(CameraUpdateFactory.changeLatLng(curLocation));
                    mAmap.moveCamera(CameraUpdateFactory.zoomTo(16));
                }

                @Override
                public void onLocationFailed(int errorCode, String errorDescribe) {
                    Toast.makeText(WLAddressCollectionActivity.this, getString(R.string.request_address_failed), Toast.LENGTH_SHORT).show();
                    mProgressBar.setVisibility(View.GONE);
                }
            });
        }
        // Runs on every call, including repeat presses of the locate button, and uses the one
        // manager.
        mWLLocationManager.start();
    }


    private void requestAddress(LatLng latLng) {
        mProgressBar.setVisibility(View.VISIBLE);
        // The address is cleared first, so pressing complete before the new reply arrives returns
        // a cancel, not the old address.
        mAddressTextView.setText("");
        //地图上的坐标是GCJ02，保存的是BD09
        WLLatLonPoint bdLatlng = PositionUtil.gcj02_To_Bd09(latLng.latitude, latLng.longitude);
        // The stored coordinates are the converted BD09 values, but the query below still uses the
        // original GCJ-02 point with the AMAP coordinate type.
        mWLLocationResult.setLatitude(bdLatlng.getLatitude());
        mWLLocationResult.setLongitude(bdLatlng.getLongitude());
        mWLLocationResult.setAddress("");

        //参数1是经纬度，参数2是搜索范围，参数3是坐标系（gps还是高德）
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, GEOCODE_RANGE, GeocodeSearch.AMAP);
        // Saved before sending so onRegeocodeSearched can throw away replies to older queries.
        mRegeocodeQuery = query;
        mGeocodeSearch.getFromLocationAsyn(query);
    }


    private void requestGeoCode(String name, String cityCode) {
        mProgressBar.setVisibility(View.VISIBLE);

        // The cityCode passed in is the tip's adcode, which limits where the name is searched.
        GeocodeQuery query = new GeocodeQuery(name, cityCode);
        mGeocodeSearch.getFromLocationNameAsyn(query);
    }

    /**
     * 关键字输入界面选定地址后，根据名称查询经纬度
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == ACTIVITY_REQUES_KEYWORD_INPUT && data != null) {
            // The chosen Tip comes back as a parcelable under "tip"; its name and adcode drive the
            // forward geocode.
            Tip tip = data.getParcelableExtra("tip");
            requestGeoCode(tip.getName(), tip.getAdcode());
        }
    }

    /**
     * 反地理编码查询回调方法
     * 根据经纬度查询地址
     * */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // An answer to an earlier query is ignored; the latest query's answer is still pending.
        if (result != null && result.getRegeocodeQuery() != null
                && !result.getRegeocodeQuery().equals(mRegeocodeQuery)) {
            // Returning here leaves the progress bar visible; the reply to the newest query hides
            // it.
            return;
        }
        // Only code 1000 counts as success, and this branch then reads the address from result
        // without a null check.
        if (rCode == 1000) {
            RegeocodeAddress address = result.getRegeocodeAddress();
            mAddressTextView.setText(address.getFormatAddress());
            mWLLocationResult.setAddress(address.getFormatAddress());
            mWLLocationResult.setProvince(address.getProvince());
            mWLLocationResult.setCity(address.getCity());
            mWLLocationResult.setCityCode(address.getCityCode());
        } else {
            Toast.makeText(this, getString(R.string.request_address_failed), Toast.LENGTH_SHORT).show();
        }

        // Hidden whether or not the lookup worked.
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * 地理编码查询回调方法
     * 根据地址查询经纬度
     * */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        // If the reply has no matches, the camera stays put and the previous address remains; if
        // it has some, only the first is used.
        if (rCode == 1000) {
            if (result != null &&
                    result.getGeocodeAddressList() != null &&
                    result.getGeocodeAddressList().size() > 0) {
                GeocodeAddress geocodeAddress = result.getGeocodeAddressList().get(0);
                LatLonPoint point = geocodeAddress.getLatLonPoint();
                LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
                // The animation's camera-finish handler then reverse-geocodes the marker spot, so
                // the stored address comes from the map point, not from the search name.
                mAmap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
            }
        } else {
            Toast.makeText(this, getString(R.string.request_address_failed), Toast.LENGTH_SHORT).show();
        }
        mProgressBar.setVisibility(View.GONE);
    }
}

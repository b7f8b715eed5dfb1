/*
 * Lets the user pick an address by panning a map under a fixed marker image, then returns the
 * chosen point to the caller. On start, and when the locate button is tapped, a location manager
 * built once centers the map on the device. Each time the camera settles, the map point under the
 * marker is reverse-geocoded, and the answer fills the shared currentLocation and the address bar.
 * Tapping the address bar opens PoiSearchActivity with request code 1; the place picked there
 * recenters the map, which runs the same reverse-geocode path. Confirm returns currentLocation
 * only once an address has arrived for the latest point.
 */
package com.beltetia.client.activity.map;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.solnorix.admin.commons.d.SafeClickListener;
import com.solnorix.model.JsonParser;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.helper.ResultChecker;
import com.beltetia.wllocation.PositionUtil;
import com.beltetia.wllocation.WLLatLonPoint;
import com.beltetia.wllocation.WLLocation;
import com.beltetia.wllocation.WLLocationClientOption;
import com.beltetia.wllocation.WLLocationListener;
import com.beltetia.wllocation.WLLocationManager;

import java.math.BigDecimal;

/**
 * 选择客户地址.
 */
public class AddressChoiceActivity extends AdminBaseActivity
        implements GeocodeSearch.OnGeocodeSearchListener {

    private MapView mapView;
    private AMap aMap;

    private WLLocationManager locationManager;
    /**
     * This is the location handed back on confirm. Its coordinates are set on every camera stop,
     * but its address, province, city and city code are set only when the matching reverse-geocode
     * answer succeeds.
     */
    private WLLocation currentLocation;
    private GeocodeSearch geocodeSearch;
    /**
     * Holds the point of the most recent reverse-geocode request; onRegeocodeSearched ignores
     * answers for any other point.
     */
    private LatLonPoint lastQueryPoint;

    private TextView searchAddressView;
    private TextView ensureView;
    private LinearLayout closeLayout;
    private ImageView markImage;
    private ImageView locationImage;


    @Override
    protected int getTitleResourceId() {
        return 0;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_choice_address;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();

        // The map view needs its own onCreate before getMap, and the lifecycle overrides below
        // forward the later events; initViews must run first because it is what finds mapView.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        currentLocation = new WLLocation();
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);

        // Listeners are bound only after aMap, currentLocation and geocodeSearch exist, because
        // the camera and confirm handlers use all three.
        bindListeners();

        // Locating runs last so that its first fix moves a map that already has its camera
        // listener.
        startLocation();
    }

    private void initViews() {
        closeLayout = (LinearLayout) findViewById(R.id.ll_close);
        searchAddressView = (TextView) findViewById(R.id.tv_search_address);
        ensureView = (TextView) findViewById(R.id.tv_map_ensure);
        mapView = (MapView) findViewById(R.id.map);
        markImage = (ImageView) findViewById(R.id.iv_map_mark);
        locationImage = (ImageView) findViewById(R.id.iv_location);
    }

    private void bindListeners() {
        closeLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onWLClick(View v) {
                // Closing reports RESULT_CANCELED with no data.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        searchAddressView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onWLClick(View v) {
                // Passes the city code from the last successful reverse geocode, which may still
                // be unset if none has finished; the pick comes back in onActivityResult under
                // request code 1.
                PoiSearchActivity.startPoiSearch(
                        AddressChoiceActivity.this,
                        currentLocation.getCityCode(),
                        1);
            }
        });

        locationImage.setOnClickListener(new SafeClickListener() {
            @Override
            public void onWLClick(View v) {
                // Reuses the existing manager, so this only restarts locating and recenters the
                // map on the next fix.
                startLocation();
            }
        });

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // map position under the bottom center of the marker
                int bottom = markImage.getBottom();
                // Uses the marker's layout coordinates: with left 500, right 540 and bottom 800,
                // the width is 40 and the center is 520, so the point (520, 800) is projected to a
                // map coordinate.
                int width = markImage.getRight() - markImage.getLeft();
                int left = markImage.getLeft();
                int center = width / 2 + left;
                Point point = new Point(center, bottom);
                LatLng latLng = aMap.getProjection().fromScreenLocation(point);
                // Every settled camera move ends here, whether it came from dragging, locating or
                // a picked place.
                reverseGeocode(latLng);
            }
        });


        ensureView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onWLClick(View v) {
                // An empty address means the reverse geocode for the current point has not
                // succeeded yet, because reverseGeocode clears it before each query; confirming
                // then cancels instead of returning a half-filled location.
                if (!TextUtils.isEmpty(currentLocation.getAddress())) {
                    // Both coordinates are rounded half-up to 12 decimals, so 31.2345678901234
                    // becomes 31.234567890123.
                    currentLocation.setLatitude(new BigDecimal(currentLocation.getLatitude())
                            .setScale(12, BigDecimal.ROUND_HALF_UP).doubleValue());
                    currentLocation.setLongitude(new BigDecimal(currentLocation.getLongitude())
                            .setScale(12, BigDecimal.ROUND_HALF_UP).doubleValue());
                    Intent data = new Intent();
                    // The caller gets the same location twice: as the object under data and as a
                    // JSON string under jsonData.
                    data.putExtra("data", currentLocation);
                    String jsonData = JsonParser.getInstance().toJson(currentLocation);
                    data.putExtra("jsonData", jsonData);
                    setResult(Activity.RESULT_OK, data);
                } else {
                    setResult(Activity.RESULT_CANCELED);
                }
                finish();
            }
        });
    }

    private void startLocation() {
        // The manager and its listener are built on the first call only; later calls just start it
        // again.
        if (locationManager == null) {
            locationManager = new WLLocationManager(this, "amap");
            WLLocationClientOption locationClientOption = new WLLocationClientOption();
            locationClientOption.setIsNeedAddress(true);
            locationClientOption.setLocationMode(WLLocationClientOption.WLLocationMode.HYBRID);
            // Requests gcj02 coordinates, which the listener below passes to the map camera
            // without any conversion.
            locationClientOption.setCoorType("gcj02");
            locationManager.setWLLocationClientOption(locationClientOption);

            locationManager.setWLLocationListener(new WLLocationListener() {
                @Override
                public void onReceiveLocation(WLLocation location) {
                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    // Centers on the fix, then sets zoom level 16; the resulting camera stop leads
                    // to the reverse geocode.
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
                }

                @Override
                public void onLocationFailed(int i, String s) {
                    // A failed fix only shows a toast, and the map stays where it was.
                    showToast(R.string.request_address_failed);
                }
            });
        }
        locationManager.start();
    }

    private void reverseGeocode(final LatLng latLng) {
        // currentLocation keeps the point returned by gcj02_To_Bd09, while the geocoder query
        // below uses the map's own unconverted coordinates.
        WLLatLonPoint point = PositionUtil.gcj02_To_Bd09(latLng.latitude, latLng.longitude);
        currentLocation.setLatitude(point.getLatitude());
        currentLocation.setLongitude(point.getLongitude());
        // Clearing the address blocks confirm until the answer for this point arrives.
        currentLocation.setAddress("");

        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        // The point is remembered so that a late answer for an earlier camera position cannot
        // overwrite data for this one.
        lastQueryPoint = latLonPoint;
        // Asks for the address within a radius of 200 around the point, in the AMap coordinate
        // system; the answer arrives asynchronously in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        LatLonPoint queried = regeocodeResult != null && regeocodeResult.getRegeocodeQuery() != null
                ? regeocodeResult.getRegeocodeQuery().getPoint() : null;
        // Drops an answer whose query point differs from the latest request, as happens when the
        // map is dragged again before the answer returns; answers that carry no query point pass
        // this check.
        if (queried != null && lastQueryPoint != null
                && (queried.getLatitude() != lastQueryPoint.getLatitude()
                || queried.getLongitude() != lastQueryPoint.getLongitude())) {
            return;
        }
        if (ResultChecker.isSuccessful(regeocodeResult, i)) {
            RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
            // On success the formatted address replaces whatever the address bar showed, including
            // a picked place's title.
            searchAddressView.setText(regeocodeAddress.getFormatAddress());
            currentLocation.setAddress(regeocodeAddress.getFormatAddress());
            currentLocation.setProvince(regeocodeAddress.getProvince());
            currentLocation.setCity(regeocodeAddress.getCity());
            currentLocation.setCityCode(regeocodeAddress.getCityCode());
        } else {
            // On failure the address stays empty, so confirm would cancel.
            showToast(R.string.request_address_failed);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        if (ResultChecker.isSuccessful(geocodeResult, i)) {
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                    geocodeResult.getGeocodeAddressList().size() > 0) {
                // Only the first match is used; moving the camera there leads to a reverse geocode
                // of the marker point.
                GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                LatLonPoint latLonPoint = address.getLatLonPoint();
                LatLng latLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
            }
        } else {
            showToast(R.string.request_address_failed);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results and unknown request codes leave the map unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        // The place comes back as a Serializable PoiResult under poi_result, as
                        // PoiSearchActivity.finishWithResult puts it there.
                        PoiResult result = (PoiResult) data.getSerializableExtra("poi_result");
                        showPoiResult(result);
                    }
                    break;
            }
        }
    }

    private void showPoiResult(PoiResult result) {
        // The title shows at once while the camera animates to the place; when the move settles,
        // the reverse geocode overwrites the bar with the formatted address.
        searchAddressView.setText(result.title);
        aMap.animateCamera(CameraUpdateFactory.newLatLng(
                new LatLng(result.latitude, result.longitude)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view must receive each lifecycle event of its activity.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view save its own state into the same bundle that onCreate later hands back
        // to it.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}

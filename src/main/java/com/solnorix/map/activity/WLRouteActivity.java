/*
 * Shows a driving route on a map, either from a DriveRouteResult parked in the shared
 * DriveRouteResultHelper or by searching between two LatLonPoint extras. onCreate reads the parked
 * result first, and only when there is none does it create the RouteSearch. It then either uses
 * the "type" extra as the driving mode or asks the user for one. searchRoute uses the given start
 * point, or first gets one from a single location fix. onDriveRouteSearched stores the result and
 * draws it, and the map-loaded callback draws whatever result is held at that time.
 */
package com.solnorix.map.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.solnorix.map.R;
import com.beltetia.wllocation.WLLocation;
import com.beltetia.wllocation.WLLocationClientOption;
import com.beltetia.wllocation.WLLocationListener;
import com.beltetia.wllocation.WLLocationManager;
import com.beltetia.wllocation.utils.DriveRouteResultHelper;

/**
 * 路线规划
 */
public class WLRouteActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener {
    public static final String TAG = WLRouteActivity.class.getSimpleName();

    /**
     * 起点参数key
     */
    public static final String START_POINT = "startPoint";
    /**
     * 终点参数key
     */
    public static final String END_POINT = "endPoint";
    /**
     * 默认的驾车模式
     */
    public static final int DEFAULT_POSITION = 2;

    /**
     * 页面头部
     */
    private ImageView mBackButton;
    private TextView mTitleTextView;

    private MapView mMapView;
    /**
     * 地图对象
     */
    private AMap mAmap;
    private ProgressBar mProgressBar;
    private RouteSearch mRouteSearch;
    private LatLonPoint mStartPoint;
    private LatLonPoint mEndPoint;
    private DriveRouteResult mDriveRouteResult;
    /**
     * 驾车路径规划模式
     */
    private int mDrivingMode = 0;
    private WLLocationManager mWLLocationManager;
    /**
     * Set when the location fix fails. After that, searchRoute starts neither a location request
     * nor a search.
     */
    private boolean mIsLocationFiled;

    public static final String TYPE = "type";
    public static final int INVALID_TYPE = -1;
    /**
     * Driving mode from the "type" extra. INVALID_TYPE makes onCreate show the mode dialog
     * instead, and the value stays 0 when the extras lack the key.
     */
    private int mType;

    /**
     * Starts a search-based route view. Passing INVALID_TYPE as type lets the user choose the
     * mode. A null startPoint still sets the key, so mStartPoint stays null and the device
     * location becomes the start.
     */
    public static void startActivity(Context context, int type, LatLonPoint startPoint, LatLonPoint endPoint) {
        Intent intent = new Intent(context, WLRouteActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(START_POINT, startPoint);
        intent.putExtra(END_POINT, endPoint);
        context.startActivity(intent);
    }

    /**
     * Opens the screen for a route that is already computed. The result travels through the helper
     * singleton instead of the intent, and no extras are set, so onCreate skips searching when the
     * helper hands it back.
     */
    public static void startActivity(Context context, DriveRouteResult driveRouteResult) {
        Intent intent = new Intent(context, WLRouteActivity.class);
        DriveRouteResultHelper.getInstance().putDriverResult(driveRouteResult);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.route_activity);

        initView();
        initParam();

        mMapView.onCreate(savedInstanceState);
        // getMap is called after the MapView's own onCreate. The load listener then draws any
        // route already held, such as a parked result.
        mAmap = mMapView.getMap();
        mAmap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                drawPathToMap();
            }
        });

        // A parked result needs no search. Otherwise the RouteSearch is built here, before any
        // searchRoute call, because calculateDriveRouteAsyn depends on it.
        if (mDriveRouteResult == null) {
            mRouteSearch = new RouteSearch(this);
            mRouteSearch.setRouteSearchListener(this);

            if (mType == INVALID_TYPE) {
                showDrivingModeDialog();
            } else {
                mDrivingMode = mType;
                searchRoute();
            }
        }
    }

    private void initParam() {
        // The helper keeps its result until onDestroy clears it, so it is read here before the
        // extras.
        mDriveRouteResult = DriveRouteResultHelper.getInstance().getDriverResult();
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            if (bundle.containsKey(TYPE)) {
                // The INVALID_TYPE fallback applies only if the key holds no int value.
                mType = bundle.getInt(TYPE, INVALID_TYPE);
            }
            if (bundle.containsKey(START_POINT)) {
                mStartPoint = bundle.getParcelable(START_POINT);
            }

            if (bundle.containsKey(END_POINT)) {
                mEndPoint = bundle.getParcelable(END_POINT);
            }
        }
    }

    /**
     * 绘制路径
     */
    private void drawPathToMap() {
        // Only the first path is drawn. A missing or empty result leaves the map and the progress
        // bar unchanged.
        if (mDriveRouteResult != null && !mDriveRouteResult.getPaths().isEmpty()) {
            DrivePath path = mDriveRouteResult.getPaths().get(0);
            // This can run both on map load and after a search, so the map is cleared first to
            // drop overlays from an earlier draw.
            mAmap.clear();
            DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(this, mAmap, path,
                    mDriveRouteResult.getStartPos(), mDriveRouteResult.getTargetPos());
            if (drivingRouteOverlay != null) {
                asyncDrawPath(drivingRouteOverlay);
            } else {
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    @TargetApi(3)
    private void asyncDrawPath(DrivingRouteOverlay overlay) {
        // The background step does no work. The task only moves the overlay drawing to its later
        // onPostExecute callback.
        new AsyncTask<DrivingRouteOverlay, Void, Void>() {
            @Override
            protected Void doInBackground(DrivingRouteOverlay... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The map is changed on the main thread only.
                overlay.removeFromMap();
                // Node and through-point icons are switched off before addToMap, so the overlay is
                // added without them.
                overlay.setNodeIconVisibility(false);
                overlay.setThroughPointIconVisibility(false);

                overlay.addToMap();
                // Fits the camera to the route, then hides the progress bar that searchRoute
                // showed.
                overlay.zoomToSpan();
                mProgressBar.setVisibility(View.GONE);
            }
        }.execute(overlay);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mBackButton = (ImageView) findViewById(R.id.headview_back_imageview);
        mTitleTextView = (TextView) findViewById(R.id.headview_title_textview);

        mMapView = (MapView) findViewById(R.id.route_map);
        mProgressBar = (ProgressBar) findViewById(R.id.route_progress);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setTitleText(String title) {
        mTitleTextView.setText(title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //mMapView在activity执行onResume时必须调用mMapView. onResume ()
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //mMapView在activity执行onPause时必须调用mMapView. onPause ()
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //mMapView在activity执行onSaveInstanceState时必须调用mMapView.onSaveInstanceState()
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //mMapView在activity执行onDestroy时必须调用mMapView.onDestroy()
        mMapView.onDestroy();
        if (mWLLocationManager != null) {
            mWLLocationManager.stop();
        }
        DriveRouteResultHelper.getInstance().clear();
    }

    /**
     * 显示驾车方式对话框
     */
    private void showDrivingModeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.please_choice));
        builder.setItems(getResources().getStringArray(R.array.driving_mode_str), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index of the tapped label. The driving_mode int array must line up
                // with the driving_mode_str labels, so tapping the third label picks
                // drivingMode[2].
                int[] drivingMode = getResources().getIntArray(R.array.driving_mode);
                mDrivingMode = drivingMode[which];
                searchRoute();
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                int[] drivingMode = getResources().getIntArray(R.array.driving_mode);
                // Dismissing the dialog still runs a search, using the driving_mode entry at index
                // DEFAULT_POSITION, which is 2.
                mDrivingMode = drivingMode[DEFAULT_POSITION];
                searchRoute();
            }
        });
        builder.show();
    }

    /**
     * 搜索路线
     */
    private void searchRoute() {
        mProgressBar.setVisibility(View.VISIBLE);
        // Without a start point, the location callback fills mStartPoint and calls this method
        // again. That second call then takes the search branch.
        if (!mIsLocationFiled) {
            if (mStartPoint == null) {
                requestLocation();
            } else {
                calculateDriveRouteAsyn();
            }
        }
    }

    /**
     * 开始搜索路径规划方案
     */
    private void calculateDriveRouteAsyn() {
        // Passes null waypoints and avoid areas and an empty avoid-road string, so only the two
        // endpoints and mDrivingMode shape the query. mEndPoint is used as given.
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mDrivingMode, null,
                null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int rCode) {
        // Only rCode 1000 with a path counts as success. Anything else hides progress and shows a
        // toast.
        if (rCode == 1000 && !driveRouteResult.getPaths().isEmpty()) {
            // The result is stored so that a later map load can draw it again.
            mDriveRouteResult = driveRouteResult;
            drawPathToMap();
        } else {
            mProgressBar.setVisibility(View.GONE);
            Toast.makeText(this, getString(R.string.search_route_failed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    private void requestLocation() {
        // The manager is built and configured only once. Later calls reuse it and only start it
        // again.
        if (mWLLocationManager == null) {
            mWLLocationManager = new WLLocationManager(this, "amap");
            WLLocationClientOption clientOption = new WLLocationClientOption();
            clientOption.setIsNeedAddress(true);
            clientOption.setLocationMode(WLLocationClientOption.WLLocationMode.HYBRID);
            // The fix is requested in gcj02 coordinates and copied straight into mStartPoint
            // without any conversion.
            clientOption.setCoorType("gcj02");
            mWLLocationManager.setWLLocationClientOption(clientOption);
            mWLLocationManager.setWLLocationListener(new WLLocationListener() {
                @Override
                public void onReceiveLocation(WLLocation amapLocation) {
                    // One fix is enough for the start point.
                    mWLLocationManager.stop();
                    LatLng latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                    // Centers the camera on the fix at zoom level 16. A successful route draw
                    // later replaces this view through zoomToSpan.
                    mAmap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                    mAmap.moveCamera(CameraUpdateFactory.zoomTo(16));
                    mStartPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
                    searchRoute();
                }

                @Override
                public void onLocationFailed(int errorCode, String errorMessage) {
                    // With the flag set, later searchRoute calls do nothing, so the screen stays
                    // without a route.
                    mIsLocationFiled = true;
                    Toast.makeText(WLRouteActivity.this, getString(R.string.request_address_failed), Toast.LENGTH_SHORT).show();
                    mProgressBar.setVisibility(View.GONE);
                }
            });
        }
        mWLLocationManager.start();
    }
}

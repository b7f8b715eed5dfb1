/*
 * Shows a driving route on a map. start puts a finished DriveRouteResult in the
 * DriveRouteResultHelper singleton; readIntent reads it back in onCreate, and onDestroy clears it.
 * If a result is present, the title becomes the path's strategy and the route is drawn once the
 * map loads. If not, the activity plans its own route: it asks for a driving policy in a dialog
 * when the "type" extra is -1, finds the user's location when no "startPoint" extra was given,
 * then runs a RouteSearch and draws the first path on success. The activity passes its lifecycle
 * calls on to the MapView.
 */
package com.beltetia.client.mileagecalculation.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.solnorix.utils.LogUtil;
import com.solnorix.widget.toast.ToastHelper;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.wllocation.WLLocation;
import com.beltetia.wllocation.WLLocationClientOption;
import com.beltetia.wllocation.WLLocationListener;
import com.beltetia.wllocation.WLLocationManager;
import com.beltetia.wllocation.utils.DriveRouteResultHelper;

/**
 * 地图选择界面
 *
 */
public class MileageCalculationMapActivity extends AdminBaseActivity implements
        RouteSearch.OnRouteSearchListener {

    public static final String TAG = MileageCalculationMapActivity.class.getSimpleName();
    private MapView mapView;
    private AMap aMap;

    /**
     * Set from the helper at creation or by a successful search. drawRoute does nothing while it
     * is null.
     */
    private DriveRouteResult mDriveRouteResult; //   驾车数据
    private RouteSearch routeSearch;// 路线规划搜索类
    private WLLocationManager locationManager;//定位服务类
    /**
     * Stays 0 when the intent has no "type" extra, so the dialog appears only for an explicit -1.
     */
    private int routeMode;//页面展示类型，判断页面自启动或者由前个页面传来
    private ProgressBar progressBar;
    private int drivePolicy = 0;//驾车路径规划模式
    /**
     * A null start point makes startSearch find the location first; the location callback then
     * fills it in.
     */
    private LatLonPoint startP;//起始点
    private LatLonPoint endP;//目的地
    /**
     * Once set, startSearch no longer locates or plans, so a failed fix is not retried.
     */
    private boolean locationFailed;//定位失败标志

    /**
     * 启动里程计算地图浏览界面
     *
     * @param context
     * @param driveRouteResultT
     */
    public static void start(Context context, DriveRouteResult driveRouteResultT) {
        // The route goes into the shared helper, not into the Intent. The new activity reads it in
        // readIntent and clears it in onDestroy.
        Intent intent = new Intent(context, MileageCalculationMapActivity.class);
        DriveRouteResultHelper.getInstance().putDriverResult(driveRouteResultT);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readIntent must run first, because the branches below depend on mDriveRouteResult and
        // routeMode.
        readIntent();
        // The MapView must get onCreate before getMap is used.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();

        // Passed-in routes are drawn here after the map loads. A search that finishes later calls
        // drawRoute directly, and a stored result is drawn again if the map loads after it.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                drawRoute();
            }
        });
        if (mDriveRouteResult == null) {// 当由地址选择页面传地址过来时，先规划路线
            routeSearch = new RouteSearch(this);
            routeSearch.setRouteSearchListener(this);
            // 路劲规划为选择选项
            if (routeMode == -1) {
                showModeDialog();
            } else {//路劲规划在地址选择页面中已经明确
                drivePolicy = routeMode;
                // 1.验证地址  2.定位 3.搜素路径
                startSearch();
            }
        } else {
            // 重新绘制路线
            mTitleBarWidget.setTitleText(mDriveRouteResult.getPaths().get(0).getStrategy());
        }
    }

    @Override
    protected int getTitleResourceId() {
        // There is no title resource. When a route is passed in, onCreate sets the title to the
        // path's strategy text.
        return 0;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.mileage_map_activity;
    }

    @Override
    protected void setupView() {
        mapView = (MapView) findViewById(R.id.route_map);
        progressBar = (ProgressBar) findViewById(R.id.route_progress);
    }

    private void readIntent() {
        // A null result from the helper selects the route-planning branch in onCreate.
        mDriveRouteResult = DriveRouteResultHelper.getInstance().getDriverResult();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("type")) {
                routeMode = bundle.getInt("type", -1);
            }
            if (bundle.containsKey("startPoint")) {
                startP = (LatLonPoint) bundle.getParcelable("startPoint");
            }
            if (bundle.containsKey("endPoint"))
                endP = (LatLonPoint) bundle.getParcelable("endPoint");
        }
    }

    /**
     * 绘制路线
     */
    private void drawRoute() {
        if (mDriveRouteResult != null) {
            // Only the first path is drawn. Searched results reach here only with a non-empty path
            // list.
            DrivePath drivePath = mDriveRouteResult.getPaths().get(0);
            aMap.clear();// 清理地图上的所有覆盖物
            DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(this, aMap,
                    drivePath, mDriveRouteResult.getStartPos(), mDriveRouteResult.getTargetPos());
            showOverlay(drivingRouteOverlay);
        }
    }

    /**
     * 异步线程绘线
     *
     * @param result 驾车路线覆盖物
     */
    @TargetApi(3)
    private void showOverlay(DrivingRouteOverlay result) {
        // The background step does nothing. All overlay work is done in onPostExecute, on the main
        // thread.
        new AsyncTask<DrivingRouteOverlay, Integer, Void>() {
            @Override
            protected Void doInBackground(DrivingRouteOverlay... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void resut) {
                super.onPostExecute(resut);
                // The map is changed on the main thread only.
                result.removeFromMap(); // 删除已有的覆盖物
                // Node and through-point icons are hidden, so only the route itself is added.
                result.setNodeIconVisibility(false);
                result.setThroughPointIconVisibility(false);
                result.addToMap();
                // The camera fits the route, then the spinner from startSearch is hidden.
                result.zoomToSpan();
                progressBar.setVisibility(View.GONE);
            }
        }.execute(result);
    }

    /*
     * 下面的4个方法实现了对MapView生命周期的管理
     */
    @Override
    protected void onResume() {
        super.onResume();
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
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Stops any location request still running when the activity is destroyed.
        if (locationManager != null) {
            locationManager.stop();
        }
        // Clearing the helper means a later open of this activity does not pick up this route.
        DriveRouteResultHelper.getInstance().clear();
    }

    /**
     * 定交通模式选择对话框
     */
    private void showModeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.please_choice));
        builder.setItems(getResources().getStringArray(R.array.driving_mode_str),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The tapped item's index picks the code, so driving_mode and
                        // driving_mode_str must list the same modes in the same order.
                        int[] codes = getResources().getIntArray(R.array.driving_mode);
                        drivePolicy = codes[which];
                        startSearch();
                    }
                });
        builder.show();
    }

    /**
     * 开始规划
     */
    private void startSearch() {
        progressBar.setVisibility(View.VISIBLE);
        if (!locationFailed) {
            // A missing start point is found by location first. The location callback calls
            // startSearch again with startP set, which then goes on to calculateRoute.
            if (startP == null) {
                startLocation();
            } else {
                calculateRoute();// 路径规划
            }
        }
    }

    /**
     * 计算线路
     */
    private void calculateRoute() {
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startP, endP);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo,
                drivePolicy, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式
        // The reply comes to onDriveRouteSearched on this activity, which onCreate set as the
        // listener on the same branch that reaches here.
        routeSearch.calculateDriveRouteAsyn(query);
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
        // 只需要驾车路线，骑行结果不做处理
        LogUtil.logDebug("onRideRouteSearched");
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
        // 只需要驾车路线，公交结果不做处理
        LogUtil.logDebug("onBusRouteSearched");

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
        // Only the SDK success code with a path counts as success here; anything else hides the
        // progress bar and shows a toast.
        if (errorCode == AMapException.CODE_AMAP_SUCCESS && !driveRouteResult.getPaths().isEmpty()) {
            // Storing the result lets a later onMapLoaded draw it as well.
            mDriveRouteResult = driveRouteResult;
            drawRoute();
        } else {
            progressBar.setVisibility(View.GONE);
            ToastHelper.getInstance().show(R.string.search_route_failed);
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {
        // 只需要驾车路线，步行结果不做处理
        LogUtil.logDebug("onWalkRouteSearched");
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        if (locationManager == null) {
            // The manager is built and configured only once; later calls only start it again.
            locationManager = new WLLocationManager(this, "amap");
            WLLocationClientOption option = new WLLocationClientOption();
            option.setIsNeedAddress(true);
            option.setLocationMode(WLLocationClientOption.WLLocationMode.HYBRID);
            // gcj02 coordinates match the AMap map and the route search used here.
            option.setCoorType("gcj02");
            locationManager.setWLLocationClientOption(option);
            locationManager.setWLLocationListener(new WLLocationListener() {
                @Override
                public void onReceiveLocation(WLLocation wlLocation) {
                    // One fix is enough for the start point.
                    locationManager.stop();
                    LatLng latlng = new LatLng(wlLocation.getLatitude(),
                            wlLocation.getLongitude());
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(latlng)); //移动地图到当前位置
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
                    // With startP set, the next startSearch call goes straight to calculateRoute.
                    startP = new LatLonPoint(latlng.latitude, latlng.longitude);
                    startSearch();
                }

                @Override
                public void onLocationFailed(int i, String s) {
                    // The flag stops later startSearch calls from locating again.
                    locationFailed = true;
                    showToast(R.string.request_address_failed);
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
        locationManager.start();
    }
}

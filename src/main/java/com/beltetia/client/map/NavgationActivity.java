/*
 * Shows a list of configured navigation apps and launches the chosen one with a route between two
 * points. parseIntentExtrasData reads the start point from the intent or the current location, the
 * destination from the intent, and the app list from the LOCAL_MAP online config JSON. setupView
 * builds one row per app in that list. Tapping a row either starts navigation through
 * NavigationAppLauncher and closes the screen, or falls back to the entry's download URL.
 */
package com.beltetia.client.map;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.solnorix.apponlineconfig.AppOnlineConfig;
import com.solnorix.location.CurrentLocation;
import com.solnorix.model.AddressComponent;
import com.solnorix.model.GsonHelper;
import com.solnorix.utils.app.DisplayUtils;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.text.StringUtils;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.wllocation.PositionUtil;
import com.beltetia.wllocation.WLLatLonPoint;

import java.util.List;

public class NavgationActivity extends AdminBaseActivity {

    private LinearLayout container;
    private String fromName;
    private double fromLat = -1;
    private double fromLng = -1;
    private String toName;
    private double toLat;
    private double toLng;
    List<MapBean> mapApps;

    @Override
    protected int getTitleResourceId() {
        return 0;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.view_local_navigation_layout;
    }

    @Override
    protected void setupView() {
        super.setupView();
        container = ((LinearLayout) findViewById(R.id.ll_map));
        // A null or empty app list, including one left unset when parsing failed, closes the
        // screen without building rows.
        if (CollectionUtils.isEmpty(mapApps)) {
            finish();
            return;
        }
        for (final MapBean mapBean : mapApps) {
            final String pk = mapBean.pk;
            TextView tv = new TextView(this);
            // Each row is full width and 60dp tall, with a 1dp bottom gap between rows.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(this, 60));
            lp.setMargins(0, 0, 0, DisplayUtils.dp2px(this, 1));
            tv.setLayoutParams(lp);
            tv.setGravity(Gravity.CENTER);
            tv.setText(mapBean.name);
            tv.setTextSize(16f);
            tv.setTextColor(getResources().getColor(R.color.text_focus));
            tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.user_center_item_selector));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both points go through PositionUtil.bd09_To_Gcj02 on each tap; the package
                    // matched by isBaiduMap gets the unconverted coordinates, every other package
                    // the converted ones.
                    WLLatLonPoint fromLatLng = PositionUtil.bd09_To_Gcj02(fromLat, fromLng);
                    WLLatLonPoint toLatLng   = PositionUtil.bd09_To_Gcj02(toLat, toLng);
                    if (NavigationAppLauncher.isNavAppInstalled(pk)) {
                        if (NavigationAppLauncher.isBaiduMap(pk)) {
                            NavigationAppLauncher.navigate(pk, NavgationActivity.this, fromName, fromLat, fromLng, toName, toLat, toLng);
                        } else {
                            NavigationAppLauncher.navigate(pk, NavgationActivity.this, fromName, fromLatLng.getLatitude(), fromLatLng.getLongitude(), toName, toLatLng.getLatitude(), toLatLng.getLongitude());
                        }
                        finish();
                    } else {
                        openMapApp(mapBean);
                    }

                }
            });
            // The click listener is built for every entry, but the row is added only for SHOW, or
            // for SHOW_AND_INSTALL when the package is installed; NOT_SHOW or a null status hides
            // it.
            if (ShowStatus.SHOW == mapBean.show || (ShowStatus.SHOW_AND_INSTALL == mapBean.show && NavigationAppLauncher.isNavAppInstalled(pk))) {
                container.addView(tv);
            }
        }
    }

    private void openMapApp(MapBean mapBean) {
        // Without a download URL the user only sees a toast asking to install a navigation app.
        if (StringUtils.isEmpty(mapBean.downloadUrl)) {
            showToast(R.string.please_install_nav_app);
            return;
        }
        NavigationAppLauncher.openUrl(this, mapBean.downloadUrl);
    }

    @Override
    protected void parseIntentExtrasData(Intent intent) {
        super.parseIntentExtrasData(intent);
        try {
            // Both fLat and fLng must be present to use the intent's start point; if either is
            // missing, the current valid location and its formatted address are used.
            if (!intent.hasExtra("fLat") || !intent.hasExtra("fLng")) {
                AddressComponent address = CurrentLocation.getValidLocation();
                fromName = address.getFormattedAddress();
                fromLat = address.getLatitude();
                fromLng = address.getILongitude();
            } else {
                fromName = intent.getStringExtra("fName");
                // Coordinates arrive as strings, so "31.2" parses to 31.2; a missing or malformed
                // value throws and ends up in the catch below.
                fromLat = Double.parseDouble(intent.getStringExtra("fLat"));
                fromLng = Double.parseDouble(intent.getStringExtra("fLng"));
            }
            toName = intent.getStringExtra("tName");
            toLat = Double.parseDouble(intent.getStringExtra("tLat"));
            toLng = Double.parseDouble(intent.getStringExtra("tLng"));
            String mapApp = AppOnlineConfig.getInstance().getString("LOCAL_MAP", "");
            mapApps = (List<MapBean>) GsonHelper.getInstance().fromJson(mapApp, new TypeToken<List<MapBean>>() {
            }.getType());
        } catch (Exception e) {
            // Any failure, such as a missing tLat or invalid config JSON, closes the activity.
            finish();
        }
    }
}

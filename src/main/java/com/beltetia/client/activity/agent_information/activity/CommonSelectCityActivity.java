/*
 * Shows a dialog-style region picker built on a CommonRegionView and returns the chosen Region and
 * its AllCityParam to the caller through setResult. start() packs three boolean flags into the
 * launch Intent. setupView reads them back through readIntent before it configures the region
 * view. Two listeners write the shared region and param fields: a qualifying region change submits
 * at once, while a condition change only stores values until OK is tapped. submitResult closes the
 * screen only once both fields are set, and onWindowFocusChanged pins the all-city layout to the
 * bottom of its parent.
 */
package com.beltetia.client.activity.agent_information.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnorix.region.model.Region;
import com.solnorix.utils.text.StringUtils;
import com.beltetia.client.R;
import com.beltetia.client.activity.agent_information.AllCityParam;
import com.beltetia.client.activity.agent_information.view.CommonRegionView;

public class CommonSelectCityActivity extends BaseSelectDialogActivity {

    private LinearLayout allCityLayout;
    private boolean barringProvince = false;
    private boolean barringCity = false;
    private String comeFrom;
    private boolean onlyCity = false;
    private Region region;
    private AllCityParam param;

    /**
     * Convenience overload that passes onlyCity as false.
     */
    public static void start(Activity activity, int requestCode, boolean barringProvince, boolean barringCity) {
        start(activity, requestCode, barringProvince, barringCity, false);
    }

    public static void start(Activity activity,
                             int requestCode,
                             boolean barringProvince,
                             boolean barringCity,
                             boolean onlyCity) {
        Intent intent = new Intent(activity, CommonSelectCityActivity.class);
        intent.putExtra("intent_barring_province_extra", barringProvince);
        intent.putExtra("intent_barring_city_extra", barringCity);
        intent.putExtra("intent_only_city_extra", onlyCity);
        // REORDER_TO_FRONT brings an already running instance of this picker forward instead of
        // stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getTitleResourceId() {
        return 0;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_common_select_city;
    }

    @Override
    protected void setupView() {
        super.setupView();
        // Must run before the setFrom/setIsOnly calls below, or the region view would be
        // configured with the field defaults of false.
        readIntent();

        allCityLayout = (LinearLayout) findViewById(R.id.ll_all_city);
        CommonRegionView regionView = (CommonRegionView) findViewById(R.id.crv_city);
        TextView ok = (TextView) findViewById(R.id.tv_ok);

        regionView.setFromBarringProvince(barringProvince);
        regionView.setFromBarringCity(barringCity);
        regionView.setIsOnlyCity(onlyCity);
        regionView.setRegionChangeListener(new CommonRegionView.RegionChangeListener() {
            @Override
            public void onRegionChanged(Region value) {
                // Only a non-null region whose id is greater than 10 is accepted and submitted
                // immediately. For example, an id of 10 is ignored and leaves any earlier
                // selection in place.
                if (value != null && value.getId() > 10L) {
                    region = value;
                    param = AllCityParam.buildParam(region);
                    submitResult();
                }
            }
        });
        regionView.setConditionChangeListener(new CommonRegionView.ConditionChangeListener() {
            @Override
            public void onConditionChanged(AllCityParam param, Region r) {
                // Stores the pair without finishing, so the result is sent only when OK calls
                // submitResult; a null argument leaves the previous values untouched.
                if (param != null && r != null) {
                    region = r;
                    CommonSelectCityActivity.this.param = param;
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitResult();
            }
        });
    }

    private void submitResult() {
        // Tapping OK before any region or condition has been stored falls through here and keeps
        // the screen open.
        if (region != null && param != null) {
            Intent data = new Intent();
            data.putExtra("result_intent_extra_param_values", param);
            data.putExtra("result_intent_extra_region_values", region);
            // start() never adds come_from, so this extra is echoed back only when the launching
            // Intent carried a non-blank value from another source.
            if (StringUtils.isNotBlank(comeFrom)) {
                data.putExtra("come_from", comeFrom);
            }
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Each flag defaults to false when the extra is absent.
            barringProvince = intent.getBooleanExtra("intent_barring_province_extra", false);
            barringCity = intent.getBooleanExtra("intent_barring_city_extra", false);

            comeFrom = intent.getStringExtra("come_from");

            onlyCity = intent.getBooleanExtra("intent_only_city_extra", false);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The current height becomes the minimum height before the params are swapped, so the
        // WRAP_CONTENT params below cannot shrink the layout. This runs on every focus change,
        // including loss of focus.
        allCityLayout.setMinimumHeight(allCityLayout.getHeight());
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        allCityLayout.setLayoutParams(params);
    }
}

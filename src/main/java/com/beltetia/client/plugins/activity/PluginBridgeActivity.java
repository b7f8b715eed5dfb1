/*
 * Runs one host-requested action, named by the "action" extra and configured by the JSON "params"
 * extra. Any answer goes back to the starting activity as a JSON string in the "data" extra of a
 * RESULT_OK result. Phone calls are passed to CallPhoneHelper, which decides when to finish.
 * Region picking starts CommonSelectCityActivity with request code 1 and converts the Region it
 * returns. Plate picking shows a PlateNumberDialogFragment and finishes when that fragment
 * detaches. Unknown actions and non-OK results finish at once.
 */
package com.beltetia.client.plugins.activity;

import android.app.Activity;
import android.content.Intent;

import com.solnorix.region.model.Region;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.activity.agent_information.activity.CommonSelectCityActivity;
import com.beltetia.client.plugins.bridge.CallPhoneHelper;
import com.beltetia.client.widget.PlateNumberDialogFragment;

import org.json.JSONException;
import org.json.JSONObject;

public final class PluginBridgeActivity extends AdminBaseActivity {

    /**
     * Both fields stay null if the matching extra is missing.
     */
    private String action = null;
    private String params = null;

    @Override
    protected int getTitleResourceId() {
        return 0;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.layout_space;
    }

    @Override
    protected void parseIntentExtrasData(Intent intent) {
        super.parseIntentExtrasData(intent);
        if (intent.hasExtra("action")) {
            action = intent.getStringExtra("action");
        }
        if (intent.hasExtra("params")) {
            params = intent.getStringExtra("params");
        }
    }

    @Override
    protected void initData(final boolean hasLocalData) {
        super.initData(hasLocalData);
        if (hasLocalData) {
            switch (action) {
                case "call_phone":
                    CallPhoneHelper.dialFromParams(this, params);
                    break;
                case "select_region":
                    selectRegion();
                    break;
                case "select_plate_number":
                    // A dialog restored after re-creation gets the listener again instead of a second dialog.
                    PlateNumberDialogFragment restored = (PlateNumberDialogFragment)
                            getSupportFragmentManager().findFragmentByTag(getClass().getName());
                    PlateNumberDialogFragment dialogFragment = restored != null ? restored : PlateNumberDialogFragment.newInstance();
                    dialogFragment.setPlateSelectListener(new PlateNumberDialogFragment.PlateSelectListener() {
                        @Override
                        public void onPlateSelected(PlateNumberDialogFragment.PlateNumber plate) {
                            // A selection only records the result. The activity finishes later in
                            // onDetached, so the last result set here is the one the caller
                            // receives.
                            Intent intent = new Intent();
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("plateNumber", plate.plateNumber);
                                jsonObject.put("plateNumberType", plate.plateType);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            intent.putExtra("data", jsonObject.toString());
                            setResult(Activity.RESULT_OK, intent);
                        }

                        @Override
                        public void onDetached() {
                            finish();
                        }
                    });
                    // Only a new fragment is shown, because a restored one is already held by the
                    // fragment manager.
                    if (restored == null) {
                        dialogFragment.show(getSupportFragmentManager(), getClass().getName());
                    }
                    break;
                default:
                    finish();
            }
        }
    }

    private void selectRegion() {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // The flags are inverted, so a missing include_province or include_city means that
            // level is excluded. For example, {"include_city":true} passes excludeProvince true
            // and excludeCity false.
            boolean excludeProvince = !jsonObject.optBoolean("include_province");
            boolean excludeCity = !jsonObject.optBoolean("include_city");
            boolean onlyCity = jsonObject.optBoolean("only_city");
            // Request code 1 is the one onActivityResult turns into region data.
            CommonSelectCityActivity.start(this, 1, excludeProvince, excludeCity, onlyCity);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with request code 1 produces data. Every other outcome finishes
        // without setting a result here.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 1:
                        handleRegionResult(data);
                        break;
                    default:
                        finish();
                        break;
                }
                break;
            default:
                finish();
                break;
        }
    }

    private void handleRegionResult(Intent data) {
        try {
            // A missing extra gives a null region, so the getId call throws. The exception is
            // caught, and the activity finishes without a result set here.
            Region region = (Region) data.getSerializableExtra("result_intent_extra_region_values");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", region.getId());
            jsonObject.put("name", region.getName());
            jsonObject.put("lat", region.getLatitude());
            jsonObject.put("lng", region.getLongitude());
            jsonObject.put("status", region.getStatus());
            Intent intent = new Intent();
            intent.putExtra("data", jsonObject.toString());
            setResult(Activity.RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }
}

/*
 * Hosts a PublishFreightVehicleConditionSelector in a dialog-style screen. start() passes the
 * length and type option lists plus the current selections. setupView reads them through
 * readIntent, feeds them into the selector and registers a listener. When the selector reports a
 * non-null MsgSearchParam, the listener returns its length positions, type position and carload
 * value as the result and closes the screen.
 */
package com.beltetia.client.activity.agent_information.activity;

import android.app.Activity;
import android.content.Intent;

import com.beltetia.client.R;
import com.beltetia.client.activity.agent_information.MsgSearchListener;
import com.beltetia.client.activity.agent_information.MsgSearchParam;
import com.beltetia.client.activity.agent_information.OnlineConfigParamsProvider;
import com.beltetia.client.activity.agent_information.PublishFreightVehicleConditionSelector;

import java.util.ArrayList;

public class CommonSelectVehicleConditionActivity extends BaseSelectDialogActivity {
    private ArrayList<OnlineConfigParamsProvider.CommonType> vehicleLengths;
    private ArrayList<OnlineConfigParamsProvider.CommonType> vehicleTypes;
    /**
     * Length selections travel as one string, passed to the selector and returned without being
     * parsed here.
     */
    private String lengthPositions;
    /**
     * Defaults to -1 when the extra is absent; carloadPosition defaults to 0.
     */
    private int vehicleTypePosition;
    private int carloadPosition;

    @Override
    protected int getTitleResourceId() {
        return 0;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_common_select_vehicle_condition;
    }

    @Override
    protected void setupView() {
        super.setupView();

        // Must run first so the selector receives the values from the Intent rather than the field
        // defaults.
        readIntent();
        PublishFreightVehicleConditionSelector vehicleConditionSelector =
                (PublishFreightVehicleConditionSelector) findViewById(R.id.vehicle_condition_selector);
        // The selections are applied before the option lists are set.
        vehicleConditionSelector.setVehicleLengthMultiSelectedItems(lengthPositions);
        vehicleConditionSelector.setVehicleTypeSelectedItem(vehicleTypePosition);
        vehicleConditionSelector.setVehicleCarload(carloadPosition);
        vehicleConditionSelector.setVehicleLengths(vehicleLengths);
        vehicleConditionSelector.setVehicleTypes(vehicleTypes);
        vehicleConditionSelector.setVehicleConditionSelectedListener(
                new MsgSearchListener() {
                    @Override
                    public void onSearch(MsgSearchParam searchParam) {
                        // A null search param is ignored and leaves the screen open.
                        if (searchParam != null) {
                            String lenghtPos = searchParam.mLengthPositionArr;
                            int typePos = searchParam.getTypePosition();
                            int carloadPos = searchParam.mCarload;

                            Intent data = new Intent();
                            // Result keys carry a result_ prefix, distinct from the intent_ keys
                            // used at launch, so callers must read these names.
                            data.putExtra("result_intent_extra_length_position", lenghtPos);
                            data.putExtra("result_intent_extra_type_position", typePos);
                            data.putExtra("result_intent_extra_carload_position", carloadPos);

                            setResult(RESULT_OK, data);
                            finish();
                        }
                    }
                }
        );
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            vehicleTypePosition = intent.getIntExtra("intent_extra_type_position", -1);
            lengthPositions = intent.getStringExtra("intent_extra_length_position");
            carloadPosition = intent.getIntExtra("intent_extra_carload_position", 0);
            // The unchecked casts assume the caller stored ArrayLists of CommonType under these
            // keys; a missing extra yields null.
            vehicleLengths = (ArrayList<OnlineConfigParamsProvider.CommonType>) intent.getSerializableExtra("intent_extra_length_values");
            vehicleTypes = (ArrayList<OnlineConfigParamsProvider.CommonType>) intent.getSerializableExtra("intent_extra_type_values");
        }
    }

    /**
     * The extra keys here must match those read in readIntent; the selections travel alongside the
     * option lists they index.
     */
    public static void start(Activity activity,
                             ArrayList<OnlineConfigParamsProvider.CommonType> lengths,
                             ArrayList<OnlineConfigParamsProvider.CommonType> types,
                             String lenPositions, int typePosition, int carloadPosition, int requestCode) {
        Intent intent = new Intent(activity, CommonSelectVehicleConditionActivity.class);
        intent.putExtra("intent_extra_length_values", lengths);
        intent.putExtra("intent_extra_type_values", types);
        intent.putExtra("intent_extra_length_position", lenPositions);
        intent.putExtra("intent_extra_type_position", typePosition);
        intent.putExtra("intent_extra_carload_position", carloadPosition);
        activity.startActivityForResult(intent, requestCode);
    }
}

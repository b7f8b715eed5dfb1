/*
 * Dialog-style picker for republish settings: a count choice and an interval choice, each held as
 * a list position. start passes the current positions, and setupView preselects them in the
 * selector. The selector's callback returns the chosen positions under the same extra keys with
 * RESULT_OK and closes the dialog.
 */
package com.beltetia.client.activity.agent_information.activity;

import android.app.Activity;
import android.content.Intent;

import com.beltetia.client.R;
import com.beltetia.client.activity.agent_information.MsgSearchListener;
import com.beltetia.client.activity.agent_information.MsgSearchParam;
import com.beltetia.client.activity.agent_information.RepublishIntervalConditionSelector;

public class RepublishIntervalConditionActivity extends BaseSelectDialogActivity {

    /**
     * Positions to preselect; 0 when the extras are absent.
     */
    private int countPosition;
    private int intervalPosition;

    @Override
    protected int getTitleResourceId() {
        return 0;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_republish_interval_condition;
    }

    @Override
    protected void setupView() {
        super.setupView();
        // Extras are loaded before the selector is set up, so it opens on the caller's positions.
        loadExtras();
        RepublishIntervalConditionSelector mRepublishIntervalConditionSelector = (RepublishIntervalConditionSelector) findViewById(R.id.vehicle_condition_selector);
        mRepublishIntervalConditionSelector.setCountSelectItem(countPosition);
        mRepublishIntervalConditionSelector.setIntervalSelectItem(intervalPosition);
        mRepublishIntervalConditionSelector.setRepublishConditionSelectedListener(new MsgSearchListener() {
            @Override
            public void onSearch(MsgSearchParam param) {
                // A null param leaves the dialog open with no result set.
                if (param != null) {
                    int countPosition = param.mCountPosition;
                    int intervalPosition = param.mIntervalPosition;
                    Intent intent = new Intent();
                    intent.putExtra("intent_extra_count_position", countPosition);
                    intent.putExtra("intent_extra_interval_position", intervalPosition);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    private void loadExtras() {
        if (getIntent() != null) {
            countPosition = getIntent().getIntExtra("intent_extra_count_position", 0);
            intervalPosition = getIntent().getIntExtra("intent_extra_interval_position", 0);
        }
    }

    /**
     * Writes the same keys the activity reads and later returns, so a caller can feed a result
     * straight back in.
     */
    public static void start(Activity activity, int countPosition, int intervalPosition, int requestCode){
        Intent intent = new Intent(activity, RepublishIntervalConditionActivity.class);
        intent.putExtra("intent_extra_count_position", countPosition);
        intent.putExtra("intent_extra_interval_position", intervalPosition);
        activity.startActivityForResult(intent, requestCode);
    }
}

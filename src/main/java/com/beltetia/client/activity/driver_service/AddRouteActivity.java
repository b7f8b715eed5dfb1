/*
 * Lets the user pick a start and an end region and returns them to the calling screen as the
 * activity result. onCreate binds the two selectors and both buttons through initViews. onClick
 * either closes on back or, once both selectors report a positive id, sends the ids back under
 * fcid and tcid.
 */
package com.beltetia.client.activity.driver_service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.beltetia.client.R;
import com.beltetia.client.activity.BaseActivity;
import com.beltetia.client.view.RegionSelector;

/**
 * 该Activity表示添加并选择司机路线
 */
public class AddRouteActivity extends BaseActivity implements
        android.view.View.OnClickListener {
    private RegionSelector startSelector;
    private RegionSelector endSelector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_route);
        initViews();
    }

    private void initViews() {
        startSelector = (RegionSelector) findViewById(R.id.rs_start);
        endSelector = (RegionSelector) findViewById(R.id.rs_end);
        View back_btn = findViewById(R.id.backImageView);
        back_btn.setVisibility(View.VISIBLE);
        back_btn.setOnClickListener(this);
        findViewById(R.id.btn_add).setOnClickListener(this);
        TextView title = (TextView) this.findViewById(R.id.title);
        title.setText(R.string.add_route);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImageView:
                this.finish();
                break;
            case R.id.btn_add:
                // A non-positive id from either selector counts as not yet chosen, so the user
                // stays on this screen with a toast instead of receiving a partial route.
                if (startSelector.getCid() > 0 && endSelector.getCid() > 0) {
                    Intent data = new Intent();
                    data.putExtra("fcid", startSelector.getCid());
                    data.putExtra("tcid", endSelector.getCid());
                    // RESULT_OK is set only on this path; closing through the back button leaves
                    // Android's default cancelled result for the caller.
                    this.setResult(RESULT_OK, data);
                    this.finish();
                } else {
                    //还没选择完整路线
                    Toast.makeText(this, this.getString(R.string.route_not_complete), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

    }
}

/*
 * Shows a grid of string options supplied by the caller and returns the one tapped. setupView
 * binds the grid and title views and then reads the intent: the option list, an initially selected
 * position and a title. Tapping an item returns its text and position with RESULT_OK, while cancel
 * simply finishes with no result data.
 */
package com.beltetia.client.activity.driver_service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.solnorix.app.BaseActivity;
import com.beltetia.client.R;
import com.beltetia.client.util2.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

public class CommonSelectConditionActivity extends BaseActivity {

    /**
     * 选择标题
     */
    private TextView titleView;
    /**
     * 选项表格
     */
    private GridView gridView;
    /**
     * 可选项内容
     */
    private List<String> values;

    @Override
    protected int getTitleResourceId() {
        return 0;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.act_select;
    }

    @Override
    protected void setupView() {
        super.setupView();
        gridView = (GridView) findViewById(R.id.gv_select);
        titleView = (TextView) findViewById(R.id.tv_select_title);
        initContent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stretches the window to fill the screen in both directions once the base onCreate has
        // run.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void initContent() {
        Intent intent = this.getIntent();
        // Stays -1 when the intent carries no position, and that value is handed to the adapter as
        // the initial selection.
        int initPosition = -1;
        String title = "";
        if (intent != null) {
            if (intent.hasExtra("intent_extra_values")) {
                values = (ArrayList<String>) intent.getSerializableExtra("intent_extra_values");
            } else {
                // Without an option list there is nothing to show, so the screen closes and the
                // return skips all adapter and listener setup.
                finish();
                return;
            }
            initPosition = intent.getIntExtra("intent_extra_select_position", -1);
            title = intent.getStringExtra("intent_extra_title");
            titleView.setText(title);
        }
        SelectGridAdapter adapter = new SelectGridAdapter(this, values, initPosition);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent();
                // position indexes the same values list that backs the adapter, so the returned
                // text and index always refer to the same option.
                intent.putExtra("result_intent_extra_values", values.get(position));
                intent.putExtra("result_intent_extra_select_position", position);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public String getModuleName() {
        // The module name depends on the stored from_workbench flag, falling back to the truck
        // freight module when the flag was never written.
        boolean FROM_WORKBENCH = SharedPrefs.getBoolean("from_workbench", false);
        if (FROM_WORKBENCH) {

            return this.getResources().getString(R.string.pv_workbench_module);
        } else {
            return this.getResources().getString(R.string.pv_truck_freight_module);
        }
    }

    @Override
    public String getAlias() {
        return this.getResources().getString(R.string.pv_driver_business_insurance_select);
    }
}

/*
 * Shows three calculator entries, each a row layout whose title and click action are set in
 * setupView through setupEntry. Two entries start activities in this app, and the insurance entry
 * starts an activity inside a plugin package through PluginLauncher.
 */
package com.beltetia.client.activity.main;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnorix.utils.thirdparty.ThirdPartyUtils;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.activity.calculator.CarCalculatorActivity;
import com.beltetia.client.helper.PluginLauncher;
import com.beltetia.client.mileagecalculation.activity.MileageCalculationActivity;

public class ServiceToolsActivity extends AdminBaseActivity {

    @Bind(R.id.layout_car_loan_cal)
    View mCarLoanCal;
    @Bind(R.id.layout_mile_cal)
    View mMileCal;
    @Bind(R.id.layout_car_ins_cal)
    View mCarInsCal;

    @Override
    protected int getTitleResourceId() {
        return R.string.service_tools;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.act_service_tools;
    }

    @Override
    protected void setupView() {
        super.setupView();

        // Binding has to come before the setupEntry calls, because they read the three fields.
        ButterKnife.bind(this);

        setupEntry(mCarLoanCal, R.string.calculator_title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ServiceToolsActivity.this, CarCalculatorActivity.class));
            }
        });
        setupEntry(mMileCal, R.string.distance_calculator, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ServiceToolsActivity.this, MileageCalculationActivity.class));
            }
        });
        setupEntry(mCarInsCal, R.string.carInsuranceCalculator, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plugin is named by its package, and the target activity by its fully
                // qualified class name within that plugin.
                PluginLauncher.launchPlugin(ServiceToolsActivity.this, "com.solnorix.phantom.plugin.carinscalc",
                        "com.solnorix.plugin.carinscalc.activity.VehicleBaseInfoActivity");
            }
        });
    }

    /**
     * Each root must contain a TextView with id tv_title; without one, findViewById returns null
     * and setText throws. The click is set on the whole row, not only on the title.
     */
    private void setupEntry(View root, int titleBarId, View.OnClickListener click) {
        TextView task = (TextView) root.findViewById(R.id.tv_title);
        task.setText(titleBarId);
        root.setOnClickListener(click);
    }

    @Override
    public String getAlias() {
        return getString(R.string.format_suffix_page, ThirdPartyUtils
                .formatTitle(getString(R.string.service_tools)));
    }

    @Override
    public String getModuleName() {
        // Both tool screens report the same module name, taken from the pv_entrance_statistics
        // string.
        return getString(R.string.pv_entrance_statistics);
    }
}

/*
 * Admin menu in which each entry opens another screen of the park data-collection area. The
 * overrides give the base class the title string and the layout. setupView binds the views through
 * ButterKnife, and registerListeners then attaches a click handler to each bound field. The
 * listeners dereference those fields, so they depend on the binding having run first.
 */
package com.beltetia.client.activity.park_in;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.activity.custom_manager.AssignedLogisticsParkListActivity;

public class ParkInServiceActivity extends AdminBaseActivity {

    @Bind(R.id.ll_addPark)
    LinearLayout mAddPark;
    @Bind(R.id.ll_modifyPark)
    LinearLayout mModifyPark;
    @Bind(R.id.ll_openPark)
    LinearLayout mOpenPark;
    @Bind(R.id.tv_opened_park)
    TextView mOpenedPark;

    @Bind(R.id.ll_device_manage)
    LinearLayout mDeviceManage;
    @Bind(R.id.ll_device_search)
    LinearLayout mDeviceSearch;

    @Bind(R.id.tv_collect_special_line_consignor)
    TextView mTvCollectEnterpriseConsignor;
    @Override
    protected int getTitleResourceId() {
        return R.string.data_collection;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.park_in_service;
    }

    @Override
    protected void setupView() {
        // Fills every @Bind field. Without this call, registerListeners would dereference null
        // views.
        ButterKnife.bind(this);
    }

    @Override
    protected void registerListeners() {
        mAddPark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ParkInServiceActivity.this, AddParkActivity.class));
            }
        });

        mModifyPark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The modify entry opens the paged park list, where tapping a park loads it for
                // editing.
                startActivity(new Intent(ParkInServiceActivity.this, ParkInListActivity.class));
            }
        });

        mOpenPark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ParkInServiceActivity.this, OpenParkActivity.class));
            }
        });

        mOpenedPark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The opened-park entry leads to the selector screen that offers further park
                // views.
                startActivity(new Intent(ParkInServiceActivity.this, ParkInfoSelector.class));
            }
        });
        mDeviceManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(ParkInServiceActivity.this, ParkDeviceListActivity.class);
                // Both device entries open the same list screen; the DeviceType extra selects the
                // variant, 1 here and 2 for device search.
                intent.putExtra("DeviceType",1);
                startActivity(intent);
            }
        });
        mDeviceSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(ParkInServiceActivity.this, ParkDeviceListActivity.class);
                // DeviceType 2 makes the shared device list screen behave as the search variant
                // rather than the management variant.
                intent.putExtra("DeviceType",2);
                startActivity(intent);
            }
        });
        mTvCollectEnterpriseConsignor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ParkInServiceActivity.this, AssignedLogisticsParkListActivity.class);
                startActivity(intent);
            }
        });
    }
}

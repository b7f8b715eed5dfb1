/*
 * Shows the parking-lot menu, whose six entries each open a search screen and pass a number as a
 * String extra. Four entries open ParkingSearchListActivity with "seach_type" values 1 to 4. The
 * other two open ParkingSearchConditionActivity with "businessType" 1 or 2.
 */
package com.beltetia.client.activity.parkinglot;

import android.content.Intent;
import android.view.View;

import butterknife.ButterKnife;

import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;

public class ParkingLotMainActivity extends AdminBaseActivity {
    @Override
    protected int getTitleResourceId() {
        return R.string.parking_lot;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.parking_lot_main;
    }

    @Override
    protected void setupView() {
        // Binds the annotated views through the library; the listeners below look their views up
        // by id instead.
        ButterKnife.bind(this);
    }

    @Override
    protected void registerListeners() {
        // Each click starts a new activity; the number goes in as a String, so the receiver has to
        // read a string extra to get it.
        findViewById(R.id.ll_park_boss)
                .setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        Intent intent = new Intent(ParkingLotMainActivity.this, ParkingSearchListActivity.class);
                        intent.putExtra("seach_type",String.valueOf(1));
                        startActivity(intent);
                    }
                });

        findViewById(R.id.ll_park_manage).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(ParkingLotMainActivity.this, ParkingSearchListActivity.class);
                intent.putExtra("seach_type", String.valueOf(2));
                startActivity(intent);
            }
        });

        // These two entries open the condition screen and use the key "businessType" instead of
        // "seach_type".
        findViewById(R.id.ll_park_sale_combos).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(ParkingLotMainActivity.this, ParkingSearchConditionActivity.class);
                intent.putExtra("businessType", String.valueOf(1));
                startActivity(intent);
            }
        });

        findViewById(R.id.ll_park_callback_combo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ParkingLotMainActivity.this, ParkingSearchConditionActivity.class);
                intent.putExtra("businessType", String.valueOf(2));
                startActivity(intent);
            }
        });

        // ll_park_manager is a different view from ll_park_manage above, and the two send types 3
        // and 2.
        findViewById(R.id.ll_park_manager).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ParkingLotMainActivity.this, ParkingSearchListActivity.class);
				intent.putExtra("seach_type", String.valueOf(3));
				startActivity(intent);
			}
		});

        // Type 4 opens the same list screen as the other "seach_type" entries.
        findViewById(R.id.ll_parking_fee_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ParkingLotMainActivity.this, ParkingSearchListActivity.class);
                intent.putExtra("seach_type", String.valueOf(4));
                startActivity(intent);
            }
        });
    }
}

/*
 * Menu screen that sends the user to park collection or to an opened-parks view. onCreate sets the
 * layout, binds views with ButterKnife, sets the title and shows the back icon, then attaches
 * click handlers. Binding has to come before initTitle and bindListeners, because both dereference
 * the bound fields.
 */
package com.beltetia.client.activity.park_in;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltetia.client.R;
import com.beltetia.client.activity.BaseActivity;
import com.beltetia.client.util2.StatClickListener;

public class ParkInfoSelector extends BaseActivity {

    @Bind(R.id.ll_collPark)
    LinearLayout mParkInfoColl;
    @Bind(R.id.ll_myOpenParks)
    LinearLayout mMyOpenParks;
    @Bind(R.id.ll_searchPark)
    LinearLayout mSearchParks;

    @Bind(R.id.backImageView)
    ImageView mBackImageView;

    @Bind(R.id.title)
    TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park_info_selector);
        // Fills the @Bind fields that initTitle and bindListeners use right after.
        ButterKnife.bind(this);
        initTitle();
        bindListeners();
    }

    private void initTitle() {
        mTitle.setText(R.string.park_info_coll);
        mBackImageView.setVisibility(View.VISIBLE);
    }

    private void bindListeners() {
        // StatClickListener is handed the click through its no-argument onClick, and this handler
        // closes the screen.
        mBackImageView.setOnClickListener(new StatClickListener() {
            @Override
            protected void onClick() {
                finish();
            }
        });
        mMyOpenParks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens OpenedParks without extras. The search entry below opens the same screen
                // with isSearchAll set to true.
                startActivity(new Intent(ParkInfoSelector.this, OpenedParks.class));
            }
        });

        mSearchParks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same target as the entry above; only the isSearchAll extra differs.
                Intent intent = new Intent(ParkInfoSelector.this, OpenedParks.class);
                intent.putExtra("isSearchAll", true);
                startActivity(intent);
            }
        });

        mParkInfoColl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ParkInfoSelector.this, ParkInfoCollectionActivity.class));
            }
        });
    }
}

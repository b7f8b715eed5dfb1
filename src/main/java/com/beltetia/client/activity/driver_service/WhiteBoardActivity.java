/*
 * Static info screen that shows a fixed outer title plus an inner title and body whose string
 * resource ids come from the launching intent. onCreate sets the layout, then reads the extras,
 * then binds them, so the ids are known before the views are filled. Module name and alias report
 * which module the screen belongs to.
 */
package com.beltetia.client.activity.driver_service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetia.client.R;
import com.beltetia.client.activity.BaseActivity;
import com.beltetia.client.util2.SharedPrefs;

public class WhiteBoardActivity extends BaseActivity {

    private int titleRes;
    private int contentRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_white_board);
        // Must run before bindViews, which reads titleRes and contentRes.
        readExtras();
        bindViews();
        setupBackButton();
    }

    private void readExtras() {
        Intent intent = getIntent();
        titleRes = intent.getIntExtra("title_res", -1);
        // -1 marks an absent id; bindViews only applies ids above zero.
        contentRes = intent.getIntExtra("content_res", -1);
        // Router launches carry the ids as text.
        if (intent.getBooleanExtra("isRouter", false)) {
            try {
                // A missing or non-numeric string throws and is caught. If the title parses but
                // the content does not, titleRes takes the string value while contentRes keeps its
                // int extra or -1.
                titleRes = Integer.parseInt(intent.getStringExtra("title_res"));
                contentRes = Integer.parseInt(intent.getStringExtra("content_res"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void bindViews() {

        TextView title = (TextView) findViewById(R.id.title);
        TextView innerTitle = (TextView) findViewById(R.id.inner_title);
        TextView content = (TextView) findViewById(R.id.inner_content);
        // The outer title is fixed regardless of the extras.
        title.setText(R.string.lable_insurance_title);
        // With no valid id, the inner title and content keep whatever text the layout sets.
        if (titleRes > 0) {
            innerTitle.setText(titleRes);
        }
        if (contentRes > 0) {
            content.setText(contentRes);
        }
    }

    private void setupBackButton() {
        ImageView backButton = (ImageView) findViewById(R.id.backImageView);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public String getModuleName() {
        // Chooses the workbench module name when the from_workbench preference is true, and the
        // truck freight module name otherwise, including when the preference was never set.
        return SharedPrefs.getBoolean("from_workbench", false) ?
                getResources().getString(R.string.pv_workbench_module) :
                getResources().getString(R.string.pv_truck_freight_module);
    }

    @Override
    public String getAlias() {
        return getResources().getString(R.string.pv_driver_business_insurance_msg);
    }
}

/*
 * Offers a single park package and returns the choice to the calling screen. Tapping the option
 * marks it as checked, builds a fixed free package and calls onBackPressed. onBackPressed returns
 * that package with result code 1 when one was chosen, or RESULT_CANCELED otherwise.
 */
package com.beltetia.client.activity.park_in;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.bean.park_in.ParkPackage;

public class ParkPackageSelectionActivity extends AdminBaseActivity {

    @Bind(R.id.ckb_park_package_1)
    TextView mTvParkPackage;

    /**
     * Set only by the option click. It decides which result onBackPressed sends back.
     */
    private boolean selected = false;

    private ParkPackage selectedPackage = null;

    @Override
    protected int getTitleResourceId() {
        return R.string.park_package_sel;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_park_package_selection;
    }

    @Override
    protected void setupView() {
        super.setupView();
    }

    @Override
    protected void registerListeners() {
        mTvParkPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps in the blue check icon and the highlight colour so the option looks
                // selected before the screen closes.
                mTvParkPackage.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_check_blue), null, null, null);
                mTvParkPackage.setTextColor(getResources().getColor(R.color.color_AC1));
                // The package content is fixed: id 1, price 0, with the name and period taken from
                // string resources.
                selectedPackage = new ParkPackage();
                selectedPackage.setOpenSetMealld(1L);
                selectedPackage.setOpenSetMealName(getString(R.string.park_package_free_one_year));
                selectedPackage.setOpenSetMealPrice(0L);
                selectedPackage.setOpenSetMealTime(getString(R.string.park_package_per_one_year));
                selected = true;
                // Goes through onBackPressed so this selection and the back key share one result
                // path.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (selected) {
            Intent intent = new Intent();
            // The result uses code 1 rather than RESULT_OK. Callers must check for 1 and read the
            // extra under this exact key.
            intent.putExtra("pakcage_info", selectedPackage);
            setResult(1, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}

package com.solnorix.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.beltetia.client.widget.PlateNumberDialogFragment;

/**
 * Lets the user pick a plate number with the plate keyboard dialog. The current plate comes in
 * under "plate_number_extra" and the chosen one goes back under the same key with RESULT_OK.
 */
public class ChoosePlateNumberActivity extends FragmentActivity {

    public static final String EXTRA_PLATE_NUMBER = "plate_number_extra";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            PlateNumberDialogFragment restored = (PlateNumberDialogFragment)
                    getSupportFragmentManager().findFragmentByTag(getClass().getName());
            if (restored != null) {
                restored.setPlateSelectListener(createPlateSelectListener());
            }
            return;
        }

        PlateNumberDialogFragment dialogFragment = PlateNumberDialogFragment.newInstance();
        String plateNumber = getIntent().getStringExtra(EXTRA_PLATE_NUMBER);
        // The dialog needs at least the two-character prefix to prefill.
        if (!TextUtils.isEmpty(plateNumber) && plateNumber.length() >= 2) {
            dialogFragment.getArguments().putString("plateNumber", plateNumber);
        }
        dialogFragment.setPlateSelectListener(createPlateSelectListener());
        dialogFragment.show(getSupportFragmentManager(), getClass().getName());
    }

    private PlateNumberDialogFragment.PlateSelectListener createPlateSelectListener() {
        return new PlateNumberDialogFragment.PlateSelectListener() {
            @Override
            public void onPlateSelected(PlateNumberDialogFragment.PlateNumber plate) {
                Intent data = new Intent();
                data.putExtra(EXTRA_PLATE_NUMBER, plate.plateNumber);
                setResult(Activity.RESULT_OK, data);
            }

            @Override
            public void onDetached() {
                finish();
            }
        };
    }
}

/*
 * Hosts the plate scanner. onCreate sets the layout and header texts, then either adds the camera
 * fragment at once or asks for the camera permission and adds the fragment from the permission
 * result. The fragment calls back onPlateRecognized, which packs the plate into the result intent
 * and finishes. A denied permission or the back button finishes with RESULT_CANCELED instead.
 */
package com.zalvonix.plateid.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvonix.plateid.PlateIdResources;
import com.zalvonix.plateid.utils.CameraFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车牌识别: scans plate numbers from the camera preview. The first plate read ends the screen with
 * RESULT_OK, the plate number in extra "data" and {"plateNumber", "plateColor"} as JSON in extra
 * "jsonData"; back ends it with RESULT_CANCELED. Needs the camera permission, asked for here.
 */
public class MemoryCameraActivity extends FragmentActivity implements CameraFragment.OnPlateRecognizedListener {

    /**
     * Request code matched in onRequestPermissionsResult to pick out this permission request.
     */
    private static final int REQUEST_CAMERA = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(PlateIdResources.Layout.activity_carmera);

        // Each header view is looked up with a null check, so a layout without it still opens.
        View back = findViewById(PlateIdResources.Id.iv_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
            });
        }
        TextView title = (TextView) findViewById(PlateIdResources.Id.tv_title);
        if (title != null) {
            title.setText(PlateIdResources.String.scan_plate_number);
        }
        TextView tip = (TextView) findViewById(PlateIdResources.Id.tv_scan_tip);
        if (tip != null) {
            tip.setText(PlateIdResources.String.scan_plate_number_tip);
        }

        // On recreation the fragment manager restores the camera fragment itself, so the fragment
        // is added, and the permission asked for, only on the first creation.
        if (savedInstanceState == null) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                showCamera();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            }
        }
    }

    private void showCamera() {
        // commitAllowingStateLoss lets this run from the permission callback even if the state was
        // already saved, where a plain commit would throw.
        getSupportFragmentManager().beginTransaction()
                .replace(PlateIdResources.Id.sampleFragment, new CameraFragment())
                .commitAllowingStateLoss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            // An empty result array, as from a cancelled request, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showCamera();
            } else {
                Toast.makeText(this, PlateIdResources.String.recognize_failure, Toast.LENGTH_SHORT).show();
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    public void onPlateRecognized(String[] result) {
        String plateNumber = result[0];
        // A missing or null colour becomes an empty string, so the JSON always holds both keys.
        String plateColor = result.length > 1 && result[1] != null ? result[1] : "";
        Intent data = new Intent();
        data.putExtra("data", plateNumber);
        try {
            JSONObject json = new JSONObject();
            json.put("plateNumber", plateNumber);
            json.put("plateColor", plateColor);
            data.putExtra("jsonData", json.toString());
        } catch (JSONException e) {
            // plain strings always go into a JSONObject
        }
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}

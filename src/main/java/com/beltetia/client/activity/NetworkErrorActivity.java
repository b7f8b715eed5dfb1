/*
 * Shown when no network connection is available. The back button leaves the screen, and the
 * settings button opens the system wireless settings so a connection can be turned on.
 */
package com.beltetia.client.activity;

import android.content.Intent;
import android.os.Bundle;

import com.solnorix.app.BaseManagerActivity;
import com.beltetia.client.R;
import com.beltetia.client.util2.StatClickListener;

public class NetworkErrorActivity extends BaseManagerActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.network_is_not_connected);

        findViewById(R.id.back_img_button).setOnClickListener(new StatClickListener() {
            @Override protected void onClick() {
                onBackPressed();
                finish();
            }
        });

        findViewById(R.id.setting_button).setOnClickListener(new StatClickListener() {
            @Override
            protected void onClick() {
                // The action string matches Settings.ACTION_WIRELESS_SETTINGS. No result is
                // awaited, so coming back from settings simply resumes this screen.
                Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
                startActivity(intent);
            }
        });
    }
}

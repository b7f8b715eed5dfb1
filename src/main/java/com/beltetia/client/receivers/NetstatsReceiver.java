/*
 * Shows or hides the no_network_tip view of the Activity given to the constructor on each
 * broadcast, based on IdCardUtils.isAppNetworkConnected(); nothing happens if the Activity is null
 * or has no such view.
 */
package com.beltetia.client.receivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.beltetia.client.R;
import com.beltetia.client.activity.NetworkErrorActivity;
import com.beltetia.client.util2.IdCardUtils;
import com.beltetia.client.util2.StatClickListener;

public class NetstatsReceiver extends BroadcastReceiver {
    private final Activity activity;


    public NetstatsReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(this.activity != null){
            View v = activity.findViewById(R.id.no_network_tip);
            if(v != null){
                if (!IdCardUtils.isAppNetworkConnected()) {
                    v.setVisibility(View.VISIBLE);
                    // While disconnected, tapping the tip opens NetworkErrorActivity; each such
                    // broadcast sets a fresh listener that replaces the earlier one.
                    v.setOnClickListener(new StatClickListener() {
                        @Override
                        protected void onClick() {
                            activity.startActivity(new Intent(activity, NetworkErrorActivity.class));
                        }
                    });
                } else {
                    // Once connected the tip is hidden; the click listener stays attached but the
                    // view is GONE.
                    v.setVisibility(View.GONE);
                }
            }
        }
    }
}

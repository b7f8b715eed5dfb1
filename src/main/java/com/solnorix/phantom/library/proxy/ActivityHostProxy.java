// Stand-in for the phantom plugin host library (com.solnorix.phantom.library): it runs no plugin
// code here; plugin screens the host declares are stand-ins in stubs/java.
package com.solnorix.phantom.library.proxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solnorix.phantom.library.PhantomCore;
import com.solnorix.utils.LogUtil;

/**
 * A host activity that stands for a plugin activity (e.g. one that an outside SDK opens by a fixed
 * host class name): it starts the plugin activity that getTargetIntent() names and closes itself.
 */
public abstract class ActivityHostProxy extends Activity {
    private static final String TAG = "ActivityHostProxy";

    /**
     * @return the intent of the plugin activity to start in place of this one
     */
    public abstract Intent getTargetIntent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent target = getTargetIntent();
            if (target != null) {
                PhantomCore.getInstance().startActivity(this, target);
            }
        } catch (Exception e) {
            LogUtil.logVerbose(TAG, e);
        }
        finish();
    }
}

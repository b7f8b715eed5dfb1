/*
 * Keeps an admin on/off flag persisted under the ADMIN_STATE preference. On devices that
 * DeviceUtils reports as supported, it pushes the flag to the platform DeviceManager as the
 * home-key setting. The flag is read once, when the single instance is created. enableAdmin and
 * disableAdmin update memory and preferences first and then apply the policy.
 */
package com.beltetia.device;

import android.content.Context;
import android.device.DeviceManager;

import com.solnorix.utils.PreferenceUtil;
import com.beltetia.client.util2.DeviceUtils;

public final class HomeKeyManager {
    private static HomeKeyManager instance;
    private boolean adminEnabled;

    private HomeKeyManager() {
        adminEnabled = PreferenceUtil.getBoolean("ADMIN_STATE", false);
    }

    public static HomeKeyManager getInstance() {
        // Lazily created; the constructor only loads the stored flag and does not reapply the
        // home-key policy.
        if (instance == null) instance = new HomeKeyManager();

        return instance;
    }

    public boolean isAdminEnabled() {
        return adminEnabled;
    }

    public void enableAdmin(Context context) {
        adminEnabled = true;
        PreferenceUtil.putBoolean("ADMIN_STATE", true);
        applyHomeKeyPolicy(context);
    }

    public void disableAdmin(Context context) {
        adminEnabled = false;
        PreferenceUtil.putBoolean("ADMIN_STATE", false);
        applyHomeKeyPolicy(context);
    }

    /**
     * Admin on enables the home key and admin off disables it; on unsupported devices only the
     * stored flag changes.
     */
    private void applyHomeKeyPolicy(Context context) {
        if (DeviceUtils.isSupportedDevice(context)) {
            DeviceManager manager = new DeviceManager();
            if (adminEnabled) {
                manager.enableHomeKey(true);
            } else {
                manager.enableHomeKey(false);
            }
        }
    }
}

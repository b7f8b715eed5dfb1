// Stand-in for the POS vendor's android.device.DeviceManager (system settings of the terminal).
package android.device;

import android.util.Log;

public class DeviceManager {

    private static volatile boolean homeKeyEnabled = true;

    public DeviceManager() {
    }

    public void enableHomeKey(boolean enable) {
        homeKeyEnabled = enable;
        Log.i("DeviceManager", "home key " + (enable ? "enabled" : "disabled"));
    }
}

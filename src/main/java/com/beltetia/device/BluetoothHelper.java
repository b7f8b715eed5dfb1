/*
 * Keeps one app-wide Bluetooth serial connection built on BluetoothSPP, remembers the target
 * device's MAC address in preferences, and reports connection events to one BluetoothListener. A
 * caller opens the library's DeviceList screen with openDeviceList and forwards the activity
 * result to handleActivityResult. That method stores the chosen address through connectToDevice.
 * reconnectSavedDevice then reads the address back from preferences and connects. Each connection
 * event shows a toast before the listener is notified.
 */
package com.beltetia.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.akexorcist.bluetotohspp.library.DeviceList;
import app.akexorcist.bluetotohspp.library.BluetoothSPP;
import app.akexorcist.bluetotohspp.library.BluetoothState;

import com.solnorix.utils.AppContext;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.PreferenceUtil;
import com.solnorix.widget.toast.ToastHelper;
import com.beltetia.client.R;

public class BluetoothHelper {

    @SuppressLint("StaticFieldLeak")
    private static BluetoothHelper instance;

    private final Context context;
    /**
     * Holds the last address set by connectToDevice or read by reconnectSavedDevice; each
     * reconnect uses the preference entry, not this field.
     */
    private String macAddress;
    /**
     * Read each time a callback fires, so a listener set after construction still gets events;
     * only one listener is kept, and setting another replaces it.
     */
    private BluetoothListener listener;
    private BluetoothSPP bluetoothService;

    /**
     * Lazily builds the single instance on first call; the constructor runs initBluetooth, so that
     * first call may turn the adapter on and start the serial service.
     */
    public static BluetoothHelper getInstance() {
        if (instance == null) {
            instance = new BluetoothHelper();
        }
        return instance;
    }

    private BluetoothHelper() {
        context = AppContext.getContext();
        initBluetooth();
    }

    private void initBluetooth() {
        bluetoothService = new BluetoothSPP(context);
        // Asks the adapter to turn on if it is off; if it is still off when the check at the end
        // of this method runs, the service is set up later by reconnectSavedDevice.
        if (!bluetoothService.isBluetoothEnabled()) {
            bluetoothService.enable();
        }

        if (!bluetoothService.isBluetoothAvailable()) {
            ToastHelper.getInstance().makeText(R.string.blue_touch_not_available).show();
            if (listener != null) listener.onConnectFailed();
        }

        // Incoming data is only logged; payloads are not passed to the listener.
        bluetoothService.setOnDataReceivedListener(new BluetoothSPP.OnDataReceivedListener() {
            @Override
            public void onDataReceived(byte[] data, String message) {
                LogUtil.logDebug("onDataReceived");
            }
        });

        // Each connection event shows its toast first and then forwards to the listener if one is
        // set.
        bluetoothService.setBluetoothConnectionListener(new BluetoothSPP.BluetoothConnectionListener() {
            @Override
            public void onDeviceConnected(String name, String address) {
                ToastHelper.getInstance().makeText(R.string.blue_touch_connected).show();
                if (listener != null) listener.onConnected();
            }

            @Override
            public void onDeviceDisconnected() {
                ToastHelper.getInstance().makeText(R.string.blue_touch_connection_lost).show();
                if (listener != null) listener.onConnectionLost();
            }

            @Override
            public void onDeviceConnectionFailed() {
                ToastHelper.getInstance().makeText(R.string.blue_touch_connect_failed).show();
                if (listener != null) listener.onConnectFailed();
            }
        });

        // Sets up and starts the serial service only when the adapter is on and no service exists
        // yet, so a running service is not restarted here.
        if (bluetoothService.isBluetoothEnabled()) {
            if (!bluetoothService.isServiceAvailable()) {
                bluetoothService.setupService();
                bluetoothService.startService(false);
            }
        }
    }

    public void setListener(BluetoothListener btListener) {
        this.listener = btListener;
    }

    public interface BluetoothListener {
        void onConnected();

        void onConnectionLost();

        void onConnectFailed();
    }

    /**
     * Persists the address under TARGET_BLUE_TOUCH_MAC_ADDRESS before connecting, so later
     * reconnects can reuse it; the connect itself goes through reconnectSavedDevice.
     */
    public void connectToDevice(String address) {
        macAddress = address;
        PreferenceUtil.putString("TARGET_BLUE_TOUCH_MAC_ADDRESS", macAddress);
        reconnectSavedDevice();
    }

    public void stopIfConnected() {
        // Acts only when connected.
        if (bluetoothService.getServiceState() == BluetoothState.STATE_CONNECTED) bluetoothService.stopService();
    }

    /**
     * Does nothing when no address is stored. No connect attempt is made while already
     * connected.
     */
    public void reconnectSavedDevice() {
        // Takes the address from preferences, not from the field, so it uses the last one stored
        // by connectToDevice; the empty default means none was stored.
        macAddress = PreferenceUtil.getString("TARGET_BLUE_TOUCH_MAC_ADDRESS", "");

        if (!TextUtils.isEmpty(macAddress)) {
            // Sets up and starts the service first when the adapter is on but no service exists,
            // so the connect below has a service to use.
            if (bluetoothService.isBluetoothEnabled()) {
                if (!bluetoothService.isServiceAvailable()) {
                    bluetoothService.setupService();
                    bluetoothService.startService(false);
                }
            }

            if (bluetoothService.isBluetoothEnabled()) {
                if (bluetoothService.getServiceState() != BluetoothState.STATE_CONNECTED) {
                    bluetoothService.connect(macAddress);
                }
            }
        }
    }

    /**
     * Returns the raw BluetoothState value, such as BluetoothState.STATE_CONNECTED, for callers to
     * compare against.
     */
    public int getConnectionState() {
        return bluetoothService.getServiceState();
    }

    /**
     * Static because it needs no connection state; request code 384 is the one
     * handleActivityResult checks when reading the chosen device.
     */
    public static void openDeviceList(Activity activityContext) {
        Intent intent = new Intent(activityContext.getApplicationContext(), DeviceList.class);
        activityContext.startActivityForResult(intent, 384);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            // The chosen address goes through connectToDevice, so it is saved before the connect
            // attempt.
            if (requestCode == 384) {
                // Expects data to carry extras holding the address under BluetoothState.EXTRA_DEVICE_ADDRESS.
                String address = data.getExtras().getString(BluetoothState.EXTRA_DEVICE_ADDRESS);
                connectToDevice(address);
            } else if (requestCode == 385) {
                bluetoothService.setupService();
                bluetoothService.startService(false);
            }
        }
    }
}

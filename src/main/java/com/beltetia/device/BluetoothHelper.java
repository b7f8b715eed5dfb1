package com.beltetia.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.akexorcist.bluetotohspp.library.DeviceList;
import app.akexorcist.bluetotohspp.library.a_2;
import app.akexorcist.bluetotohspp.library.c;

import com.solnorix.utils.AppContext;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.PreferenceUtil;
import com.solnorix.widget.toast.ToastHelper;
import com.beltetia.client.R;

public class BluetoothHelper {

    /**
     * Holds the context from AppContext rather than a caller's activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static BluetoothHelper instance;

    private final Context context;
    private String macAddress;
    private BluetoothListener listener;
    private a_2 bluetoothService;

    /**
     * Created lazily on the first call, and Bluetooth is set up at that point.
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
        bluetoothService = new a_2(context);
        if (!bluetoothService.b()) {
            bluetoothService.g();
        }

        if (!bluetoothService.a()) {
            ToastHelper.getInstance().makeText(R.string.blue_touch_not_available).show();
            if (listener != null) listener.onConnectFailed();
        }

        // These callbacks read listener when they fire, so a listener set after construction still
        // receives them.
        bluetoothService.a(new a_2.d() {
            @Override
            public void a(byte[] data, String message) {
                LogUtil.logDebug("onDataReceived");
            }
        });

        bluetoothService.a(new a_2.b() {
            @Override
            public void a(String name, String address) {
                ToastHelper.getInstance().makeText(R.string.blue_touch_connected).show();
                if (listener != null) listener.onConnected();
            }

            @Override
            public void a() {
                ToastHelper.getInstance().makeText(R.string.blue_touch_connection_lost).show();
                if (listener != null) listener.onConnectionLost();
            }

            @Override
            public void b() {
                ToastHelper.getInstance().makeText(R.string.blue_touch_connect_failed).show();
                if (listener != null) listener.onConnectFailed();
            }
        });

        if (bluetoothService.b()) {
            if (!bluetoothService.c()) {
                bluetoothService.d();
                bluetoothService.a(false);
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
     * The address is stored under TARGET_BLUE_TOUCH_MAC_ADDRESS first, because
     * reconnectSavedDevice reads it back from there. It also lasts across restarts.
     */
    public void connectToDevice(String address) {
        macAddress = address;
        PreferenceUtil.putString("TARGET_BLUE_TOUCH_MAC_ADDRESS", macAddress);
        reconnectSavedDevice();
    }

    public void stopIfConnected() {
        // Acts only when the connection state is 3.
        if (bluetoothService.e() == 3) bluetoothService.f();
    }

    /**
     * Does nothing when no address is stored. No connect attempt is made while the state is
     * already 3.
     */
    public void reconnectSavedDevice() {
        macAddress = PreferenceUtil.getString("TARGET_BLUE_TOUCH_MAC_ADDRESS", "");

        if (!TextUtils.isEmpty(macAddress)) {
            if (bluetoothService.b()) {
                if (!bluetoothService.c()) {
                    bluetoothService.d();
                    bluetoothService.a(false);
                }
            }

            if (bluetoothService.b()) {
                if (bluetoothService.e() != 3) {
                    bluetoothService.a(macAddress);
                }
            }
        }
    }

    public int getConnectionState() {
        return bluetoothService.e();
    }

    /**
     * Request code 384 must match the check in handleActivityResult.
     */
    public static void openDeviceList(Activity activityContext) {
        Intent intent = new Intent(activityContext.getApplicationContext(), DeviceList.class);
        activityContext.startActivityForResult(intent, 384);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK, so cancelled results are ignored.
        if (resultCode == -1) {
            if (requestCode == 384) {
                // Expects data to carry extras holding the address under c.a.
                String address = data.getExtras().getString(c.a);
                connectToDevice(address);
            } else if (requestCode == 385) {
                bluetoothService.d();
                bluetoothService.a(false);
            }
        }
    }
}

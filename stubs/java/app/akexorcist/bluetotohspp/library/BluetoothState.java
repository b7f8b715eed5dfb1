// Stand-in for the Bluetooth SPP library (app.akexorcist.bluetotohspp.library): its state constants.
package app.akexorcist.bluetotohspp.library;

public class BluetoothState {
    /** Intent extra holding the picked device's address. */
    public static final String EXTRA_DEVICE_ADDRESS = "device_address";

    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;
}

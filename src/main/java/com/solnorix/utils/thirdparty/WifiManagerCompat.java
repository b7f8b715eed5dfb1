/*
 * Controls the Wi-Fi hotspot through WifiManager methods reached by name via Reflect, finds the
 * device's IPv4 address for the hotspot, and builds an open network configuration for it. Errors
 * from enabling the hotspot are logged and reported as false, while getWifiApState lets them reach
 * the caller.
 */
package com.solnorix.utils.thirdparty;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.solnorix.utils.LogUtil;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class WifiManagerCompat {

    private static final String TAG = "WifiManagerCompat";

    public static boolean setWifiApEnabled(Context context, WifiConfiguration configuration, boolean enabled) {
        WifiManager wifiManager = getWifiManager(context);
        boolean success = false;
        try {
            // Station Wi-Fi is turned off before the hotspot is enabled; disabling the hotspot
            // leaves station Wi-Fi as it is.
            if (enabled) {
                wifiManager.setWifiEnabled(false);
            }
            // The boxed Boolean argument finds no exact match for a primitive boolean parameter,
            // so Reflect falls back to its wrapper-aware search. Any failure, including the
            // Boolean cast, is caught below and returns false.
            success = (Boolean) Reflect.forObject(wifiManager).call("setWifiApEnabled", configuration, enabled).get();
        } catch (Exception e) {
            LogUtil.logVerbose(TAG, "setWifiApEnabled error", e);
        }
        return success;

    }

    public static int getWifiApState(Context context) {
        WifiManager wifiManager = getWifiManager(context);
        // Uses no try block, so reflection failures propagate to the caller.
        return (Integer) Reflect.forObject(wifiManager).call("getWifiApState").get();
    }

    public static String getWifiApIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                if (intf.getName().contains("wlan") || intf.getName().contains("eth0")) {
                    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        // Takes the first non-loopback address with a 4-byte (IPv4) form on an
                        // interface whose name contains wlan or eth0, in the order the system
                        // enumerates them.
                        if (!inetAddress.isLoopbackAddress() && inetAddress.getAddress().length == 4) {
                            String result = inetAddress.getHostAddress();
                            LogUtil.logDebug(TAG, "getWifiApIpAddress: " + result);
                            return result;
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            LogUtil.logVerbose(TAG, "getWifiApIpAddress error", ex);
        }

        // Used when no address matches or the interface list cannot be read.
        return "192.168.43.1";
    }

    public static WifiConfiguration createWifiApConfig(String ssid) {
        WifiConfiguration wifiConfig = new WifiConfiguration();
        wifiConfig.allowedAuthAlgorithms.clear();
        wifiConfig.allowedGroupCiphers.clear();
        wifiConfig.allowedKeyManagement.clear();
        wifiConfig.allowedPairwiseCiphers.clear();
        wifiConfig.allowedProtocols.clear();

        // The SSID is wrapped in double quotes, the form WifiConfiguration uses for a plain-text
        // name.
        wifiConfig.SSID = "\"" + ssid + "\"";
        wifiConfig.wepKeys[0] = "\"\"";
        // The bit sets were cleared first, so NONE is the only key management allowed and the
        // network is open.
        wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        wifiConfig.wepTxKeyIndex = 0;
        return wifiConfig;
    }

    private static WifiManager getWifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
}

package kr.co.jaldelor.hotspot_manager.prefs;

import android.content.Context;

/**
 * Sharedpreference
 */
public class WifiApPrefs {
    /**
     * The stored value is whether station Wi-Fi was on, as written by HotspotController.turnOn.
     */
    private static String keyWifiApState = "wifi_ap_state";

    public static void setWifiApState(Context context, boolean isWifiApEnabled) {
        SharedPrefsUtil.putBoolean(context, "kr.co.jaldelor.hotspot_manager", keyWifiApState, isWifiApEnabled);
    }

    public static boolean getWifiApState(Context context) {
        // False when nothing has been stored yet.
        return SharedPrefsUtil.getBoolean2(context, "kr.co.jaldelor.hotspot_manager", keyWifiApState, false);
    }
}

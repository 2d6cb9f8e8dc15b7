/*
 * Remembers, under one key in the preference file named after the app package, whether station
 * Wi-Fi was on before the hotspot was started; reading returns false when nothing was stored.
 */
package kr.co.jaldelor.hotspot_manager.prefs;

import android.content.Context;

/**
 * Sharedpreference
 */
public class WifiApPrefs {
    private static String keyWifiApState = "wifi_ap_state";

    public static void setLastWifiEnabled(Context context, boolean isWifiEnabled) {
        SharedPrefsUtil.putBoolean(context, "kr.co.jaldelor.hotspot_manager", keyWifiApState, isWifiEnabled);
    }

    public static boolean getLastWifiEnabled(Context context) {
        return SharedPrefsUtil.getBoolean(context, "kr.co.jaldelor.hotspot_manager", keyWifiApState, false);
    }
}

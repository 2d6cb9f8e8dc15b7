package kr.co.jaldelor.hotspot_manager.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * WIFI 와 Hotspot 관리 클래스
 */
public class WifiApManager {
    private final WifiManager wifiManager;
    private WifiConfiguration cachedConfig = null;

    public WifiApManager(Context context) {
        this.wifiManager = (WifiManager) context
            .getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Wi-Fi AP (테더링) 상태 확인
     */
    public int getWifiApState() {
        try {
            // getWifiApState is hidden from the public SDK, so it is called by reflection; any
            // failure lands in the catch below.
            int state = (Integer) wifiManager.getClass()
                .getMethod("getWifiApState").invoke(wifiManager);

            // shift values below 10 into the 10-based state range
            if (state < 10) {
                // Example: a raw 3 becomes 13, which isWifiApEnabled treats as on; values 10 to 14
                // pass unchanged.
                state = state + 10;
            }
            Log.d("WifiAP", "getWifiAPState.state " + (state == -1 ? "UNKNOWN" :  state));
            return state;
        } catch (Exception e) {
            Log.e("WifiApManager", "", e);
            // Returns 14 on any failure, so isWifiApEnabled reports false instead of throwing.
            return 14;
        }
    }

    /**
     * WIFI AP 설정 정보 세팅
     */
    public boolean setWifiApConfig(WifiConfiguration config) {
        try {
            return (Boolean) wifiManager.getClass()
                    .getMethod("setWifiApConfiguration", WifiConfiguration.class)
                    .invoke(wifiManager, config);
        } catch (Exception e) {
            Log.e(getClass().toString(), "", e);
            return false;
        }
    }

    /**
     * Wi-Fi AP (테더링) 설정
     */
    public boolean setWifiApEnabled(WifiConfiguration config, boolean enabled) {
        try {
            if (enabled) {
                // Station Wi-Fi is switched off before enabling the AP; if the AP call fails,
                // HotspotController.turnOn switches it back on.
                wifiManager.setWifiEnabled(false);
            }
            Method method = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            // A null config is passed straight to the platform method; every caller shown passes
            // null.
            return (Boolean) method.invoke(wifiManager, config, enabled);
        } catch (Exception e) {
            Log.e(getClass().toString(), "", e);
            return false;
        }
    }

    /**
     * WI-FI 설정
     */
    public boolean setWifiEnabled(boolean enabled) {
        return wifiManager.setWifiEnabled(enabled);
    }

    /**
     * WI-FI 가 켜져 있는지를 확인
     */
    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    /**
     * WI-FI AP 가 켜져 있는지를 확인
     */
    public boolean isWifiApEnabled() {
        // Only 13 counts as on, which is also the shifted value of a raw 3.
        return getWifiApState() == 13;
    }

    /**
     * WIFI AP 설정 정보를 조회
     */
    public WifiConfiguration getWifiApConfig() {
        try {
            Method method = wifiManager.getClass().getMethod(
                    "getWifiApConfiguration");
            return (WifiConfiguration) method.invoke(wifiManager);
        } catch (Exception e) {
            Log.e(getClass().toString(), "", e);
        }
        // Null when the reflective call fails; SetupFragment checks for it before use.
        return null;
    }
}

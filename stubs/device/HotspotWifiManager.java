// Stand-in for a device's hidden hotspot calls, which the host's WifiManager lacks: it keeps an AP
// state that setWifiApEnabled switches; the AP configuration and station Wi-Fi are the host's.
package device;

import android.content.Context;
import android.net.wifi.IWifiManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;

public class HotspotWifiManager extends WifiManager {
    public static final int WIFI_AP_STATE_DISABLED = 11;
    public static final int WIFI_AP_STATE_ENABLED = 13;

    private int apState = WIFI_AP_STATE_DISABLED;

    public HotspotWifiManager(Context context) {
        super(context, (IWifiManager) Proxy.newProxyInstance(IWifiManager.class.getClassLoader(),
                new Class<?>[] {IWifiManager.class}, (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    // default values: false, 0 or null
                    return type.isPrimitive() && type != void.class
                            ? Array.get(Array.newInstance(type, 1), 0) : null;
                }), Looper.getMainLooper());
    }

    public boolean setWifiApEnabled(WifiConfiguration config, boolean enabled) {
        // Ignores config and jumps straight to the final state; the platform's hidden call uses
        // the config and passes through enabling and disabling states.
        apState = enabled ? WIFI_AP_STATE_ENABLED : WIFI_AP_STATE_DISABLED;
        return true;
    }

    @Override
    public int getWifiApState() {
        return apState;
    }
}

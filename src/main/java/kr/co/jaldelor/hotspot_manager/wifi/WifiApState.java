/*
 * Process-wide static holder. apState starts at 14, the value WifiApManager.getWifiApState returns
 * when its call fails.
 */
package kr.co.jaldelor.hotspot_manager.wifi;

public class WifiApState {
    public static int apState = 14;
    public static boolean apEnabled;
}

/*
 * Turns the portable hotspot on and off through WifiApManager and reports the resulting on/off
 * state to StateListener after every turnOn or turnOff call, whether or not anything changed.
 * Turning on records in WifiApPrefs whether station Wi-Fi was on, and a successful turn-off
 * restores that Wi-Fi state. Both methods also copy the raw AP state into the static
 * WifiApState.apState, and they show a toast whenever they attempt a switch.
 */
package kr.co.jaldelor.hotspot_manager.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.util.Log;
import android.widget.Toast;

import kr.co.jaldelor.hotspot_manager.R;
import kr.co.jaldelor.hotspot_manager.prefs.WifiApPrefs;

public class HotspotController {
	private static final String logTag = HotspotController.class.getSimpleName();
	protected StateListener stateListener;
	private Context context;
	private WifiApManager apManager;
	private WifiConfiguration config;
	private boolean apEnabled =  false;
	
	public interface StateListener {
		public void onStateChanged(boolean state);
	}
	
	public HotspotController(Context context, StateListener stateListener) {
		apManager = new WifiApManager(context);
		// apEnabled is cached here and re-read only by turnOn and turnOff, so isEnabled can lag
		// behind changes made outside this class.
		apEnabled = apManager.isWifiApEnabled();
		config = apManager.getWifiApConfig();
		this.context = context;
		this.stateListener = stateListener;
	}
	
	public WifiConfiguration getConfig() {
		// Re-reads the system configuration on each call, so changes saved elsewhere are picked
		// up; the result is null when the reflective read fails.
		config = apManager.getWifiApConfig();
		return config;
	}
	
	public void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public boolean isEnabled() {
		return apEnabled;
	}
	
	/**
	 * 테더링 설정 ON
	 */
	public void turnOn() {
		Log.d(logTag, "turnOn");
		// Wi-Fi is sampled before setWifiApEnabled switches station Wi-Fi off, so the saved or
		// restored value is the state the user had.
		boolean isWifiEnabled = apManager.isWifiEnabled();
		int state = apManager.getWifiApState();
		WifiApState.apState = state;
		Log.d(logTag, "wifi_ap_state=" + state);

		apEnabled = apManager.isWifiApEnabled();
		if (!apEnabled) {
			String msg = null;
			boolean isTetheringSuccess = apManager.setWifiApEnabled(null, true);
			if (isTetheringSuccess ) {
				msg = context.getString(R.string.turn_on_portable_wifi_hotspot);
				// Saved only on success; after a failure the preference keeps the value from the
				// last successful turn-on.
				WifiApPrefs.setLastWifiEnabled(context, isWifiEnabled);
				apEnabled = true;
			} else {
				msg = context.getString(R.string.turn_on_portable_wifi_hotspot_failed);
				// setWifiApEnabled switched station Wi-Fi off first; its earlier state comes back.
				apManager.setWifiEnabled(isWifiEnabled);
				apEnabled = false;
			}
			Log.e(logTag, "turnOn result: " + msg);
			showToast(msg);
		}
		Log.e(logTag, "turnOn mIsWifiApEnabled: " + apEnabled);
		
		stateListener.onStateChanged(apEnabled);
	}

	/**
	 * 테더링 설정 OFF
	 */
	public void turnOff() {
		Log.d(logTag, "turnOff");
		boolean isWifiEnabled = apManager.isWifiEnabled();
		int state = apManager.getWifiApState();
		WifiApState.apState = state;
		Log.d(logTag, "wifi_ap_state=" + state);
		
		apEnabled = apManager.isWifiApEnabled();
		if (apEnabled) {
			boolean isTetheringSuccess = apManager.setWifiApEnabled(null, false);
			String msg = null;
			if (isTetheringSuccess) {
				msg = context.getString(R.string.turn_off_portable_wifi_hotspot);
				// Defaults to false when nothing was ever saved, so in that case station Wi-Fi is
				// left off.
				boolean lastEnabled = WifiApPrefs.getLastWifiEnabled(context);
				apManager.setWifiEnabled(lastEnabled);
			} else {
				msg = context.getString(R.string.turn_off_portable_wifi_hotspot_failed);
			}
			// A failed switch-off leaves apEnabled true, so the listener still sees the hotspot as
			// on.
			apEnabled = !isTetheringSuccess;
			Log.e(logTag, "turnOn result: " + msg);
			showToast(msg);
		}
		Log.e(logTag, "turnOff mIsWifiApEnabled: " + apEnabled);
		
		stateListener.onStateChanged(apEnabled);
	}
}

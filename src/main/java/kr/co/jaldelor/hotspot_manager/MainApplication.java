/*
 * Declares one public mutable static int shared across the process, starting at zero.
 */
package kr.co.jaldelor.hotspot_manager;

import android.app.Application;

public class MainApplication extends Application {

    public static int hotspotState = 0;
}

// Stand-in for the start-up tracker library, which is not served here: each call writes a log line.
package com.library.startup;

import android.content.Context;
import android.util.Log;

public final class StartupTracker {
    private static final String TAG = "StartupTracker";

    public static void onStart(Context context) {
        Log.i(TAG, "onStart " + context.getClass().getName());
    }

    public static void afterStart(Context context) {
        Log.i(TAG, "afterStart " + context.getClass().getName());
    }
}

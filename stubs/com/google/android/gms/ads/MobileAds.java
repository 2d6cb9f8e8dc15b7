// Stand-in for the mobile ads SDK, which is not served here (one-letter names as the app calls them).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {
    public static void initialize(Context context, String appId) {
        // This stub only logs; the real initialize starts the ads SDK.
        Log.i("MobileAds", "initialize " + appId);
    }
}

// Stand-in for the mobile ads SDK, which is not served here (one-letter names as the app calls them).
package com.google.android.gms.ads;

/** a() closed, b() opened, c() loaded, d() left application. */
public abstract class AdListener {
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}

// Stand-in for the mobile ads SDK, which is not served here (one-letter names as the app calls them).
package com.google.android.gms.ads;

public final class VideoController {
    private VideoLifecycleCallbacks callbacks;

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        // The callbacks are stored but never called in this stub, whereas the real controller
        // reports video events to them.
        this.callbacks = callbacks;
    }

    public abstract static class VideoLifecycleCallbacks {
        /** Video ended. */
        public void d() {
        }
    }
}

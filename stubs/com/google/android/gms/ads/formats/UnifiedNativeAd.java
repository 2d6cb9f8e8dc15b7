// Stand-in for the mobile ads SDK, which is not served here (one-letter names as the app calls them).
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.VideoController;

/** A served native ad; assets the ad lacks are null. */
public class UnifiedNativeAd {
    private final String headline;
    private final String body;
    private final Image icon;
    private final String callToAction;
    private final Double starRating;
    private final String store;
    private final String price;
    private final VideoController videoController = new VideoController();

    /**
     * Built directly from its assets in this stub; the real class is abstract, and its instances
     * come only from the SDK's loader.
     */
    public UnifiedNativeAd(String headline, String body, Image icon, String callToAction,
            Double starRating, String store, String price) {
        this.headline = headline;
        this.body = body;
        this.icon = icon;
        this.callToAction = callToAction;
        this.starRating = starRating;
        this.store = store;
        this.price = price;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public static class Image {
        private final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        /** The image's drawable. */
        public Drawable a() {
            return drawable;
        }
    }

    /** Headline. */
    public String a() {
        return headline;
    }

    /** Body. */
    public String c() {
        return body;
    }

    /** Icon. */
    public Image d() {
        return icon;
    }

    /** Call to action. */
    public String e() {
        return callToAction;
    }

    /** Star rating. */
    public Double g() {
        return starRating;
    }

    /** Store. */
    public String h() {
        return store;
    }

    /** Price. */
    public String i() {
        return price;
    }

    public VideoController j() {
        return videoController;
    }
}

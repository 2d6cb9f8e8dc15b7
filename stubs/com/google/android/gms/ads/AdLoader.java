// Stand-in for the mobile ads SDK, which is not served here (one-letter names as the app calls them).
// The ad network is not reachable: loadAd serves the ads that a test or a try puts into INVENTORY.
// A served ad goes to the format's listener only; the AdListener hears of failures.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.LinkedList;
import java.util.Queue;

public final class AdLoader {
    /** The ads the network has to serve, in order; empty by default. */
    public static final Queue<UnifiedNativeAd> INVENTORY = new LinkedList<>();

    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    /**
     * The request is ignored in this stub, unlike the real SDK, which sends it to the ad server;
     * the result depends only on INVENTORY and arrives on a later main-looper turn.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            UnifiedNativeAd ad = INVENTORY.poll();
            if (ad == null) {
                builder.adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                return;
            }
            builder.adLoadedListener.onUnifiedNativeAdLoaded(ad);
        });
    }

    public static final class Builder {
        final Context context;
        final String adUnitId;
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener;
        NativeAdOptions nativeAdOptions;
        AdListener adListener = new AdListener() {
        };

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            adLoadedListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            nativeAdOptions = options;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader a() {
            return new AdLoader(this);
        }
    }
}

/*
 * Loads a native ad into a placeholder inside this fragment's layout and reports ad events to the
 * hosting activity as integer states. The host must implement AdStateListener, which onAttach
 * enforces; onDetach drops the listener, so every callback checks it for null. onViewCreated keeps
 * the root view, and refreshAd hands that view to loadAd, which builds a new AdLoader and request
 * only when refreshing or when ads are on. When an ad arrives, populateNativeAd binds it into a
 * freshly inflated ad view, and that view replaces whatever the placeholder held.
 */
package kr.co.jaldelor.hotspot_manager.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import kr.co.jaldelor.hotspot_manager.R;

public class AdFragment extends BaseFragment {
    private static final String logTag = AdFragment.class.getSimpleName();
    /**
     * Host activity, cast in onAttach and cleared in onDetach; ad callbacks can arrive while it is
     * null.
     */
    private AdStateListener listener;
    /**
     * Kept from onViewCreated so that refreshAd can reach the ad placeholder after the view
     * exists.
     */
    private View rootView;
	
	/**
	 * errorCode carries the load-failure code together with state 3 and is 0 with every other
	 * state.
	 */
	public interface AdStateListener {
        public void onAdStateChanged(int state, int errorCode);
    }

	public static AdFragment newInstance() {
        AdFragment fragment = new AdFragment();
        return fragment;
    }
    
    /**
     * Does nothing when both flags are false, e.g. refreshAd(false, false); if either flag is
     * true, a new request starts. parent must contain R.id.fl_adplaceholder, because the loaded-ad
     * callback looks it up there when the ad arrives.
     */
    private void loadAd(final View parent, boolean isRefreshing, boolean isAdOn) {
        if (isRefreshing || isAdOn) {
            if (getActivity().getLayoutInflater() == null) {
                return;  // avoid layoutInflater is null
            }
            
            // The loaded-ad listener captures parent, so the ad goes into the placeholder of the
            // view that was current when the request was made, not of a view created later.
            AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(getActivity(), getString(R.string.native_advanced_ad_unit_id))
            .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
              @Override
              public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                  FrameLayout frameLayout =
                          (FrameLayout) parent.findViewById(R.id.fl_adplaceholder);

                  // Inflated without a parent; frameLayout.addView below supplies the layout
                  // parameters. The placeholder's context still serves once the fragment is
                  // detached.
                  UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(
                          parent.getContext()).inflate(R.layout.ad_unified, null);
                  populateNativeAd(unifiedNativeAd, adView);
                  // Clearing the placeholder before adding means a refresh replaces the previous
                  // ad instead of stacking a second one beside it.
                  frameLayout.removeAllViews();
                  frameLayout.addView(adView);
                  if (listener != null) {
                      listener.onAdStateChanged(4, 0);
                  }
              }
            });

            VideoOptions videoOptions = new VideoOptions.Builder()
                    .a(true)
                    .a();

            NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .a();
            adLoaderBuilder.withNativeAdOptions(nativeAdOptions);

            // listener states: 4 when an ad loads (above), 0, 1, 2, 4 from the ad callbacks, 3 on
            // a load failure
            AdLoader adLoader = adLoaderBuilder.withAdListener(new AdListener() {
              @Override
              public void a() {
                  super.a();
                  if (listener != null) {
                      listener.onAdStateChanged(1, 0);
                  }
              }

              @Override
              public void onAdFailedToLoad(int errorCode) {
                  if (listener != null) {
                      listener.onAdStateChanged(3, errorCode);
                  }
              }

              @Override
              public void b() {
                  super.b();
                  if (listener != null) {
                      listener.onAdStateChanged(0, 0);
                  }
              }

              @Override
              public void c() {
                  super.c();
                  if (listener != null) {
                      listener.onAdStateChanged(4, 0);
                  }
              }

              @Override
              public void d() {
                  super.d();
                  if (listener != null) {
                      listener.onAdStateChanged(2, 0);
                  }
              }
            }).a();

            // A new AdRequest and a new AdLoader are built for every call, so each refresh issues
            // a separate load with its own listeners.
            adLoader.loadAd(new AdRequest.Builder().b(
                    "B3EEABB8EE11C2BE770B684D95219ECB").b(
                    "4E8F51C8746DECFF7019E4D581903F60").b(
                    "A98938E834C652E5F7A9C087B40939F4").b(
                    "C51056E9075CA090CAB0197F125F1A4D").b(
                    "4E6366B19433895AAEFD2FC1743F95D0").b(
                    "061C164A71FEF99E092AA1FAE0191AA7").a());
        }

    }

	/**
	 * Each set...View call registers a view from the ad_unified layout with adView, so the getters
	 * used below return that view; the casts assume those ids have the matching widget types.
	 * Where a nativeAd getter returns null, the matching view is hidden. The icon uses GONE, which
	 * frees its space, while the price, store and rating views use INVISIBLE, which keeps their
	 * space so the rest of the layout does not shift.
	 */
	private void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
	    VideoController vc = nativeAd.j();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void d() {
                super.d();
            }
        });

        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.a());
        ((TextView) adView.getBodyView()).setText(nativeAd.c());
        ((Button) adView.getCallToActionView()).setText(nativeAd.e());
        MediaView mediaView = (MediaView) adView.findViewById(R.id.appinstall_media);
        ImageView mainImageView = (ImageView) adView.findViewById(R.id.appinstall_image);
        // Only appinstall_media is registered as the media view; appinstall_image is hidden for
        // every ad.
        adView.setMediaView(mediaView);
        mainImageView.setVisibility(View.GONE);

        if (nativeAd.d() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.d().a());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.i() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.i());
        }

        if (nativeAd.h() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.h());
        }

        if (nativeAd.g() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.g().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);
	}
	
	/**
	 * Entry point for the host. It returns without loading while rootView is still unset, before
	 * onViewCreated; otherwise loadAd decides from the two flags whether to request an ad.
	 */
	public void refreshAd(boolean isRefreshing, boolean isAdOn) {
        if (rootView == null) return;
        loadAd(rootView, isRefreshing, isAdOn);
    }
	
	@Override
	public void onAttach(Context context) {
	    super.onAttach(context);
	    // Fails at attach time when the host does not implement AdStateListener, so the listener
	    // cast cannot fail later during an ad callback.
	    if (context instanceof AdStateListener) {
            listener = (AdStateListener) context;
	    } else {
	        throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
	    }
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_ad, container, false);
    }

	@Override
	public void onDetach() {
	    super.onDetach();
	    // With the host reference gone, ad callbacks that arrive after detach reach no one instead
	    // of a detached activity.
	    listener = null;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	    super.onViewCreated(view, savedInstanceState);
	    rootView = view;
	}
}

/*
 * Runs the main screen, which links a hotspot controller, three fragments, a play/pause image and
 * an analytics logger. onCreate builds the controller with this activity as its listener, reads
 * its configuration once, adds the fragments, binds the views and then shows a progress spinner.
 * The spinner stays up until the ad fragment reports any ad event. Controller callbacks set two
 * flags, wifiApEnabled and wifiReady, and updateUI turns them into one of three drawables. The
 * options menu shares a plain-text description built from the configuration read in onCreate.
 */
package kr.co.jaldelor.hotspot_manager;

import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.library.startup.StartupTracker;

import kr.co.jaldelor.hotspot_manager.wifi.HotspotController;
import kr.co.jaldelor.hotspot_manager.view.AdFragment;
import kr.co.jaldelor.hotspot_manager.view.DataFragment;
import kr.co.jaldelor.hotspot_manager.view.SetupFragment;

public class MainActivity extends AppCompatActivity
        implements HotspotController.StateListener,
        AdFragment.AdStateListener, SetupFragment.SetupListener {

    private final static String TAG = "MainActivity";

    private RelativeLayout mainLayout;
    private LinearLayout bottomLayout;
    private ImageView play;
    private ProgressBar progressBar;

    private FirebaseAnalytics mFirebaseAnalytics;
    String itemId;
    String itemName;

    private HotspotController hotspotManager;

    /**
     * Set by validation callbacks; it decides whether a stopped hotspot shows a playable or a
     * disabled button.
     */
    private boolean wifiReady = false;
    /**
     * Whether the hotspot is running, set from controller callbacks and re-read on every resume.
     */
    private boolean wifiApEnabled = false;
    private boolean isPlaying = false;

    private SetupFragment setupFragment;
    private AdFragment adFragment;
    private DataFragment dataFragment;
    private WifiConfiguration wifiConfig;
    private ShareActionProvider shareActionProvider;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    /**
     * Adds category, id and name to the caller's bundle, overwriting those keys if present. The id
     * and name come from fields that onAdStateChanged sets just before it calls this.
     */
    private void logEvent(Bundle b, String eventName) {
        b.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, TAG);
        b.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        b.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);

        mFirebaseAnalytics.logEvent(eventName, b);
    }

    @Override
    public void onAdStateChanged(int event, int errorCode) {
        Bundle b = new Bundle();
        // The ad unit id is reloaded on every event so each log entry carries the current resource
        // value.
        itemId = getResources().getString(R.string.native_advanced_ad_unit_id);
        itemName = "native_advanced_ad_unit_id";

        // event codes: 0 opened, 1 closed, 2 left application, 3 failed to load, 4 loaded
        switch (event) {
            case 4:
                logEvent(b, "ad_loaded");
                break;
            case 3:
                logEvent(b, "ad_failed_to_load");
                break;
            case 2:
                logEvent(b, "ad_left_application");
                break;
            case 1:
                logEvent(b, "ad_closed");
                break;
            case 0:
                logEvent(b, "ad_opened");
                break;
        }
        // Runs for every code, including unknown ones that log nothing, so any ad outcome, failure
        // included, ends the loading state started in onCreate.
        hideLoading();
    }

    @Override
    public void onStateChanged(boolean enabled) {
        this.wifiApEnabled = enabled;
        updateUI();
    }

    @Override
    public void onValidationChanged(boolean valid) {

        this.wifiReady = valid;

        // Guards callbacks that arrive before initViews has bound the button; the flag is stored
        // anyway, so updateUI later sees it.
        if (play == null) {
            return;
        }

        if (wifiReady) {
            play.setEnabled(true);
        } else {
            // An invalid setup disables the button only while the hotspot is off, so a running
            // hotspot can still be stopped.
            if (!hotspotManager.isEnabled()) {
                play.setEnabled(false);
            }
        }

        updateUI();
    }

    @Override
    public void onSetupChanged(boolean passwordShown, boolean configSaved) {
    }

    public void setupFragments() {
        Log.d(TAG, "setupFragments");
        fragmentManager = getSupportFragmentManager();
        // Recreated with saved state, e.g. on rotation: the restored fragments are kept; the
        // setup form is the last one added to fragment_container.
        adFragment = (AdFragment) fragmentManager.findFragmentById(R.id.nativeAdLayout);
        if (adFragment != null) {
            setupFragment = (SetupFragment) fragmentManager.findFragmentById(R.id.fragment_container);
            return;
        }
        // First creation only: both content fragments go into the same container, setup added
        // last, and the ad goes into its own slot. All are committed together.
        fragmentTransaction = fragmentManager.beginTransaction();

        dataFragment = DataFragment.newInstance();
        fragmentTransaction.add(R.id.fragment_container, dataFragment);

        setupFragment = SetupFragment.newInstance();
        fragmentTransaction.add(R.id.fragment_container, setupFragment);

        adFragment = AdFragment.newInstance();
        fragmentTransaction.add(R.id.nativeAdLayout, adFragment);

        fragmentTransaction.commit();
    }

    public void initViews() {
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        // Must run after setContentView and setupFragments, because the click handler uses
        // setupFragment.
        play = (ImageView) findViewById(R.id.image_play);
        progressBar = (ProgressBar) findViewById(R.id.progress);

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the live state instead of the cached flag, so the toggle follows the real
                // hotspot even if the flag is stale.
                isPlaying = hotspotManager.isEnabled();

                if (isPlaying) {
                    hotspotManager.turnOff();
                    // Stopping: the hotspot is turned off first, then the setup form is restarted
                    // and saved. Starting reverses this so the form is saved before the hotspot
                    // turns on.
                    setupFragment.restartAndSave();
                } else {
                    setupFragment.restartAndSave();
                    hotspotManager.turnOn();
                }
                updateUI();
            }
        });
    }

    /**
     * Hides both content layouts behind the spinner; it needs the views from initViews.
     */
    public void showLoading() {
        mainLayout.setVisibility(View.INVISIBLE);
        bottomLayout.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        mainLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
    }

    public void updateUI() {
        Log.d(TAG, "updateUI mIsWifiApEnabled: " + wifiApEnabled);
        // A running hotspot always shows pause; a stopped one shows play only when the setup is
        // valid. For example, wifiApEnabled false and wifiReady true gives play_circle.
        if (wifiApEnabled) {
            play.setBackgroundResource(R.drawable.pause_circle);
        } else {
            if (wifiReady) {
                play.setBackgroundResource(R.drawable.play_circle);
            } else {
                play.setBackgroundResource(R.drawable.disable_circle);
            }
        }
    }

    /**
     * Needs a non-null wifiConfig, which the only caller checks first. For an SSID "Home" with
     * WPA_PSK set, the text lists the SSID, the preSharedKey, "Security: WPA PSK", then the store
     * lines.
     */
    public Intent createShareIntent() {

        Log.d(TAG, "createShareIntent");
        // security: 0 open, 1 WPA, 2 WPA2
        int wifiSecurity = 0;
        String wifiShare = "Portable Wi-Fi hotspot Free\n";
        wifiShare = wifiShare + "SSID: " + wifiConfig.SSID + " \n";

        String security = "Open \n";
        // WPA_PSK is checked first, so it wins when both bits are set.
        if (wifiConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
            security = "WPA PSK \n";
            wifiSecurity = 1;
        } else if (wifiConfig.allowedKeyManagement.get(4)) {
            // 4 is the WPA2 PSK key management bit
            security = "WPA2 PSK \n";
            wifiSecurity = 2;
        }

        // An open network shares no password line.
        if (wifiSecurity == 1 || wifiSecurity == 2) {
            wifiShare = wifiShare + "Password: " + wifiConfig.preSharedKey + " \n";
        }

        wifiShare = wifiShare + "Security: " + security + " \n";
        wifiShare = wifiShare + "GET IT ON Google Play \n";
        wifiShare = wifiShare + "https://play.google.com/store/apps/details?id=kr.co.jaldelor.hotspot_manager";

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // Clears the launched share target from this task when the task is reset, so returning to
        // the app does not reopen it.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, wifiShare);

        return shareIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Ads and analytics are initialised before the fragments are added, and the analytics
        // instance must exist before any ad callback reaches logEvent.
        MobileAds.initialize(getApplicationContext(), getString(R.string.admob_app_id));
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        hotspotManager = new HotspotController(this, this);
        isPlaying = hotspotManager.isEnabled();

        // Read once here; the share text keeps this snapshot and does not see later changes.
        wifiConfig = hotspotManager.getConfig();

        setupFragments();

        initViews();

        // Runs last because it uses the views bound in initViews.
        showLoading();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(menu.findItem(R.id.action_share));

        // If either is missing, the share item stays without an intent instead of failing in
        // createShareIntent.
        if (shareActionProvider == null || wifiConfig == null) {
            Log.d(TAG, "Share Action Provider is null or mWifiConfig is null");
        } else {
            shareActionProvider.setShareIntent(createShareIntent());
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The hotspot may have changed while the activity was in the background, so the state is
        // queried again rather than trusting the last callback.
        this.wifiApEnabled = hotspotManager.isEnabled();
        updateUI();
    }

    @Override
    protected void onStart() {
        super.onStart();
        StartupTracker.onStart(this);
        StartupTracker.afterStart(this);

        if (adFragment != null) {
            // Asks the ad fragment to load an ad each time the activity becomes visible.
            adFragment.refreshAd(true, true);
        }
    }
}

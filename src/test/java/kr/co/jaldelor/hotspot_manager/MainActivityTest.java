/*
 * Robolectric tests that run MainActivity through its real lifecycle and check its fragments,
 * share menu, data-usage button, native ad slot and hotspot form. Each test first sets up its
 * inputs: an ad queued in AdLoader.INVENTORY, a HotspotWifiManager installed as the Wi-Fi service,
 * or a stored AP configuration. It then calls start(), which builds the activity and idles the
 * main looper so posted work such as ad delivery has run. The interaction helpers change or click
 * a view and then idle again, so assertions see the activity after it has reacted. Results are
 * read from views, toasts, the Wi-Fi service, WifiApPrefs and the FirebaseAnalytics log lines.
 */
package kr.co.jaldelor.hotspot_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import device.HotspotWifiManager;
import kr.co.jaldelor.hotspot_manager.prefs.WifiApPrefs;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Component the data button is expected to launch; it resolves only after a test registers it
     * with the package manager.
     */
    private static final ComponentName DATA_USAGE = new ComponentName("com.android.settings",
            "com.android.settings.Settings$DataUsageSummaryActivity");

    /** The device stand-in, made to refuse switching the hotspot off when refuseOff is set. */
    public static class RefusingDevice extends HotspotWifiManager {
        /**
         * Read on every call, so it can be set after the device is installed; while false the
         * class behaves exactly like HotspotWifiManager.
         */
        boolean refuseOff;

        public RefusingDevice(Context context) {
            super(context);
        }

        @Override
        public boolean setWifiApEnabled(WifiConfiguration config, boolean enabled) {
            // Turning on always reaches super. Turning off while refuseOff is set gives false
            // without calling super, so the AP state stays enabled: (false || !true) && ... is
            // false.
            return (enabled || !refuseOff) && super.setWifiApEnabled(config, enabled);
        }
    }

    private Application app;
    private MainActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // INVENTORY is a static queue that lives for the whole test JVM, so ads left by an earlier
        // test would otherwise be served here.
        AdLoader.INVENTORY.clear();
    }

    private MainActivity start() {
        // The field is set so that view() and the other helpers act on this instance.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The ad loader delivers through a main-looper post, so this idle lets an ad or a no-fill
        // failure reach the activity before any assertion.
        idle();
        return activity;
    }

    /**
     * Call this before start() so the activity uses this device from its first use of the Wi-Fi
     * service.
     */
    private HotspotWifiManager installDevice() {
        HotspotWifiManager device = new HotspotWifiManager(app);
        // Overrides Context.WIFI_SERVICE for the application, so both the app and store() get this
        // device instead of the default WifiManager.
        shadowOf(app).setSystemService(Context.WIFI_SERVICE, device);
        return device;
    }

    private static void idle() {
        // Runs every task due on the main looper, including the ones those tasks post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    /**
     * Setting the text fires the field's text watchers; the idle lets any work they post finish
     * before the next assertion.
     */
    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
        idle();
    }

    /**
     * Positions index the security spinner; the tests use 0 for an open network and 2 for the
     * entry stored as key management bit 4.
     */
    private void select(int position) {
        ((Spinner) view(R.id.security)).setSelection(position);
        idle();
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    private int playIcon() {
        // Compares the resource id the background was created from, so assertions can name
        // play_circle, pause_circle or disable_circle.
        return shadowOf(view(R.id.image_play).getBackground()).getCreatedFromResId();
    }

    /**
     * keyManagement is a bit index set in allowedKeyManagement; the tests pair bit 4 with "WPA2
     * PSK" and spinner position 2, and KeyMgmt.NONE with "Open".
     */
    private static WifiConfiguration config(String ssid, int keyManagement, String password) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = ssid;
        config.allowedKeyManagement.set(keyManagement);
        config.preSharedKey = password;
        return config;
    }

    /**
     * Writes through whichever Wi-Fi service is installed at the time of the call, so
     * installDevice() must come first when a test uses both.
     */
    private void store(WifiConfiguration config) {
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiApConfiguration(config);
    }

    /** The intent that the support library's share provider holds for its share history. */
    private Intent sharedIntent() throws Exception {
        // ShareActionProvider hands its intent to the ActivityChooserModel kept for its history
        // file, so the test reads the intent back from there by reflection.
        Class<?> model = Class.forName("android.support.v7.widget.ActivityChooserModel");
        Method get = model.getDeclaredMethod("get", Context.class, String.class);
        Method getIntent = model.getDeclaredMethod("getIntent");
        get.setAccessible(true);
        getIntent.setAccessible(true);
        // get is static, hence the null receiver; it returns the model for the provider's default
        // history file.
        return (Intent) getIntent.invoke(get.invoke(null, activity,
                ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME));
    }

    private String logged(String event) {
        // The FirebaseAnalytics stub writes each event as one line: the event name, then a space
        // and key=value for each parameter.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            // Matching the name plus a space keeps an event from matching a longer name that
            // starts with it; an event logged without parameters is never found.
            if (item.msg.startsWith(event + " ")) return item.msg;
        }
        return null;
    }

    /**
     * The state expected once loading has ended, whether the ad request succeeded or failed.
     */
    private void assertLoadingCleared() {
        assertEquals(View.VISIBLE, view(R.id.mainLayout).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.bottomLayout).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.progress).getVisibility());
    }

    @Test
    public void startsWithItsFragmentsAndViews() {
        start();
        // Three fragments in all; after recreation, two sit in fragment_container and one in
        // nativeAdLayout.
        assertEquals(3, activity.getSupportFragmentManager().getFragments().size());
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            assertTrue(fragment.isAdded());
            assertNotNull(fragment.getView());
        }
        for (int id : new int[] {R.id.ssid, R.id.security, R.id.password, R.id.show_password,
                R.id.image_data, R.id.fl_adplaceholder, R.id.image_play}) {
            assertNotNull(view(id));
        }

        // recreated with its saved state, as on rotation: the restored fragments are kept
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        // recreate() saves the instance state, destroys the activity and builds a new one from
        // that state; the field now points at the new one.
        activity = controller.recreate().get();
        idle();
        assertEquals(3, activity.getSupportFragmentManager().getFragments().size());
        // If the new activity added fragments on top of the restored ones, these counts would be
        // higher than two and one.
        assertEquals(2, ((ViewGroup) view(R.id.fragment_container)).getChildCount());
        assertEquals(1, ((ViewGroup) view(R.id.nativeAdLayout)).getChildCount());
    }

    @Test
    public void shareCarriesTheStoredConfiguration() throws Exception {
        // Stored before start() so the configuration is in place when the activity sets up its
        // share intent.
        store(config("HomeAP", 4, "secret123"));
        start();
        String text = sharedIntent().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("SSID: HomeAP"));
        assertTrue(text.contains("Security: WPA2 PSK"));
        assertTrue(text.contains("Password: secret123"));

        store(config("OpenAP", WifiConfiguration.KeyMgmt.NONE, "secret123"));
        // A second activity is started; the read returns the intent it set, this time for an open
        // network.
        start();
        text = sharedIntent().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("SSID: OpenAP"));
        assertTrue(text.contains("Security: Open"));
        // An open network leaves out the password line even though a preSharedKey is stored.
        assertFalse(text.contains("Password"));
    }

    @Test
    public void menuOpensWithNoStoredConfiguration() {
        start();
        assertTrue(activity.getSupportActionBar().isShowing());
        Toolbar bar = view(android.support.v7.appcompat.R.id.action_bar);
        MenuItem share = bar.getMenu().findItem(R.id.action_share);
        assertTrue(MenuItemCompat.getActionProvider(share) instanceof ShareActionProvider);
        // isShown needs the view and all of its parents to be visible, so the share button must
        // really be in the bar.
        assertTrue(share.getActionView().isShown());
    }

    @Test
    public void dataButtonOpensDataUsageOnlyWhenItResolves() {
        start();
        // With nothing registered for DATA_USAGE, the click must start no activity.
        click(R.id.image_data);
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(app.getPackageManager()).addActivityIfNotPresent(DATA_USAGE);
        click(R.id.image_data);
        assertEquals(DATA_USAGE, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void servedAdFillsThePlaceholderAndClearsLoading() {
        ColorDrawable icon = new ColorDrawable(0xff3f51b5);
        // Every asset is filled in. The image wraps this exact drawable, so the icon can be
        // checked by identity.
        AdLoader.INVENTORY.add(new UnifiedNativeAd("Headline", "Body",
                new UnifiedNativeAd.Image(icon), "Install", 4.5, "Store", "Free"));
        start();

        FrameLayout placeholder = view(R.id.fl_adplaceholder);
        assertEquals(1, placeholder.getChildCount());
        UnifiedNativeAdView ad = (UnifiedNativeAdView) placeholder.getChildAt(0);
        assertEquals("Headline", ((TextView) ad.getHeadlineView()).getText().toString());
        assertEquals("Body", ((TextView) ad.getBodyView()).getText().toString());
        assertEquals("Install", ((Button) ad.getCallToActionView()).getText().toString());
        assertEquals("Free", ((TextView) ad.getPriceView()).getText().toString());
        assertEquals("Store", ((TextView) ad.getStoreView()).getText().toString());
        assertEquals(4.5f, ((RatingBar) ad.getStarRatingView()).getRating(), 0f);
        assertEquals(icon, ((ImageView) ad.getIconView()).getDrawable());
        assertEquals(View.VISIBLE, ad.getIconView().getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.appinstall_image).getVisibility());

        assertLoadingCleared();
        String loaded = logged("ad_loaded");
        assertNotNull(loaded);
        // The ad_loaded line must include the ad unit id string.
        assertTrue(loaded.contains(app.getString(R.string.native_advanced_ad_unit_id)));
    }

    @Test
    public void adWithoutOptionalAssetsHidesTheirViews() {
        // Icon, rating, store and price are null: the assets an ad may lack.
        AdLoader.INVENTORY.add(new UnifiedNativeAd("Headline", "Body", null, "Open",
                null, null, null));
        start();
        UnifiedNativeAdView ad = (UnifiedNativeAdView)
                ((FrameLayout) view(R.id.fl_adplaceholder)).getChildAt(0);
        // A missing icon is GONE and takes no space, while a missing price, store or rating is
        // INVISIBLE and keeps its space.
        assertEquals(View.GONE, ad.getIconView().getVisibility());
        assertEquals(View.INVISIBLE, ad.getPriceView().getVisibility());
        assertEquals(View.INVISIBLE, ad.getStoreView().getVisibility());
        assertEquals(View.INVISIBLE, ad.getStarRatingView().getVisibility());
    }

    @Test
    public void adArrivingAfterTheScreenIsLeftIsDropped() {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        // The screen is left before any ad is queued.
        controller.pause().stop();
        AdLoader.INVENTORY.add(new UnifiedNativeAd("Headline", "Body", null, "Open",
                null, null, null));
        controller.start().resume().pause().stop().destroy();
        idle();
        // The ad is queued only after the first stop; no ad_loaded event may appear once the
        // activity is destroyed and the looper idled.
        assertNull(logged("ad_loaded"));
    }

    @Test
    public void noAdToServeStillClearsLoading() {
        // INVENTORY is empty after setUp, so the loader reports ERROR_CODE_NO_FILL on the idle in
        // start().
        start();
        assertNotNull(logged("ad_failed_to_load"));
        assertNull(logged("ad_loaded"));
        // A failed load must end the loading state just as a served ad does.
        assertLoadingCleared();
    }

    @Test
    public void playStartsThenStopsTheHotspot() {
        HotspotWifiManager device = installDevice();
        start();
        type(R.id.ssid, "MyAP");
        // Position 2 with an 8-character password is a valid secured form, so the button shows
        // play.
        select(2);
        type(R.id.password, "12345678");
        assertEquals(R.drawable.play_circle, playIcon());

        click(R.id.image_play);
        // Clicking play stored the form as the AP configuration, with key management bit 4 for
        // position 2.
        WifiConfiguration saved = device.getWifiApConfiguration();
        assertEquals("MyAP", saved.SSID);
        assertTrue(saved.allowedKeyManagement.get(4));
        assertEquals("12345678", saved.preSharedKey);
        assertEquals(HotspotWifiManager.WIFI_AP_STATE_ENABLED, device.getWifiApState());
        // Starting turned station Wi-Fi off and recorded in WifiApPrefs that it had been on.
        assertFalse(device.isWifiEnabled());
        assertTrue(WifiApPrefs.getLastWifiEnabled(app));
        assertEquals(app.getString(R.string.turn_on_portable_wifi_hotspot),
                ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.pause_circle, playIcon());

        click(R.id.image_play);
        // Stopping turns the AP off and station Wi-Fi back on.
        assertEquals(HotspotWifiManager.WIFI_AP_STATE_DISABLED, device.getWifiApState());
        assertTrue(device.isWifiEnabled());
        assertEquals(app.getString(R.string.turn_off_portable_wifi_hotspot),
                ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.play_circle, playIcon());
    }

    @Test
    public void playFollowsTheHotspotWhenTheDeviceDisagrees() {
        // refuseOff is set before start(), so the activity gets a device that can be switched on
        // but not off.
        RefusingDevice device = new RefusingDevice(app);
        device.refuseOff = true;
        shadowOf(app).setSystemService(Context.WIFI_SERVICE, device);
        start();
        type(R.id.ssid, "MyAP");
        // The hotspot is already on before the first click.
        device.setWifiApEnabled(null, true);  // turned on outside the app

        click(R.id.image_play);
        assertEquals(R.drawable.pause_circle, playIcon());

        click(R.id.image_play);
        // The second click asks to stop and the device refuses. The failure toast shows, and the
        // icon stays on pause because the AP is still enabled.
        assertEquals(app.getString(R.string.turn_off_portable_wifi_hotspot_failed),
                ShadowToast.getTextOfLatestToast());
        assertEquals(HotspotWifiManager.WIFI_AP_STATE_ENABLED, device.getWifiApState());
        assertEquals(R.drawable.pause_circle, playIcon());
    }

    @Test
    public void formShowsTheStoredConfigurationAndValidatesInput() {
        installDevice();
        store(config("HomeAP", 4, "secret123"));
        start();
        assertEquals("HomeAP", ((EditText) view(R.id.ssid)).getText().toString());
        // Stored key management bit 4 maps to spinner position 2.
        assertEquals(2, ((Spinner) view(R.id.security)).getSelectedItemPosition());
        assertEquals("secret123", ((EditText) view(R.id.password)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.fields).getVisibility());
        assertTrue(view(R.id.image_play).isEnabled());

        // Seven characters is one short of the eight the secured form needs, so play is disabled
        // and shows disable_circle.
        type(R.id.password, "1234567");
        assertFalse(view(R.id.image_play).isEnabled());
        assertEquals(R.drawable.disable_circle, playIcon());
        type(R.id.password, "12345678");
        assertTrue(view(R.id.image_play).isEnabled());
        assertEquals(R.drawable.play_circle, playIcon());
        // An empty SSID disables play whatever the password.
        type(R.id.ssid, "");
        assertFalse(view(R.id.image_play).isEnabled());

        type(R.id.ssid, "OpenAP");
        // Open security hides the fields, and a one-character password left in the hidden field no
        // longer blocks play.
        select(0);
        type(R.id.password, "1");
        assertEquals(View.GONE, view(R.id.fields).getVisibility());
        assertTrue(view(R.id.image_play).isEnabled());

        EditText password = view(R.id.password);
        // Each click toggles between the visible-password and password input types; two clicks
        // hide the password again.
        click(R.id.show_password);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                password.getInputType());
        click(R.id.show_password);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                password.getInputType());
    }

    @Test
    public void playWithoutTheDeviceCallsShowsTheFailure() {
        // No device is installed, so the default WifiManager is used and starting the hotspot
        // fails.
        start();
        type(R.id.ssid, "MyAP");
        click(R.id.image_play);
        assertEquals(app.getString(R.string.turn_on_portable_wifi_hotspot_failed),
                ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.play_circle, playIcon());
        // A failed start must leave station Wi-Fi as it was, still enabled.
        assertTrue(((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
    }
}

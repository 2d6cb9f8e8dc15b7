/*
 * Renders MainActivity once, with a HotspotWifiManager as the Wi-Fi service and one queued native
 * ad, and writes the drawn window to a PNG. It asserts nothing. The native graphics mode is what
 * lets the draw produce real pixels.
 */
package kr.co.jaldelor.hotspot_manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import device.HotspotWifiManager;

/**
 * The start: opens MainActivity on the device stand-in as a user would and saves the rendered
 * screen to target/screen.png. Run it with: mvn -B test -Dtest=ScreenLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenLauncher {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Installed before the activity is built, so the hotspot screen uses this device.
        shadowOf(app).setSystemService(Context.WIFI_SERVICE, new HotspotWifiManager(app));
        // The icon is null, so the screenshot shows the ad with its icon view hidden.
        AdLoader.INVENTORY.add(new UnifiedNativeAd("Sample ad", "Served by the ad stand-in",
                null, "Open", 4.0, "Store", "Free"));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The loader posts its ad to the main looper, so this idle delivers it before the screen
        // is drawn.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        // createBitmap throws if either size is zero, so the decor view must already be laid out
        // by setup().
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream creates no directories, so target must already exist, as it does in a
        // Maven build; each run replaces the file.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

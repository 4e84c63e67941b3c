/*
 * Checks that ad points in the app keep the user flow moving when no ad source has fill. setUp
 * puts the shared singletons into a known state before each test. Each test then builds a screen
 * or a bare activity, calls into the ad code, and drains the main looper before asserting. remote
 * writes ad config entries into the preferences AdConfigUtil names, and image writes a real PNG
 * file for previews and house ads.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dralavia.videodownloaderforinstagram.activity.FunnyAdActivity;
import com.dralavia.videodownloaderforinstagram.activity.ImagePreActivity;
import com.dralavia.videodownloaderforinstagram.common.AppState;
import com.dralavia.videodownloaderforinstagram.vo.FileInfo;
import com.dralavia.videodownloaderforinstagram.vo.User;

import facebookvideodownloader.videodownloaderforfacebook.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Ad points run through the app's ad code to the SDK stand-ins, which have no fill, and the flow goes on. */
@RunWith(RobolectricTestRunner.class)
public class AdsNoFillTest {
    private Context context;

    @Before
    public void setUp() {
        // Also gives this test a fresh default EventBus, since the previous test's bus may have
        // lost a pending main-thread delivery.
        TestSupport.passLicence();
        context = RuntimeEnvironment.getApplication();
        // Statics outlive a test's app, so this flag and the managers below are reset on every
        // run.
        AppState.isFirstLaunch = false;
        AdManager.getInstance().destroyAd(null);
        NativeAdManager.getInstance().clear();
        // Resuming is needed because a screen from an earlier test may have left the shared
        // manager paused.
        NativeAdManager.getInstance().resume(); // a screen of an earlier test may have left the shared manager paused
        // Ads are allowed by default; noAdIsLoadedOrShownOnceAdsAreRemoved switches this on
        // itself.
        User.getInstance(context).setRemoveAd(false);
    }

    @Test
    public void backFromImagePreviewFinishesWhenTheAdHasNoFill() throws Exception {
        FileInfo info = new FileInfo();
        // The preview needs a file that actually decodes, hence the generated PNG.
        info.setFilePath(image("photo.png").getPath());
        info.setFileType(0);
        Intent intent = new Intent(context, ImagePreActivity.class).putExtra("fileInfo", info);
        ImagePreActivity activity = Robolectric.buildActivity(ImagePreActivity.class, intent).setup().get();
        idle();
        // With no fill, the screen stays open and no interstitial is loaded.
        assertFalse(activity.isFinishing());
        assertFalse(AdManager.getInstance().isAdLoaded());

        // The back key goes through onKeyDown, the path the screen uses to decide on an ad before
        // closing.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();

        // Without a loaded ad, back must still close the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void funnyAdScreenClosesWhenNoSourceHasAnAd() {
        FunnyAdActivity activity = Robolectric.buildActivity(FunnyAdActivity.class).setup().get();
        idle();

        // Opened with no intent, the screen finishes itself once no source offers an ad.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nativeAdFallsThroughEveryNoFillToTheHouseAd() throws Exception {
        // One house ad whose image is a local file; every SDK source fails first, so this entry is
        // what appears.
        remote("house_ads", "[{\"id\":\"h1\",\"image\":\"" + image("house.png").getPath()
                + "\",\"url\":\"market://details?id=cast.video.screenmirroring.casttotv\"}]");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);

        NativeAdManager.getInstance().showAd(activity, container);
        idle();

        // Exactly one child means the house ad view was added; clicking it must open its market
        // link in the Play Store package.
        assertEquals(1, container.getChildCount());
        container.getChildAt(0).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.android.vending", store.getPackage());
    }

    @Test
    public void noAdIsLoadedOrShownOnceAdsAreRemoved() throws Exception {
        remote("house_ads", "[{\"id\":\"h1\",\"image\":\"" + image("house.png").getPath()
                + "\",\"url\":\"market://details?id=x\"}]");
        // A house ad is available, yet with ads removed nothing may be added and the container is
        // hidden.
        User.getInstance(context).setRemoveAd(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);

        NativeAdManager.getInstance().showAd(activity, container);
        idle();

        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
    }

    private void remote(String key, String value) {
        // commit writes synchronously, so the value is already stored before showAd reads the
        // config.
        context.getSharedPreferences(AdConfigUtil.PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    private File image(String name) throws Exception {
        File file = new File(context.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 4 by 4 ARGB bitmap stored as a lossless PNG in the app's files directory.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void idle() {
        // Runs the tasks already queued on the main looper, so posted ad callbacks happen before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

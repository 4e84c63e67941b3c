/*
 * Drives MainActivity and SettingActivity under Robolectric to check the remove-ads purchase and
 * the rating flow. setUp starts from a fresh user with a com.google.android.gms package installed.
 * tearDown clears the static owned-SKU set and the rate flag so one test cannot leak into the
 * next. Most tests tap views, advance the main looper's clock so posted work runs, then read the
 * latest dialog or drain the started intents. A null latest dialog after ShadowDialog.reset is how
 * a test shows that no prompt appeared.
 */
package com.dralavia.videodownloaderforinstagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.dralavia.videodownloaderforinstagram.activity.SettingActivity;
import com.dralavia.videodownloaderforinstagram.common.AppState;
import com.dralavia.videodownloaderforinstagram.iab.BillingClientFactory;
import com.dralavia.videodownloaderforinstagram.iab.BillingHelper;
import com.dralavia.videodownloaderforinstagram.util.AdStatePrefs;
import com.dralavia.videodownloaderforinstagram.util.PurchaseManager;
import com.dralavia.videodownloaderforinstagram.util.StandInDownloads;
import com.dralavia.videodownloaderforinstagram.vo.User;

import facebookvideodownloader.videodownloaderforfacebook.R;
import facebookvideodownloader.videodownloaderforfacebook.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Remove ads against the billing stand-in (unpaid; paid only when the test says so), and rate us. */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsAndRateTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        StandInDownloads.setUp(); // behind the licence check, storage allowed, FileDownloader's service bound
        app = RuntimeEnvironment.getApplication();
        TestSupport.freshUser(app);
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        // This makes the package manager report that package as installed for the code under test.
        shadowOf(app.getPackageManager()).installPackage(gms);
    }

    @After
    public void tearDown() {
        StandInDownloads.tearDown();
        // OWNED_SKUS is static. Without clearing it, the purchase in paidRemovesAds would leave
        // later tests already paid.
        BillingHelper.OWNED_SKUS.clear();
        AppState.canShowRateDialog = false;
    }

    private MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two seconds of looper time lets work the activity posted after setup run before a test
        // asserts.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return main;
    }

    @Test
    public void removeAdsStaysUnpaid() {
        MainActivity main = startMain();
        View removeAds = main.findViewById(R.id.ly_nav_removeads);
        assertEquals(View.VISIBLE, removeAds.getVisibility());

        removeAds.performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        // No SKU is owned here, so the click should end with a dialog telling the user the
        // purchase failed.
        Dialog failed = ShadowDialog.getLatestDialog();
        assertNotNull("the user is told the purchase did not happen", failed);
        assertTrue(failed.isShowing());
        assertFalse(PurchaseManager.isAdRemoved(app));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ly_nav_removeads).getVisibility());
    }

    @Test
    public void paidRemovesAds() {
        // Owning the SKU before launch makes startup treat the user as paid.
        BillingHelper.OWNED_SKUS.add(BillingClientFactory.getSku(app));
        startMain();

        assertTrue(User.getInstance(app).isRemoveAd());
        boolean restarted = false;
        // This drains every started intent and looks for any that targets EmptyActivity, which is
        // how the app restarts itself.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            restarted |= i.getComponent() != null && i.getComponent().getClassName().endsWith(".EmptyActivity");
        }
        assertTrue("the app restarts without ads", restarted);
        // The second launch must read the saved remove-ad state and hide both drawer rows.
        MainActivity again = startMain();
        assertEquals(View.GONE, again.findViewById(R.id.ly_nav_removeads).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.ly_nav_more_app).getVisibility());
    }

    @Test
    public void fiveStarsOpenTheStoreAndTheDialogDoesNotComeBack() {
        // A stored count of 4 makes this launch the fifth, which the assertion expects to ask for
        // a rating.
        new AdStatePrefs(app).setLaunchCount(4);
        MainActivity main = startMain();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertNotNull("the 5th launch asks for a rating", rate);

        rate.findViewById(R.id.star_5).performClick();
        // The star tap's effect is given three seconds of looper time before the rate button is
        // pressed.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        rate.findViewById(R.id.btn_rate).performClick();
        ShadowLooper.idleMainLooper();

        Intent store = shadowOf(app).getNextStartedActivity();
        // Started intents without a data URI are passed over until the one carrying the store link
        // appears.
        while (store != null && store.getData() == null) {
            store = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(store);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getData().toString());
        assertFalse(rate.isShowing());

        ShadowDialog.reset();
        // A count of 9 makes the next launch the tenth. The prompt must stay away because the user
        // already rated.
        new AdStatePrefs(app).setLaunchCount(9);
        startMain();
        assertNull("rated: the 10th launch does not ask again", ShadowDialog.getLatestDialog());
    }

    @Test
    public void afterADownloadTheStarDialogGoesToTheStoreOnce() {
        AppState.canShowRateDialog = true; // what a finished download sets
        startMain();
        Dialog stars = ShadowDialog.getLatestDialog();
        assertNotNull(stars);
        stars.findViewById(R.id.star_5).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        stars.findViewById(R.id.btn_rate).performClick();
        ShadowLooper.idleMainLooper();

        Intent store = shadowOf(app).getNextStartedActivity();
        while (store != null && store.getData() == null) {
            store = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(store);
        assertEquals("market://details?id=" + app.getPackageName(), store.getData().toString());
        // Five stars from the post-download dialog must also store the RATED state, which the next
        // launch checks.
        assertEquals(AdStatePrefs.RATED, new AdStatePrefs(app).getRateState());

        ShadowDialog.reset();
        startMain();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void fewerStarsGiveTheFeedbackOptionsThenTheMail() {
        AppState.canShowRateDialog = true;
        startMain();
        Dialog stars = ShadowDialog.getLatestDialog();
        // Two stars lead to the feedback checkbox dialog, not the store.
        stars.findViewById(R.id.star_2).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        stars.findViewById(R.id.btn_rate).performClick();
        ShadowLooper.idleMainLooper();
        Dialog options = ShadowDialog.getLatestDialog();
        ((android.widget.CheckBox) options.findViewById(R.id.feedback_option_2)).setChecked(true);
        options.findViewById(R.id.btn_submit).performClick();

        Intent mail = shadowOf(app).getNextStartedActivity();
        // Intents are drained until the mail app's ACTION_SENDTO appears.
        while (mail != null && !Intent.ACTION_SENDTO.equals(mail.getAction())) {
            mail = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the feedback mail is opened", mail);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(app.getString(R.string.feedback_mail_text)));
        // Sending feedback counts as rated, the same as going to the store.
        assertEquals(AdStatePrefs.RATED, new AdStatePrefs(app).getRateState());
    }

    @Test
    public void theSettingsRowAsksForARatingUntilRated() {
        SettingActivity settings = StandInDownloads.start(SettingActivity.class, new Intent(app, SettingActivity.class));
        settings.findViewById(R.id.rate_us).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull("the menu's rate row asks for a rating", ShadowDialog.getLatestDialog());

        ShadowDialog.reset();
        // Writing RATED directly checks that the settings row reads the stored state on each
        // click.
        new AdStatePrefs(app).setRateState(AdStatePrefs.RATED);
        settings.findViewById(R.id.rate_us).performClick();
        ShadowLooper.idleMainLooper();
        assertNull("rated: the row does not ask again", ShadowDialog.getLatestDialog());
    }
}

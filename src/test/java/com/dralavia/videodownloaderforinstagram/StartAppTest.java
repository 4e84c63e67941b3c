package com.dralavia.videodownloaderforinstagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dralavia.videodownloaderforinstagram.fragment.FacebookFragment;
import com.dralavia.videodownloaderforinstagram.fragment.GuideFragment;
import com.dralavia.videodownloaderforinstagram.util.AdStatePrefs;
import com.dralavia.videodownloaderforinstagram.util.StandInDownloads;
import com.dralavia.videodownloaderforinstagram.vo.User;
import com.google.android.material.tabs.TabLayout;

import facebookvideodownloader.videodownloaderforfacebook.R;
import facebookvideodownloader.videodownloaderforfacebook.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Start from the launcher, the main screen's tabs, choosing a mode, Back to leave. */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
    private Application app;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AdStatePrefs.getPreferences(app).edit().remove("user_info").commit(); // App.onCreate saved the last test's user here
        TestSupport.freshUser(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy(); // their EventBus subscribers must not outlive the test
        }
        StandInDownloads.tearDown();
        TestSupport.resetStatic(User.class, "user", null); // else the next test's App.onCreate saves this one's user
    }

    /** Starts the next activity the app asked for, as Android would, and lets it settle. */
    private Activity next(Class<? extends Activity> expected) throws InterruptedException {
        Intent intent = null;
        for (int i = 0; i < 300 && intent == null; i++) { // the splash waits for its folder thread
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            for (Intent it = shadowOf(app).getNextStartedActivity(); it != null && intent == null; it = shadowOf(app).getNextStartedActivity()) {
                if (expected.getName().equals(it.getComponent().getClassName())) intent = it;
            }
            if (intent == null) Thread.sleep(20);
        }
        assertNotNull(expected.getSimpleName() + " is started", intent);
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(expected, intent).setup();
        screens.add(screen);
        Activity activity = screen.get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return activity;
    }

    private Fragment tab0(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof GuideFragment || f instanceof FacebookFragment) return f;
        }
        return null;
    }

    @Test
    public void launcherToMainThenChooseModeThenBackLeaves() throws Exception {
        StandInDownloads.setUp(); // behind the licence check, storage allowed, FileDownloader's service bound as Android would
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainTabActivity.class);
        Activity launcher = Robolectric.buildActivity(MainTabActivity.class, launch).setup().get();
        assertTrue(launcher.isFinishing());
        next(Splash_B_Activity.class);
        MainActivity main = (MainActivity) next(MainActivity.class);

        String dirName = User.getInstance(app).getDownloadDir();
        assertFalse(dirName.isEmpty());
        assertTrue("the download folder exists", new File(Environment.getExternalStorageDirectory(), "InstaSave/" + dirName).isDirectory());

        TabLayout tabs = main.findViewById(R.id.tablayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals(app.getString(R.string.link), tabs.getTabAt(1).getText().toString());
        assertTrue("the Facebook build opens on the Facebook tab", tab0(main) instanceof FacebookFragment);

        // Back on the Facebook tab leaves the mode: the main screen is rebuilt with the mode choice in tab 0
        main.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(main.isFinishing());
        next(com.dralavia.videodownloaderforinstagram.activity.EmptyActivity.class);
        main = (MainActivity) next(MainActivity.class);
        assertTrue(tab0(main) instanceof GuideFragment);
        assertEquals(app.getString(R.string.nav_download), ((TabLayout) main.findViewById(R.id.tablayout)).getTabAt(0).getText().toString());

        // Back on the mode choice asks to exit; with no exit ad loaded it leaves at once (from Android O: to the background)
        main.onBackPressed();
        assertTrue(shadowOf(main).isTaskMovedToBack());

        // choosing Instagram puts the Facebook browser back in tab 0 and opens on the link tab
        main.findViewById(R.id.guide_instagram).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, User.getInstance(app).getCurrentModule());
        next(com.dralavia.videodownloaderforinstagram.activity.EmptyActivity.class);
        main = (MainActivity) next(MainActivity.class);
        assertTrue(tab0(main) instanceof FacebookFragment);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void unverifiedCopyClosesEveryScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        assertTrue(main.isFinishing());
        assertEquals(app.getString(R.string.app_not_verified), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Robolectric tests open MainActivity on the Facebook tab with the looper paused and drive its
 * WebView by hand. They call the WebViewClient's onPageFinished with a chosen URL, then invoke the
 * FBDownloader JavaScript interface by reflection, as the page script would. setUp saves a user
 * with no Facebook cookie and private download off, starts the app, and picks out the
 * FacebookFragment and its client. The tests check the download dialog, the history row and the
 * file bytes, that a page off facebook.com is ignored, and that a c_user cookie logs in and logout
 * clears it. Time moves only through idle(), since the looper is paused.
 */
package com.dralavia.videodownloaderforinstagram.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.text.TextUtils;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.dralavia.videodownloaderforinstagram.MainActivity;
import com.dralavia.videodownloaderforinstagram.util.StandInDownloads;
import com.dralavia.videodownloaderforinstagram.util.StorageUtil;
import com.dralavia.videodownloaderforinstagram.vo.HistoryVo;
import com.dralavia.videodownloaderforinstagram.vo.User;

import facebookvideodownloader.videodownloaderforfacebook.R;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.HistoryManager;
import unnamed.StandInServer;

/** The Facebook tab downloads what its page script hands the bridge, and tracks login and logout. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FacebookTabTest {
    /**
     * Kept so a test can run the activity through pause, stop, restart, start and resume.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private FacebookFragment tab;
    private WebViewClient client;
    private StandInServer server;

    @Before
    public void startFacebookTab() {
        server = StandInDownloads.setUp();
        Application app = RuntimeEnvironment.getApplication();
        User user = User.getInstance(app);
        user.setCurrentModule(1);
        user.setHasShowFacebookVideoDialog(true);
        user.setUserFBCookie("");
        user.setDownloadFBPrivate(false);
        // The user is saved before the activity is built, so MainActivity starts with this state:
        // the Facebook video dialog already seen, no cookie and private download off.
        user.save(app);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // idle(1) runs posted work due within one second before the fragments are searched.
        idle(1);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FacebookFragment) {
                tab = (FacebookFragment) f;
            }
        }
        // Robolectric loads no pages, so the client is read back from the WebView's shadow and
        // tests call onPageFinished on it directly.
        client = shadowOf(tab.webView).getWebViewClient();
    }

    @After
    public void tearDown() {
        StandInDownloads.tearDown();
    }

    @Test
    public void bridgeVideoIsDownloadedWithHistoryRow() throws Exception {
        byte[] video = StandInDownloads.media(64 * 1024);
        String url = server.putMedia("fbtab_clip.mp4", video);
        // onPageFinished makes m.facebook.com the current page, which the bridge checks before it
        // acts on a call.
        client.onPageFinished(tab.webView, "https://m.facebook.com/");
        // processVideo receives the media URL and an id, as the page script would pass them.
        callBridge("processVideo", url, "4242");
        idle(1);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);

        // One history row for the URL; once the file reaches 64 × 1024 = 65536 bytes, it must lie
        // under the download path and match the served bytes exactly.
        List<HistoryVo> rows = HistoryManager.getInstance().findByUrl(activity, url);
        assertEquals(1, rows.size());
        File file = new File(rows.get(0).getFilePath());
        assertTrue("not downloaded", StandInDownloads.await(() -> file.length() == video.length));
        assertTrue(file.getPath().startsWith(StorageUtil.getDownloadPath(activity)));
        assertArrayEquals(video, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void bridgeIgnoresPagesOffFacebook() throws Exception {
        String url = server.putMedia("elsewhere.mp4", new byte[16]);
        // facebook.com.example.org contains facebook.com, but its host lies under example.org; the
        // bridge is expected to reject the call, so no dialog appears.
        client.onPageFinished(tab.webView, "https://facebook.com.example.org/");
        callBridge("processVideo", url, "1");
        idle(1);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void cUserCookieLogsInAndLogoutClearsIt() {
        View logOut = activity.findViewById(R.id.ly_nav_log_out);
        // A cookie without c_user does not count as a login, so the saved Facebook cookie stays
        // empty.
        CookieManager.getInstance().setCookie("https://m.facebook.com/", "datr=abc");
        client.onPageFinished(tab.webView, "https://m.facebook.com/");
        idle(1);
        assertTrue(TextUtils.isEmpty(User.getInstance(activity).getUserFBCookie()));

        // Once c_user is present, the next onPageFinished saves the cookie, turns private download
        // on and shows the logout item.
        CookieManager.getInstance().setCookie("https://m.facebook.com/", "c_user=1001");
        client.onPageFinished(tab.webView, "https://m.facebook.com/home.php");
        idle(1);
        assertTrue(User.getInstance(activity).getUserFBCookie().contains("c_user=1001"));
        assertTrue(User.getInstance(activity).isDownloadFBPrivate());
        assertEquals(View.VISIBLE, logOut.getVisibility());

        // Logout asks for confirmation; after the positive button, the saved cookie and private
        // download are cleared and the item hides.
        logOut.performClick();
        idle(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
        assertTrue(TextUtils.isEmpty(User.getInstance(activity).getUserFBCookie()));
        assertFalse(User.getInstance(activity).isDownloadFBPrivate());
        assertEquals(View.GONE, logOut.getVisibility());
        String left = CookieManager.getInstance().getCookie("https://m.facebook.com/");
        // getCookie may return null once every cookie for the URL is gone, and either outcome
        // passes.
        assertTrue(left == null || !left.contains("c_user"));
        assertEquals("https://m.facebook.com", shadowOf(tab.webView).getLastLoadedUrl());
    }

    @Test
    public void pageBeforeLoginStaysWhenTheUserComesBack() {
        tab.webView.loadUrl("https://m.facebook.com/login/identify/");
        // This full lifecycle cycle mimics leaving the app and coming back; the last loaded URL
        // must still be the login page and not a reload of home.
        controller.pause().stop().restart().start().resume();
        idle(1);
        assertEquals("https://m.facebook.com/login/identify/", shadowOf(tab.webView).getLastLoadedUrl());
    }

    /**
     * Finds the object registered as FBDownloader, looks up name with one String parameter per
     * argument, and calls it. setAccessible lets the call reach a bridge class that is not public,
     * and exceptions thrown inside arrive wrapped in InvocationTargetException.
     */
    private void callBridge(String name, String... args) throws Exception {
        Object bridge = shadowOf(tab.webView).getJavascriptInterface("FBDownloader");
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method method = bridge.getClass().getMethod(name, types);
        method.setAccessible(true);
        method.invoke(bridge, (Object[]) args);
    }

    private static void idle(int seconds) {
        // In PAUSED looper mode this advances the main looper's clock by the given seconds and
        // runs the tasks that fall due.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }
}

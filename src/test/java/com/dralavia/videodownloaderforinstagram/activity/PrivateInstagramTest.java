/*
 * Checks the private Instagram path from the link tab through to a finished download. setUp saves
 * a logged-out user, registers a private post whose server-side session value is s3cr3t, then
 * submits its link on MainActivity's tab 1. Each test waits for RemindLoginActivity, taps login
 * and opens whichever login screen starts. It then sets Instagram cookies and runs the
 * WebViewClient's onPageFinished by hand. A non-empty sessionid should finish login, set the
 * private-download flag and let the post download. Empty cookie values should leave login open and
 * no cookie stored.
 */
package com.dralavia.videodownloaderforinstagram.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dralavia.videodownloaderforinstagram.MainActivity;
import com.dralavia.videodownloaderforinstagram.util.StandInDownloads;
import com.dralavia.videodownloaderforinstagram.vo.HistoryVo;
import com.dralavia.videodownloaderforinstagram.vo.User;
import com.google.android.material.tabs.TabLayout;

import facebookvideodownloader.videodownloaderforfacebook.R;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.HistoryManager;
import unnamed.StandInServer;

/** A private Instagram post shows the private card; after logging in it is fetched with the cookie and downloaded. */
@RunWith(RobolectricTestRunner.class)
public class PrivateInstagramTest {
    private Application app;
    private StandInServer server;
    private String post;

    @Before
    public void setUp() throws Exception {
        server = StandInDownloads.setUp();
        app = RuntimeEnvironment.getApplication();
        CookieSyncManager.createInstance(app); // as a WebView does on a device
        User user = User.getInstance(app); // a fresh install: not logged in
        // Clearing the cookie and the private flag, then saving, guarantees the logged-out state
        // the private card depends on.
        user.setUserInsCookie("");
        user.setDownloadInsPrivate(false);
        user.save(app);
        String cover = server.putMedia("private-cover.jpg", StandInDownloads.media(2000));
        String video = server.putMedia("private-video.mp4", StandInDownloads.media(40000));
        // The last argument is the session value the post requires. It matches the sessionid
        // cookie the login test sets later.
        post = server.putInstagramPrivatePost("secret1", "hidden", "Hidden Person", "only friends", cover, video, "s3cr3t");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tablayout)).getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        ((EditText) main.findViewById(R.id.url)).setText(post);
        main.findViewById(R.id.check).performClick();
    }

    @After
    public void tearDown() {
        StandInDownloads.tearDown();
    }

    @Test
    public void privateLinkThenLoginEndsWithFileAndHistoryRow() throws Exception {
        Activity card = start(RemindLoginActivity.class);
        assertEquals("Hidden Person", ((TextView) card.findViewById(R.id.tv_fullname)).getText().toString());
        // No history row may exist before login, because a private post cannot be fetched without
        // the cookie.
        assertTrue(HistoryManager.getInstance().findByUrl(app, post).isEmpty());

        card.findViewById(R.id.btn_login_ig).performClick();
        // Either login screen is accepted, since the test waits for whichever one the app starts.
        Activity login = start(OldLoginActivity.class, LoginDialogActivity.class);
        CookieManager.getInstance().setCookie("https://www.instagram.com/", "sessionid=s3cr3t");
        CookieManager.getInstance().setCookie("https://www.instagram.com/", "ds_user_id=77");
        // The login screen reads its cookies only when a page finishes, so the cookies are set
        // before this call.
        pageFinished(login, "https://www.instagram.com/");
        assertTrue(login.isFinishing());
        // Once login finishes, the flag that lets private posts download must be set.
        assertTrue(User.getInstance(app).isDownloadInsPrivate());

        assertTrue("private post not downloaded", StandInDownloads.await(() -> {
            HistoryVo row = HistoryManager.getInstance().findLastByUrl(app, post);
            return row != null && new File(row.getFilePath()).length() == 40000;
        }));
    }

    @Test
    public void emptySessionCookieIsNoLogin() throws Exception {
        Activity card = start(RemindLoginActivity.class);
        card.findViewById(R.id.btn_login_ig).performClick();
        Activity login = start(OldLoginActivity.class, LoginDialogActivity.class);
        CookieManager.getInstance().setCookie("https://www.instagram.com/", "sessionid=");
        CookieManager.getInstance().setCookie("https://www.instagram.com/", "ds_user_id=");
        pageFinished(login, "https://www.instagram.com/");
        // Empty sessionid and ds_user_id values must not count as a login, so the screen stays
        // open and no cookie is saved.
        assertFalse(login.isFinishing());
        assertTrue(TextUtils.isEmpty(User.getInstance(app).getUserInsCookie()));
    }

    /** Waits for one of the given screens to be started (other starts, such as ad loads, are passed over) and starts it as Android would. */
    private Activity start(Class<?>... types) throws Exception {
        // A one-element array lets the polling lambda hand back the matched intent.
        Intent[] next = new Intent[1];
        assertTrue("no screen started", StandInDownloads.await(() -> {
            // Every pending start is drained on each poll, so unrelated starts are consumed and
            // dropped until a wanted type appears.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                for (Class<?> type : types) {
                    if (type.getName().equals(i.getComponent().getClassName())) {
                        next[0] = i;
                        return true;
                    }
                }
            }
            return false;
        }));
        // The activity is built from the intent's own class, which may be any of the given types.
        return Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
    }

    /** Robolectric's WebView loads nothing: play the login page's part, as it finishes loading. */
    private static void pageFinished(Activity login, String url) {
        WebView webView = login.findViewById(R.id.webview);
        assertNotNull(webView);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
    }
}

/*
 * Robolectric tests type Facebook links into the Link tab, through
 * InstagramLinkDownloadTest.openLinkTab and submit, and check what lands in download history. The
 * server returned by StandInDownloads.setUp serves the pages and media. A video page brings up a
 * quality chooser with HD and SD, while a photo page downloads directly. The HD choice goes
 * through a WebView script, whose answer the test delivers by hand through the ScriptedWebView
 * shadow. Downloads finish asynchronously, so the checks poll with StandInDownloads.await until
 * the history row's file has the expected byte count.
 */
package com.dralavia.videodownloaderforinstagram.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import com.dralavia.videodownloaderforinstagram.MainActivity;
import com.dralavia.videodownloaderforinstagram.util.HtmlMediaParser;
import com.dralavia.videodownloaderforinstagram.util.StandInDownloads;
import com.dralavia.videodownloaderforinstagram.vo.HtmlVo;
import com.dralavia.videodownloaderforinstagram.vo.HistoryVo;

import org.json.JSONArray;
import org.json.JSONObject;

import facebookvideodownloader.videodownloaderforfacebook.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

import unnamed.AdConfigUtil;
import unnamed.HistoryManager;
import unnamed.StandInServer;

/** A Facebook video or photo link typed on the Link tab, fetched from the stand-in server and downloaded. */
@RunWith(RobolectricTestRunner.class)
public class FacebookLinkDownloadTest {
    private Application app;
    private StandInServer server;
    private MainActivity activity;

    @Before
    public void setUp() {
        server = StandInDownloads.setUp();
        app = RuntimeEnvironment.getApplication();
        // openLinkTab is shared with the Instagram tests and returns the MainActivity already
        // showing the Link tab.
        activity = InstagramLinkDownloadTest.openLinkTab();
    }

    @After
    public void tearDown() {
        StandInDownloads.tearDown();
    }

    /**
     * Depth-first search of the view tree for the first TextView whose text equals text;
     * contentEquals compares against the CharSequence, so styled text matches too, and null comes
     * back when nothing matches.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Robolectric runs no JavaScript: this keeps the WebView that was last handed a script, so a test can answer for it. */
    @Implements(WebView.class)
    public static class ScriptedWebView extends ShadowWebView {
        /**
         * Static because Robolectric, not the test, creates the shadow; a test resets it to null
         * before the step that should set it.
         */
        static ScriptedWebView last;

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // Calling super keeps Robolectric's record of the script and callback, which the test
            // reads back with getLastEvaluatedJavascript and getLastEvaluatedJavascriptCallback.
            super.evaluateJavascript(script, callback);
            last = this;
        }
    }

    /**
     * Waits until the latest dialog is showing and holds a view with the SD label, so it returns
     * the quality chooser rather than some earlier dialog.
     */
    private Dialog chooser() throws InterruptedException {
        String sdLabel = app.getString(R.string.download_sd);
        assertTrue("no quality chooser", StandInDownloads.await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && findText(dialog.getWindow().getDecorView(), sdLabel) != null;
        }));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * True once a history row exists for page and its file has exactly size bytes; a file still
     * being written reads false.
     */
    private boolean downloaded(String page, int size) {
        HistoryVo row = HistoryManager.getInstance().findLastByUrl(app, page);
        return row != null && new File(row.getFilePath()).length() == size;
    }

    @Test
    public void videoPageGivesTheChooserAndSdDownloads() throws Exception {
        String sd = server.putMedia("fb-sd.mp4", StandInDownloads.media(40000));
        // The mobile page for id 7001 names sd as its video, and its name, Clipper, becomes the
        // file-name prefix checked below.
        String page = server.putFacebookMobileVideo("7001", "Clipper", sd);
        InstagramLinkDownloadTest.submit(activity, page);

        Dialog chooser = chooser();
        assertNotNull(findText(chooser.getWindow().getDecorView(), app.getString(R.string.download_hd)));
        findText(chooser.getWindow().getDecorView(), app.getString(R.string.download_sd)).performClick();

        assertTrue("SD video not downloaded", StandInDownloads.await(() -> downloaded(page, 40000)));
        HistoryVo row = HistoryManager.getInstance().findLastByUrl(app, page);
        // A file name is the page name, an eight-digit part, a number and the extension, as in
        // Clipper_ then eight digits, an underscore, more digits and .mp4.
        assertTrue(row.getFileName(), row.getFileName().matches("Clipper_\\d{8}_\\d+\\.mp4"));
        // Exactly one history row: choosing SD must not queue a second download for the same page.
        assertEquals(1, HistoryManager.getInstance().findByUrl(app, page).size());
        assertTrue(!chooser.isShowing());
    }

    @Test
    @Config(shadows = ScriptedWebView.class)
    public void hdFromTheChooserDownloadsTheLinkTheVideoPageNames() throws Exception {
        String hd = server.putMedia("fb-hd.mp4", StandInDownloads.media(70000));
        String sd = server.putMedia("fb-sd-of-hd.mp4", StandInDownloads.media(30000));
        String videoPage = server.putFacebookVideo("7002", "watch", hd, sd);
        app.getSharedPreferences(AdConfigUtil.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("facebook_video_base", videoPage.substring(0, videoPage.length() - "7002/".length())).commit();
        String page = server.putFacebookMobileVideo("7002", "Clipper", sd);
        InstagramLinkDownloadTest.submit(activity, page);

        // Cleared before the HD click, so the await below sees only a script evaluated after the
        // choice.
        ScriptedWebView.last = null;
        Dialog chooser = chooser();
        findText(chooser.getWindow().getDecorView(), app.getString(R.string.download_hd)).performClick();
        assertTrue("the video page was not handed to the extract script", StandInDownloads.await(() -> ScriptedWebView.last != null));
        String script = ScriptedWebView.last.getLastEvaluatedJavascript();
        // The script handed to the WebView contains the HD file name from the video page.
        assertTrue(script.contains("fb-hd.mp4"));
        // a WebView hands back the JSON encoding of the last statement's value; fbdlExtract returns JSON text
        assertTrue(script, script.substring(script.lastIndexOf('\n') + 1).startsWith("fbdlExtract("));
        String links = new JSONArray().put(new JSONObject().put("resolution", "HD").put("link", hd))
                .put(new JSONObject().put("resolution", "SD").put("link", sd)).toString();
        // The callback receives the array text quoted as a JSON string literal, the form the
        // comment above describes.
        ScriptedWebView.last.getLastEvaluatedJavascriptCallback().onReceiveValue(JSONObject.quote(links));

        // 70000 bytes is the HD file's size, so this shows the HD file was fetched and not the
        // 30000-byte SD file.
        assertTrue("HD video not downloaded", StandInDownloads.await(() -> downloaded(page, 70000)));
        assertEquals(1, HistoryManager.getInstance().findByUrl(app, page).size());
    }

    /** The page parser: a title that ends with its dash, and a link whose percent signs the page writes as \\u0025. */
    @Test
    public void pageParserReadsDashEndedTitlesAndEscapedPercents() {
        String html = "<html><head><title>Clip -</title></head><body><div data-store=\"{&quot;src&quot;:&quot;"
                + "https:\\/\\/cdn.example\\/v.mp4?name=a\\u0025202b&quot;}\"></div></body></html>";
        HtmlVo vo = new HtmlMediaParser(app, "https://m.facebook.com/clip/videos/1/", html).getResult();
        assertEquals("https://cdn.example/v.mp4?name=a%202b", vo.videoUrl);
    }

    @Test
    public void photoPageDownloadsThePhoto() throws Exception {
        String image = server.putMedia("fb-photo.jpg", StandInDownloads.media(6000));
        String page = server.putFacebookPhoto("8001", "Snapper", image);
        InstagramLinkDownloadTest.submit(activity, page);

        // A photo needs no chooser: the download starts straight from submit, and the ly_img view
        // then shows on the tab.
        assertTrue("photo not downloaded", StandInDownloads.await(() -> downloaded(page, 6000)));
        HistoryVo row = HistoryManager.getInstance().findLastByUrl(app, page);
        assertTrue(row.getFileName(), row.getFileName().matches("Snapper_\\d{8}_\\d+\\.jpg"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_img).getVisibility());
    }
}

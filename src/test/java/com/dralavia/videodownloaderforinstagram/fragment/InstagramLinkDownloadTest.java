/*
 * Downloads Instagram posts entered on the Link tab. A post or sidecar is registered on
 * StandInServer, which returns its URL. The link is then either typed and submitted with the check
 * button, or placed on the clipboard. The tests poll HistoryManager and the files on disk until
 * the download lands, or check the toast that refuses it. setUp keeps the server returned by
 * StandInDownloads.setUp and opens the Link tab before each test.
 */
package com.dralavia.videodownloaderforinstagram.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dralavia.videodownloaderforinstagram.MainActivity;
import com.dralavia.videodownloaderforinstagram.util.DownloadHelper;
import com.dralavia.videodownloaderforinstagram.util.StandInDownloads;
import com.dralavia.videodownloaderforinstagram.vo.FileInfo;
import com.dralavia.videodownloaderforinstagram.vo.HistoryVo;
import com.dralavia.videodownloaderforinstagram.vo.Note;
import com.google.android.material.tabs.TabLayout;

import facebookvideodownloader.videodownloaderforfacebook.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import unnamed.HistoryManager;
import unnamed.StandInServer;

/** An Instagram post link typed on the Link tab is fetched from the stand-in server, parsed and downloaded. */
@RunWith(RobolectricTestRunner.class)
public class InstagramLinkDownloadTest {
    private Application app;
    private StandInServer server;
    private MainActivity activity;

    @Before
    public void setUp() {
        server = StandInDownloads.setUp();
        app = RuntimeEnvironment.getApplication();
        activity = openLinkTab();
    }

    /** The main screen on its Link tab. */
    static MainActivity openLinkTab() {
        // Index 1 is the Link tab; running the looper lets the tab switch finish.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        tabs.getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @After
    public void tearDown() {
        StandInDownloads.tearDown();
    }

    /** Types the link and taps the check button, as the user would. */
    static void submit(MainActivity activity, String link) {
        ((EditText) activity.findViewById(R.id.url)).setText(link);
        activity.findViewById(R.id.check).performClick();
    }

    /**
     * True only when the path is set and the file has exactly size bytes, so a file of 4000 bytes
     * still fails a check for 50000; row is only tested for null.
     */
    private boolean finished(HistoryVo row, String path, int size) {
        return row != null && path != null && new File(path).length() == size;
    }

    @Test
    public void videoPostAndCarouselLandAsFilesWithHistoryRows() throws Exception {
        // The cover is 3000 bytes and the video 50000, so the size check below proves the video,
        // not the cover, was saved.
        String cover = server.putMedia("ig-cover.jpg", StandInDownloads.media(3000));
        String video = server.putMedia("ig-video.mp4", StandInDownloads.media(50000));
        String post = server.putInstagramPost("vid1", "filmer", "The Filmer", "at the beach #sea", cover, video);
        submit(activity, post);

        assertTrue("video post not downloaded", StandInDownloads.await(() -> {
            HistoryVo row = HistoryManager.getInstance().findLastByUrl(app, post);
            return row != null && finished(row, row.getFilePath(), 50000);
        }));
        HistoryVo row = HistoryManager.getInstance().findLastByUrl(app, post);
        assertEquals(1, row.getType());
        assertEquals(1, HistoryManager.getInstance().findByUrl(app, post).size());
        // The name must be the owner, an underscore, eight digits, an underscore, more digits and
        // .mp4, as in filmer_12345678_9.mp4.
        assertTrue(row.getFileName(), row.getFileName().matches("filmer_\\d{8}_\\d+\\.mp4"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_img).getVisibility());
        // Only the hashtag of the caption "at the beach #sea" is stored, while the caption text
        // itself appears in the tag view.
        assertEquals("#sea", row.getHashTags().trim());
        assertTrue(((TextView) activity.findViewById(R.id.tag)).getText().toString().contains("at the beach"));

        String photo = server.putMedia("ig-child1.jpg", StandInDownloads.media(4000));
        String clipCover = server.putMedia("ig-child2.jpg", StandInDownloads.media(1000));
        String clip = server.putMedia("ig-child2.mp4", StandInDownloads.media(30000));
        // Two children: the first has only a photo and a null second entry, the second has a cover
        // and a clip.
        String sidecar = server.putInstagramSidecar("car1", "poster", "The Poster", "two things",
                new String[]{photo, null}, new String[]{clipCover, clip});
        // copied in another app: the clipboard watcher hands it to the Link tab
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("link", sidecar));

        assertTrue("carousel not downloaded", StandInDownloads.await(() -> {
            HistoryVo r = HistoryManager.getInstance().findLastByUrl(app, sidecar);
            // Type 8 marks a collection; the row may exist before the parse has set it.
            if (r == null || r.getType() != 8) {
                return false;
            }
            FileInfo info = DownloadHelper.toFileInfo(app, r);
            // Exactly two notes are expected: the photo child's 4000-byte file and the clip's
            // 30000-byte file, not the clip's cover.
            return info.noteArray.size() == 2
                    && finished(r, info.noteArray.get(0).getFilePath(), 4000)
                    && finished(r, info.noteArray.get(1).getFilePath(), 30000);
        }));
        // Every note's file name starts with the owner "poster".
        for (Note note : DownloadHelper.toFileInfo(app, HistoryManager.getInstance().findLastByUrl(app, sidecar)).noteArray) {
            assertTrue(note.getFileName(), note.getFileName().startsWith("poster_"));
        }
    }

    @Test
    public void missingPostShowsItsMessage() throws Exception {
        // Nothing was registered under this path, so the fetch finds no post and must show
        // toast_404 without storing a row.
        String gone = server.instagramPrefix() + "p/gone404/";
        submit(activity, gone);
        String expected = app.getString(R.string.toast_404);
        assertTrue("no 404 message", StandInDownloads.await(() -> expected.equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, HistoryManager.getInstance().findByUrl(app, gone).size());
    }

    @Test
    public void clearedLinkFieldStillTakesText() {
        EditText url = activity.findViewById(R.id.url);
        url.setText("x");
        url.setText("");
        // Clearing the field must keep the input type's class as plain text.
        assertEquals(InputType.TYPE_CLASS_TEXT, url.getInputType() & InputType.TYPE_MASK_CLASS);
    }

    @Test
    public void linkOfAnotherSiteIsRefused() {
        // Text that is not a link must be refused with the support_download_from toast.
        submit(activity, "ftp-like text, not a link");
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.support_download_from), ShadowToast.getTextOfLatestToast());
    }
}

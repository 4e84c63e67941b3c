/*
 * Checks that intents other apps send, such as a shared text link, a media URL to view or a local
 * video file, reach the right activity through the manifest and end in a download or playback.
 * startResolved resolves an intent within this app's package and starts whatever activity the
 * manifest picks. follow then plays out each activity start the app requests in turn.
 * StandInServer serves the media and post pages, and the tests poll HistoryManager and the files
 * on disk with StandInDownloads.await.
 */
package com.dralavia.videodownloaderforinstagram.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralavia.videodownloaderforinstagram.MainTabActivity;
import com.dralavia.videodownloaderforinstagram.util.StandInDownloads;
import com.dralavia.videodownloaderforinstagram.util.StorageUtil;
import com.dralavia.videodownloaderforinstagram.vo.HistoryVo;

import facebookvideodownloader.videodownloaderforfacebook.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.HistoryManager;
import unnamed.StandInServer;

/** Links and files handed over by other apps, each through the manifest's intent filter. */
@RunWith(RobolectricTestRunner.class)
public class HandedOverLinksTest {
    private Application app;
    private StandInServer server;

    @Before
    public void setUp() {
        // setUp returns the server that the tests register their media and posts on.
        server = StandInDownloads.setUp();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        StandInDownloads.tearDown();
    }

    /** The activity the manifest gives the intent to, started with it. */
    private Activity startResolved(Intent intent, Class<? extends Activity> expected) {
        // Limiting the intent to this package keeps resolution to this app's own intent filters.
        intent.setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no activity takes " + intent, info);
        assertEquals(expected.getName(), info.activityInfo.name);
        // The intent is made explicit only after resolution, so the assertion above still tests
        // the manifest's filter.
        intent.setClassName(app, info.activityInfo.name);
        return StandInDownloads.start(expected, intent);
    }

    /** Starts each activity the previous one starts, as Android would; returns the last. */
    private Activity follow(Activity top, int rounds) throws Exception {
        for (int round = 0; round < rounds; round++) {
            // Each round gives queued work half a second of looper time before any start is read.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                // A start not recorded on the application is looked for on the current top
                // activity instead.
                next = shadowOf(top).getNextStartedActivity();
            }
            if (next != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                top = StandInDownloads.start(type, next);
            }
        }
        return top;
    }

    @Test
    public void sharedInstagramLinkDownloads() throws Exception {
        String cover = server.putMedia("shared-cover.jpg", StandInDownloads.media(2000));
        String video = server.putMedia("shared.mp4", StandInDownloads.media(40000));
        String post = server.putInstagramPost("shared1", "sharer", "The Sharer", "shared #clip", cover, video);

        Activity top = startResolved(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, post),
                MainTabActivity.class);
        // Twelve rounds cover the chain from the entry screen through the screens it opens, with
        // about six seconds of looper time in all.
        follow(top, 12);

        assertTrue("no finished history row for the shared post", StandInDownloads.await(() -> {
            List<HistoryVo> rows = HistoryManager.getInstance().findByUrl(app, post);
            // The newest row for the URL passes only once its file holds all 40000 served bytes,
            // so a partial file does not count.
            return !rows.isEmpty() && new File(rows.get(rows.size() - 1).getFilePath()).length() == 40000;
        }));
        HistoryVo row = HistoryManager.getInstance().findLastByUrl(app, post);
        // Saved names begin with the post owner's username, here sharer, followed by an
        // underscore.
        assertTrue(row.getFileName().startsWith("sharer_"));
        assertEquals(new File(StorageUtil.getDownloadPath(app)), new File(row.getFilePath()).getParentFile());
    }

    @Test
    public void viewOnMediaUrlDownloadsWithProgress() throws Exception {
        String url = server.putMedia("viewed.mp4", StandInDownloads.media(300000));
        // Throttling this file keeps the download running long enough to catch the bar between 0
        // and 100.
        server.setRate("viewed.mp4", 50000);

        Activity browser = startResolved(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/mp4"),
                BrowserDownloaderActivity.class);
        // The browser screen does not download itself. It hands the URL to DownloadDialogActivity.
        Intent dialogIntent = shadowOf(browser).getNextStartedActivity();
        assertEquals(DownloadDialogActivity.class.getName(), dialogIntent.getComponent().getClassName());
        DownloadDialogActivity dialog = StandInDownloads.start(DownloadDialogActivity.class, dialogIntent);
        ProgressBar bar = dialog.findViewById(R.id.progress_bar);
        TextView title = dialog.findViewById(R.id.title);

        assertTrue("no progress shown", StandInDownloads.await(() -> bar.getProgress() > 0 && bar.getProgress() < 100));
        assertEquals(app.getString(R.string.downloading), title.getText().toString());
        assertTrue("download did not finish", StandInDownloads.await(() ->
                app.getString(R.string.download_successfully).equals(title.getText().toString())));

        HistoryVo row = HistoryManager.getInstance().findLastByUrl(app, url);
        File file = new File(row.getFilePath());
        assertEquals(new File(StorageUtil.getDownloadPath(app)), file.getParentFile());
        assertEquals(300000, file.length());
        // After success the same button offers to open the file.
        assertEquals(app.getString(R.string.open_file), ((TextView) dialog.findViewById(R.id.hide)).getText().toString());

        // the same link again: already downloaded, nothing new starts (the first download's own toast may come late)
        ShadowToast.reset();
        Activity again = startResolved(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/mp4"),
                BrowserDownloaderActivity.class);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.lib_have_download)));
        // A repeat link shows the already-downloaded toast and starts no new screen, and the
        // single history row confirms this.
        assertEquals(null, shadowOf(again).getNextStartedActivity());
        assertEquals(1, HistoryManager.getInstance().findByUrl(app, url).size());
    }

    @Test
    public void viewOnLocalVideoOpensThePlayer() throws Exception {
        File clip = new File(app.getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            // A real 1000-byte file is written so the activity has an existing path to pass on.
            out.write(StandInDownloads.media(1000));
        }
        Activity empty = startResolved(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(clip), "video/mp4"),
                BrowserVideoEmptyActivity.class);
        Intent player = shadowOf(empty).getNextStartedActivity();
        assertNotNull("the player was not opened", player);
        assertEquals(BrowserVideoActivity.class.getName(), player.getComponent().getClassName());
        // The player gets the file's absolute path in the filePath extra, not the URI.
        assertEquals(clip.getAbsolutePath(), player.getStringExtra("filePath"));
        assertTrue(empty.isFinishing());
        Activity playing = StandInDownloads.start(BrowserVideoActivity.class, player);
        assertTrue(!playing.isFinishing());
    }
}

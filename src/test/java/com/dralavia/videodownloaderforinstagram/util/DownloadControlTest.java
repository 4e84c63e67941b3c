/*
 * Follows downloads end to end against StandInServer. open() hands a media URL to
 * BrowserDownloaderActivity, whose started intent then starts DownloadDialogActivity. setRate
 * slows a file so a test can catch it between first progress and the end, or pause and cancel it
 * partway. StandInDownloads.await polls history rows, files on disk, notifications and pop-ups.
 * Helpers read the ongoing notification's progress and build the newest History row through
 * HistoryTabTest.openHistory.
 */
package com.dralavia.videodownloaderforinstagram.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;


import com.dralavia.videodownloaderforinstagram.MainActivity;
import com.dralavia.videodownloaderforinstagram.activity.BrowserDownloaderActivity;
import com.dralavia.videodownloaderforinstagram.activity.DownloadDialogActivity;
import com.dralavia.videodownloaderforinstagram.activity.VideoPlayerActivity;
import com.dralavia.videodownloaderforinstagram.fragment.HistoryTabTest;
import com.dralavia.videodownloaderforinstagram.service.FloatWindowService;
import com.dralavia.videodownloaderforinstagram.vo.HistoryVo;
import com.dralavia.videodownloaderforinstagram.vo.User;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import facebookvideodownloader.videodownloaderforfacebook.R;

import androidx.appcompat.app.AlertDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;

import unnamed.AdConfigUtil;
import unnamed.DownloadFloatWindow;
import unnamed.DownloadStatusEvent;
import unnamed.HistoryManager;
import unnamed.PrivateDownloadEvent;
import unnamed.StandInServer;

/** Follow and control downloads: progress, the finished notification, pause and resume, restart at launch. */
@RunWith(RobolectricTestRunner.class)
public class DownloadControlTest {
    private Application app;
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInDownloads.setUp();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        StandInDownloads.tearDown();
    }

    /** Opens a media link as another app would: BrowserDownloaderActivity hands it to the download dialog. */
    private DownloadDialogActivity open(String url) {
        // An explicit ACTION_VIEW of type video/mp4 aimed at BrowserDownloaderActivity, the way
        // another app's link would arrive.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/mp4");
        view.setClass(app, BrowserDownloaderActivity.class);
        BrowserDownloaderActivity browser = StandInDownloads.start(BrowserDownloaderActivity.class, view);
        // The dialog is started from the intent the browser activity started, which must exist for
        // this to work.
        return StandInDownloads.start(DownloadDialogActivity.class, shadowOf(browser).getNextStartedActivity());
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The progress shown by the ongoing download notification, -1 when there is none. */
    private int notifiedProgress() {
        // Inflates the RemoteViews of the first notification using notification_downloading to
        // read its bar and scales it to a percentage: 150 of 300 gives 50. Math.max(1, ...) keeps
        // a max of 0 from dividing by zero. Returns -1 when no such notification exists.
        for (Notification n : shadowOf(notifications()).getAllNotifications()) {
            if (n.contentView != null && n.contentView.getLayoutId() == R.layout.notification_downloading) {
                ProgressBar bar = n.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.notifiDownloading_progressBar);
                return bar.getProgress() * 100 / Math.max(1, bar.getMax());
            }
        }
        return -1;
    }

    /** Counts the finished-download events that the screens get. */
    public static class FinishedEvents {
        /**
         * Counts only events whose statusCode is -3, delivered on the main thread.
         */
        int count;

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(DownloadStatusEvent event) {
            if (event.statusCode == -3) {
                count++;
            }
        }
    }

    @Test
    public void downloadReportsProgressAndFinishesWithItsNotification() throws Exception {
        // A value of "1" selects the top notification; the pop-up test sets "0" to get the
        // floating window instead.
        app.getSharedPreferences(AdConfigUtil.PREFS_NAME, Context.MODE_PRIVATE).edit().putString("is_enable_top_notirication", "1").commit();
        StandInDownloads.start(MainActivity.class, null);
        // The count is read before the download so the later check compares against a known start.
        int downloaded = User.getInstance(app).getDownloadedNum();
        FinishedEvents finished = new FinishedEvents();
        EventBus.getDefault().register(finished);
        String url = server.putMedia("followed.mp4", StandInDownloads.media(300000));
        // Slowed so a progress strictly between 0 and 100 can be seen before the file completes.
        server.setRate("followed.mp4", 50000);

        open(url);
        assertTrue("no progress notified", StandInDownloads.await(() -> notifiedProgress() > 0 && notifiedProgress() < 100));
        assertTrue("no finished notification", StandInDownloads.await(() -> shadowOf(notifications()).getNotification(NotificationHelper.notificationId) != null));

        assertTrue(StandInDownloads.await(() -> HistoryManager.getInstance().findLastByUrl(app, url).getDownloadState() == 2));
        HistoryVo row = HistoryManager.getInstance().findLastByUrl(app, url);
        assertEquals(300000, new File(row.getFilePath()).length());
        // Growth of the downloaded counter must equal the number of -3 events, not the number of
        // live screens.
        assertEquals("counted once a finished event, though more screens are alive", downloaded + finished.count, User.getInstance(app).getDownloadedNum());
        // Once done, no notification uses the downloading layout any more.
        assertEquals(-1, notifiedProgress());
        Notification done = shadowOf(notifications()).getNotification(NotificationHelper.notificationId);
        TextView name = done.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.videoFinished_fileNameTv);
        // The finished notification shows the file name shortened by StorageUtil.shortenFileName
        // to 18.
        assertEquals(StorageUtil.shortenFileName(row.getFileName(), 18), name.getText().toString());
        assertEquals("com.dralavia.videodownloaderforinstagram.activity.NotificationEmptyActivity",
                shadowOf(done.fullScreenIntent).getSavedIntent().getComponent().getClassName());
    }

    /** The state icon of the newest row in the History tab (it pauses or resumes that download). */
    private View historyStateIcon(MainActivity main) {
        return historyRow(main).findViewById(R.id.state_icon);
    }

    private View historyRow(MainActivity main) {
        // Selects the History tab and builds row 0 fresh on each call, so the view reflects the
        // download's current state.
        ListView list = HistoryTabTest.openHistory(main).getView().findViewById(R.id.list_view);
        return list.getAdapter().getView(0, null, list);
    }

    /** How many leading bytes of the file are the download's. */
    private static long onDisk(File file, byte[] data) {
        try {
            byte[] written = Files.readAllBytes(file.toPath());
            int n = 0;
            while (n < written.length && n < data.length && written[n] == data[n]) n++;
            return n;
        } catch (java.io.IOException e) {
            return 0;
        }
    }

    @Test
    public void pausedDownloadResumesToTheSameFile() throws Exception {
        // 400000 bytes slowed on the server leave time to pause before the end.
        byte[] data = StandInDownloads.media(400000);
        String url = server.putMedia("paused.mp4", data);
        server.setRate("paused.mp4", 50000);
        MainActivity main = StandInDownloads.start(MainActivity.class, null);
        ProgressBar bar = open(url).findViewById(R.id.progress_bar);
        assertTrue(StandInDownloads.await(() -> bar.getProgress() > 0));

        // The first click on the state icon pauses; state 3 is what the "not paused" check waits
        // for.
        historyStateIcon(main).performClick();
        HistoryVo row = HistoryManager.getInstance().findLastByUrl(app, url);
        assertTrue("not paused", StandInDownloads.await(() -> HistoryManager.getInstance().findLastByUrl(app, url).getDownloadState() == 3));
        // While paused, the bytes sit in FileDownloader's temp path and the target file doesn't
        // exist yet.
        File temp = new File(FileDownloadUtils.getTempPath(row.getFilePath()));
        assertTrue(temp.exists());
        assertTrue(!new File(row.getFilePath()).exists());
        // the paused connection still writes out what it has counted once its throttled read returns: resume after
        // that, as a user would, not within the same tenth of a second
        int id = FileDownloadUtils.generateId(url, row.getFilePath());
        assertTrue(StandInDownloads.await(() -> onDisk(temp, data) >= FileDownloader.getImpl().getSoFar(id)));

        server.setRate("paused.mp4", 0);
        // The second click resumes; the whole file must then equal data byte for byte.
        historyStateIcon(main).performClick();
        assertTrue("did not resume", StandInDownloads.await(() -> new File(row.getFilePath()).length() == data.length));
        assertArrayEquals(data, Files.readAllBytes(new File(row.getFilePath()).toPath()));
        // A ranged GET of the file that doesn't start at 0 shows that the resume continued from
        // the kept bytes.
        boolean ranged = false;
        for (String request : server.requests()) {
            ranged |= request.startsWith("GET /m/paused.mp4 bytes=") && !request.endsWith("bytes=0-");
        }
        assertTrue("the second request did not continue from the kept bytes: " + server.requests(), ranged);
        assertTrue(StandInDownloads.await(() -> HistoryManager.getInstance().findLastByUrl(app, url).getDownloadState() == 2));
    }

    @Test
    public void finishedWithoutTopNotificationShowsThePopUpThatOpensTheFile() throws Exception {
        // "0" turns the top notification off, so a finished download shows DownloadFloatWindow
        // instead.
        app.getSharedPreferences(AdConfigUtil.PREFS_NAME, Context.MODE_PRIVATE).edit().putString("is_enable_top_notirication", "0").commit();
        StandInDownloads.start(MainActivity.class, null);
        open(server.putMedia("popup.mp4", StandInDownloads.media(30000)));
        assertTrue("no pop-up", StandInDownloads.await(() -> shadowOf(app).getLatestPopupWindow() instanceof DownloadFloatWindow
                && shadowOf(app).getLatestPopupWindow().isShowing()));
        // Drains earlier starts so the click's own start is the next one read.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // earlier starts
        }
        // Clicking the pop-up's content opens the finished mp4 in VideoPlayerActivity.
        shadowOf(app).getLatestPopupWindow().getContentView().performClick();
        assertEquals(VideoPlayerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelFromTheRowStopsTheDownloadAndDropsItsRow() throws Exception {
        String url = server.putMedia("cancelled.mp4", StandInDownloads.media(400000));
        server.setRate("cancelled.mp4", 30000);
        MainActivity main = StandInDownloads.start(MainActivity.class, null);
        ProgressBar bar = open(url).findViewById(R.id.progress_bar);
        assertTrue(StandInDownloads.await(() -> bar.getProgress() > 0));
        File target = new File(HistoryManager.getInstance().findLastByUrl(app, url).getFilePath());

        // Row overflow, then the sheet's tv_del, then the confirmation's positive button.
        historyRow(main).findViewById(R.id.action).performClick();
        ((BottomSheetDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The await result is not asserted; the asserts after the pause are the actual checks.
        StandInDownloads.await(() -> HistoryManager.getInstance().findLastByUrl(app, url) == null && !target.exists());
        Thread.sleep(2000); // and nothing starts it again
        ShadowLooper.idleMainLooper();
        assertEquals(null, HistoryManager.getInstance().findLastByUrl(app, url));
        // Neither the target nor FileDownloader's temp file may be left.
        assertTrue(!target.exists() && !new File(FileDownloadUtils.getTempPath(target.getPath())).exists());
    }

    /** Before Android O the service floats the app's icon over Instagram/Facebook; a tap brings the main screen back. */
    @Test
    public void floatWindowServiceBringsBackTheMainScreenAndTellsOfPrivateLinks() {
        // Only create is run; the service's view is the first one the window manager holds.
        ServiceController<FloatWindowService> service = Robolectric.buildService(FloatWindowService.class).create();
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        windows.getViews().get(0).performClick();
        // The tap starts an activity carrying the extra "from" = "from_touch_floating_window".
        assertEquals("from_touch_floating_window", shadowOf(app).getNextStartedActivity().getStringExtra("from"));
        // Posting PrivateDownloadEvent must produce exactly one notification.
        EventBus.getDefault().post(new PrivateDownloadEvent());
        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
        // Destroying the service must remove its view from the window manager.
        service.destroy();
        assertTrue(windows.getViews().isEmpty());
    }

    @Test
    public void downloadLeftUnfinishedRestartsAtLaunch() throws Exception {
        String url = server.putMedia("left.mp4", StandInDownloads.media(50000));
        File target = new File(StorageUtil.getDownloadPath(app), "left.mp4");
        // The row is stored without setDownloadState, unlike addFinished, so the download is left
        // unfinished and launching the main screen must fetch it to the target path.
        HistoryManager.getInstance().addHistory(app, url, "", 2, target.getName(), target.getAbsolutePath());

        StandInDownloads.start(MainActivity.class, null);
        assertTrue("not restarted", StandInDownloads.await(() -> target.length() == 50000));
        assertTrue(StandInDownloads.await(() -> HistoryManager.getInstance().findLastByUrl(app, url).getDownloadState() == 2));
    }

    @Test
    public void failedDownloadIsNotMarkedDone() throws Exception {
        // Nothing is put on the server at this path, so the download fails.
        String url = server.baseUrl() + "m/gone.mp4";
        DownloadDialogActivity dialog = open(url);
        // The dialog finishes after the failure, and the row ends in state 3 rather than 2, with
        // no file at its path.
        assertTrue("the dialog stayed after the failure", StandInDownloads.await(dialog::isFinishing));
        HistoryVo row = HistoryManager.getInstance().findLastByUrl(app, url);
        assertTrue(StandInDownloads.await(() -> HistoryManager.getInstance().findLastByUrl(app, url).getDownloadState() == 3));
        assertTrue(!new File(row.getFilePath()).exists());
    }
}

/*
 * Checks the History tab of the main screen and provides the static helpers the other test classes
 * use. addFinished writes a file and stores a history row marked done. startMain builds the
 * launcher pair of activities and drains what they started. openHistory selects the tab and
 * returns its FinishedFileListFragment. The tests seed rows, start the main screen and then tap
 * rows or read the empty state.
 */
package com.dralavia.videodownloaderforinstagram.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.dralavia.videodownloaderforinstagram.MainActivity;
import com.dralavia.videodownloaderforinstagram.MainTabActivity;
import com.dralavia.videodownloaderforinstagram.activity.ImagePreActivity;
import com.dralavia.videodownloaderforinstagram.activity.VideoPlayerActivity;
import com.dralavia.videodownloaderforinstagram.util.StandInDownloads;
import com.dralavia.videodownloaderforinstagram.util.StorageUtil;
import com.dralavia.videodownloaderforinstagram.vo.FileInfo;
import com.dralavia.videodownloaderforinstagram.vo.HistoryVo;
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

import java.io.File;
import java.io.FileOutputStream;

import unnamed.HistoryManager;

/** The History tab lists finished files; a tap opens the file's preview; no files shows the empty state. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTabTest {
    private Application app;

    @Before
    public void setUp() {
        StandInDownloads.setUp(); // licence passed, storage allowed, FileDownloader's service bound
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        StandInDownloads.tearDown();
    }

    /** A finished download: the file on disk and its history row marked done. */
    static File addFinished(Application app, String url, int type, String name, String title) throws Exception {
        File file = new File(StorageUtil.getDownloadPath(app), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Four bytes make a non-empty file; the preview test overwrites the photo with a real
            // image.
            out.write(new byte[]{1, 2, 3, 4});
        }
        HistoryManager.getInstance().addHistory(app, url, "someone", type, name, file.getAbsolutePath());
        HistoryVo row = HistoryManager.getInstance().findLastByUrl(app, url);
        row.setDownloadState(2);
        row.setTitle(title);
        HistoryManager.getInstance().updateHistory(app, row);
        return file;
    }

    /** Starts the app as its launcher does (MainTabActivity stays below the main screen). */
    static MainActivity startMain() {
        // Only setup is needed from MainTabActivity; the returned controller is dropped.
        Robolectric.buildActivity(MainTabActivity.class).setup();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains every intent the start queued, so a test's next getNextStartedActivity sees only
        // what its own actions started.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the start itself opened (the splash) is not what a test looks for
        }
        return main;
    }

    /** Taps the History tab of the main screen. */
    public static FinishedFileListFragment openHistory(MainActivity activity) {
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        // Index 2 is the History tab; running the looper lets the fragment transaction finish
        // before the fragment manager is searched.
        tabs.getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FinishedFileListFragment) {
                return (FinishedFileListFragment) f;
            }
        }
        // Reached only when no attached fragment is a FinishedFileListFragment.
        throw new AssertionError("History tab has no FinishedFileListFragment");
    }

    private Intent tapRow(MainActivity activity, ListView list, int position) throws Exception {
        Thread.sleep(600); // the list ignores a second tap within 500 ms
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
        // Returns the next intent the activity started and fails when the tap started none.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull("tap opened nothing", started);
        return started;
    }

    @Test
    public void listsPhotoAndVideoAndOpensEachPreview() throws Exception {
        File photo = addFinished(app, "https://www.instagram.com/p/photo1/", 0, "photo1.jpg", "a photo");
        File video = addFinished(app, "https://www.instagram.com/p/video1/", 1, "video1.mp4", "a video");
        // An 8x8 red PNG replaces the four bytes addFinished wrote, so the preview has an image it
        // can decode.
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MainActivity activity = startMain();
        FinishedFileListFragment history = openHistory(activity);
        ListView list = history.getView().findViewById(R.id.list_view);
        assertEquals(2, list.getAdapter().getCount());

        for (int i = 0; i < 2; i++) {
            // The row order is not assumed; fileType 0 marks the photo, and any other type is
            // checked as the video.
            boolean isPhoto = history.fileList.get(i).getFileType() == 0;
            Intent started = tapRow(activity, list, i);
            // Both previews receive the row's FileInfo as the serializable extra "fileInfo".
            FileInfo shown = (FileInfo) started.getSerializableExtra("fileInfo");
            assertEquals((isPhoto ? photo : video).getAbsolutePath(), shown.getFilePath());
            if (isPhoto) {
                assertEquals(ImagePreActivity.class.getName(), started.getComponent().getClassName());
                ImagePreActivity preview = Robolectric.buildActivity(ImagePreActivity.class, started).setup().get();
                assertEquals(photo.getAbsolutePath(), preview.fileInfo.getFilePath());
                ImageView shownPhoto = preview.findViewById(R.id.iv_zoom);
                // Polled, because the drawable may be set only after setup returns.
                assertTrue("the photo is not drawn", StandInDownloads.await(() -> shownPhoto.getDrawable() != null));
                assertTrue(!preview.isFinishing());
            } else {
                assertEquals(VideoPlayerActivity.class.getName(), started.getComponent().getClassName());
                VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, started).setup().get();
                assertTrue(!player.isFinishing());
            }
        }
    }

    @Test
    public void tappingARowWhoseFileIsGoneOpensNothing() throws Exception {
        File photo = addFinished(app, "https://www.instagram.com/p/gone/", 0, "gone.jpg", "");
        // Deleting the file after its row was stored leaves a row whose tap must start nothing.
        assertTrue(photo.delete());
        MainActivity activity = startMain();
        ListView list = openHistory(activity).getView().findViewById(R.id.list_view);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noFilesShowsTheEmptyState() {
        MainActivity activity = startMain();
        View root = openHistory(activity).getView();
        ListView list = root.findViewById(R.id.list_view);
        assertEquals(0, list.getAdapter().getCount());
        // With no rows the empty layout shows and the list is GONE.
        assertEquals(View.VISIBLE, root.findViewById(R.id.empty_layout).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }
}

/*
 * Robolectric tests play a playlist in VideoPlayerActivity and check next, pause, the lock screen,
 * end-of-video handling, a file that fails to open, auto-rotate, repeat-one, the open-with menu
 * and the cast promotion. setUp writes two small files and registers each with ShadowMediaPlayer
 * as a 60-second medium, so the shadowed player can prepare and play them. start() builds the
 * playlist intent, launches the activity and idles the main looper. The click and tap helpers also
 * idle it afterwards, so posted work runs before any check.
 */
package com.dralavia.videodownloaderforinstagram.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import com.torsavia.inplayer.bean.VideoPlayListBean;
import com.torsavia.inplayer.widget.XVideoView;

import facebookvideodownloader.videodownloaderforfacebook.R;
import facebookvideodownloader.videodownloaderforfacebook.TestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The in-app player on a playlist of two local videos. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    /**
     * Set by start(); each test calls start before it reads any view of the screen.
     */
    private VideoPlayerActivity activity;
    private File first;
    private File second;

    @Before
    public void setUp() throws Exception {
        TestSupport.passLicence();
        first = video("first.mp4");
        second = video("second.mp4");
    }

    private void start(File... files) {
        ArrayList<VideoPlayListBean> list = new ArrayList<>();
        for (File f : files) {
            VideoPlayListBean bean = new VideoPlayListBean();
            bean.path = f.getAbsolutePath();
            bean.title = f.getName();
            bean.duration = -1;
            list.add(bean);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class);
        intent.putExtra("usk31vfX", 0);
        intent.putExtra("nfm4Tugj", "Play List Name");
        intent.putParcelableArrayListExtra("hyfaY85R", list);
        // setup() followed by an idle leaves the first item prepared and playing before start
        // returns.
        activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        idle();
    }

    private File video(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        // ShadowMediaPlayer plays nothing itself: it looks up this data source and reports a 60000
        // ms duration with a preparation delay of 0, so the video is ready at once and ends after
        // 60 seconds of looper time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        return file;
    }

    private void idle() {
        // idle() runs the tasks due now without moving the looper clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private XVideoView videoView() {
        return (XVideoView) activity.findViewById(R.id.video_view);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void tapScreen() {
        View box = activity.findViewById(R.id.app_video_box);
        long t = SystemClock.uptimeMillis();
        // A down and an up at (50, 50), 50 ms apart and sharing one down time, make a single short
        // tap on the video box.
        box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        idle();
    }

    @Test
    public void playsTheListPausesAndLocks() {
        start(first, second);
        // The first item in the list plays as soon as the screen opens.
        assertEquals(first.getAbsolutePath(), videoView().getVideoPath());
        assertTrue(videoView().isPlaying());

        click(R.id.video_next);
        assertEquals(second.getAbsolutePath(), videoView().getVideoPath());
        assertTrue(videoView().isPlaying());

        click(R.id.video_next);
        // At the last item, Next shows the no_next_video toast and leaves the second video loaded.
        assertEquals(activity.getString(R.string.no_next_video), ShadowToast.getTextOfLatestToast());
        assertEquals(second.getAbsolutePath(), videoView().getVideoPath());

        // The play button toggles: the first click pauses and the second resumes.
        click(R.id.app_video_play);
        assertFalse(videoView().isPlaying());
        click(R.id.app_video_play);
        assertTrue(videoView().isPlaying());

        // While locked, the locked icon shows, the bottom controls are gone, and a tap on the
        // screen does not bring them back, yet playback keeps going.
        click(R.id.app_video_lock);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.app_video_locked).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.app_video_bottom_box).getVisibility());
        tapScreen();
        assertEquals(View.GONE, activity.findViewById(R.id.app_video_bottom_box).getVisibility());
        assertFalse(activity.findViewById(R.id.app_video_play).isShown());
        assertTrue(videoView().isPlaying());

        // Clicking the locked icon unlocks: the controls return and the icon hides.
        click(R.id.app_video_locked);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.app_video_bottom_box).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.app_video_locked).getVisibility());
    }

    @Test
    public void theEndOfAVideoPlaysTheNextThenOffersReplay() {
        start(first, second);
        // With 60-second media, idling 61 seconds runs past the end of the first video, and the
        // player is expected to move on to the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(second.getAbsolutePath(), videoView().getVideoPath());
        assertTrue(videoView().isPlaying());

        // The second video is last in the list, so its end stops playback and shows the replay
        // icon instead of advancing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(videoView().isPlaying());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.app_video_replay_icon).getVisibility());
    }

    @Test
    public void aFileThatCannotPlayOffersTheVideoPlayerApp() throws Exception {
        File broken = new File(RuntimeEnvironment.getApplication().getFilesDir(), "broken.mp4");
        broken.createNewFile();
        // An empty file registered with an IOException makes the shadowed player throw in
        // setDataSource, so nothing plays.
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken.getAbsolutePath()), new IOException("bad"));
        start(broken);
        assertFalse(videoView().isPlaying());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.app_video_status).getVisibility());

        // Clicking the status view opens a store page for a player app and finishes this screen.
        click(R.id.app_video_status);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertTrue(store.getDataString().startsWith("market://details?id=video.player.videoplayer"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void followsTheAutoRotateSettingRepeatsOneAndOpensWithAnotherApp() {
        start(first, second);
        // The screen starts in portrait; writing ACCELEROMETER_ROTATION = 1 into system settings
        // is expected to switch it to sensor orientation once the looper runs.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        Settings.System.putInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());

        click(R.id.repeat_mode); // repeat the current video
        // With repeat-one on, the end of the first video after 61 seconds replays it rather than
        // advancing to the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(first.getAbsolutePath(), videoView().getVideoPath());
        assertTrue(videoView().isPlaying());

        click(R.id.app_video_menu);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1)); // "Open with"
        // Open with starts a chooser, which carries the wrapped VIEW intent in EXTRA_INTENT; its
        // data must be the playing file's path.
        Intent view = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(first.getAbsolutePath(), view.getData().getPath());
    }

    @Test
    public void theCastPromotionOffersToInstallXCast() {
        start(first);
        // The cast promotion shows even with a single video; its dialog's positive button opens a
        // store page and dismisses the dialog.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.xcast_ad).getVisibility());
        click(R.id.xcast_ad);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString()
                .startsWith("market://details?id=cast.video.screenmirroring.casttotv"));
        assertFalse(dialog.isShowing());
    }
}

/*
 * Robolectric tests drive the settings screen as a user would and check the stored preference, the
 * started intents and the screens that follow. Each test opens SettingActivity from the main
 * screen's drawer, or starts ChooseStorageActivity directly, then clicks its views. setUp clears
 * the saved user and language index, makes a fresh user, starts the download server and marks
 * external storage as mounted. tearDown closes every screen that start() opened, then resets the
 * static language index and the User singleton so the next test's application start sees neither.
 * Screens must therefore be opened through start() or openSettings(), or tearDown cannot close
 * them.
 */
package com.dralavia.videodownloaderforinstagram.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dralavia.videodownloaderforinstagram.MainActivity;
import com.dralavia.videodownloaderforinstagram.activity.choosefolder.ChooseStorageActivity;
import com.dralavia.videodownloaderforinstagram.activity.choosefolder.FolderSelectActivity;
import com.dralavia.videodownloaderforinstagram.util.AdStatePrefs;
import com.dralavia.videodownloaderforinstagram.util.PreferenceUtil;
import com.dralavia.videodownloaderforinstagram.util.StandInDownloads;
import com.dralavia.videodownloaderforinstagram.vo.HistoryVo;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.HistoryManager;
import unnamed.StandInServer;

/** The settings screen: download folder, language, feedback mail. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Application app;
    /**
     * The server publishes media bytes under a URL, which the download test then opens as a link.
     */
    private StandInServer server;
    /**
     * Kept after openSettings so the download test can check the main screen's red dot once a
     * download started on another screen finishes.
     */
    private MainActivity main;
    /**
     * Controllers of the screens start() opened, in opening order, so tearDown can pause, stop and
     * destroy them.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AdStatePrefs.getPreferences(app).edit().remove("user_info").commit(); // App.onCreate saved the last test's user here
        TestSupport.freshUser(app);
        // Resetting the static language index before the test keeps a language chosen in an
        // earlier test from carrying over; tearDown repeats the same reset.
        TestSupport.resetStatic(PreferenceUtil.class, "languageIndex", -100);
        server = StandInDownloads.setUp();
        // The folder tests create and browse directories under external storage, so its state is
        // reported as mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy(); // their EventBus subscribers must not outlive the test
        }
        StandInDownloads.tearDown();
        TestSupport.resetStatic(PreferenceUtil.class, "languageIndex", -100);
        TestSupport.resetStatic(User.class, "user", null); // else the next test's App.onCreate saves this one's user
    }

    /** Starts a screen as Android would; it is closed again after the test. */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the returned activity is
        // showing as after a real launch.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        // Registering the controller here is what lets tearDown destroy the screen.
        screens.add(screen);
        return screen.get();
    }

    /** Opens Settings from the main screen's drawer. */
    private SettingActivity openSettings() {
        main = start(MainActivity.class, null);
        main.findViewById(R.id.ly_nav_setting).performClick();
        // Robolectric does not launch the activity that the drawer item starts, so its intent is
        // read from the shadow, checked, and started by hand.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        return start(SettingActivity.class, intent);
    }

    @Test
    public void chosenFolderTakesTheNextDownload() throws Exception {
        File chosen = new File(Environment.getExternalStorageDirectory(), "MyVideos");
        // mkdirs returns false when the folder already exists, so this also proves the folder is
        // freshly made for this test.
        assertTrue(chosen.mkdirs());
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.download_location).performClick();
        // The location row starts the picker for a result; this same request intent is passed back
        // to receiveResult below so the request matches.
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        FolderSelectActivity picker = start(FolderSelectActivity.class, pick);

        // up from the default download folder to the storage root, into MyVideos, then Select
        picker.findViewById(R.id.ll_folder_up).performClick();
        // The second step up; the test expects the default download folder to sit two levels below
        // the storage root.
        picker.findViewById(R.id.ll_folder_up).performClick();
        ListView folders = picker.findViewById(R.id.lv_folder_list);
        // at stays -1 when no row equals MyVideos, and the assertion below then fails with a
        // message instead of clicking row -1.
        int at = -1;
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            if ("MyVideos".equals(folders.getAdapter().getItem(i))) at = i;
        }
        assertTrue("the storage root lists MyVideos", at >= 0);
        // No row view is needed here; the position and the id are both the row index.
        folders.performItemClick(null, at, at);
        picker.findViewById(R.id.tv_select).performClick();
        assertTrue(picker.isFinishing());
        // Robolectric does not deliver the picker's result on its own, so the result code and
        // intent are copied from the picker's shadow into SettingActivity's onActivityResult.
        shadowOf(settings).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(chosen.getAbsolutePath(), ((TextView) settings.findViewById(R.id.download_location_text)).getText().toString());

        // a link opened from another app downloads into the chosen folder; it is the 5th download: "share app" gets its red dot
        User.getInstance(app).setDownloadedNum(4);
        String url = server.putMedia("chosen.mp4", StandInDownloads.media(40000));
        // setClass sends the VIEW intent straight to BrowserDownloaderActivity, the way a link
        // opened from another app would reach it.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/mp4").setClass(app, BrowserDownloaderActivity.class);
        BrowserDownloaderActivity browser = start(BrowserDownloaderActivity.class, view);
        // BrowserDownloaderActivity hands off through its next started intent; starting that
        // download dialog screen is what begins the download.
        start(DownloadDialogActivity.class, shadowOf(browser).getNextStartedActivity());
        // The download completes asynchronously, so the test polls until the history row exists
        // and its file holds all 40000 bytes; a partly written file does not pass.
        assertTrue("not downloaded", StandInDownloads.await(() -> {
            HistoryVo row = HistoryManager.getInstance().findLastByUrl(app, url);
            return row != null && new File(row.getFilePath()).length() == 40000;
        }));
        // The file's parent must be the chosen folder itself, not some folder below it.
        assertEquals(chosen, new File(HistoryManager.getInstance().findLastByUrl(app, url).getFilePath()).getParentFile());
        assertEquals(View.VISIBLE, main.findViewById(R.id.share_app_red_tip).getVisibility());
    }

    @Test
    public void chosenLanguageIsAppliedAfterTheRestart() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.language_options).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // 23 rows means the adapter holds nothing but the language names, with no header or extra
        // entry.
        assertEquals("the list is exactly the language names", 23, list.getAdapter().getCount());
        assertEquals("Français", list.getAdapter().getItem(14));
        // Position 14 is both the row for Français and the value expected under langage_index
        // below.
        list.performItemClick(list.getChildAt(14), 14, 14);
        // Idling the main looper runs whatever the selection posted before the finish, the stored
        // index and the restart are checked.
        ShadowLooper.idleMainLooper();

        assertTrue(settings.isFinishing());
        assertEquals(14, PreferenceUtil.getInt2(app, "langage_index", -1));
        Intent restart = shadowOf(app).getNextStartedActivity();
        // Several activities may have been started on the application; the loop skips them until
        // it reaches the one whose class ends with .EmptyActivity, or leaves null when the queue
        // runs out.
        while (restart != null && !restart.getComponent().getClassName().endsWith(".EmptyActivity")) {
            restart = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the app restarts", restart);
        EmptyActivity empty = start(EmptyActivity.class, restart);
        Intent mainIntent = shadowOf(empty).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
        // Starting MainActivity from the intent EmptyActivity issued is the restart whose locale
        // the test then reads as fr.
        MainActivity restarted = start(MainActivity.class, mainIntent);
        assertEquals("fr", restarted.getResources().getConfiguration().locale.getLanguage());
        // openSettings starts yet another MainActivity, whose settings row should name the stored
        // language.
        assertEquals("Français", ((TextView) openSettings().findViewById(R.id.language_options_text)).getText().toString());
    }

    @Test
    public void sdCardFolderThatCannotBeWrittenIsNotTaken() {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        // This path under the cache directory is never created, so it serves as an SD card folder
        // that cannot be written.
        paths.add(new File(app.getCacheDir(), "unmounted-sd").getAbsolutePath());
        // ChooseStorageActivity reads the storage roots from allPath; the rl_sdcard row is
        // expected to stand for the second entry.
        Intent intent = new Intent(app, ChooseStorageActivity.class).putStringArrayListExtra("allPath", paths);
        ChooseStorageActivity choose = start(ChooseStorageActivity.class, intent);
        choose.findViewById(R.id.rl_sdcard).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(choose.isFinishing());
        // RESULT_CANCELED tells the caller nothing changed, and the saved new download path is
        // left unset.
        assertEquals("no change is reported", Activity.RESULT_CANCELED, shadowOf(choose).getResultCode());
        assertEquals("", User.getInstance(app).getNewDownloadPath());
    }

    @Test
    public void feedbackMailCarriesTheDeviceInfo() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.feedback).performClick();
        // The feedback row starts an ACTION_SENDTO mailto intent; its body must hold the feedback
        // text plus the device model and OS release from Build, and its subject the feedback
        // label.
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(app.getString(R.string.feedback_mail_text)));
        assertTrue(text, text.contains("Model " + Build.MODEL) && text.contains("OS v" + Build.VERSION.RELEASE));
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains(app.getString(R.string.feedback)));
    }
}

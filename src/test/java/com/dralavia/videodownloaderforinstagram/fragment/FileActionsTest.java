/*
 * Runs actions on History rows of the main screen and checks what each leaves behind. Every test
 * seeds finished downloads with HistoryTabTest.addFinished, then calls open() to start the main
 * screen and select the History tab. It then acts through a row's overflow sheet, the select-mode
 * menu or a started viewer. Results are read from the files on disk, from HistoryManager's rows
 * and from the intents the shadow application recorded. Started intents are consumed in order by
 * getNextStartedActivity, so each check takes the next one.
 */
package com.dralavia.videodownloaderforinstagram.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.dralavia.videodownloaderforinstagram.MainActivity;
import com.dralavia.videodownloaderforinstagram.activity.MultiPreActivity;
import com.dralavia.videodownloaderforinstagram.activity.PromoTorsaviaActivity;
import com.dralavia.videodownloaderforinstagram.util.StandInDownloads;
import com.dralavia.videodownloaderforinstagram.vo.FileInfo;
import com.dralavia.videodownloaderforinstagram.vo.HistoryVo;

import facebookvideodownloader.videodownloaderforfacebook.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.FileDeletedEvent;
import unnamed.HistoryManager;

/** Rename, delete, share, repost and edit from a History row; delete from a viewer; the jump to Instagram. */
@RunWith(RobolectricTestRunner.class)
public class FileActionsTest {
    /**
     * Filled by open() and null until a test calls it, so sheetAction and the list checks work
     * only after open().
     */
    private Application app;
    private MainActivity activity;
    private FinishedFileListFragment history;
    private ListView list;

    @Before
    public void setUp() {
        StandInDownloads.setUp(); // licence passed, storage allowed, FileDownloader's service bound
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        StandInDownloads.tearDown();
    }

    /**
     * Tests call this after addFinished, so the rows they seed are already stored when the History
     * tab is shown.
     */
    private void open() {
        activity = HistoryTabTest.startMain();
        history = HistoryTabTest.openHistory(activity);
        list = history.getView().findViewById(R.id.list_view);
    }

    /** Taps the row's overflow button and then an entry of the sheet it opens. */
    private void sheetAction(int position, int entryId) {
        // Passing a null convertView makes the adapter build a fresh row for position, so its
        // button can be clicked without the ListView having been laid out.
        View row = list.getAdapter().getView(position, null, list);
        row.findViewById(R.id.action).performClick();
        // The sheet opened by the overflow button is the latest dialog the shadow recorded, and
        // the entry is looked up in it by id.
        ShadowDialog.getLatestDialog().findViewById(entryId).performClick();
        // Running the main looper's pending work lets the entry's dialog or started activity exist
        // before the caller checks for it.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Share-type actions wrap their intent in a chooser, so this fails when nothing was started or
     * the start was not ACTION_CHOOSER, and otherwise returns the wrapped EXTRA_INTENT; each call
     * consumes one started intent.
     */
    private Intent chosen() {
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing was started", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Collects the links of FileDeletedEvent as the app's subscribers get them. */
    public static class DeletedLinks {
        final List<String> links = new ArrayList<>();

        @Subscribe
        public void onEvent(FileDeletedEvent event) {
            // Keeps every url in arrival order; the delete test looks here for "delAll".
            links.add(event.url);
        }
    }

    @Test
    public void renameChangesFileAndRowAndRefusesAnEmptyName() throws Exception {
        File photo = HistoryTabTest.addFinished(app, "https://www.instagram.com/p/r1/", 0, "before.jpg", "");
        open();
        sheetAction(0, R.id.tv_rename);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.dialogDownload_messageEt);
        // The edit field shows the name without its extension, so "before.jpg" is offered as
        // "before".
        assertEquals("before", name.getText().toString());

        // An empty name must leave the dialog open, show the error text and leave the file
        // untouched.
        name.setText("");
        dialog.findViewById(R.id.dialogDownload_positiveTv).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialogDownload_errorTv).getVisibility());
        assertTrue(photo.exists());

        // Creating taken.jpg beside the photo makes the name "taken" clash, so the rename is
        // refused and both files stay.
        File taken = new File(photo.getParentFile(), "taken.jpg");
        assertTrue(taken.createNewFile());
        name.setText("taken");
        dialog.findViewById(R.id.dialogDownload_positiveTv).performClick();
        assertTrue(dialog.isShowing());
        assertTrue(photo.exists());

        // "after" is saved as after.jpg, keeping the old extension; the stored row and the
        // fragment's in-memory fileList must both move to the new path.
        name.setText("after");
        dialog.findViewById(R.id.dialogDownload_positiveTv).performClick();
        File renamed = new File(photo.getParentFile(), "after.jpg");
        assertFalse(photo.exists());
        assertTrue(renamed.exists());
        HistoryVo row = HistoryManager.getInstance().findLastByUrl(app, "https://www.instagram.com/p/r1/");
        assertEquals("after.jpg", row.getFileName());
        assertEquals(renamed.getAbsolutePath(), row.getFilePath());
        assertEquals(renamed.getAbsolutePath(), history.fileList.get(0).getFilePath());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void deletingTwoSelectedRowsRemovesBothFiles() throws Exception {
        File a = HistoryTabTest.addFinished(app, "https://www.instagram.com/p/d1/", 0, "d1.jpg", "");
        File b = HistoryTabTest.addFinished(app, "https://www.instagram.com/p/d2/", 1, "d2.mp4", "");
        File keep = HistoryTabTest.addFinished(app, "https://www.instagram.com/p/d3/", 0, "d3.jpg", "");
        open();
        // A long press starts select mode; the loop then clicks each row other than keep's,
        // matching by path because the list's order need not follow the order the rows were added.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        for (int i = 0; i < 3; i++) {
            if (!history.fileList.get(i).getFilePath().equals(keep.getAbsolutePath())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        // Registered just before the delete so only events from this action are collected, and
        // unregistered at the end.
        DeletedLinks listener = new DeletedLinks();
        EventBus.getDefault().register(listener);
        shadowOf(activity).clickMenuItem(5); // the "delete" action of select mode
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The result of await is not asserted; the asserts after it report which part failed.
        StandInDownloads.await(() -> !a.exists() && !b.exists() && list.getAdapter().getCount() == 1);
        assertFalse(a.exists());
        assertFalse(b.exists());
        assertTrue(keep.exists());
        assertEquals(0, HistoryManager.getInstance().findByUrl(app, "https://www.instagram.com/p/d1/").size());
        assertEquals(0, HistoryManager.getInstance().findByUrl(app, "https://www.instagram.com/p/d2/").size());
        assertEquals(1, list.getAdapter().getCount());
        assertTrue("the list's delAll signal was not posted as FileDeletedEvent", listener.links.contains("delAll"));
        EventBus.getDefault().unregister(listener);
    }

    @Test
    public void shareAndRepostSendTheFileWithTheCaption() throws Exception {
        File video = HistoryTabTest.addFinished(app, "https://www.instagram.com/p/s1/", 1, "s1.mp4", "the caption");
        // Installing a package named com.instagram.android lets the repost action find its target
        // app.
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        shadowOf(app.getPackageManager()).installPackage(instagram);
        open();

        sheetAction(0, R.id.tv_share);
        Intent send = chosen();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(video).getPath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("the caption"));

        // The same row is used again; repost must address the Instagram package with the file as
        // EXTRA_STREAM and put the row's title on the clipboard as the text of its first item.
        sheetAction(0, R.id.tv_repost);
        Intent repost = chosen();
        assertEquals("com.instagram.android", repost.getPackage());
        assertEquals(Uri.fromFile(video).getPath(), ((Uri) repost.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("the caption", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void deleteFromTheCarouselViewerRemovesItsFilesAndRow() throws Exception {
        String url = "https://www.instagram.com/p/c1/";
        File photo = HistoryTabTest.addFinished(app, url, 0, "c1.jpg", "");
        File video = new File(photo.getParentFile(), "c2.mp4");
        assertTrue(video.createNewFile());
        HistoryVo row = HistoryManager.getInstance().findLastByUrl(app, url);
        row.setType(8); // a collection: its notes are the files
        // The row's videoUrl holds a JSON array of notes, each with a file_path and, for the
        // video, is_video true; the paths come from File.toString.
        row.setVideoUrl("[{\"file_path\":\"" + photo + "\"},{\"is_video\":true,\"file_path\":\"" + video + "\"}]");
        HistoryManager.getInstance().updateHistory(app, row);
        open();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The viewer is built from the intent the row tap started, so it gets the same extras the
        // row sent.
        MultiPreActivity viewer = Robolectric.buildActivity(MultiPreActivity.class, opened).setup().get();
        // on the photo, the first page, a swipe moves on to the video
        assertTrue(((View) viewer.findViewById(R.id.viewpager)).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        // Confirming the delete must remove both files named in the notes, not only the page
        // shown, drop the row and finish the viewer.
        shadowOf(viewer).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(photo.exists());
        assertFalse(video.exists());
        assertEquals(0, HistoryManager.getInstance().findByUrl(app, url).size());
        assertTrue(viewer.isFinishing());
    }

    /** Another app on the device, with its launcher screen. */
    private void installApp(String pkg) {
        // Registers the package together with a pkg.Main activity that has a MAIN/LAUNCHER filter,
        // so the package manager can resolve a launcher screen for it.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    @Test
    public void editSendsTheFileToTheEditorOrElseShowsItsPromo() throws Exception {
        File video = HistoryTabTest.addFinished(app, "https://www.instagram.com/p/e1/", 1, "e1.mp4", "");
        open();
        // With no editor installed, the edit action opens PromoTorsaviaActivity; its button must
        // start an intent whose data ends with the editor's id and then finish the promo.
        sheetAction(0, R.id.tv_edit);
        Intent promo = shadowOf(app).getNextStartedActivity();
        assertEquals(PromoTorsaviaActivity.class.getName(), promo.getComponent().getClassName());
        PromoTorsaviaActivity screen = Robolectric.buildActivity(PromoTorsaviaActivity.class, promo).setup().get();
        screen.findViewById(R.id.promo_torsavia).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().endsWith("id=com.camerasideas.instashot"));
        assertTrue(screen.isFinishing());

        // Once the editor is installed, the same action sends the file through a chooser addressed
        // to that package.
        installApp("com.camerasideas.instashot");
        sheetAction(0, R.id.tv_edit);
        Intent send = chosen();
        assertEquals("com.camerasideas.instashot", send.getPackage());
        assertEquals(video.getPath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    @Test
    public void theInstagramButtonOpensTheAppOrElseItsStorePage() {
        open();
        shadowOf(activity).clickMenuItem(2); // the History tab's Instagram button
        // Not installed: the started intent's data ends with Instagram's store id; installed: its
        // component belongs to the package.
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().endsWith("id=com.instagram.android"));
        installApp("com.instagram.android");
        shadowOf(activity).clickMenuItem(2);
        assertEquals("com.instagram.android", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }
}

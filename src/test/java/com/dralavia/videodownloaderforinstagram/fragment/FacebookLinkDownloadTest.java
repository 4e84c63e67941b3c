package com.dralavia.videodownloaderforinstagram.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralavia.videodownloaderforinstagram.MainActivity;
import com.dralavia.videodownloaderforinstagram.util.StandInDownloads;
import com.dralavia.videodownloaderforinstagram.vo.HistoryVo;

import facebookvideodownloader.videodownloaderforfacebook.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import unnamed.HistoryManager;
import unnamed.StandInServer;

/** Issue #8: a Facebook video or photo link typed on the Link tab, fetched from the stand-in server and downloaded. */
@RunWith(RobolectricTestRunner.class)
public class FacebookLinkDownloadTest {
    private Application app;
    private StandInServer server;
    private MainActivity activity;

    @Before
    public void setUp() {
        server = StandInDownloads.setUp();
        app = RuntimeEnvironment.getApplication();
        activity = InstagramLinkDownloadTest.openLinkTab();
    }

    @After
    public void tearDown() {
        StandInDownloads.tearDown();
    }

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

    private boolean downloaded(String page, int size) {
        HistoryVo row = HistoryManager.getInstance().findLastByUrl(app, page);
        return row != null && new File(row.getFilePath()).length() == size;
    }

    @Test
    public void videoPageGivesTheChooserAndSdDownloads() throws Exception {
        String sd = server.putMedia("fb-sd.mp4", StandInDownloads.media(40000));
        String page = server.putFacebookMobileVideo("7001", "Clipper", sd);
        InstagramLinkDownloadTest.submit(activity, page);

        String sdLabel = app.getString(R.string.download_sd);
        assertTrue("no quality chooser", StandInDownloads.await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && findText(dialog.getWindow().getDecorView(), sdLabel) != null;
        }));
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertNotNull(findText(chooser.getWindow().getDecorView(), app.getString(R.string.download_hd)));
        findText(chooser.getWindow().getDecorView(), sdLabel).performClick();

        assertTrue("SD video not downloaded", StandInDownloads.await(() -> downloaded(page, 40000)));
        HistoryVo row = HistoryManager.getInstance().findLastByUrl(app, page);
        assertTrue(row.getFileName(), row.getFileName().matches("Clipper_\\d{8}_\\d+\\.mp4"));
        assertEquals(1, HistoryManager.getInstance().findByUrl(app, page).size());
        assertTrue(!chooser.isShowing());
    }

    @Test
    public void photoPageDownloadsThePhoto() throws Exception {
        String image = server.putMedia("fb-photo.jpg", StandInDownloads.media(6000));
        String page = server.putFacebookPhoto("8001", "Snapper", image);
        InstagramLinkDownloadTest.submit(activity, page);

        assertTrue("photo not downloaded", StandInDownloads.await(() -> downloaded(page, 6000)));
        HistoryVo row = HistoryManager.getInstance().findLastByUrl(app, page);
        assertTrue(row.getFileName(), row.getFileName().matches("Snapper_\\d{8}_\\d+\\.jpg"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_img).getVisibility());
    }
}

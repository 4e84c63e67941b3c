/*
 * Handles a tap on the download notification without showing a screen of its own. It cancels the
 * notification, logs analytics and reads the "fileInfo" extra. It opens the downloaded content
 * only when it is on disk: a collection needs every note's file present, while a single item needs
 * only its own path. If the user has the red dot showing, it posts an EventBus event to clear it,
 * then finishes right away.
 */
package com.dralavia.videodownloaderforinstagram.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;
import com.dralavia.videodownloaderforinstagram.util.DownloadHelper;
import com.dralavia.videodownloaderforinstagram.util.LogManager;
import com.dralavia.videodownloaderforinstagram.util.NotificationHelper;
import com.dralavia.videodownloaderforinstagram.vo.FileInfo;
import com.dralavia.videodownloaderforinstagram.vo.Note;
import com.dralavia.videodownloaderforinstagram.vo.User;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import unnamed.RedDotEvent;

public class NotificationEmptyActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The notification is cancelled first, so it goes away even when the extra is missing and
        // nothing else runs.
        NotificationManagerCompat.from(this).cancel(NotificationHelper.notificationId);

        AnalyticsUtil.logEventAndMark(this, "顶部通知", "点击了顶部通知预览", "");

        FileInfo fileInfo = (FileInfo) getIntent().getSerializableExtra("fileInfo");

        if (fileInfo != null) {
            // file type 8 is a collection of several files
            if (fileInfo.getFileType() == 8) {
                AnalyticsUtil.logEventAndMark(this, "顶部通知", "点击了顶部通知预览-合集", "");
                // The collection opens only when this count is zero. For example, 3 notes with 1
                // file missing gives 1, so nothing opens, but the count is still logged below.
                int noFinishedNumber = countNotExistingFiles(fileInfo);
                if (noFinishedNumber == 0) {
                    AnalyticsUtil.logEventAndMark(this, "顶部通知", "点击了顶部通知预览-打开合集", "");
                    DownloadHelper.openFile(this, fileInfo);
                }
                LogManager.log(this, "合集 noFinishedNumber:" + noFinishedNumber);
            } else {
                AnalyticsUtil.logEventAndMark(this, "顶部通知", "点击了顶部通知预览-非合集", "");
                File file = new File(fileInfo.getFilePath());
                if (file.exists()) {
                    AnalyticsUtil.logEventAndMark(this, "顶部通知", "点击了顶部通知预览-打开非合集", "");
                    DownloadHelper.openFile(this, fileInfo);
                }
                // exists() is called again here, so the log shows the state at logging time.
                LogManager.log(this, "非合集 getFilePath：" + fileInfo.getFilePath() + " exists:" + file.exists());
            }

            if (User.getInstance(this).isShowRedDot()) {
                EventBus.getDefault().post(new RedDotEvent(false));
            }
        }

        // This runs on every path, including a null fileInfo, so the activity never stays visible.
        finish();
    }

    /**
     * Counts the notes whose file path is not on disk. An empty noteArray returns 0, so an empty
     * collection counts as complete and is opened.
     */
    private int countNotExistingFiles(FileInfo fileInfo) {
        int noFinishedNumber = 0;
        for (Note note : fileInfo.noteArray) {
            File file = new File(note.getFilePath());
            if (!file.exists()) {
                noFinishedNumber++;
            }
        }

        return noFinishedNumber;
    }
}

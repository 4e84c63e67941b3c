/*
 * Builds the single download-complete notification, using a custom layout with a thumbnail, type
 * badges and the file name. showDownloadNotification picks a thumbnail source from the FileInfo's
 * type and hands it to loadThumbnail. loadThumbnail has Glide decode it into a
 * NotificationImageTarget, which calls showCompleteNotification with the bitmap, or with null on
 * failure. Audio entries skip Glide and pass an icon bitmap straight in. Every notification uses
 * the shared notificationId, so a new one replaces the previous one.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.Glide;
import com.dralavia.videodownloaderforinstagram.activity.NotificationEmptyActivity;
import com.dralavia.videodownloaderforinstagram.vo.FileInfo;
import com.dralavia.videodownloaderforinstagram.vo.Note;

import facebookvideodownloader.videodownloaderforfacebook.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import unnamed.AppContextHolder;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

public class NotificationHelper {
    /**
     * cancel and notify both use this id, so at most one notification from this class is shown at
     * a time.
     */
    public static int notificationId = 12;

    /**
     * Tapping the notification or its root view opens NotificationEmptyActivity with the FileInfo
     * as the "fileInfo" extra. A null bitmap shows the thumb_default drawable instead.
     */
    static void showCompleteNotification(Context context, FileInfo fileInfo, Bitmap bitmap) {
        DebugLog.logInfo("notifi......... Bitmap:" + bitmap);

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        notificationManagerCompat.cancel(notificationId);
        NotificationCompat.Builder builder;
        int i = 0;
        // API level 26 and up needs a channel, so it is created on every call before the builder
        // is given its id.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel("fb_download_complete", "fb_download_complete", 4);

            notificationManagerCompat.createNotificationChannel(notificationChannel);
            builder = new NotificationCompat.Builder(AppContextHolder.getContext(), "fb_download_complete");
        } else {
            builder = new NotificationCompat.Builder(AppContextHolder.getContext());
            builder.setDefaults(4);
            builder.setPriority(-2);
        }
        // Disabled notifications are only logged; the notification is still built and posted.
        if (!notificationManagerCompat.areNotificationsEnabled()) {
            DebugLog.logInfo("通知不可用");
        }
        builder.setSmallIcon(R.drawable.ic_file_download_white_24dp);
        builder.setOngoing(true);
        Intent intent = Intent.makeMainActivity(new ComponentName(context, NotificationEmptyActivity.class));
        intent.putExtra("fileInfo", fileInfo);
        PendingIntent activity = PendingIntent.getActivity(context, 0, intent, 134217728 | PendingIntent.FLAG_IMMUTABLE);

        builder.setFullScreenIntent(activity, true);
        Notification notification = builder.build();
        // The content view is swapped for notification_complete_layout after build, and every
        // later view change goes through this RemoteViews.
        notification.contentView = new RemoteViews(AppContextHolder.getContext().getPackageName(), R.layout.notification_complete_layout);
        RemoteViews remoteViews = notification.contentView;
        if (fileInfo != null) {
            DebugLog.logInfo("notifi......... fileInfo != null");
            // For type 8 the multi-image badge shows, and flag_state shows only when at least one
            // note is a video. i becomes 1 on the first video note, and the loop stops there.
            if (fileInfo.getFileType() == 8) {
                remoteViews.setViewVisibility(R.id.videoFinished_multiImg, View.VISIBLE);
                Iterator it = fileInfo.noteArray.iterator();
                while (true) {
                    if (it.hasNext()) {
                        if (((Note) it.next()).isVideo()) {
                            i = 1;
                            break;
                        }
                    } else {
                        break;
                    }
                }

                if (i != 0) {
                    remoteViews.setViewVisibility(R.id.flag_state, View.VISIBLE);
                } else {
                    remoteViews.setViewVisibility(R.id.flag_state, View.GONE);
                }
            } else {
                remoteViews.setViewVisibility(R.id.videoFinished_multiImg, View.GONE);
                // Other types hide the multi-image badge. Types 0 and 3 and any unlisted type hide
                // flag_state, and 1 and 2 keep the layout's default. Type 4 shows flag_state plus
                // an audio icon in state, and hides the preview image.
                switch (fileInfo.getFileType()) {
                    case 0:
                        remoteViews.setViewVisibility(R.id.flag_state, View.GONE);
                        break;
                    case 1:
                    case 2:
                        break;
                    case 3:
                        remoteViews.setViewVisibility(R.id.flag_state, View.GONE);
                        break;
                    case 4:
                        remoteViews.setViewVisibility(R.id.flag_state, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.state, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.videoFinished_preImg, View.GONE);
                        remoteViews.setImageViewResource(R.id.state, R.drawable.ic_audiotrack_black_24dp);
                        break;
                    default:
                        if (fileInfo.getFileType() == 4) {
                            remoteViews.setViewVisibility(R.id.flag_state, View.VISIBLE);
                        } else {
                            remoteViews.setViewVisibility(R.id.flag_state, View.GONE);
                        }
                        break;
                }
            }
        }
        if (bitmap != null) {
            remoteViews.setImageViewBitmap(R.id.videoFinished_preImg, bitmap);
        } else {
            remoteViews.setImageViewResource(R.id.videoFinished_preImg, R.drawable.thumb_default);
        }
        // An empty file name falls back to the title, or "" when that is null. Otherwise the name
        // goes through StorageUtil.shortenFileName with a limit of 18.
        if (TextUtils.isEmpty(fileInfo.getFileName())) {
            remoteViews.setTextViewText(R.id.videoFinished_fileNameTv, fileInfo.getTitle() == null ? "" : fileInfo.getTitle());
        } else {
            remoteViews.setTextViewText(R.id.videoFinished_fileNameTv, StorageUtil.shortenFileName(fileInfo.getFileName(), 18));
        }
        // The root view gets the same PendingIntent as the full-screen intent, so a tap on the
        // custom layout opens the same activity.
        notification.contentView.setOnClickPendingIntent(R.id.rootLl, activity);
        notification.flags |= 16;
        notificationManagerCompat.notify(notificationId, notification);
        DebugLog.logInfo("notifi......... end");
        AnalyticsUtil.logEventAndMark(context, "顶部通知", "显示顶部通知加载结束", "");
    }

    /**
     * A null fileInfo only records the analytics event. Each non-null path ends in exactly one
     * loadThumbnail or showCompleteNotification call.
     */
    public static void showDownloadNotification(Context context, FileInfo fileInfo) {
        DebugLog.logInfo("notifi......... show");
        AnalyticsUtil.logEventAndMark(context, "顶部通知", "加载显示顶部通知", "");
        if (fileInfo != null) {
            ArrayList<Note> arrayList;
            // i starts at 1 and drops to 0 only when the loop runs out of notes without finding a
            // video. It therefore ends at 1 when any note is a video.
            int i = 1;
            if (fileInfo.getFileType() == 8) {
                AnalyticsUtil.logEventAndMark(context, "顶部通知", "合集", "");
                arrayList = fileInfo.noteArray;
                Iterator it = arrayList.iterator();
                while (true) {
                    if (it.hasNext()) {
                        if (((Note) it.next()).isVideo()) {
                            break;
                        }
                    } else {
                        i = 0;
                        break;
                    }
                }

                if (i != 0) {
                    AnalyticsUtil.logEventAndMark(context, "顶部通知", "视频合集", "");
                    // A video collection first tries the image file that AppUtils.getImageFilePath
                    // derives from the image link. If that file is absent, it uses the first
                    // note's file path, or its video path when the file path is empty.
                    File file = new File(AppUtils.getImageFilePath(context, fileInfo.getImageLink(), ""));
                    if (file.exists()) {
                        loadThumbnail(context, file, fileInfo);
                        return;
                    }
                    loadThumbnail(context, TextUtils.isEmpty(arrayList.get(0).getFilePath()) ? arrayList.get(0).getVideoPath(context) : arrayList.get(0).getFilePath(), fileInfo);
                    return;
                }
                AnalyticsUtil.logEventAndMark(context, "顶部通知", "图片合集", "");
                // An image-only collection uses the first note's file path, or its image path. An
                // empty note array also lands here, and get(0) expects at least one note.
                loadThumbnail(context, TextUtils.isEmpty(arrayList.get(0).getFilePath()) ? arrayList.get(0).getImagePath(context) : arrayList.get(0).getFilePath(), fileInfo);
                return;
            }
            AnalyticsUtil.logEventAndMark(context, "顶部通知", "非合集", "");
            switch (fileInfo.getFileType()) {
                case 0:
                case 1:
                case 2:
                case 3:
                    AnalyticsUtil.logEventAndMark(context, "顶部通知", "视频或图片", "");
                    String filePath = fileInfo.getFilePath();
                    // The existence check only chooses the log line; the path is loaded either
                    // way.
                    if (new File(filePath).exists()) {
                        LogManager.log(context, "notifi......... setBitmap file.exists: true path:" + filePath);
                    } else {
                        LogManager.log(context, "notifi......... setBitmap file.exists: false path:" + filePath);
                    }
                    loadThumbnail(context, filePath, fileInfo);
                    return;
                case 4:
                    AnalyticsUtil.logEventAndMark(context, "顶部通知", "音频", "");
                    // Audio skips Glide: the audiotrack drawable becomes a bitmap and the
                    // notification is shown at once.
                    showCompleteNotification(context, fileInfo, AppUtils.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_audiotrack_black_24dp)));
                    return;
                default:
                    // Other types first try the downloader's temporary file that
                    // FileDownloadUtils.getTempPath names for this path, then fall back to the
                    // final path.
                    File file2 = new File(FileDownloadUtils.getTempPath(fileInfo.getFilePath()));
                    if (file2.exists()) {
                        loadThumbnail(context, file2, fileInfo);
                        return;
                    } else {
                        loadThumbnail(context, fileInfo.getFilePath(), fileInfo);
                        return;
                    }
            }
        }
    }

    /**
     * obj must be a File or a String; anything else is ignored and no notification is shown. Glide
     * decodes it as a Bitmap, and NotificationImageTarget finishes the notification on success or
     * failure.
     */
    private static void loadThumbnail(Context context, Object obj, FileInfo fileInfo) {
        DebugLog.logInfo("notifi......... setBitmap");
        AnalyticsUtil.logEventAndMark(context, "顶部通知", "开始获取bitmap", "");
        if (obj instanceof File) {
            Glide.with(context).load((File) obj).asBitmap().into(new NotificationImageTarget(context, fileInfo));
        } else if (obj instanceof String) {
            Glide.with(context).load((String) obj).asBitmap().into(new NotificationImageTarget(context, fileInfo));
        }
    }
}

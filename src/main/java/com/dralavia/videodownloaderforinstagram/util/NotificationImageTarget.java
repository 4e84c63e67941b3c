/*
 * Glide target that turns a thumbnail load into the download-complete notification. On success it
 * passes the decoded bitmap to NotificationHelper.showCompleteNotification. On failure it passes
 * null, which shows the default thumbnail, so the notification appears either way.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dralavia.videodownloaderforinstagram.vo.FileInfo;

/**
 * Holds the context and FileInfo so that the callback, which runs after Glide finishes, builds the
 * notification for the right download.
 */
final class NotificationImageTarget extends SimpleTarget<Bitmap> {
    final Context context;
    final FileInfo info;

    NotificationImageTarget(Context context, FileInfo fileInfo) {
        this.context = context;
        this.info = fileInfo;
    }

    @Override
    public void onLoadFailed(Exception exc, Drawable errorDrawable) {
        super.onLoadFailed(exc, errorDrawable);
        NotificationHelper.showCompleteNotification(this.context, this.info, null);
        AnalyticsUtil.logEventAndMark(this.context, "顶部通知", "onLoadFailed 加载bitmap失败", "");
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        NotificationHelper.showCompleteNotification(this.context, this.info, resource);
        DebugLog.logInfo("notifi......... onResourceReady");
        AnalyticsUtil.logEventAndMark(this.context, "顶部通知", "获取到bitmap path:" + this.info.getFilePath(), "");
    }
}

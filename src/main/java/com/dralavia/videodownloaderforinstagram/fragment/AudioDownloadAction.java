/*
 * Carries out an audio download once the user confirms. It lowers the file count by one, builds a
 * unique file name and turns an .mp4 name into .mp3. It then marks the owner's current item as
 * audio, logs an analytics event and queues the task with DownloadHelper. The constructor captures
 * everything onConfirm needs, so the callback can run later without the request being read again.
 */
package com.dralavia.videodownloaderforinstagram.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.dralavia.videodownloaderforinstagram.util.AppUtils;
import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;
import com.dralavia.videodownloaderforinstagram.util.DownloadHelper;
import com.dralavia.videodownloaderforinstagram.util.PermissionHelper;
import com.dralavia.videodownloaderforinstagram.util.ToastUtil;

import facebookvideodownloader.videodownloaderforfacebook.R;

class AudioDownloadAction implements PermissionHelper.PlayerCallback {
    final DownloadUrlFragment owner;
    final Activity activity;
    final String url;
    final String fileName;
    final String referer;
    final int quality;

    AudioDownloadAction(DownloadUrlFragment owner, Activity activity, String url, String fileName, String referer, int quality) {
        this.owner = owner;
        this.activity = activity;
        this.url = url;
        this.fileName = fileName;
        this.referer = referer;
        this.quality = quality;
    }

    @Override
    public void onConfirm() {
        AppUtils.reduceFileCount(owner.activityRef.get(), 1);
        String name = AppUtils.buildUniqueFileName(activity, url, fileName);
        // The check matches ".mp4" anywhere in the name, not only at the end; when it matches, the
        // result of stripFileExtension gets ".mp3" appended, so the saved audio does not keep a
        // video extension.
        if(!TextUtils.isEmpty(name) && name.contains(".mp4")){
            name = AppUtils.stripFileExtension(name)+ ".mp3";
        }
        // The owner's current item is cached before isAudio is set on it.
        owner.cacheCurrentVoRestore();
        owner.currentVo.isAudio = true;
        AnalyticsUtil.logEventAndMark(activity, "fb tab下载", "多分辨率下的下载音频数", "");
        DownloadHelper.addDownloadTask(activity, url, referer, quality, name);
        ToastUtil.showToast(activity, activity.getString(R.string.start_downloading), Toast.LENGTH_LONG);
    }
}

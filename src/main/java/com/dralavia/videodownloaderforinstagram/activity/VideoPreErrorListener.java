/*
 * Playback error handler for VideoPreActivity that logs the error, shows a long toast and closes
 * the screen.
 */
package com.dralavia.videodownloaderforinstagram.activity;

import android.media.MediaPlayer;
import android.widget.Toast;

import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;
import com.dralavia.videodownloaderforinstagram.util.ToastUtil;

import facebookvideodownloader.videodownloaderforfacebook.R;

class VideoPreErrorListener implements MediaPlayer.OnErrorListener {

    final VideoPreActivity activity;

    VideoPreErrorListener(VideoPreActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        AnalyticsUtil
                .logEventAndMark(activity, "videoPreActivity", "视频播放页面-视频播放错误", "");
        ToastUtil.showToast(activity, activity.getString(R.string.toast_cant_play_video),Toast.LENGTH_LONG);
        activity.finish();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }

}

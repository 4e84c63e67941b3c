/*
 * Once the MediaPlayer is prepared, copies the video's pixel width and height into
 * VideoPreActivity and then calls its resizeVideo.
 */
package com.dralavia.videodownloaderforinstagram.activity;

import android.media.MediaPlayer;

class VideoPrePreparedListener implements MediaPlayer.OnPreparedListener {

    final VideoPreActivity activity;

    VideoPrePreparedListener(VideoPreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        //获取视频大小
        activity.videoWidth = mediaPlayer.getVideoWidth();
        // Both sizes are 0 when the player has no video track or the size is not yet known.
        activity.videoHeight = mediaPlayer.getVideoHeight();
        activity.resizeVideo();
    }
}

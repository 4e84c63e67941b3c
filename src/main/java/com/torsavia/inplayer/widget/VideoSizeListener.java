/*
 * On a video size change, rereads width, height and the sample aspect numerator and denominator
 * from the player itself rather than from the callback arguments. It then asks the view to update
 * its layout.
 */
package com.torsavia.inplayer.widget;

import unnamed.MediaPlayer;

class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    final XVideoView videoView;

    VideoSizeListener(XVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height,
                                   int sarNum, int sarDen) {
        videoView.videoWidth = mp.getVideoWidth();
        videoView.videoHeight = mp.getVideoHeight();
        videoView.videoSarNum = mp.getVideoSarNum();
        videoView.videoSarDen = mp.getVideoSarDen();
        videoView.updateVideoLayout();
    }
}

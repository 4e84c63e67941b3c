package com.dralavia.videodownloaderforinstagram.myview;

import unnamed.VideoPlayer;

class ProgressListener implements VideoPlayer.OnInfoListener {
    final VideoPlayerView player;

    ProgressListener(VideoPlayerView videoPlayerView) {
        this.player = videoPlayerView;
    }

    @Override
    public boolean onInfo(VideoPlayer videoPlayer, int i, int i2) {
        VideoPlayerView.access$6500(this.player, i);
        return true;
    }
}

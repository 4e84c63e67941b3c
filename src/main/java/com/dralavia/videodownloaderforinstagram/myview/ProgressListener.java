/*
 * Forwards every info code from the media player to the player's statusChange. It always reports
 * the event as handled and does not check whether the player is released.
 */
package com.dralavia.videodownloaderforinstagram.myview;

import unnamed.MediaPlayer;
import unnamed.VideoPlayer;

class ProgressListener implements VideoPlayer.OnInfoListener {
    final VideoPlayerView player;

    ProgressListener(VideoPlayerView videoPlayerView) {
        this.player = videoPlayerView;
    }

    @Override
    public boolean onInfo(MediaPlayer videoPlayer, int what, int extra) {
        this.player.statusChange(what);
        return true;
    }
}

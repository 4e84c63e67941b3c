/*
 * When playback completes, releases a pending screen lock by calling setScreenLock(false) and
 * clearing pendingLock, unless the player is already released.
 */
package com.dralavia.videodownloaderforinstagram.myview;

import unnamed.MediaPlayer;
import unnamed.VideoPlayer;

class PlaybackCompleteListener implements VideoPlayer.OnCompletionListener {
    private int lastState = -1;
    final VideoPlayerView player;

    PlaybackCompleteListener(VideoPlayerView videoPlayerView) {
        this.player = videoPlayerView;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (!this.player.released && this.player.pendingLock) {
            this.player.setScreenLock(false);
            this.player.pendingLock = false;
        }
    }
}

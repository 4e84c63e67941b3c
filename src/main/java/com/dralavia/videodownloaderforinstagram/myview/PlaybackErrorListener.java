/*
 * Playback error handler that acts only while the player is live and its activity is not
 * finishing. It hides the loading indicator and the controller, logs a local playback failure and
 * shows the player's error view.
 */
package com.dralavia.videodownloaderforinstagram.myview;

import unnamed.EventLogger;
import unnamed.PlayerController;
import unnamed.MediaPlayer;
import unnamed.VideoPlayer;

class PlaybackErrorListener implements VideoPlayer.OnErrorListener {
    final VideoPlayerView player;
    final PlayerController failureCallback;

    PlaybackErrorListener(VideoPlayerView videoPlayerView, PlayerController controller) {
        this.player = videoPlayerView;
        this.failureCallback = controller;
    }

    @Override
    public boolean onError(MediaPlayer videoPlayer, int what, int extra) {
        if (!this.player.released && !this.player.activity.isFinishing()) {
            this.player.hideLoading();
            PlayerController controller = this.failureCallback;
            // The controller may be null, in which case only the player's own views change.
            if (controller != null) {
                controller.hide();
            }
            EventLogger.logFailure("PlayFailed", "Local");
            this.player.showPlayError();
        }
        // Always returns true, whatever the branch above did.
        return true;
    }
}

/*
 * Runnable that hides the player's controls when run, unless the player is released, seeking or
 * not playing, or its playlist view is visible.
 */
package com.dralavia.videodownloaderforinstagram.myview;

import android.view.View;

class ControlsAutoHideTask implements Runnable {
    final VideoPlayerView player;

    ControlsAutoHideTask(VideoPlayerView player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (player.released || player.seeking || !player.videoView.isPlaying()) {
            return;
        }
        if (player.playListView.getVisibility() != View.VISIBLE) {
            player.controlsManager.hide();
        }
    }
}

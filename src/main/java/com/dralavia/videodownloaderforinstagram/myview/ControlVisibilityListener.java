/*
 * Listens for the player controller showing or hiding and keeps the player's bottom bar or own
 * controls in step with it. Each time the controls appear it restarts the auto-hide countdown.
 * Once the player is released it does nothing.
 */
package com.dralavia.videodownloaderforinstagram.myview;

import android.view.View;

import unnamed.PlayerController;

class ControlVisibilityListener implements PlayerController.OnVisibilityChangedListener {
    final VideoPlayerView player;

    ControlVisibilityListener(VideoPlayerView videoPlayerView) {
        this.player = videoPlayerView;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (!this.player.released) {
            if (this.player.useBottomBar) {
                this.player.bottomBar.setVisibility(!visible ? View.GONE : View.VISIBLE);
            } else if (visible) {
                // Without a bottom bar, showing the controller hides the player's own controls,
                // and hiding it calls showBottomBar(false).
                this.player.setControlsVisible(false);
            } else {
                this.player.showBottomBar(false);
            }
            if (visible) {
                this.player.delayedHide();
            }
        }
    }
}

package com.dralavia.videodownloaderforinstagram.myview;

import unnamed.PlayerController;

class ControlVisibilityListener implements PlayerController.OnVisibilityChangedListener {
    final VideoPlayerView player;

    ControlVisibilityListener(VideoPlayerView videoPlayerView) {
        this.player = videoPlayerView;
    }

    @Override
    public void onVisibilityChanged(boolean z) {
        if (!this.player.released) {
            if (this.player.useBottomBar) {
                this.player.bottomBar.setVisibility(!z ? 8 : 0);
            } else if (z) {
                this.player.setControlsVisible(false);
            } else {
                this.player.showBottomBar(false);
            }
            if (z) {
                this.player.delayedHide();
            }
        }
    }
}

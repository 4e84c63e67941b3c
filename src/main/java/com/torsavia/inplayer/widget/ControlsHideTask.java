/*
 * Runnable that hides the control overlay, but only while the player is not released, not seeking
 * and actually playing, and the controls panel itself is not visible.
 */
package com.torsavia.inplayer.widget;

import android.view.View;

class ControlsHideTask implements Runnable {
    final PlayerControls videoView;

    ControlsHideTask(PlayerControls videoView) {
        this.videoView = videoView;
    }

    @Override
    public void run() {
        if (!videoView.released && !videoView.seeking && videoView.mediaPlayer.isPlaying()
                && videoView.controlsPanel.getVisibility() != View.VISIBLE) {
            videoView.overlay.hide();
        }
    }
}

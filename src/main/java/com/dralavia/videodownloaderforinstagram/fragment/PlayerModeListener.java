/*
 * Keeps the VideoPlayerFragment's auto-rotate setting in step with the value reported to
 * onVolumeChanged.
 */
package com.dralavia.videodownloaderforinstagram.fragment;

import com.dralavia.videodownloaderforinstagram.util.VolumeObserver;

class PlayerModeListener implements VolumeObserver.VolumeListener {
    final VideoPlayerFragment fragment;

    PlayerModeListener(VideoPlayerFragment videoPlayerFragment) {
        this.fragment = videoPlayerFragment;
    }

    @Override // com.dralavia.videodownloaderforinstagram.util.VolumeObserver.VolumeListener
    public void onVolumeChanged(int i) {
        // 0 turns auto-rotate off and any other value turns it on, the same mapping createPlayer
        // applies to the observer's initial state.
        if (i == 0) {
            this.fragment.setAutoRotate(false);
        } else {
            this.fragment.setAutoRotate(true);
        }
    }
}

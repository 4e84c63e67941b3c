/*
 * Holds a player reference for the playback-state callback interface and overrides no methods of
 * its own.
 */
package com.dralavia.videodownloaderforinstagram.myview;

import unnamed.VideoPlayer;

class PlaybackStateListener implements VideoPlayer.OnPlaybackStateListener {
    final VideoPlayerView player;

    PlaybackStateListener(VideoPlayerView videoPlayerView) {
        this.player = videoPlayerView;
    }
}

/*
 * Runnable that smoothly scrolls the player's list view to the position given at construction, so
 * the scroll can be posted and run later.
 */
package com.dralavia.videodownloaderforinstagram.myview;

class ScrollToPositionTask implements Runnable {
    final int position;
    final VideoPlayerView player;

    ScrollToPositionTask(VideoPlayerView videoPlayerView, int i) {
        this.player = videoPlayerView;
        this.position = i;
    }

    @Override
    public void run() {
        this.player.listView.smoothScrollToPosition(this.position);
    }
}

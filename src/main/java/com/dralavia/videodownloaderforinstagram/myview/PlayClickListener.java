/*
 * Click handler that asks the player to open the URL it was built with, ignoring clicks after the
 * player has been released.
 */
package com.dralavia.videodownloaderforinstagram.myview;

import android.view.View;

class PlayClickListener implements View.OnClickListener {
    final VideoPlayerView player;
    final String url;

    PlayClickListener(VideoPlayerView videoPlayerView, String url) {
        this.player = videoPlayerView;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        if (!this.player.released) {
            this.player.openUrl(this.url);
        }
    }
}

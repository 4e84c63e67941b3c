/*
 * Snackbar action that restarts the stored URL from the beginning; the null check covers a player
 * already cleared by onDestroyView before the tap.
 */
package com.dralavia.videodownloaderforinstagram.fragment;

import android.view.View;

class StartOverClickListener implements View.OnClickListener {
    final VideoPlayerFragment fragment;
    final String url;

    StartOverClickListener(VideoPlayerFragment videoPlayerFragment, String url) {
        this.fragment = videoPlayerFragment;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.player != null) {
            this.fragment.player.startOver(this.url);
        }
    }
}

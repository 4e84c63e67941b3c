/*
 * Runnable that hides the player's hint view and attaches a half-second alpha fade from opaque to
 * transparent, so the switch to GONE is animated.
 */
package com.dralavia.videodownloaderforinstagram.myview;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class FadeOutTask implements Runnable {
    final VideoPlayerView player;

    FadeOutTask(VideoPlayerView videoPlayerView) {
        this.player = videoPlayerView;
    }

    @Override
    public void run() {
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(500);
        this.player.hintView.setAnimation(animation);
        this.player.hintView.setVisibility(View.GONE);
    }
}

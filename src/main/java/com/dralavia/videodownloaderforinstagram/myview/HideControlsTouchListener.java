/*
 * Touch listener that restarts the player's auto-hide countdown on every touch. It returns false,
 * so the touched view still handles the event normally.
 */
package com.dralavia.videodownloaderforinstagram.myview;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class HideControlsTouchListener implements View.OnTouchListener {
    final VideoPlayerView player;

    HideControlsTouchListener(VideoPlayerView videoPlayerView) {
        this.player = videoPlayerView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Log.e("seekBar----", "delayedHide");
        this.player.delayedHide();
        return false;
    }
}

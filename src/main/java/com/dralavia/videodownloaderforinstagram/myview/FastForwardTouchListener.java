/*
 * Touch handler for the fast-forward and rewind buttons. Pressing pauses auto-hide and starts an
 * accumulating 5000-unit seek in the pressed direction. Lifting, cancelling or an outside touch
 * finishes the seek, restores auto-hide and logs the direction.
 */
package com.dralavia.videodownloaderforinstagram.myview;

import android.view.MotionEvent;
import android.view.View;

import facebookvideodownloader.videodownloaderforfacebook.R;

import unnamed.EventLogger;

class FastForwardTouchListener implements View.OnTouchListener {
    private boolean isForward;
    final VideoPlayerView player;

    FastForwardTouchListener(VideoPlayerView videoPlayerView) {
        this.player = videoPlayerView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (this.player.released) {
            return true;
        }
        // Action codes are the MotionEvent constants: 0 down, 1 up, 3 cancel, 4 outside.
        switch (motionEvent.getAction()) {
            case 0:
                this.player.stopAutoHide();
                view.setPressed(true);
                // Any view other than the forward button counts as backward.
                boolean forward = view.getId() == R.id.video_ff10;
                // Changing direction restarts the accumulated seek
                if (this.isForward != forward) {
                    this.isForward = forward;
                    this.player.fastSeekCount = 0;
                    this.player.fastSeekOffset = 0;
                }
                this.player.fastForwarding = true;
                this.player.fastSeek(this.isForward ? 5000 : -5000, 1);
                break;
            case 1:
            case 3:
            case 4:
                // An end event with no press in progress is left unhandled.
                if (!this.player.fastForwarding) {
                    return false;
                }
                // Pending message 11 on the player's handler is dropped before the seek is
                // finished.
                this.player.handler.removeMessages(11);
                this.player.finishFastSeek(false);
                view.setPressed(false);
                this.player.fastForwarding = false;
                this.player.delayedHide();
                EventLogger.logEvent("PlayPage", this.isForward ? "FastForward" : "FastBackward");
                break;
        }
        return true;
    }
}

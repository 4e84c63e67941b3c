/*
 * Runs the player screen's timed UI work on the given looper, keyed by message.what: progress
 * ticks, panel hiding, video sizing, network speed, pending seeks and restarts. Messages 1 and 8
 * reschedule themselves, so each forms a loop. A loop lasts until the guard below stops it or, for
 * message 1, its own condition fails.
 */
package com.torsavia.inplayer.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import unnamed.SpeedFormatter;

class PlayerHandler extends Handler {
    final PlayerControls videoView;

    PlayerHandler(PlayerControls videoView, Looper looper) {
        super(looper);
        this.videoView = videoView;
    }

    @Override
    public void handleMessage(Message message) {
        // Messages that arrive after release, or while the activity is null or finishing, are
        // dropped. Because rescheduling happens inside the handlers, dropping them also ends the
        // self-repeating loops.
        if (videoView.released || videoView.activity == null || videoView.activity.isFinishing())
            return;

        switch (message.what) {
            case 1: {
                // progress tick, aligned to the next full second
                long pos = videoView.getPosition();
                if (videoView.progressRunning && !videoView.seeking) {
                    // The delay is the time to the next whole second. At position 2300 ms the next
                    // tick comes after 700 ms, landing on 3000. The loop stops when progress is
                    // not running or the user is seeking, and only a new message 1 restarts it.
                    sendMessageDelayed(obtainMessage(1), 1000 - (pos % 1000));
                    videoView.refreshUi();
                }
                break;
            }
            case 4: {
                // hide all panels
                videoView.touchStartX = 0;
                videoView.touchStartY = 0;
                videoView.topBar.setVisibility(View.GONE);
                videoView.bottomBar.setVisibility(View.GONE);
                videoView.centerView.setVisibility(View.GONE);
                videoView.lockPanel.setVisibility(View.GONE);
                videoView.loadingView.setVisibility(View.GONE);
                videoView.clearOverlays();
                break;
            }
            case 11: {
                PlayerControls.applyVideoSize(videoView, message.arg1, message.arg2);
                break;
            }
            case 8: {
                // network speed, refreshed every 500 ms
                long speed = videoView.mediaPlayer.getTcpSpeed();
                // A negative speed leaves the previous text in place. Rescheduling happens
                // regardless, so the speed loop runs every 500 ms until the top guard stops it.
                if (speed >= 0)
                    videoView.speedText.setText(
                            SpeedFormatter.format(speed, 1000L)
                    );
                sendMessageDelayed(obtainMessage(8), 500);
                break;
            }
            case 3: {
                // apply a pending seek
                if (videoView.pendingSeek >= 0) {
                    videoView.displayedPosition = (int) videoView.pendingSeek;
                    videoView.mediaPlayer.seekTo((int) videoView.pendingSeek);
                    videoView.pendingSeek = -1;
                }
                break;
            }
            case 5: {
                // restart playback
                videoView.playerState = 299;
                videoView.startPlayback();
                videoView.refreshUi();
                break;
            }
        }
    }
}

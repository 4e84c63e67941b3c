/*
 * Runs the player's timed work on the given looper, choosing the action by message code; every
 * message is ignored once the player is released or its activity is null or finishing. Code 8
 * always reposts itself, and code 1 reposts itself while the player is active and not seeking.
 */
package com.dralavia.videodownloaderforinstagram.myview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import unnamed.SpeedFormatter;

class PlayerHandler extends Handler {
    final VideoPlayerView player;

    PlayerHandler(VideoPlayerView player, Looper looper) {
        super(looper);
        this.player = player;
    }

    @Override
    public void handleMessage(Message msg) {
        if (player.released || player.activity == null || player.activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 1:
                long current = player.updateProgress();
                if (player.active && !player.seeking) {
                    // Aligns the next tick to the next whole second of playback: at 2350 ms the
                    // delay is 650 ms. When inactive or seeking, the loop stops until message 1 is
                    // sent again.
                    sendMessageDelayed(obtainMessage(1), 1000 - (current % 1000));
                    player.updateUi();
                }
                break;

            case 8:
                long speed = player.videoView.getTcpSpeed();
                // A negative speed leaves the previous text in place.
                if (speed >= 0) {
                    player.speedText.setText(SpeedFormatter.format(speed, 1000L));
                }
                sendMessageDelayed(obtainMessage(8), 500);
                break;

            case 3:
                Log.e("PlayerDebug", "currentPosition:" + player.currentPosition);
                Log.e("PlayerDebug", "videoView.getDuration():" + player.videoView.getDuration());
                // A pending seek of -1 means there is none; a pending seek is narrowed to int,
                // applied once and reset.
                if (player.pendingSeek >= 0) {
                    player.currentPosition = (int) player.pendingSeek;
                    player.videoView.seekTo((int) player.pendingSeek);
                    player.pendingSeek = -1;
                }
                break;
            case 4:
                player.touchOffsetX = 0;
                player.touchOffsetY = 0;
                player.topBar.setVisibility(View.GONE);
                player.bottomBar.setVisibility(View.GONE);
                player.rotateButton.setVisibility(View.GONE);
                player.muteButton.setVisibility(View.GONE);
                player.repeatButton.setVisibility(View.GONE);

                player.hideAllControls();
                break;
            case 5:
                player.pendingState = 299;
                player.showControls();
                player.updateUi();
                break;
            case 11:
                player.fastSeek(msg.arg1, msg.arg2);
                break;
            default:
                break;
        }
    }
}

/*
 * Seek bar handler that treats progress as thousandths of the duration. Starting a drag sets
 * seeking and drops handler message 1. Dragging updates the time label. Releasing seeks the media
 * player and schedules message 1 after 1000 ms.
 */
package com.dralavia.videodownloaderforinstagram.myview;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final VideoPlayerView player;

    SeekBarListener(VideoPlayerView videoPlayerView) {
        this.player = videoPlayerView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (this.player.released || !this.player.seeking) {
            return;
        }
        if (fromUser) {
            // For example, duration 200000 at progress 250 shows generateTime(50000).
            String time = VideoPlayerView.generateTime(Math.round(this.player.getDuration() * progress / 1000.0f));
            this.player.currentTimeView.setText(time);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (this.player.released) {
            return;
        }
        this.player.seeking = true;
        this.player.handler.removeMessages(1);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (this.player.released || !this.player.seeking) {
            return;
        }
        long duration = this.player.getDuration();
        VideoPlayerView videoPlayerView = this.player;
        // Same scale: duration 200000 and progress 250 seek to 50000. The product is computed in
        // double before the cast to int.
        videoPlayerView.seekPosition = (int) (duration * seekBar.getProgress() * 1.0 / 1000.0);
        this.player.mediaPlayer.seekTo(this.player.seekPosition);
        this.player.seeking = false;
        this.player.handler.removeMessages(1);
        this.player.handler.sendEmptyMessageDelayed(1, 1000);
    }
}

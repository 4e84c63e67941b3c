/*
 * Handles the player's prepared event. It records the time, marks state 302, notifies the view's
 * prepared listener, copies the video size, applies any saved seek, and then decides whether to
 * start. Playback starts only when targetState is 303 and either a size is zero or the render view
 * can show this size now.
 */
package com.torsavia.inplayer.widget;

import unnamed.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final XVideoView videoView;

    PreparedListener(XVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        videoView.preparedAt = System.currentTimeMillis();
        videoView.currentState = 302;
        if (videoView.preparedListener != null)
            videoView.preparedListener.onPrepared(videoView.mediaPlayer);

        videoView.videoWidth = mp.getVideoWidth();
        videoView.videoHeight = mp.getVideoHeight();
        int seek = videoView.seekWhenPrepared;
        // A saved position of 0 means no seek.
        if (seek != 0)
            videoView.seekTo(seek);

        if (videoView.videoWidth != 0 && videoView.videoHeight != 0) {
            // With a nonzero size but no render view, it returns without starting.
            if (videoView.renderView == null) return;

            videoView.renderView.setVideoSize(videoView.videoWidth, videoView.videoHeight);
            videoView.renderView.setVideoSampleAspectRatio(videoView.videoSarNum, videoView.videoSarDen);

            // Starting is skipped here when the render view is resizable and the surface does not
            // yet match the video, for example a 1080x607 surface against a 1920x1080 video.
            if (!videoView.renderView.isResizable()
                    || (videoView.surfaceWidth == videoView.videoWidth
                    && videoView.surfaceHeight == videoView.videoHeight)) {
                if (videoView.targetState == 303) {
                    videoView.start();
                } else if (!videoView.isPlaying() && (seek == 0)) {
                    videoView.getCurrentPosition();
                }
            }
        } else if (videoView.targetState == 303) {
            videoView.start();
        }
    }
}

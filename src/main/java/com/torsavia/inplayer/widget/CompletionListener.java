/*
 * On playback completion, sets the view's current and target states to 305, then notifies the
 * view's completion listener and reports info code 305 with extra 0 to the view's info listener.
 */
package com.torsavia.inplayer.widget;

import unnamed.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final XVideoView videoView;

    CompletionListener(XVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        videoView.currentState = 305;
        videoView.targetState = 305;
        if (videoView.completionListener != null) {
            videoView.completionListener.onCompletion(videoView.mediaPlayer);
        }
        if (videoView.infoListener != null) {
            videoView.infoListener.onInfo(videoView.mediaPlayer, 305, 0);
        }
    }
}

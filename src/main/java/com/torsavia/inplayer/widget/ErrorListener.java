/*
 * Handles player errors. Each error is logged as an analytics event with both codes, then both
 * view states are set to 299 and the view's error listener, if one is set, is told.
 */
package com.torsavia.inplayer.widget;

import com.obrobex.firebase_analytics.FirebaseAnalyticsHelper;

import unnamed.MediaPlayer;

class ErrorListener implements MediaPlayer.OnErrorListener {
    final XVideoView videoView;

    ErrorListener(XVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
        FirebaseAnalyticsHelper.logSelectContent(videoView.getContext(),
                "IMediaPlayer.OnErrorListener", "Error: " + framework_err + "," + impl_err);
        // The pair (1, 1) returns false right after logging. It leaves both states untouched and
        // skips the view's listener.
        if (framework_err == 1 && impl_err == 1) return false;
        videoView.currentState = 299;
        videoView.targetState = 299;
        // Once the states are set, true is returned whether or not a listener exists or handles
        // the error.
        if (videoView.errorListener == null || !videoView.errorListener.onError(videoView.mediaPlayer, framework_err, impl_err))
            return true;
        return true;
    }
}

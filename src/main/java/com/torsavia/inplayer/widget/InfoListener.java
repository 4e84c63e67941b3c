/*
 * Relays player info events to the view's info listener, then acts itself only on code 10001. For
 * that code it stores extra as the video rotation and passes it to the render view when one
 * exists.
 */
package com.torsavia.inplayer.widget;

import unnamed.MediaPlayer;

class InfoListener implements MediaPlayer.OnInfoListener {
    final XVideoView videoView;

    InfoListener(XVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (videoView.infoListener != null) {
            videoView.infoListener.onInfo(mp, what, extra);
        }
        // The other listed codes, and any code not listed, fall through with no local effect. The
        // method returns true for every code.
        switch (what) {
            case 3:
            case 700:
            case 701:
            case 702:
            case 703:
            case 901:
            case 902:
                break;
            case 10001:
                // rotation changed
                videoView.videoRotation = extra;
                if (videoView.renderView != null)
                    videoView.renderView.setVideoRotation(extra);
                break;
        }
        return true;
    }
}

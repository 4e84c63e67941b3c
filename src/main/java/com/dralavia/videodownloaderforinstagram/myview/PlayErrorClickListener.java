/*
 * Click handler for the playback error view; it acts only while the activity is alive. With
 * openPlayer set, it tries to open the file in the app with the given package and then finishes
 * the activity. Otherwise, or if that attempt fails, it calls openStorePage for that package with
 * a referrer and finishes the activity.
 */
package com.dralavia.videodownloaderforinstagram.myview;

import android.view.View;

import unnamed.IntentUtils;

class PlayErrorClickListener implements View.OnClickListener {
    final VideoPlayerView player;
    final boolean openPlayer;

    PlayErrorClickListener(VideoPlayerView videoPlayerView, boolean openPlayer) {
        this.player = videoPlayerView;
        this.openPlayer = openPlayer;
    }

    @Override
    public void onClick(View view) {
        if (this.player.activity != null && !this.player.activity.isFinishing()) {
            if (!this.openPlayer || !IntentUtils.openFileWithApp("video.player.videoplayer", this.player.activity, this.player.filePath, "video/*")) {
                IntentUtils.openStorePage(this.player.activity, "video.player.videoplayer", "&referrer=utm_source%3DDownloader%26utm_medium%3DPlayError");
                this.player.activity.finish();
                return;
            }
            this.player.activity.finish();
        }
    }
}

package com.dralavia.videodownloaderforinstagram.myview;

import android.content.Context;

import unnamed.IntentUtils;
import unnamed.MenuDialog;

class PlayerMenuListener implements MenuDialog.OnItemClickListener {
    final VideoPlayerView player;
    final boolean openPlayer;

    PlayerMenuListener(VideoPlayerView videoPlayerView, boolean z) {
        this.player = videoPlayerView;
        this.openPlayer = z;
    }

    @Override
    public void onItemClick(int i, int i2, int i3) {
        if (!this.player.released) {
            if (i != 0) {
                if (i == 1 && this.player.filePath != null) {
                    IntentUtils.openFile(this.player.activity, this.player.filePath, "video/*");
                }
            } else if (!this.openPlayer || !IntentUtils.openFileWithApp("video.player.videoplayer", this.player.activity, this.player.filePath, "video/*")) {
                IntentUtils.openStorePage((Context) this.player.activity, "video.player.videoplayer", "&referrer=utm_source%3DDownloader%26utm_medium%3DMore");
            } else {
                this.player.activity.finish();
            }
        }
    }
}

package com.dralavia.videodownloaderforinstagram.myview;


import unnamed.IntentUtils;
import unnamed.MenuDialog;

class PlayerMenuListener implements MenuDialog.OnItemClickListener {
    final VideoPlayerView player;
    final boolean openPlayer;

    PlayerMenuListener(VideoPlayerView videoPlayerView, boolean openPlayer) {
        this.player = videoPlayerView;
        this.openPlayer = openPlayer;
    }

    @Override
    public void onItemClick(int which, int groupId, int itemId) {
        if (!this.player.released) {
            if (which != 0) {
                if (which == 1 && this.player.filePath != null) {
                    IntentUtils.openFile(this.player.activity, this.player.filePath, "video/*");
                }
            } else if (!this.openPlayer || !IntentUtils.openFileWithApp("video.player.videoplayer", this.player.activity, this.player.filePath, "video/*")) {
                IntentUtils.openStorePage(this.player.activity, "video.player.videoplayer", "&referrer=utm_source%3DDownloader%26utm_medium%3DMore");
            } else {
                // The activity is closed only after the other app opened the file; the store
                // fallback leaves it open.
                this.player.activity.finish();
            }
        }
    }
}

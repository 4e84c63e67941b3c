/*
 * Handler holding the DownloadUrlFragment that created it; handleMessage reads each message's what
 * code and takes no further action.
 */
package com.dralavia.videodownloaderforinstagram.fragment;

import android.os.Handler;
import android.os.Message;

class PlayerMessageHandler extends Handler {
    final DownloadUrlFragment fragment;

    PlayerMessageHandler(DownloadUrlFragment downloadUrlFragment) {
        this.fragment = downloadUrlFragment;
    }

    @Override
    public void handleMessage(Message message) {
        int i = message.what;
    }
}

/*
 * Passes a download-link event from FileManagerFragment to MainActivity, handing over only the
 * file's download link.
 */
package com.dralavia.videodownloaderforinstagram;

import com.dralavia.videodownloaderforinstagram.vo.FileInfo;

import unnamed.FileManagerFragment;

class DownloadLinkListener implements FileManagerFragment.OnDownloadLinkListener {
    final MainActivity mainActivity;

    DownloadLinkListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onDownloadLink(FileInfo fileInfo) {
        mainActivity.removeDownloadLink(fileInfo.getDownloadLink());
    }
}

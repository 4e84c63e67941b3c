/*
 * When confirmed, asks the owner to open the downloaded file; it holds no state besides the owner.
 */
package com.dralavia.videodownloaderforinstagram.fragment;

import com.dralavia.videodownloaderforinstagram.util.PermissionHelper;

class RetryActionListener implements PermissionHelper.PlayerCallback {
    final DownloadUrlFragment owner;

    RetryActionListener(DownloadUrlFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        owner.openDownloadedFile();
    }
}

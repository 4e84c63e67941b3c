/*
 * When confirmed, shows the owner's task view, and does nothing if taskView is still null.
 */
package com.dralavia.videodownloaderforinstagram.fragment;

import com.dralavia.videodownloaderforinstagram.util.PermissionHelper;

class CancelActionListener implements PermissionHelper.PlayerCallback {
    final DownloadUrlFragment owner;

    CancelActionListener(DownloadUrlFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        if (owner.taskView != null) {
            owner.taskView.show();
        }
    }
}

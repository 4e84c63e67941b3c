/*
 * PlayerCallback whose only action is on confirmation, where it runs the fragment's
 * confirmDeleteFiles.
 */
package com.dralavia.videodownloaderforinstagram.fragment;

import com.dralavia.videodownloaderforinstagram.util.PermissionHelper;

class RefreshCallback implements PermissionHelper.PlayerCallback {

    final FinishedFileListFragment fragment;

    RefreshCallback(FinishedFileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.confirmDeleteFiles();
    }
}

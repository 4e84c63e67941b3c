/*
 * Permission callback that reopens the preview's delete dialog for the activity's current fileInfo
 * once onConfirm is called.
 */
package com.dralavia.videodownloaderforinstagram.base;

import com.dralavia.videodownloaderforinstagram.util.PermissionHelper;

class DeleteCallback implements PermissionHelper.PlayerCallback {
    final BasePreActivity activity;

    DeleteCallback(BasePreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.showDeleteDialog(activity.fileInfo);
    }
}

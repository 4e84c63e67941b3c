package unnamed;

import com.dralavia.videodownloaderforinstagram.util.PermissionHelper;

/** Storage permission granted after "delete" on a history row's sheet: show the delete dialog. */
class PermissionCallback implements PermissionHelper.PlayerCallback {
    final HistoryActionListener owner;

    PermissionCallback(HistoryActionListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        owner.owner.showDeleteDialog(owner.fileInfo);
    }
}

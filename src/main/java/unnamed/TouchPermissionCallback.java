package unnamed;

import com.dralavia.videodownloaderforinstagram.util.PermissionHelper;

/** Storage permission granted after a tap on a history row: carry the tap out. */
class TouchPermissionCallback implements PermissionHelper.PlayerCallback {
    final FinishedFileAdapter owner;
    final int position;
    final int touchType;

    TouchPermissionCallback(FinishedFileAdapter owner, int position, int touchType) {
        this.owner = owner;
        this.position = position;
        this.touchType = touchType;
    }

    @Override
    public void onConfirm() {
        owner.handleTouchItem(position, touchType);
    }
}

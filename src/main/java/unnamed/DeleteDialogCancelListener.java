/*
 * Handles a cancel by back or outside touch, as opposed to the Cancel button. It logs its own
 * analytics label through the owning adapter's context and deletes nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;

/** A history row's delete dialog dismissed with back. */
class DeleteDialogCancelListener implements DialogInterface.OnCancelListener {
    final FinishedFileAdapter owner;

    DeleteDialogCancelListener(FinishedFileAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        AnalyticsUtil.logEventWithParam(owner.context, "历史页面", "删除弹窗取消");
    }
}

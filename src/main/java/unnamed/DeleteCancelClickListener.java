/*
 * When Cancel is tapped in a history row's delete dialog, logs an analytics event through the
 * owning adapter's context and nothing else; no file or row is touched.
 */
package unnamed;

import android.content.DialogInterface;

import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;

/** "Cancel" in a history row's delete dialog. */
class DeleteCancelClickListener implements DialogInterface.OnClickListener {
    final FinishedFileAdapter owner;

    DeleteCancelClickListener(FinishedFileAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AnalyticsUtil.logEventWithParam(owner.context, "历史页面", "删除取消");
    }
}

/*
 * Handles a click on the invite option of a bottom sheet. It logs an analytics event, shares the
 * stored title and content through ShareDialogHelper, then cancels the sheet and clears the
 * helper's static showing flag.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;

final class ShareClickListener implements View.OnClickListener {
    final Context context;
    final String title;
    final String content;
    final BottomSheetDialog dialog;

    ShareClickListener(
            Context context,
            String title,
            String content,
            BottomSheetDialog dialog
    ) {
        this.context = context;
        this.title = title;
        this.content = content;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        AnalyticsUtil.logEventWithParam(context, "shareToFriend", "邀请好友框点击");

        ShareDialogHelper.shareToFriend(context, title, content);
        dialog.cancel();
        // The flag is static on ShareDialogHelper, so it is shared by every dialog, and it is
        // cleared only after this sheet has been cancelled.
        ShareDialogHelper.dialogShowing = false;
    }
}

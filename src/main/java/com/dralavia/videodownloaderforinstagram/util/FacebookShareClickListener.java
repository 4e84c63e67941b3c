/*
 * Click handler for a share option in a bottom sheet. It closes the sheet first, then shares the
 * file through AppUtils when package com.facebook.katana is installed, and otherwise opens that
 * package's store page through AdConfig. The last argument, false, is the only difference from the
 * sibling listener's share call.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.content.Context;
import android.view.View;

final class FacebookShareClickListener implements View.OnClickListener {
    final com.google.android.material.bottomsheet.BottomSheetDialog dialog;
    final Context context;
    final String filePath;
    final boolean isVideo;
    final String fileName;

    FacebookShareClickListener(com.google.android.material.bottomsheet.BottomSheetDialog dialog, Context context, String filePath, boolean isVideo, String fileName) {
        this.dialog = dialog;
        this.context = context;
        this.filePath = filePath;
        this.isVideo = isVideo;
        this.fileName = fileName;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (AppUtils.isPackageInstalled(context, "com.facebook.katana")) {
            AppUtils.shareMediaToApp(context, filePath, isVideo, fileName, false);
        } else {
            String url = "https://play.google.com/store/apps/details?id=com.facebook.katana";
            AdConfig.getInstance().openUrl(context, url);
        }
    }
}

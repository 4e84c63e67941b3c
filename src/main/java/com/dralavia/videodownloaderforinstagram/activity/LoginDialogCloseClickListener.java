/*
 * Close button handler for LoginDialogActivity: finishes it and restarts the app, passing the
 * activity's source field as the restart text where other callers pass a label such as change
 * language.
 */
package com.dralavia.videodownloaderforinstagram.activity;

import android.view.View;

import com.dralavia.videodownloaderforinstagram.util.DownloadHelper;

class LoginDialogCloseClickListener implements View.OnClickListener {
    final LoginDialogActivity activity;

    LoginDialogCloseClickListener(LoginDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        DownloadHelper.restartApp(activity, activity.source);
    }
}

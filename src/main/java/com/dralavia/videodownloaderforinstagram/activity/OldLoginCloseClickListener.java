/*
 * Close button handler for OldLoginActivity that only finishes it, with no app restart, unlike the
 * LoginDialogActivity close listener.
 */
package com.dralavia.videodownloaderforinstagram.activity;

import android.view.View;

class OldLoginCloseClickListener implements View.OnClickListener {
    final OldLoginActivity activity;

    OldLoginCloseClickListener(OldLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

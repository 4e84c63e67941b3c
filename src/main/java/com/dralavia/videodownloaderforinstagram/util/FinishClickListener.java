/*
 * Finishes the given activity when its dialog button is pressed, as with the storage tip's cancel
 * button.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener {
    final  Activity activity;

    FinishClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}

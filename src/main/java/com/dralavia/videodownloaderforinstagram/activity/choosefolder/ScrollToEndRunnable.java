/*
 * Scrolls the save-directory path bar fully to the right so that its last item, the current
 * folder, is visible.
 */
package com.dralavia.videodownloaderforinstagram.activity.choosefolder;

import android.view.View;

class ScrollToEndRunnable implements Runnable {
    final SaveDirSelectActivity activity;

    ScrollToEndRunnable(SaveDirSelectActivity o) {
        activity = o;
    }

    @Override
    public void run() {
        activity.pathScroll.fullScroll(View.FOCUS_RIGHT);
    }
}

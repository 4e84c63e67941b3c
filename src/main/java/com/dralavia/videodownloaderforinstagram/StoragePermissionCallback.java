/*
 * Purchase completion callback for MainActivity. When ads are reported removed, it calls
 * DownloadHelper.clearAllData, posts a MenuRefreshEvent and schedules the activity to be
 * recreated. Any exception is reported to ErrorReporter and printed, not thrown to the caller.
 */
package com.dralavia.videodownloaderforinstagram;

import com.dralavia.videodownloaderforinstagram.util.DownloadHelper;
import com.dralavia.videodownloaderforinstagram.util.PurchaseManager;

import org.greenrobot.eventbus.EventBus;

import unnamed.ErrorReporter;
import unnamed.MenuRefreshEvent;

class StoragePermissionCallback implements PurchaseManager.PurchaseCallback {

    final MainActivity mainActivity;

    StoragePermissionCallback(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onComplete() {
        try {

            if (PurchaseManager.isAdRemoved(mainActivity)) {
                DownloadHelper.clearAllData(mainActivity);
                EventBus.getDefault().post(new MenuRefreshEvent());
                mainActivity.scheduleRecreate();
            }
        } catch (Exception e1) {
            ErrorReporter.getInstance().report(mainActivity, e1);
            e1.printStackTrace();
        }

    }
}

/*
 * Updates SettingActivity when a PurchaseManager query completes. If ads are removed, it hides the
 * purchase rows, clears app data through DownloadHelper, posts a MenuRefreshEvent on the default
 * EventBus, restarts the app and finishes the screen. Otherwise it fills in the current and
 * original prices.
 */
package com.dralavia.videodownloaderforinstagram.activity;

import android.text.TextUtils;
import android.view.View;

import com.dralavia.videodownloaderforinstagram.util.DownloadHelper;
import com.dralavia.videodownloaderforinstagram.util.PurchaseManager;

import unnamed.ErrorReporter;
import unnamed.MenuRefreshEvent;

class SettingIapListener implements PurchaseManager.PurchaseCallback {
    final SettingActivity activity;

    SettingIapListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        try {
            if (PurchaseManager.isAdRemoved(activity)) {
                activity.removeAdLayout.setVisibility(View.GONE);
                activity.removeAdBlank.setVisibility(View.GONE);
                DownloadHelper.clearAllData(activity);
                org.greenrobot.eventbus.EventBus.getDefault()
                        .post(new MenuRefreshEvent());
                DownloadHelper.restartApp(activity, "Setting iap success");
                activity.finish();
            } else {
                activity.currentPrice.setText(PurchaseManager.getRemoveAdPrice2(activity));
                activity.originPrice.setText(PurchaseManager.getRemoveAdOriginalPrice2(activity));
                // The purchase rows are shown only when a price is available; an empty price
                // leaves their visibility as it was.
                if (!TextUtils.isEmpty(PurchaseManager.getRemoveAdPrice2(activity))) {
                    activity.removeAdLayout.setVisibility(View.VISIBLE);
                    activity.removeAdBlank.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            // Any exception from the views or PurchaseManager is reported and printed instead of
            // reaching the caller.
            ErrorReporter.getInstance().report(activity, e);
            e.printStackTrace();
        }
    }
}

/*
 * Main-thread handler for MainActivity. Message 0 starts the float service, and message 2 shows a
 * TipDialog with arg1 as its text. Messages 8, 5, 6 and 7 form a chain, each step queuing the next
 * after 300 ms: 8 may initialise the ad helper, then native, banner and interstitial ads are
 * preloaded. Each preload uses the activity returned by MainTabActivity.getActivityOrRestart.
 */
package com.dralavia.videodownloaderforinstagram;

import android.os.Handler;
import android.os.Message;

import unnamed.BannerAdManager;
import unnamed.InterstitialAdManager;
import unnamed.NativeAdManager;
import unnamed.TipDialog;

class MainHandler extends Handler {
    final MainActivity mainActivity;

    MainHandler(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                mainActivity.startFloatService();
                break;
            case 2:
                new TipDialog().show(mainActivity, msg.arg1 + "");
                break;
            case 5:
                try {
                    NativeAdManager.getInstance().preload(MainTabActivity.getActivityOrRestart(mainActivity));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block queues the banner step even when the native preload
                    // throws, so one failure does not stop the chain.
                    mainActivity.mHandler.sendEmptyMessageDelayed(6, 300);
                }
                break;
            case 6:
                try {
                    BannerAdManager.getInstance().preload(MainTabActivity.getActivityOrRestart(mainActivity));
                } finally {
                    mainActivity.mHandler.sendEmptyMessageDelayed(7, 300);
                }
                break;
            case 7:
                InterstitialAdManager.getInstance().preload(MainTabActivity.getActivityOrRestart(mainActivity));
                break;
            case 8:
                try {
                    // The ad helper is initialised only when isExitAllowed is true, but the native
                    // preload step is queued either way.
                    if (mainActivity.isExitAllowed()) {
                        mainActivity.initAdHelper();
                    }
                } finally {
                    mainActivity.mHandler.sendEmptyMessageDelayed(5, 300);
                }
                break;

        }
    }
}

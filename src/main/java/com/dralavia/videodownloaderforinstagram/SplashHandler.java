/*
 * Dispatches Splash_B_Activity's two messages: 0, sent once the splash ad has loaded, and 1, sent
 * after the background init thread finishes.
 */
package com.dralavia.videodownloaderforinstagram;

import android.os.Handler;
import android.os.Message;

import unnamed.SplashAd;

/**
 * Splash_B_Activity 的 Handler：0 = 广告已加载，1 = 初始化完成/超时。
 */
class SplashHandler extends Handler {
  final Splash_B_Activity activity;

  SplashHandler(Splash_B_Activity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        // The navigated flag makes message 0 act only once, because it is set before goToMain.
        // Message 1 does not check the flag.
        if (activity.navigated) {
          return;
        }
        activity.navigated = true;
        activity.goToMain();
        // The ad is shown on the activity returned by MainTabActivity.getActivityOrRestart, after
        // navigation has begun.
        SplashAd.getInstance().show(MainTabActivity.getActivityOrRestart(activity));
        break;
      case 1:
        activity.goToMain();
        break;
    }
  }
}

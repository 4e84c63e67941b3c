/*
 * When the splash ad loads, cancels any pending message 1 on Splash_B_Activity's handler and sends
 * message 0 instead, unless the activity has already navigated or is destroyed.
 */
package com.dralavia.videodownloaderforinstagram;

import unnamed.SplashAd;

/**
 * 开屏广告加载完成时通知 Splash_B_Activity 的 Handler。
 */
class SplashAdListener implements SplashAd.AdListener {
  final Splash_B_Activity activity;

  SplashAdListener(Splash_B_Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onAdLoaded() {
    if (activity.navigated || activity.isDestroyed()) {
      return;
    }
    // Removing message 1 keeps the timeout path from also calling goToMain.
    if (activity.handler.hasMessages(1)) {
      activity.handler.removeMessages(1);
    }
    activity.handler.sendEmptyMessage(0);
  }
}

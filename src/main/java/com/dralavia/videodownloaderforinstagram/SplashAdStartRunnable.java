/*
 * Runnable that only starts the loadingView animation of Splash_B_Activity.
 */
package com.dralavia.videodownloaderforinstagram;

/**
 * 延迟启动 Splash_B_Activity 的加载视图。
 */
class SplashAdStartRunnable implements Runnable {
  final Splash_B_Activity activity;

  SplashAdStartRunnable(Splash_B_Activity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.loadingView.playAnimation();
  }
}

/*
 * Adapts ExitHelper's exit callback to MainActivity, forwarding each onExit call to exitOrMinimize
 * with no other work.
 */
package com.dralavia.videodownloaderforinstagram;

import unnamed.ExitHelper;

/**
 * 回调时让 MainActivity 退出或最小化。
 */
class MainActivityCallback implements ExitHelper.OnExitListener {
  final MainActivity activity;

  MainActivityCallback(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onExit() {
    activity.exitOrMinimize();
  }
}

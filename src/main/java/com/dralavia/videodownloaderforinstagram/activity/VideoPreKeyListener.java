/*
 * Finishes VideoPreActivity when an unhandled back key reaches the view. It returns false in every
 * case, so the event still counts as unhandled.
 */
package com.dralavia.videodownloaderforinstagram.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * 按返回键时关闭 VideoPreActivity。
 */
class VideoPreKeyListener implements View.OnUnhandledKeyEventListener {
  final VideoPreActivity activity;

  VideoPreKeyListener(VideoPreActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onUnhandledKeyEvent(View v, KeyEvent event) {
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      activity.finish();
    }
    return false;
  }
}

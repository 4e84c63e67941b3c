/*
 * MediaController for VideoPreActivity that mirrors its own visibility into the activity. show and
 * hide set controllerVisible and toggle actionLayout, and a back key event finishes the activity
 * before normal dispatch.
 */
package com.dralavia.videodownloaderforinstagram.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.MediaController;

/**
 * VideoPreActivity 的 MediaController，显示/隐藏时同步操作栏。
 */
class VideoPreMediaController extends MediaController {
  final VideoPreActivity activity;

  VideoPreMediaController(VideoPreActivity activity, Context context) {
    super(context);
    this.activity = activity;
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // Casting the context requires the controller to be built with a VideoPreActivity as its
    // context.
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      ((VideoPreActivity) getContext()).finish();
    }
    return super.dispatchKeyEvent(event);
  }

  @Override
  public void hide() {
    // An exception from the framework show or hide is caught and printed. When super throws, the
    // flag and the action layout are not updated.
    try {
      super.hide();
      activity.controllerVisible = false;
      if (activity.actionLayout != null) {
        activity.actionLayout.setVisibility(View.GONE);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void show() {
    try {
      super.show();
      activity.controllerVisible = true;
      if (activity.actionLayout != null) {
        activity.actionLayout.setVisibility(View.VISIBLE);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}

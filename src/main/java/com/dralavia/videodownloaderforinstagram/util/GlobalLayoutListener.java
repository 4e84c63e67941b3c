/*
 * Forwards every global layout pass of the helper's content view to adjustForKeyboard. On the
 * first pass it saves the view's height, which is later restored when the keyboard hides.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.view.ViewTreeObserver;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final ActivityHelper helper;

  GlobalLayoutListener(ActivityHelper ba) {
    helper = ba;
  }

  @Override
  public void onGlobalLayout() {
    //On the first layout, record the content view's height before any keyboard adjustment.
    if (helper.firstLayout) {
      //Store the original height so that it can be restored later.
      helper.originalHeight = helper.contentView.getHeight();
      // Clearing the flag keeps later layouts, possibly already shrunk by the keyboard, from
      // overwriting the saved height.
      helper.firstLayout = false;
    }
    //Adjust the content view for the keyboard. This runs on every global layout,
    //including whenever the keyboard is shown or hidden.
    helper.adjustForKeyboard();
  }
}

/*
 * Resizes an Activity's content child when a soft keyboard appears or disappears. attach creates
 * the helper, which registers a GlobalLayoutListener. On each layout that listener calls
 * adjustForKeyboard, which compares the visible window frame with the root view height and sets
 * the child's layout height. Only that listener registration keeps the helper reachable.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

/**
 * This helper class contains everything needed to have an Activity properly resize when showing
 * and hiding a soft keyboard.
 */
public class ActivityHelper {

  boolean firstLayout = true;
  View contentView;
  /**
   * Zero until the first layout pass sets it.
   */
  int originalHeight;
  private FrameLayout.LayoutParams contentParams;
  private Activity activity;
  private int statusBarHeight;
  /**
   * Starts at zero, so the first adjustment proceeds unless the visible frame has zero height.
   */
  private int lastVisibleHeight;

  /**
   * Must run after setContentView, or getChildAt(0) returns null and the listener registration
   * throws.
   */
  private ActivityHelper(Activity a) {
    // If the dimen is absent, getIdentifier returns 0 and getDimensionPixelSize throws
    // Resources.NotFoundException.
    int resourceId = a.getResources().getIdentifier("status_bar_height", "dimen", "android");
    statusBarHeight = a.getResources().getDimensionPixelSize(resourceId);
    activity = a;
    // Find a reference to the content view. This is the frame layout implied in the
    // Android-Activity. In this case, it is in the android.R.id.content view.
    FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
    //Store a reference to the first child frame view.
    contentView = content.getChildAt(0);

    //Attach the global layout listener to the content view.
    contentView.getViewTreeObserver()
               .addOnGlobalLayoutListener(new GlobalLayoutListener(this));

    //Cast and store the layout parameters for the contentView.
    //We will use these to resize the layout for the keyboard.
    contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
  }

  final void adjustForKeyboard() {

    //Determine the height of visible content view.
    int visibleHeight = visibleFrameHeight();

    //Compare the last visible height to recent visible height.
    if (visibleHeight == lastVisibleHeight) {
      //Return from the method, if nothing has changed.
      return;
    }
    // Get the root view height.
    int rootViewHeight = contentView.getRootView()
                                    .getHeight();

    // If more than a quarter of the root view is hidden,
    // then the keyboard must be displayed.
    boolean isKeyboardShown = rootViewHeight - visibleHeight > rootViewHeight / 4;
    if (isKeyboardShown) {
      // Resize the frame height by the height of the keyboard.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        // This reduces to visibleHeight plus the status bar height; for example, 1000 plus 72
        // gives 1072.
        contentParams.height = rootViewHeight - (rootViewHeight - visibleHeight) + statusBarHeight;
      } else {
        contentParams.height = rootViewHeight - (rootViewHeight - visibleHeight);
      }
    } else {
      // Resize the frame height to the original content view height.
      contentParams.height = originalHeight;
    }

    // Request a new layout with the changed content view parameters.
    contentView.requestLayout();
    // Saved after requestLayout, so the layout pass this triggers finds the same height and
    // returns early.
    lastVisibleHeight = visibleHeight;
  }


  /**
   * The only public method in the helper class. Attaches the keyboard resize handling to the
   * given Activity.
   */
  public static void attach(Activity activity) {

    //Construct a new ActivityHelper to handle all the resizing work.
    new ActivityHelper(activity);
  }


  /**
   * The visible display frame excludes the area covered by the keyboard.
   */
  private int visibleFrameHeight() {

    //Create a rectangle corresponding to the screen object.
    Rect r = new Rect();

    //Get the visible rectangle.
    contentView.getWindowVisibleDisplayFrame(r);

    //Return the difference in the top and bottom of the rectangle.
    return r.bottom - r.top;
  }
}

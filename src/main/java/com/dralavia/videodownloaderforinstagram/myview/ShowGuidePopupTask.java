/*
 * Deferred task that shows a one-time guide popup, 250 dp wide, beside the player's anchor view.
 * It runs only while a guide is pending, the activity is alive and the controls are visible. It
 * clears guideShowPending so the popup is built once, and stores it in guidePopup.
 */
package com.dralavia.videodownloaderforinstagram.myview;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import facebookvideodownloader.videodownloaderforfacebook.R;

import com.dralavia.videodownloaderforinstagram.App;
import com.dralavia.videodownloaderforinstagram.util.AppUtils;

class ShowGuidePopupTask implements Runnable {
    final VideoPlayerView player;

    ShowGuidePopupTask(VideoPlayerView videoPlayerView) {
        this.player = videoPlayerView;
    }

    @Override
    public void run() {
        // Visibility 0 is View.VISIBLE.
        if (this.player.guideShowPending && this.player.activity != null && !this.player.activity.isFinishing() && this.player.controls.getVisibility() == 0) {
            View layout = LayoutInflater.from(this.player.activity).inflate(R.layout.layout_guide_repeat, null, false);
            // -2 is WRAP_CONTENT height, and true makes the popup focusable.
            this.player.guidePopup = new PopupWindow(layout, AppUtils.dpToPx(this.player.activity, 250.0f), -2, true);
            this.player.guideShowPending = false;
            int offsetY = 0;
            if (this.player.popupAbove) {
                ((ImageView) layout.findViewById(R.id.arrow_down)).setImageResource(R.drawable.ic_triangle);
                if (Build.VERSION.SDK_INT >= 21) {
                    // Measured with unspecified specs so its height is known before it is shown.
                    // The offset then lifts the popup above the anchor by the anchor's height plus
                    // its own.
                    layout.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
                    offsetY = -(this.player.anchorView.getHeight() + layout.getMeasuredHeight());
                }
            } else {
                ((ImageView) layout.findViewById(R.id.arrow_up)).setImageResource(R.drawable.ic_triangle_up);
                if (Build.VERSION.SDK_INT >= 21) {
                    // Below the anchor, the popup is pulled up by 10 dp so its arrow overlaps the
                    // anchor edge.
                    offsetY = -AppUtils.dpToPx(App.getInstance(), 10.0f);
                }
            }
            this.player.guidePopup.setBackgroundDrawable(new ColorDrawable());
            this.player.guidePopup.showAsDropDown(this.player.anchorView, 0, offsetY);
        }
    }
}

/*
 * Touch listener on the first-run gesture guide. On the first touch while the guide is visible, it
 * hides the guide, removes it from the player container and sets the videoGuide preference, so
 * VideoPlayerFragment skips the guide from then on.
 */
package com.dralavia.videodownloaderforinstagram.fragment;

import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dralavia.videodownloaderforinstagram.App;

class GuideTouchListener implements View.OnTouchListener {
    final VideoPlayerFragment fragment;
    final View guideView;
    final ViewGroup container;

    GuideTouchListener(VideoPlayerFragment videoPlayerFragment, View view, ViewGroup viewGroup) {
        this.fragment = videoPlayerFragment;
        this.guideView = view;
        this.container = viewGroup;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (this.guideView.getVisibility() == 0) {
            this.guideView.setVisibility(View.GONE);
            this.container.removeView(this.guideView);
            PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit().putBoolean("videoGuide", true).apply();
        }
        // Returning false leaves the touch event unconsumed.
        return false;
    }
}

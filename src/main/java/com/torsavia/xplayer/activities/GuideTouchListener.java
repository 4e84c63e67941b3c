/*
 * Closes the video guide on the first touch of any kind. It uses the same steps as the dismissal
 * path: hide the guide, remove it from the container and record videoGuide as true.
 */
package com.torsavia.xplayer.activities;

import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dralavia.videodownloaderforinstagram.App;

class GuideTouchListener implements View.OnTouchListener {
    final PlayerActivity activity;
    final View guideView;
    final ViewGroup container;

    GuideTouchListener(PlayerActivity activity, View guideView, ViewGroup container) {
        this.activity = activity;
        this.guideView = guideView;
        this.container = container;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only the first touch acts. Later touches find the guide GONE and skip this block.
        if (guideView.getVisibility() == View.VISIBLE) {
            guideView.setVisibility(View.GONE);
            container.removeView(guideView);
            PreferenceManager.getDefaultSharedPreferences(App.getInstance())
                    .edit().putBoolean("videoGuide", true).apply();
        }
        // Returning false leaves the touch unconsumed, so the same gesture still reaches other
        // handlers.
        return false;
    }
}

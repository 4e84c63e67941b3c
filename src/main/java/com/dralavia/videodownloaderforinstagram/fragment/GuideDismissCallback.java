/*
 * Gesture callback that removes the first-run gesture guide from the player container the first
 * time an active gesture arrives while the guide is visible. It also records the videoGuide
 * preference, so VideoPlayerFragment does not add the guide again.
 */
package com.dralavia.videodownloaderforinstagram.fragment;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.dralavia.videodownloaderforinstagram.App;
import unnamed.GestureCallback;

class GuideDismissCallback implements GestureCallback {
    final VideoPlayerFragment fragment;
    final View guideView;
    final ViewGroup container;

    GuideDismissCallback(VideoPlayerFragment videoPlayerFragment, View view, ViewGroup viewGroup) {
        this.fragment = videoPlayerFragment;
        this.guideView = view;
        this.container = viewGroup;
    }

    @Override
    public void onGesture(boolean active) {
        // Checking visibility keeps later gestures from removing the view or writing the
        // preference twice.
        if (active && this.guideView.getVisibility() == 0) {
            this.guideView.setVisibility(View.GONE);
            this.container.removeView(this.guideView);
            PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit().putBoolean("videoGuide", true).apply();
        }
    }
}

/*
 * Closes the first-run video guide when its dismissal reports completion. It hides the guide,
 * removes it from its container and stores videoGuide as true in default shared preferences.
 */
package com.torsavia.xplayer.activities;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.dralavia.videodownloaderforinstagram.App;
import unnamed.OnDismissListener;

class GuideDismissListener implements OnDismissListener {
    final PlayerActivity activity;
    final View guideView;
    final ViewGroup container;

    GuideDismissListener(PlayerActivity activity, View guideView, ViewGroup container) {
        this.activity = activity;
        this.guideView = guideView;
        this.container = container;
    }

    @Override
    public void onDismiss(boolean completed) {
        // The visibility check makes repeated or late calls do nothing, because once the guide is
        // gone nothing is removed or written again. A dismissal that is not completed leaves the
        // guide in place.
        if (completed && guideView.getVisibility() == View.VISIBLE) {
            guideView.setVisibility(View.GONE);
            container.removeView(guideView);
            PreferenceManager.getDefaultSharedPreferences(App.getInstance())
                    .edit().putBoolean("videoGuide", true).apply();
        }
    }
}

/*
 * Handles taps on the video player's controls by matching the clicked view's id and calling into
 * VideoPlayerView; once the player is released, every click is ignored. Many branches log an
 * analytics event first, and several restart the controls' auto-hide timer after acting.
 */
package com.dralavia.videodownloaderforinstagram.myview;

import android.content.pm.ActivityInfo;
import android.preference.PreferenceManager;
import android.view.View;

import facebookvideodownloader.videodownloaderforfacebook.R;

import com.dralavia.videodownloaderforinstagram.App;
import unnamed.OrientationUtils;
import unnamed.ToastHelper;
import unnamed.EventTracker;

class PlayerClickListener implements View.OnClickListener {
    final VideoPlayerView player;

    PlayerClickListener(VideoPlayerView player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        if (player.released) {
            return;
        }
        int id = v.getId();
        if (id == R.id.app_video_menu) {
            player.PlayMenuPopup(v);
            player.hideMenu();
        } else if (id == R.id.app_video_list) {
            EventTracker.trackEvent("PlayPage", "PlayList");
            player.showPlayList(true);
            player.hideMenu();
        } else if (id == R.id.rotation) {
            EventTracker.trackEvent("PlayPage", "Rotate");
            player.rotate();
        } else if (id == R.id.mute) {
            EventTracker.trackEvent("PlayPage", "Mute");
            player.toggleMute();
            player.resetHideTimer();
        } else if (id == R.id.app_video_play || id == R.id.play_icon) {
            // The branch depends on the video view's current state; playbackControl's playing
            // flag, timer and callbacks are updated before the player pauses or shows its
            // controls.
            if (player.videoView.isPlaying()) {
                player.playbackControl.setPlaying(false);
                player.playbackControl.pauseTimer();
                player.playbackControl.onPause();

                EventTracker.trackClick("PlayPage", "Pause");
                player.pause(true);
            } else {
                player.playbackControl.setPlaying(true);
                player.playbackControl.resumeTimer();
                player.playbackControl.onPlay();

                EventTracker.trackClick("PlayPage", "Play");
                player.showControls();
                // Pending state 301 is set and saved only if the video reports playing after
                // showControls.
                if (player.videoView.isPlaying()) {
                    player.pendingState = 301;
                    player.saveState();
                }
            }
            player.updateUi();
            player.resetHideTimer();
        } else if (id == R.id.video_next) {
            EventTracker.trackClick("PlayPage", "Next");
            // A false result from playNext shows the no-next-video toast instead.
            if (!player.playNext(true)) {
                ToastHelper.show(R.string.no_next_video);
            }
            player.resetHideTimer();
        } else if (id == R.id.video_previous) {
            EventTracker.trackClick("PlayPage", "Previous");
            if (!player.playPrevious(true)) {
                ToastHelper.show(R.string.no_previous_video);
            }
            player.resetHideTimer();
        } else if (id == R.id.app_video_finish) {
            // After this, PlayerHandler ignores its messages, because it checks isFinishing.
            player.activity.finish();
        } else if (id == R.id.app_video_replay_icon) {
            // Sets pending state 299, the same value PlayerHandler's message 5 uses, then saves it
            // and refreshes the controls.
            player.pendingState = 299;
            player.saveState();
            player.showControls();
            player.updateUi();
        } else if (id == R.id.app_video_lock) {
            EventTracker.trackClick("PlayPage", "Lock");
            // Locking acts only when the player is not already locked; it shows the lock overlay,
            // pins the current screen orientation and notifies the controls manager.
            if (!player.locked) {
                player.locked = true;
                player.updateLockState(true);
                player.lockOverlay.setVisibility(View.VISIBLE);
                player.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                player.resetHideTimer();
                ToastHelper.show(R.string.locked);
                player.controlsManager.onLocked(true);
            }
        } else if (id == R.id.app_video_locked) {
            EventTracker.trackClick("PlayPage", "Unlock");
            player.locked = false;
            player.updateLockState(false);
            player.lockOverlay.setVisibility(View.GONE);
            player.controlsManager.onUnlocked();
            // Restores the requested orientation from OrientationUtils.ORIENTATIONS at the
            // player's orientationIndex, so that index must lie within the array.
            player.activity.setRequestedOrientation(OrientationUtils.ORIENTATIONS[player.orientationIndex]);
        } else if (id == R.id.down_btn) {
            player.playDown(true);
        } else if (id == R.id.repeat_mode) {
            player.changeRepeatMode();
            // If the button's tag holds a View, that view is hidden and repeatNewShow is stored as
            // 1 in the default shared preferences.
            if (v.getTag() instanceof View) {
                ((View) v.getTag()).setVisibility(View.GONE);
                PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit().putInt("repeatNewShow", 1).apply();
            }
        }
    }
}

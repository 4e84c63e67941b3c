/*
 * Routes clicks on player control views by view id to actions on the shared PlayerControls: menu,
 * playlist, rotation, mute, play/pause, next/previous, finish, replay, lock/unlock, download and
 * repeat mode. Many branches log an analytics event first. The mute, play/pause, next, previous
 * and lock branches restart the auto-hide timer afterwards, so the controls stay visible after
 * that interaction.
 */
package com.torsavia.inplayer.widget;

import android.content.pm.ActivityInfo;
import android.preference.PreferenceManager;
import android.view.View;

import com.torsavia.xplayer.R;

import unnamed.Analytics;
import com.dralavia.videodownloaderforinstagram.App;
import unnamed.Orientations;
import unnamed.Toaster;

class ControlsClickListener implements View.OnClickListener {
    final PlayerControls videoView;

    ControlsClickListener(PlayerControls videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onClick(View view) {
        // Clicks that arrive after release are ignored, because every branch touches the player,
        // the activity or the views.
        if (videoView.released) return;
        int id = view.getId();
        if (id == R.id.app_video_menu) {
            PlayerControls.showMenu(videoView, view);
            videoView.hideControls();
        } else if (id == R.id.app_video_list) {
            Analytics.trackClick("PlayPage", "PlayList");
            videoView.showPlaylist(true);
            videoView.hideControls();
        } else if (id == R.id.rotation) {
            Analytics.trackClick("PlayPage", "Rotate");
            videoView.toggleRotation();
        } else if (id == R.id.mute) {
            Analytics.trackClick("PlayPage", "Mute");
            videoView.toggleMute();
            videoView.resetHideTimer();
        } else if (id == R.id.app_video_play || id == R.id.play_icon) {
            // The player's current playing flag picks the direction. If it is playing, it pauses
            // and clears screen-on and stops the timers. Otherwise it starts playback, keeps the
            // screen on and starts the timers.
            if (videoView.mediaPlayer.isPlaying()) {
                videoView.activity.setScreenOn(false);
                videoView.activity.stopTimers();
                videoView.activity.dimControls();
                Analytics.trackAction("PlayPage", "Pause");
                videoView.pauseInternal(true);
            } else {
                videoView.activity.setScreenOn(true);
                videoView.activity.startTimers();
                videoView.activity.showSystemUi();
                Analytics.trackAction("PlayPage", "Play");
                videoView.startPlayback();
                // playerState becomes 301 only if startPlayback actually left the player playing.
                // If the start did not take effect, the state is left unchanged.
                if (videoView.mediaPlayer.isPlaying()) {
                    videoView.playerState = 301;
                    videoView.resetPlayback();
                }
            }
            // Both directions refresh the UI and restart the hide timer, so the controls reflect
            // the new playing state.
            videoView.refreshUi();
            videoView.resetHideTimer();
        } else if (id == R.id.video_next) {
            Analytics.trackAction("PlayPage", "Next");
            // A false result from playNext or playPrevious shows the matching no_next_video or
            // no_previous_video toast instead.
            if (!videoView.playNext(true)) {
                Toaster.show(R.string.no_next_video);
            }
            videoView.resetHideTimer();
        } else if (id == R.id.video_previous) {
            Analytics.trackAction("PlayPage", "Previous");
            if (!videoView.playPrevious(true)) {
                Toaster.show(R.string.no_previous_video);
            }
            videoView.resetHideTimer();
        } else if (id == R.id.app_video_finish) {
            videoView.activity.finish();
        } else if (id == R.id.app_video_replay_icon) {
            // Replay sets state 299 and resets playback before starting it again, rather than
            // resuming from where it stopped.
            videoView.playerState = 299;
            videoView.resetPlayback();
            videoView.startPlayback();
            videoView.refreshUi();
        } else if (id == R.id.app_video_lock) {
            Analytics.trackAction("PlayPage", "Lock");
            // Locking acts only when not already locked. It pins the screen with
            // SCREEN_ORIENTATION_LOCKED and puts the overlay into locked mode.
            if (!videoView.locked) {
                videoView.locked = true;
                PlayerControls.updateLockState(videoView, true);
                videoView.lockIcon.setVisibility(View.VISIBLE);
                videoView.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                videoView.resetHideTimer();
                Toaster.show(R.string.locked);
                videoView.overlay.setLocked(true);
            }
        } else if (id == R.id.app_video_locked) {
            Analytics.trackAction("PlayPage", "Unlock");
            // Unlock has no guard. It restores the orientation from Orientations.CODES at
            // orientationIndex, so that index must lie within the table.
            videoView.locked = false;
            PlayerControls.updateLockState(videoView, false);
            videoView.lockIcon.setVisibility(View.GONE);
            videoView.overlay.setLocked(false);
            videoView.overlay.show();
            videoView.activity.setRequestedOrientation(Orientations.CODES[videoView.orientationIndex]);
        } else if (id == R.id.down_btn) {
            PlayerControls.showDownload(videoView, true);
        } else if (id == R.id.repeat_mode) {
            videoView.toggleRepeatMode();
            // The repeat button's tag may hold a hint view. When it does, the hint is hidden and
            // repeatNewShow is stored as 1 in default shared preferences. A null or non-View tag
            // skips this step.
            if (view.getTag() instanceof View) {
                ((View) view.getTag()).setVisibility(View.GONE);
                PreferenceManager.getDefaultSharedPreferences(App.getInstance())
                        .edit().putInt("repeatNewShow", 1).apply();
            }
        }
    }
}

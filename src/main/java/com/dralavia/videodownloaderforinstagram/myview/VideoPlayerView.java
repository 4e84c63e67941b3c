/*
 * Drives one XVideoView from a playlist and keeps the layout's controls in step with it. The host
 * fragment builds it with the root view, then calls setPlaylist, setVideoPath and start, and
 * forwards onResume, onPause and onDestroy. The video view's listeners feed statusChange. Touches
 * on the video box go through a GestureDetector to onTap and onGesture. One main-looper handler
 * carries the progress ticks (message 1), the prepared signal (3), the repeat-one restart (5),
 * held-seek ticks (11) and the posted tasks. pendingState holds the status the player wants, which
 * can differ from the view's own state across pauses, errors and reloads.
 */
package com.dralavia.videodownloaderforinstagram.myview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dralavia.videodownloaderforinstagram.fragment.VideoPlayerFragment;
import com.torsavia.inplayer.bean.VideoPlayListBean;
import com.torsavia.inplayer.widget.XVideoView;

import facebookvideodownloader.videodownloaderforfacebook.R;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.GestureCallback;
import unnamed.IntentUtils;
import unnamed.MenuDialog;
import unnamed.OrientationUtils;
import unnamed.PlayerController;
import unnamed.PlayerDisplay;
import unnamed.ToastHelper;

/**
 * The player's controller: plays one file of a playlist in an {@link XVideoView} and drives
 * the controls of layout item_multi_video (play/pause, next/previous, seek bar, hold-to-seek,
 * lock, rotate, mute, repeat mode, auto-hide, playlist panel, error view).
 * Statuses are the video view's (299 error, 301 preparing, 302 prepared, 303 playing,
 * 304 paused, 305 completed).
 */
public class VideoPlayerView {

    /**
     * Repeat modes double as the repeat button's image level; changeRepeatMode cycles them 0, 1,
     * 2, 0.
     */
    static final int REPEAT_OFF = 0;
    static final int REPEAT_ONE = 1;
    static final int REPEAT_ALL = 2;
    /**
     * Milliseconds the controls stay up after the last delayedHide call before autoHideTask runs.
     */
    private static final int HIDE_DELAY = 3000;
    /**
     * Package looked up by isVideoPlayerInstalled; the answer goes to the error-view and menu
     * listeners.
     */
    private static final String VIDEO_PLAYER_PKG = "video.player.videoplayer";

    /**
     * Set by onDestroy; onResume, onPause, onTap and onGesture return at once after that.
     */
    boolean released;
    /**
     * True while the progress tick chain (message 1) runs; pause, completion, error and onPause
     * clear it.
     */
    boolean active;
    /**
     * While true, updateProgress returns currentPosition without reading the view or touching the
     * seek bar.
     */
    boolean seeking;
    boolean locked;
    boolean pendingLock;
    boolean guideShowPending;
    boolean popupAbove;
    boolean useBottomBar = true;
    boolean fastForwarding;
    /**
     * The wanted status, not the view's. For example, onPause keeps it at 303 if playback was on,
     * so onResume knows to restart.
     */
    int pendingState = XVideoView.STATE_IDLE;
    /**
     * Last position read by updateProgress or onPause, or the target set by finishFastSeek.
     */
    int currentPosition;
    int seekPosition;
    /**
     * Held-seek accumulators, grown by fastSeek and by horizontal drags; finishFastSeek resets
     * both to 0.
     */
    int fastSeekCount;
    int fastSeekOffset;
    /**
     * Index into OrientationUtils.ORIENTATIONS; rotate advances it and setAutoRotate reuses it.
     */
    int orientationIndex;
    /**
     * A seek asked for before the duration was known; -1 means none.
     */
    long pendingSeek = -1;
    /**
     * Where the current touch went down. The volume gesture moves touchOffsetY forward after each
     * applied step.
     */
    float touchOffsetX;
    float touchOffsetY;
    String filePath;
    final Activity activity;
    final PlaybackControl playbackControl;
    final XVideoView videoView;
    /**
     * The same object as videoView under a second name.
     */
    final XVideoView mediaPlayer;
    final PlayerController controlsManager;
    final PlayerHandler handler;
    final View playListView;
    final View controls;
    final View bottomBar;
    final View topBar;
    final View rotateButton;
    final View muteButton;
    final View repeatButton;
    final TextView hintView;
    final View lockOverlay;
    final View anchorView;
    final TextView speedText;
    final TextView currentTimeView;
    final ListView listView;
    PopupWindow guidePopup;

    private final View root;
    private final PlayerDisplay display;
    private final View loadingView;
    private final View errorView;
    private final View replayIcon;
    private final ImageView playButton;
    private final View playIcon;
    private final View nextButton;
    private final View previousButton;
    private final TextView titleView;
    private final TextView endTimeView;
    private final SeekBar seekBar;
    private final View lockButton;
    private final GestureDetector gestureDetector;
    private final ControlsAutoHideTask autoHideTask;
    /**
     * Never null: setPlaylist swaps a null list for an empty one.
     */
    private ArrayList<VideoPlayListBean> playlist = new ArrayList<>();
    private String playlistName;
    private int playIndex;
    /**
     * Duration from the playlist entry, used by getDuration while the view reports 0 or less.
     */
    private long knownDuration;
    private int repeatMode = REPEAT_OFF;
    private boolean muted;
    private boolean gestureEnabled;
    private boolean autoRotate;
    private GestureCallback gestureCallback;

    /**
     * Reads host.getActivity() once. The gesture detector, the list adapter, the preference read
     * and later calls all use that activity.
     */
    public VideoPlayerView(VideoPlayerFragment host, View root, PlayerDisplay display) {
        this.activity = host.getActivity();
        this.playbackControl = new PlaybackControl(host);
        this.root = root;
        this.display = display;
        // On the main looper, so every message and posted task runs on the UI thread.
        this.handler = new PlayerHandler(this, Looper.getMainLooper());
        this.videoView = (XVideoView) root.findViewById(R.id.video_view);
        this.mediaPlayer = videoView;
        this.topBar = root.findViewById(R.id.app_video_top_box);
        this.bottomBar = root.findViewById(R.id.app_video_bottom_box);
        this.controls = bottomBar;
        this.playListView = root.findViewById(R.id.app_video_list_box);
        this.listView = (ListView) root.findViewById(R.id.app_video_list_view);
        this.rotateButton = root.findViewById(R.id.rotation);
        this.muteButton = root.findViewById(R.id.mute);
        this.repeatButton = root.findViewById(R.id.repeat_mode);
        this.anchorView = repeatButton;
        this.hintView = (TextView) root.findViewById(R.id.app_video_hint);
        this.lockOverlay = root.findViewById(R.id.app_video_locked);
        this.lockButton = root.findViewById(R.id.app_video_lock);
        this.speedText = (TextView) root.findViewById(R.id.app_video_speed);
        this.currentTimeView = (TextView) root.findViewById(R.id.app_video_currentTime);
        this.endTimeView = (TextView) root.findViewById(R.id.app_video_endTime);
        this.titleView = (TextView) root.findViewById(R.id.app_video_title);
        this.seekBar = (SeekBar) root.findViewById(R.id.app_video_seekBar);
        this.loadingView = root.findViewById(R.id.app_video_loading);
        this.errorView = root.findViewById(R.id.app_video_status);
        this.replayIcon = root.findViewById(R.id.app_video_replay_icon);
        this.playButton = (ImageView) root.findViewById(R.id.app_video_play);
        this.playIcon = root.findViewById(R.id.play_icon);
        this.nextButton = root.findViewById(R.id.video_next);
        this.previousButton = root.findViewById(R.id.video_previous);
        this.autoHideTask = new ControlsAutoHideTask(this);

        // The controller shows and hides the top bar and these buttons together;
        // ControlVisibilityListener hears each change.
        controlsManager = new PlayerController(topBar, rotateButton, muteButton, repeatButton, lockButton, playIcon);
        controlsManager.setOnVisibilityChangedListener(new ControlVisibilityListener(this));

        PlayerClickListener clickListener = new PlayerClickListener(this);
        int[] ids = {R.id.app_video_menu, R.id.app_video_list, R.id.rotation, R.id.mute, R.id.app_video_play,
                R.id.play_icon, R.id.video_next, R.id.video_previous, R.id.app_video_finish,
                R.id.app_video_replay_icon, R.id.app_video_lock, R.id.app_video_locked, R.id.repeat_mode};
        for (int id : ids) {
            View v = root.findViewById(id);
            // An id absent from the layout is skipped instead of throwing.
            if (v != null) {
                v.setOnClickListener(clickListener);
            }
        }
        // One listener serves both the +10 and −10 buttons.
        FastForwardTouchListener fastForward = new FastForwardTouchListener(this);
        root.findViewById(R.id.video_ff10).setOnTouchListener(fastForward);
        root.findViewById(R.id.video_fr10).setOnTouchListener(fastForward);
        // The seek bar works in thousandths of the duration. updateProgress maps position to
        // 1000·position/duration.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        // Touches on the seek bar also go to HideControlsTouchListener.
        seekBar.setOnTouchListener(new HideControlsTouchListener(this));
        // Whether the external player is installed is checked once here and passed to the
        // listener.
        errorView.setOnClickListener(new PlayErrorClickListener(this, isVideoPlayerInstalled()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The playlist panel is closed before the chosen entry starts.
                showPlayList(false);
                play(position);
            }
        });

        videoView.setOnInfoListener(new ProgressListener(this));
        videoView.setOnErrorListener(new PlaybackErrorListener(this, controlsManager));
        videoView.setOnCompletionListener(new PlaybackCompleteListener(this));
        // Prepared is routed through statusChange, so it hides loading, sends message 3 and
        // refreshes the UI.
        videoView.setOnPreparedListener(mp -> statusChange(XVideoView.STATE_PREPARED));

        gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // The start point lets onGesture measure the whole drag since touch-down, not just
                // the last step.
                touchOffsetX = e.getX();
                touchOffsetY = e.getY();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return onGesture(e2, distanceX, distanceY);
            }
        });
        View box = root.findViewById(R.id.app_video_box);
        box.setClickable(true);
        // This listener consumes every touch on the box. A horizontal drag only builds
        // fastSeekOffset; the seek itself happens here on ACTION_UP, through finishFastSeek(true).
        box.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                if (event.getAction() == MotionEvent.ACTION_UP && fastForwarding) {
                    finishFastSeek(true);
                    fastForwarding = false;
                }
                return true;
            }
        });
        // Everything but the video starts hidden.
        hideLoading();
        errorView.setVisibility(View.GONE);
        replayIcon.setVisibility(View.GONE);
        lockOverlay.setVisibility(View.GONE);
        hintView.setVisibility(View.GONE);
        playListView.setVisibility(View.GONE);
        orientationIndex = 0;
        updateRepeatButton();
        // Until the repeat button is first used, it wears a "new" dot and a guide pops up over it.
        if (PreferenceManager.getDefaultSharedPreferences(activity).getInt("repeatNewShow", 0) != 1) {
            View newDot = root.findViewById(R.id.repeat_new_dot);
            newDot.setVisibility(View.VISIBLE);
            // The dot is kept as the repeat button's tag so whoever clears it can find it.
            repeatButton.setTag(newDot);
            guideShowPending = true;
            popupAbove = true;
        }
    }

    /** The player's calls on its host, under the host's names. */
    static final class PlaybackControl {
        private final VideoPlayerFragment host;

        PlaybackControl(VideoPlayerFragment host) {
            this.host = host;
        }

        /**
         * Keeps the screen on while playing and lets it sleep otherwise.
         */
        void setPlaying(boolean playing) {
            host.setKeepScreenOn(playing);
        }

        void pauseTimer() {
            host.stopPlayTimer();
        }

        void resumeTimer() {
            host.startPlayTimer();
        }

        void onPause() {
            host.onPlayerHidden();
        }

        void onPlay() {
            host.onPlayerShown();
        }
    }

    // ---- set up by the host ----

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Only maps to off or repeat-one; repeat-all is reached only through changeRepeatMode.
     */
    public void setLooping(boolean looping) {
        repeatMode = looping ? REPEAT_ONE : REPEAT_OFF;
        updateRepeatButton();
    }

    public void setShowNavigation(boolean show) {
        nextButton.setVisibility(show ? View.VISIBLE : View.GONE);
        previousButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setGestureEnabled(boolean enabled) {
        gestureEnabled = enabled;
    }

    /** 0 fits the video in the screen, 1 stretches it to fill the screen. */
    public void setDisplayMode(int mode) {
        videoView.setDisplayMode(mode);
    }

    /**
     * Seeks now when the view knows its duration. Otherwise it stores the request, with 0 or less
     * stored as -1 (none). For example, seekTo(5000) before prepare stores 5000.
     */
    public void seekTo(int msec) {
        if (videoView.getDuration() > 0) {
            videoView.seekTo(msec);
        } else {
            pendingSeek = msec > 0 ? msec : -1;
        }
    }

    /**
     * The index is stored as given. Titles fall back to the path text, which is "null" for a null
     * path. Next/previous buttons show only with two or more entries.
     */
    public void setPlaylist(String name, ArrayList<VideoPlayListBean> list, int index) {
        playlistName = name;
        playlist = list != null ? list : new ArrayList<VideoPlayListBean>();
        playIndex = index;
        ArrayList<String> titles = new ArrayList<>();
        for (VideoPlayListBean bean : playlist) {
            titles.add(bean.title != null ? bean.title : String.valueOf(bean.path));
        }
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, titles));
        setShowNavigation(playlist.size() > 1);
    }

    /**
     * A duration of 0 or less is stored but leaves the end-time label unchanged.
     */
    public void setDuration(long duration) {
        knownDuration = duration;
        if (duration > 0) {
            endTimeView.setText(generateTime(duration));
        }
    }

    /**
     * Resets to preparing and shows the loading view. statusChange hides it on 3, 702 or prepared.
     */
    public void setVideoPath(String path) {
        filePath = path;
        pendingState = XVideoView.STATE_PREPARING;
        errorView.setVisibility(View.GONE);
        replayIcon.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        videoView.setVideoPath(path);
    }

    public void start() {
        // Despite its name, showControls starts playback here.
        showControls();
        updateUi();
        if (guideShowPending) {
            // The repeat guide pops up 1 s after start, once views have been laid out.
            handler.postDelayed(new ShowGuidePopupTask(this), 1000);
        }
    }

    public void onResume() {
        if (released) {
            return;
        }
        // Re-applies the display each resume. Playback restarts only if pendingState says it was
        // playing.
        display.apply();
        if (pendingState == XVideoView.STATE_PLAYING) {
            videoView.start();
            startProgress();
        }
    }

    public void onPause() {
        if (released) {
            return;
        }
        // Reads playing state before pausing. Afterwards isPlaying would be false and onResume
        // would not restart.
        boolean wasPlaying = videoView.isPlaying() || pendingState == XVideoView.STATE_PLAYING;
        currentPosition = videoView.getCurrentPosition();
        videoView.pause();
        active = false;
        // Stops the progress tick chain so no update runs while hidden.
        handler.removeMessages(1);
        if (wasPlaying) {
            pendingState = XVideoView.STATE_PLAYING;
        }
        updateUi();
    }

    public void onDestroy() {
        // Set first, so callbacks already queued find the player released.
        released = true;
        // A null token drops every message and runnable, including the auto-hide and hint fade.
        handler.removeCallbacksAndMessages(null);
        if (guidePopup != null && guidePopup.isShowing()) {
            guidePopup.dismiss();
        }
        videoView.stopPlayback();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Landscape goes full screen; portrait gives the status bar back.
        if (landscape) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void setAutoRotate(boolean autoRotate) {
        this.autoRotate = autoRotate;
        // While locked the requested orientation is left as it is; only the flag is stored.
        if (!locked) {
            activity.setRequestedOrientation(autoRotate ? ActivityInfo.SCREEN_ORIENTATION_SENSOR
                    : OrientationUtils.ORIENTATIONS[orientationIndex]);
        }
    }

    public View getVideoView() {
        return videoView;
    }

    public View getContentView() {
        return root;
    }

    public void setGestureCallback(GestureCallback callback) {
        gestureCallback = callback;
    }

    public void startOver(String url) {
        // Reloads only for a different URL; the same URL just rewinds.
        if (url != null && !url.equals(filePath)) {
            setVideoPath(url);
        }
        // A stored seek is dropped so it cannot undo the rewind.
        pendingSeek = -1;
        videoView.seekTo(0);
        showControls();
        updateUi();
    }

    // ---- playback ----

    /** Starts (or restarts after an error or the end) the playback. */
    void showControls() {
        // Without a path there is nothing to start.
        if (filePath == null) {
            return;
        }
        // After an error, whether wanted or reported by the view, the path is reloaded before
        // start.
        if (pendingState == XVideoView.STATE_ERROR || videoView.getCurrentState() == XVideoView.STATE_ERROR) {
            setVideoPath(filePath);
        }
        replayIcon.setVisibility(View.GONE);
        videoView.start();
        pendingState = XVideoView.STATE_PLAYING;
        // Playback always asks the host to keep the screen on and starts the tick chain.
        pendingLock = true;
        setScreenLock(true);
        startProgress();
    }

    void pause(boolean fromUser) {
        videoView.pause();
        pendingState = XVideoView.STATE_PAUSED;
        active = false;
        handler.removeMessages(1);
        if (fromUser) {
            // Only a user pause brings the controls up; pauses from lifecycle code leave them as
            // they are.
            controlsManager.show();
        }
    }

    /** Shows the views of the pending status. */
    void saveState() {
        replayIcon.setVisibility(pendingState == XVideoView.STATE_COMPLETED ? View.VISIBLE : View.GONE);
        // The error view needs both the wanted status and the view's state at 299, so a reload in
        // progress hides it.
        errorView.setVisibility(pendingState == XVideoView.STATE_ERROR
                && videoView.getCurrentState() == XVideoView.STATE_ERROR ? View.VISIBLE : View.GONE);
        if (pendingState == XVideoView.STATE_PLAYING) {
            hideLoading();
        }
    }

    void updateUi() {
        // Counts as playing when start was asked for but the view has not begun yet, so the button
        // shows pause during preparing.
        boolean playing = videoView.isPlaying() || pendingState == XVideoView.STATE_PLAYING;
        playButton.setImageResource(playing ? R.drawable.ic_pause : R.drawable.ic_play);
        playButton.setSelected(playing);
        // The big play icon also stays hidden while locked.
        playIcon.setVisibility(playing || locked ? View.GONE : View.VISIBLE);
        updateProgress();
    }

    long updateProgress() {
        if (seeking) {
            return currentPosition;
        }
        long position = videoView.getCurrentPosition();
        long duration = getDuration();
        if (duration > 0) {
            // Example: position 45,000 of 180,000 ms gives progress 250, labels "00:45" and
            // "03:00". The long product avoids int overflow for long videos.
            seekBar.setProgress((int) (1000L * position / duration));
            endTimeView.setText(generateTime(duration));
        }
        currentPosition = (int) position;
        currentTimeView.setText(generateTime(position));
        return position;
    }

    long getDuration() {
        // The view's duration wins once known; before that the playlist's value stands in, and 0
        // if neither is known.
        int duration = videoView.getDuration();
        return duration > 0 ? duration : knownDuration;
    }

    private void startProgress() {
        active = true;
        // Removing first keeps a single tick chain however often this is called.
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
    }

    boolean playNext(boolean fromUser) {
        // Moves on if a later entry exists. Example: 3 entries at index 1 plays index 2.
        if (playIndex + 1 < playlist.size()) {
            play(playIndex + 1);
            return true;
        }
        // Wrapping to the first entry happens only at the natural end under repeat-all, never from
        // the next button.
        if (!fromUser && repeatMode == REPEAT_ALL && !playlist.isEmpty()) {
            play(0);
            return true;
        }
        return false;
    }

    boolean playPrevious(boolean fromUser) {
        // No wrap-around: at index 0 nothing happens and false is returned.
        if (playIndex > 0 && playIndex - 1 < playlist.size()) {
            play(playIndex - 1);
            return true;
        }
        return false;
    }

    private void play(int index) {
        VideoPlayListBean bean = playlist.get(index);
        playIndex = index;
        setTitle(bean.title);
        // Clears the old length first, so an entry with duration 0 cannot inherit the previous
        // entry's length.
        knownDuration = 0;
        setDuration(bean.duration);
        seekBar.setProgress(0);
        currentTimeView.setText(generateTime(0));
        setVideoPath(bean.path);
        showControls();
        updateUi();
        // Posted so the list scrolls after the title and adapter updates have been laid out.
        handler.post(new ScrollToPositionTask(this, index));
    }

    /** A status of the video view (an info code, or 305 at the end). */
    void statusChange(int status) {
        switch (status) {
            // 701 and 702 are the platform's buffering start and end info codes; 3 is video
            // rendering start.
            case 701:
                loadingView.setVisibility(View.VISIBLE);
                break;
            case 3:
            case 702:
                hideLoading();
                break;
            case XVideoView.STATE_PREPARED:
                hideLoading();
                handler.sendEmptyMessage(3);
                updateUi();
                break;
            case XVideoView.STATE_COMPLETED:
                active = false;
                handler.removeMessages(1);
                if (repeatMode == REPEAT_ONE) {
                    // Repeat-one marks the status 299, which makes showControls reload the path,
                    // and sends message 5 to the handler.
                    pendingState = XVideoView.STATE_ERROR;
                    handler.sendEmptyMessage(5);
                } else if (!playNext(false)) {
                    pendingState = XVideoView.STATE_COMPLETED;
                    playbackControl.setPlaying(false);
                    playbackControl.pauseTimer();
                    saveState();
                    controlsManager.show();
                    updateUi();
                }
                break;
            default:
                break;
        }
    }

    void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    void showPlayError() {
        // Stopping the tick chain here leaves the error view and play button unchanged by later
        // updates.
        pendingState = XVideoView.STATE_ERROR;
        active = false;
        handler.removeMessages(1);
        errorView.setVisibility(View.VISIBLE);
        updateUi();
    }

    void setScreenLock(boolean keepOn) {
        playbackControl.setPlaying(keepOn);
    }

    // ---- controls ----

    private void onTap() {
        if (released) {
            return;
        }
        // While locked, a tap only toggles the lock overlay; nothing else reacts.
        if (locked) {
            lockOverlay.setVisibility(lockOverlay.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            return;
        }
        // An open playlist panel takes the first tap; the controls toggle only when it is closed.
        if (playListView.getVisibility() == View.VISIBLE) {
            showPlayList(false);
        } else if (controlsManager.isShowing()) {
            controlsManager.hide();
        } else {
            controlsManager.show();
        }
    }

    private boolean onGesture(MotionEvent e2, float distanceX, float distanceY) {
        // Returning false lets a disabled, locked or released player ignore the scroll.
        if (!gestureEnabled || locked || released) {
            return false;
        }
        if (gestureCallback != null) {
            gestureCallback.onGesture(true);
        }
        float dx = e2.getX() - touchOffsetX;
        float dy = e2.getY() - touchOffsetY;
        // Mostly sideways drags seek; mostly vertical drags set brightness or volume.
        if (Math.abs(dx) > Math.abs(dy)) {
            long duration = getDuration();
            if (duration > 0) {
                fastForwarding = true;
                int width = Math.max(1, root.getWidth());
                // A full-width drag spans at most two minutes. Example: width 1080, dx 540,
                // duration 600,000 gives 0.5 × 120,000 = +60,000 ms, shown as "+01:00".
                fastSeekOffset = (int) (dx / width * Math.min(duration, 120000L));
                showHint((fastSeekOffset >= 0 ? "+" : "-") + generateTime(Math.abs(fastSeekOffset)));
            }
        } else {
            int height = Math.max(1, root.getHeight());
            float delta = distanceY / height;
            // The left half sets brightness, the right half sets volume.
            if (touchOffsetX < root.getWidth() / 2f) {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                // A negative brightness means the window follows the system, so 0.5 is the
                // starting guess. distanceY is positive when moving up, so dragging up 100 px on a
                // 2000 px view adds 0.05.
                float brightness = lp.screenBrightness < 0 ? 0.5f : lp.screenBrightness;
                lp.screenBrightness = Math.max(0.01f, Math.min(1f, brightness + delta));
                activity.getWindow().setAttributes(lp);
                showHint((int) (lp.screenBrightness * 100) + "%");
            } else {
                AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                // Volume steps come from the drag since touchOffsetY. Example: max 15, height
                // 1500, dy −200 gives round(2.0) = +2. The offset then moves to here, so the next
                // step counts from this point.
                int step = Math.round(-dy / height * max);
                if (step != 0) {
                    volume = Math.max(0, Math.min(max, volume + step));
                    audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                    touchOffsetY = e2.getY();
                }
                showHint(volume * 100 / Math.max(1, max) + "%");
            }
        }
        return true;
    }

    private void showHint(String text) {
        // Each hint restarts its one-second fade, so hints in quick succession stay visible.
        hintView.setText(text);
        hintView.setVisibility(View.VISIBLE);
        handler.removeCallbacks(fadeOut);
        handler.postDelayed(fadeOut, 1000);
    }

    /**
     * One shared instance, so removeCallbacks in showHint and finishFastSeek cancels the pending
     * fade.
     */
    private final Runnable fadeOut = new FadeOutTask(this);

    /** One tick of a held ±seek: moves the target by offset and repeats while held. */
    void fastSeek(int offset, int step) {
        // Offsets add up across ticks. Example: at 30,000 ms, two +10,000 ticks show a target of
        // 50,000, "00:50".
        fastSeekCount += step;
        fastSeekOffset += offset;
        long target = Math.max(0, Math.min(getDuration(), (long) videoView.getCurrentPosition() + fastSeekOffset));
        showHint(generateTime(target));
        handler.removeMessages(11);
        // The next tick comes back as message 11 carrying the same offset and step, 500 ms later,
        // until finishFastSeek removes it.
        handler.sendMessageDelayed(handler.obtainMessage(11, offset, step), 500);
    }

    /** The end of a fast seek: jumps to the target (unless cancelled). */
    void finishFastSeek(boolean apply) {
        handler.removeMessages(11);
        long duration = getDuration();
        // Clamped to the duration only when it is known; never below 0.
        long target = (long) videoView.getCurrentPosition() + fastSeekOffset;
        if (duration > 0) {
            target = Math.min(target, duration);
        }
        target = Math.max(0, target);
        // Seeks only if applied or at least one held tick happened. Either way the accumulators
        // are cleared below.
        if (apply || fastSeekCount > 0) {
            videoView.seekTo((int) target);
            currentPosition = (int) target;
        }
        fastSeekCount = 0;
        fastSeekOffset = 0;
        handler.postDelayed(fadeOut, 500);
        updateProgress();
    }

    void PlayMenuPopup(View anchor) {
        // Whether the external player is installed is checked each time the menu opens.
        final boolean installed = isVideoPlayerInstalled();
        new MenuDialog(activity, new String[]{
                activity.getString(R.string.play_with_video_player),
                activity.getString(R.string.open_with)},
                new PlayerMenuListener(this, installed)).show(anchor);
    }

    void hideMenu() {
        controlsManager.hide();
    }

    void showPlayList(boolean show) {
        playListView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            // Marks the playing entry, then scrolls to it after the panel has been laid out.
            listView.setItemChecked(playIndex, true);
            handler.post(new ScrollToPositionTask(this, playIndex));
        }
    }

    void rotate() {
        // Cycles through the fixed orientations, wrapping to the first, and keeps the controls up
        // 3 s more.
        orientationIndex = (orientationIndex + 1) % OrientationUtils.ORIENTATIONS.length;
        activity.setRequestedOrientation(OrientationUtils.ORIENTATIONS[orientationIndex]);
        resetHideTimer();
    }

    void toggleMute() {
        muted = !muted;
        videoView.setMuted(muted);
        muteButton.setSelected(muted);
    }

    void changeRepeatMode() {
        // Off, then one, then all, then off again; any open guide popup closes on first use.
        repeatMode = (repeatMode + 1) % 3;
        updateRepeatButton();
        if (guidePopup != null && guidePopup.isShowing()) {
            guidePopup.dismiss();
        }
        resetHideTimer();
    }

    private void updateRepeatButton() {
        ((ImageView) repeatButton).setImageLevel(repeatMode);
        repeatButton.setSelected(repeatMode != REPEAT_OFF);
    }

    /** Shows the controls' state for a lock: locked hides them, unlocked brings them back. */
    void updateLockState(boolean lock) {
        if (lock) {
            controlsManager.hide();
            showPlayList(false);
        }
        lockButton.setSelected(lock);
    }

    /** The download button: a local file has nothing to fetch, so it offers the file to other apps. */
    void playDown(boolean fromUser) {
        if (fromUser && filePath != null) {
            IntentUtils.openFile(activity, filePath, "video/*");
        }
    }

    void setControlsVisible(boolean visible) {
        if (visible) {
            controlsManager.show();
        } else {
            controlsManager.hide();
        }
    }

    void showBottomBar(boolean visible) {
        bottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void resetHideTimer() {
        stopAutoHide();
        delayedHide();
    }

    void delayedHide() {
        // Removing first leaves only one pending hide, HIDE_DELAY after the latest call.
        handler.removeCallbacks(autoHideTask);
        handler.postDelayed(autoHideTask, HIDE_DELAY);
    }

    void stopAutoHide() {
        handler.removeCallbacks(autoHideTask);
    }

    /**
     * Also clears the playlist panel, lock overlay and guide popup, not just the controller's
     * views.
     */
    void hideAllControls() {
        controlsManager.hide();
        playListView.setVisibility(View.GONE);
        lockOverlay.setVisibility(View.GONE);
        if (guidePopup != null && guidePopup.isShowing()) {
            guidePopup.dismiss();
        }
    }

    void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Opens the link in whatever app handles it, in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    private boolean isVideoPlayerInstalled() {
        // Any lookup failure, including package not found, counts as not installed.
        try {
            activity.getPackageManager().getPackageInfo(VIDEO_PLAYER_PKG, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    static String generateTime(long ms) {
        // Example: 3,725,000 ms is 3725 s, giving "01:02:05"; 65,000 ms gives "01:05". Locale.US
        // keeps the digits ASCII.
        int totalSeconds = (int) (ms / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}

/*
 * Plays one entry of a playlist passed in the fragment arguments through a VideoPlayerView.
 * onCreateView calls setupPlayer, which the initialized flag limits to once per view. setupPlayer
 * validates the playlist and index, picks a seek position (restored from saved state when present)
 * and builds the player in createPlayer; if a resume was already recorded, it resumes at once.
 * onResume and resumePlayback attach and resume the player, while onPause and pausePlayback
 * detach, release and pause it and stop the watch timer. onDestroyView destroys the player and
 * rotation observer and clears initialized, so a new view sets up again.
 */
package com.dralavia.videodownloaderforinstagram.fragment;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torsavia.inplayer.bean.VideoPlayListBean;
import com.dralavia.videodownloaderforinstagram.myview.VideoPlayerView;
import com.dralavia.videodownloaderforinstagram.util.RotationObserver;
import com.dralavia.videodownloaderforinstagram.vo.FileInfo;

import facebookvideodownloader.videodownloaderforfacebook.R;

import java.util.ArrayList;

import com.dralavia.videodownloaderforinstagram.App;
import unnamed.CastAdHelper;
import unnamed.ImageUtil;
import unnamed.MessageUtil;
import unnamed.PlayerDisplay;
import unnamed.PlayerManager;
import unnamed.SystemBarUtil;

public class VideoPlayerFragment extends Fragment {

    private FileInfo fileInfo;
    /**
     * Set true by onResume or resumePlayback and false by the pause paths, so setupPlayer knows to
     * resume at once when the fragment is already resumed.
     */
    private boolean resumed;
    /**
     * -1 means the watch timer is not running; otherwise it holds the wall-clock start time in
     * milliseconds.
     */
    private long playStartMillis = -1;
    VideoPlayerView player;
    private RotationObserver rotationHelper;
    /**
     * Guards setup and teardown: true from the start of setupPlayer until onDestroyView, so
     * lifecycle calls that come before setup only record resumed.
     */
    private boolean initialized = false;
    private View mView;
    /**
     * Page position from the arguments: 0 auto-starts playback and allows the gesture guide, and a
     * missing key yields -1.
     */
    private int position = 0;
    /**
     * Sum of watched time across play spans, reset in onDestroyView.
     */
    private int watchedMillis = 0;
    /**
     * Saved instance state from onCreateView, read by setupPlayer to restore the seek position and
     * index.
     */
    private Bundle serviceState;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_multi_video, null);
        mView = view;
        serviceState = savedInstanceState;
        view.findViewById(R.id.toolbar).setVisibility(View.INVISIBLE);
        setupPlayer();
        return view;
    }

    private void setupPlayer() {
        if (initialized) {
            return;
        }
        // Set before the checks below, so setup runs at most once per view, even when it finishes
        // the activity.
        initialized = true;

        setKeepScreenOn(true);

        ArrayList<VideoPlayListBean> playlist = null;
        String playlistName = null;
        int playIndex = -1;
        if (getArguments() != null) {
            playlist = getArguments().getParcelableArrayList("hyfaY85R");
            playlistName = getArguments().getString("nfm4Tugj");
            playIndex = getArguments().getInt("usk31vfX", -1);
            position = getArguments().getInt("position", -1);
            fileInfo = (FileInfo) getArguments().getSerializable("fileInfo");
        }
        if (playlist == null || playlist.isEmpty()) {
            getActivity().finish();
            MessageUtil.showToast(R.string.small_problem);
            return;
        }
        // An out-of-range index falls back to the first entry: with 3 entries, both the default -1
        // and an index of 3 become 0.
        if (playIndex < 0 || playIndex >= playlist.size()) {
            playIndex = 0;
        }
        VideoPlayListBean videoPlayListBean = playlist.get(playIndex);
        if (videoPlayListBean.path == null) {
            getActivity().finish();
            MessageUtil.showToast(R.string.small_problem);
            return;
        }
        String clickUrl = videoPlayListBean.path;
        int seekPosition = (int) videoPlayListBean.position;
        PlayerDisplay display = new PlayerDisplay(getActivity());
        display.prepare();
        display.apply();
        boolean restored = false;
        // Restore the playback position and list index saved before recreation
        if (this.serviceState != null && this.serviceState.containsKey("jfkvof1")) {
            seekPosition = this.serviceState.getInt("jfkvof1", seekPosition);
            // videoPlayListBean was already picked, so a restored index changes only the index
            // handed to createPlayer. For a 3-entry list a saved 2 is used, while a saved -1 or 3
            // keeps playIndex.
            int savedIndex = this.serviceState.getInt("jfkonkf2", -1);
            playIndex = (savedIndex < 0 || savedIndex >= playlist.size()) ? playIndex : savedIndex;
            restored = true;
        }
        // A negative seek position, from the entry or from saved state, starts playback at 0.
        if (seekPosition < 0) {
            seekPosition = 0;
        }

        createPlayer(display, videoPlayListBean, playlist, playlistName, playIndex, seekPosition);
        // The start-over prompt appears only for a mid-video start that was not restored from
        // saved state, so recreation does not prompt again.
        if (seekPosition > 0 && !restored) {
            MessageUtil.showSnackbar(player.getContentView(), R.string.resume_auto, getString(R.string.start_over), new StartOverClickListener(this, clickUrl));
        }

        if (CastAdHelper.shouldShow(getActivity())) {
            new CastAdHelper((ImageView) mView.findViewById(R.id.xcast_ad), getActivity()).show(true);
        }

        onPlayerReady();
        // When onResume ran before setup, this applies the resume that was skipped then.
        if (resumed) {
            resumePlayer();
        }
    }

    private void resumePlayer() {
        prepareSystemUi();
        SystemBarUtil.setStatusBarColor(getActivity(), Integer.MIN_VALUE);
        SystemBarUtil.setNavigationBarColor(getActivity(), Integer.MIN_VALUE);
        if (player != null) {
            PlayerManager.of(player).attach(getActivity());
            player.onResume();
        } else {
            // Without a player there is nothing to show, so the host activity is closed.
            getActivity().finish();
        }
    }

    private void onPlayerReady() {
    }

    private void onPlayerReleased() {
    }

    public void setAutoRotate(boolean autoRotate) {
        if (player != null) {
            player.setAutoRotate(autoRotate);
        }
    }

    public void startPlayTimer() {
        // A second start while the timer is running is ignored, keeping the first start time.
        if (playStartMillis == -1) {
            playStartMillis = System.currentTimeMillis();
        }

    }

    public void stopPlayTimer() {
        if (playStartMillis != -1) {
            // Example: a timer started at 10,000 ms and stopped at 13,500 ms adds 3,500 ms and is
            // marked stopped.
            watchedMillis += System.currentTimeMillis() - playStartMillis;
            playStartMillis = -1;
        }
    }

    public void pausePlayback() {
        // resumed is cleared even before setup, so a later setupPlayer does not auto-resume.
        resumed = false;
        if (!initialized) {
            return;
        }
        suspendPlayer();
        if (getActivity() != null) {
            // A finishing activity has its orientation request released.
            if (getActivity().isFinishing()) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        }
        PlayerManager.detach(getActivity(), player);
        PlayerManager.release(player);
        if (player != null) {
            player.onPause();
        }
        stopPlayTimer();
    }

    private void prepareSystemUi() {
    }

    private void suspendPlayer() {
    }

    public void resumePlayback() {
        resumed = true;
        if (!initialized) {
            return;
        }
        prepareSystemUi();
        SystemBarUtil.setStatusBarColor(getActivity(), Integer.MIN_VALUE);
        SystemBarUtil.setNavigationBarColor(getActivity(), Integer.MIN_VALUE);
        if (player != null) {
            PlayerManager.of(player).attach(getActivity());
            player.onResume();
            // Unlike onResume, this also starts playback, which pages other than position 0 do not
            // do on creation.
            player.start();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null) {
            player.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (!initialized) {
            return;
        }
        // The watch total resets, the player is destroyed and dropped, and the rotation observer
        // registered in createPlayer is unregistered. Clearing initialized lets the next
        // onCreateView run setupPlayer again.
        watchedMillis = 0;
        onPlayerReleased();
        if (player != null) {
            player.onDestroy();
            player = null;
        }
        if (rotationHelper != null) {
            rotationHelper.unregister();
            rotationHelper = null;
        }
        initialized = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        if (!initialized) {
            return;
        }
        suspendPlayer();
        if (getActivity() != null) {
            if (getActivity().isFinishing()) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        }
        PlayerManager.detach(getActivity(), player);
        PlayerManager.release(player);
        if (player != null) {
            player.onPause();
        }
        stopPlayTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Before setup only the flag is recorded; setupPlayer applies it later.
        if (initialized) {
            resumePlayer();
        }
    }

    public View getPlayerView() {
        // Null while no player exists, such as before setup or after onDestroyView.
        if (player != null) {
            return player.getVideoView();
        } else {
            return null;
        }
    }

    public void setKeepScreenOn(boolean keepScreenOn) {
        // Skipped while the activity is finishing or has no window.
        if (getActivity().isFinishing()) {
            return;
        }
        Window window = getActivity().getWindow();
        if (window == null) {
            return;
        }
        if (keepScreenOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void createPlayer(PlayerDisplay display, VideoPlayListBean videoPlayListBean, ArrayList<VideoPlayListBean> list, String playlistName, int playIndex, int seekTime) {
        VideoPlayerView videoPlayerView = new VideoPlayerView(this, mView, display);
        videoPlayerView.setTitle(videoPlayListBean.title);
        videoPlayerView.setLooping(false);
        videoPlayerView.setShowNavigation(true);
        videoPlayerView.setGestureEnabled(true);
        // The display mode comes from the default preferences and is 0 when unset.
        videoPlayerView.setDisplayMode(PreferenceManager.getDefaultSharedPreferences(App.getInstance()).getInt("xuWEdsJa", 0));
        videoPlayerView.seekTo(seekTime);
        videoPlayerView.setPlaylist(playlistName, list, playIndex);
        videoPlayerView.setDuration(videoPlayListBean.duration);
        videoPlayerView.setVideoPath(videoPlayListBean.path);
        player = videoPlayerView;
        // Only the page at position 0 starts on its own; other pages wait for resumePlayback.
        if (position == 0) {
            player.start();
        }
        // Show the gesture guide once, on the first page only
        if (!PreferenceManager.getDefaultSharedPreferences(App.getInstance()).getBoolean("videoGuide", false) && position == 0) {
            // The first active gesture or the first touch on the guide, whichever comes first,
            // removes it and sets videoGuide to true.
            ViewGroup viewGroup = (ViewGroup) mView.findViewById(R.id.app_video_box);
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.guide_layout, viewGroup, false);
            ImageUtil.setImage((ImageView) inflate.findViewById(R.id.ic_help_brightness), R.drawable.ic_help_brightness);
            ImageUtil.setImage((ImageView) inflate.findViewById(R.id.ic_help_progress), R.drawable.ic_help_progress);
            ImageUtil.setImage((ImageView) inflate.findViewById(R.id.ic_help_sound), R.drawable.ic_help_sound);
            viewGroup.addView(inflate);
            player.setGestureCallback(new GuideDismissCallback(this, inflate, viewGroup));
            inflate.setOnTouchListener(new GuideTouchListener(this, inflate, viewGroup));
        }

        rotationHelper = new RotationObserver(getActivity());
        rotationHelper.setListener(new PlayerModeListener(this));
        rotationHelper.register();
        // The initial auto-rotate setting follows the observer's state, with 0 meaning off and
        // anything else on; PlayerModeListener keeps it updated afterwards.
        if (rotationHelper.getState() == 0) {
            setAutoRotate(false);
        } else {
            setAutoRotate(true);
        }
    }

    public void onPlayerHidden() {

    }

    public void onPlayerShown() {

    }
}

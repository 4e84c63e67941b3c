/*
 * Plays one video with a media controller, a mute toggle, stepped volume keys and an optional
 * portrait or landscape switch. initData picks the source, wires the listeners, reads the music
 * stream limits, and applies the saved mute and orientation state. onKeyDown, onClick and
 * setVolumeState then share currentVolume, stepVolume and the User mute flag. onPause records the
 * position through showPermissionDialog, restores the starting volume and saves the orientation.
 * onResume seeks back through isTranslucentTheme unless skipResume marks the first resume, and
 * screenOrientation drives both the fullscreen icon and resizeVideo.
 */
package com.dralavia.videodownloaderforinstagram.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.dralavia.videodownloaderforinstagram.MainTabActivity;
import com.dralavia.videodownloaderforinstagram.base.BasePreActivity;
import com.dralavia.videodownloaderforinstagram.common.MyVideoView;
import com.dralavia.videodownloaderforinstagram.util.AbTestUtil;
import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;
import com.dralavia.videodownloaderforinstagram.util.AppUtils;
import com.dralavia.videodownloaderforinstagram.util.DebugLog;
import com.dralavia.videodownloaderforinstagram.vo.FileInfo;
import com.dralavia.videodownloaderforinstagram.vo.User;

import facebookvideodownloader.videodownloaderforfacebook.R;

import java.io.File;

import unnamed.FacebookCheck;
import unnamed.AdManager;

public class VideoPreActivity extends BasePreActivity implements View.OnClickListener {
    MyVideoView videoView;
    MediaController mediaController;
    LinearLayout actionLayout;

    private ImageView volumeIcon;
    private ImageView fullscreenIcon;
    private AudioManager audioManager;
    /**
     * System music volume read in initData; onPause writes it back so the level set here is not
     * left in place after leaving.
     */
    private int defaultVolume;
    /**
     * One fifth of the max, rounded: max 15 gives (int)(3.0+0.5)=3, and max 7 gives
     * (int)(1.4+0.5)=1.
     */
    private int stepVolume;
    private int maxVolume;
    /**
     * Level applied while unmuted; it starts at 0, and setVolumeState replaces any value of 0 or
     * less with half the max.
     */
    private int currentVolume;
    /**
     * Playback position recorded on pause and sought back to on resume.
     */
    int savedPosition;
    // 1 while shown in landscape, 0 while shown in portrait
    private int screenOrientation;
    /**
     * Video size in pixels used by resizeVideo; while either value is 0, no resize happens.
     */
    int videoWidth;
    int videoHeight;
    /**
     * Decides whether a tap on the video layout hides or shows the media controller.
     */
    boolean controllerVisible;
    /**
     * Set in initData so the first onResume after creation does not seek and resume playback that
     * initData has just started; cleared at the end of each onResume.
     */
    private boolean skipResume;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(new AppContextWrapper(this, newBase));
    }

    @Override
    public void initData() {
        super.initData();
        skipResume = true;
        // Without a file nothing below runs, so the views' listeners, the audio fields and the
        // media controller stay unset.
        if (fileInfo == null) return;
        File file = new File(fileInfo.getFilePath());

        Uri video;
        // A local copy wins over any link; Uri.parse on an absolute path gives a URI with no
        // scheme.
        if (file.exists()) {
            video = Uri.parse(file.getAbsolutePath());
        } else {
            // With no local file, type 1 plays the video link and type 2 the download link; any
            // other type leaves the URI null.
            switch (fileInfo.getFileType()) {
                case 1:
                    video = Uri.parse(fileInfo.getVideoLink());
                    break;
                case 2:
                    video = Uri.parse(fileInfo.getDownloadLink());
                    break;
                default:
                    video = null;
                    break;
            }
        }

        actionLayout = (LinearLayout) findViewById(R.id.action_layout);
        findViewById(R.id.volume_layout).setOnClickListener(this);
        volumeIcon = (ImageView) findViewById(R.id.volume);
        RelativeLayout fullscreenLayout = (RelativeLayout) findViewById(R.id.fullscreen_layout);
        fullscreenLayout.setOnClickListener(this);
        fullscreenIcon = (ImageView) findViewById(R.id.fullscreen);

        // Hardware volume keys target the music stream, the same stream this screen reads and
        // sets.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        defaultVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        stepVolume = (int)((float)maxVolume / 5 + 0.5f);
        // A silent stream at start turns on the user's mute flag; onPause saves the User state
        // later.
        if (defaultVolume <= 0){
            User.getInstance(this).setMute(true);
        }
        DebugLog.logInfo("maxVolume defaultVolume stepVolume" + maxVolume + " .. " + defaultVolume + " .. " + stepVolume);
        // Applies mute or volume with flag 0, so the system volume panel stays hidden.
        setVolumeState(false);

        mediaController = new VideoPreMediaController(this, this);
        // addOnUnhandledKeyEventListener exists only from API 28, so older devices get no key
        // listener on the controller.
        if (Build.VERSION.SDK_INT >= 28) {
            mediaController.addOnUnhandledKeyEventListener(new VideoPreKeyListener(this));
        }
        videoView.setMediaController(mediaController);

        videoView.setOnCompletionListener(new VideoPreCompletionListener(this));
        videoView.setOnErrorListener(new VideoPreErrorListener(this));
        // A failure while setting or starting the video is caught and reported rather than
        // crashing the screen.
        try {
            videoView.setVideoURI(video);
            videoView.start();
            videoView.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsUtil.reportException(this, "视频播放页面-视频播放错误", e, false);
        }

        findViewById(R.id.video_layout).setOnClickListener(this);
        // When a navigation bar is present, a bottom margin equal to its height keeps the video
        // area above it.
        if (AppUtils.getNavigationBarHeight(this) > 0){
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            int navigationBarHeight = AppUtils.getNavigationBarHeight(this);
            lp.setMargins(0, 0, 0, navigationBarHeight);
            findViewById(R.id.rl_video).setLayoutParams(lp);
        }

        // Only when enabled is the saved orientation requested, the toggle shown and the prepared
        // listener attached; otherwise the requested orientation is not changed here.
        if (FacebookCheck.isFullscreenEnabled(this)) {
            screenOrientation = User.getInstance(this).getScreenOrientation();
            if (screenOrientation == 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            updateFullscreenIcon();
            fullscreenLayout.setVisibility(View.VISIBLE);
            videoView.setOnPreparedListener(new VideoPrePreparedListener(this));
        } else {
            fullscreenLayout.setVisibility(View.GONE);
        }

        // Preloads the ad that the back key later shows with the same id.
        AdManager.getInstance().loadAd(MainTabActivity.getActivityOrRestart(this), 4);
        AnalyticsUtil.logEventAndMark(this, "VieoPreActivity", "查看视频", "");
    }

    /**
     * Pauses only when the view reports that it can, and only then records the position; otherwise
     * savedPosition keeps its previous value.
     */
    public void showPermissionDialog() {
        try {
            if (videoView.canPause()) {
                videoView.pause();
                savedPosition = videoView.getCurrentPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void isTranslucentTheme() {
        try {
            // Seeks first, then resumes through ResumeVideoRunnable after 500 ms; with no handler
            // the video is sought but not resumed here.
            videoView.seekTo(savedPosition);
            if (handler != null) {
                handler.postDelayed(new ResumeVideoRunnable(this), 500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void resizeVideo() {
        // Skipped when resizing is disabled or the video size is unknown, which also keeps the
        // divisions below from dividing by zero.
        if (FacebookCheck.isResizeDisabled(this)) return;
        if (videoWidth == 0 || videoHeight == 0) return;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        DebugLog.logInfo("screenWidth = " + screenWidth + "...screenHeight = " + screenHeight);
        DebugLog.logInfo("videoWidth = " + videoWidth + ".. videoHeight = " + videoHeight);
        ViewGroup.LayoutParams params;
        // Portrait fills the width: on a 1080-pixel-wide screen a 1280x720 video gets height
        // 720*1080/1280 = 607.5, cut to 607.
        if (screenOrientation == 0) {
            params = videoView.getLayoutParams();
            params.width = screenWidth;
            params.height = (int) (1.0f * videoHeight  * screenWidth / videoWidth);
            videoView.setLayoutParams(params);
        } else {
            // Landscape fills the height: on a 1080-pixel-high screen a 720x1280 video gets width
            // 720*1080/1280 = 607. The 1.0f factor makes the whole expression float math, so only
            // the final cast truncates.
            params = videoView.getLayoutParams();
            params.width = (int) (1.0f * videoWidth * screenHeight / videoHeight);
            params.height = screenHeight;
            videoView.setLayoutParams(params);
        }
    }

    private void updateFullscreenIcon() {
        if (screenOrientation == 1) {
            fullscreenIcon.setImageResource(R.drawable.ic_fullscreen_exit_white_24dp);
        } else {
            fullscreenIcon.setImageResource(R.drawable.ic_fullscreen_white_24dp);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.volume_layout:
                AnalyticsUtil.logEvent(this, "videoPreActivity", "click mute");
                // Flips and persists the mute flag, then applies it without the system panel.
                User.getInstance(this).setMute(!User.getInstance(this).isMute());
                User.getInstance(this).save(this);
                setVolumeState(false);
                break;
            case R.id.video_layout:
                AnalyticsUtil.logEventAndMark(this, "videoPreActivity", "click video layout", "");
                if (mediaController != null) {
                    try {
                        // The direction of the toggle comes from controllerVisible, not from the
                        // controller's own state.
                        if (controllerVisible) {
                            mediaController.hide();
                        } else {
                            mediaController.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AnalyticsUtil.reportException(this, "VideoPreActivity/resumeVideo", e, false);
                    }
                }
                break;
            case R.id.fullscreen_layout:
                AnalyticsUtil.logEventAndMark(this, "videoPreActivity", "change screen orientation", "");
                // Only the requested orientation and screenOrientation change here; the icon and
                // video size are refreshed in onConfigurationChanged.
                if (screenOrientation == 1) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    screenOrientation = 0;
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    screenOrientation = 1;
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientations other than landscape or portrait leave screenOrientation unchanged; the
        // icon and size are refreshed either way.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenOrientation = 1;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenOrientation = 0;
        }
        updateFullscreenIcon();
        resizeVideo();
    }


    @Override
    protected void onDestroy() {
        // Detaches the controller's views from its parent; a null parent makes the cast call
        // throw, and that is only logged.
        if (null != mediaController){
            try {
                ((ViewGroup) mediaController.getParent()).removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mediaController = null;

        try {
            if (null != videoView) {
                videoView.suspend();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fields are nulled and Glide's memory cache is cleared before super.onDestroy runs.
        videoView = null;
        Glide.get(this).clearMemory();
        super.onDestroy();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_video_pre;
    }

    @Override
    public String getPageName() {
        return "视频详情页面";
    }

    @Override
    public void initView() {
        videoView = (MyVideoView) findViewById(R.id.video);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Finishes first, then shows the ad preloaded in initData, using the activity that
                // MainTabActivity.getActivityOrRestart returns.
                finish();
                AdManager.getInstance().showAd(MainTabActivity.getActivityOrRestart(this), 4);
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Up raises the level by one step, capped at the max when the max is known: with
                // max 15 and step 3, 13 becomes 16 and is capped to 15. Up always clears mute, and
                // show true passes flag 1 so the system volume panel appears.
                currentVolume += stepVolume;
                if (maxVolume != 0 && currentVolume >= maxVolume){
                    currentVolume = maxVolume;
                }
                DebugLog.logInfo("key code volume up = " + currentVolume);
                User.getInstance(this).setMute(false);
                User.getInstance(this).save(this);
                setVolumeState(true);
                AnalyticsUtil.logEventAndMark(this, "videoPreActivity", "click volume up", "");
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Down lowers the level by one step with a floor of 0, and reaching 0 sets and
                // saves mute. From 0, the next up gives one step (3), not half the max.
                currentVolume -= stepVolume;
                if (currentVolume <= 0){
                    currentVolume = 0;
                }
                DebugLog.logInfo("key code volume down " + currentVolume);
                if (currentVolume <= 0){
                    User.getInstance(this).setMute(true);
                    User.getInstance(this).save(this);
                }
                setVolumeState(true);
                AnalyticsUtil.logEventAndMark(this, "videoPreActivity", "click volume down", "");
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses playback and restores the starting system volume; the orientation is persisted so
        // that initData can restore it next time.
        showPermissionDialog();
        try {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, defaultVolume, 0);
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsUtil.reportException(this, "VideoPreActivity/onPause/adjustVolume", e, false);
        }
        User.getInstance(this).setScreenOrientation(screenOrientation);
        User.getInstance(this).save(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // skipResume skips the seek-and-resume right after initData; later resumes restore the
        // saved position.
        if (!skipResume) {
            isTranslucentTheme();
        }
        skipResume = false;
        // Re-applies mute or volume, because onPause put the stream back to defaultVolume.
        setVolumeState(false);
    }

    private void setVolumeState(boolean show){
        try {
            if (User.getInstance(this).isMute()) {
                volumeIcon.setImageResource(R.drawable.volume_off);
                // Muted sets the stream to 0; show true passes flag 1 so the system volume panel
                // appears.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, show ? 1 : 0);
            } else {
                volumeIcon.setImageResource(R.drawable.ic_volume_up_white_24dp);
                // Unmuted with no level yet falls back to half the max: max 15 gives 7.
                if (currentVolume <= 0) {
                    currentVolume = maxVolume / 2;
                }
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, show ? 1 : 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsUtil.reportException(this, "VideoPreActivity/setVolumeState", e, false);
        }
    }
}

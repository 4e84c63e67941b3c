/*
 * Plays one video path at a time through an engine it creates and a render view it owns.
 * setVideoPath opens a fresh engine and starts asynchronous preparation. The surface arrives
 * separately from the render view and is attached whenever both exist. Calls made before the
 * engine is ready only record the request: targetState keeps the requested play or pause, and
 * seekWhenPrepared keeps the requested position. stopPlayback releases the engine.
 */
package com.torsavia.inplayer.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.widget.FrameLayout;

import unnamed.MediaPlayer;

/**
 * The video view: a player engine and a render surface under one state machine
 * (states are IjkVideoView's + 300: 299 error, 300 idle, 301 preparing, 302 prepared,
 * 303 playing, 304 paused, 305 completed).
 */
public class XVideoView extends FrameLayout {

    public static final int STATE_ERROR = 299;
    public static final int STATE_IDLE = 300;
    public static final int STATE_PREPARING = 301;
    public static final int STATE_PREPARED = 302;
    public static final int STATE_PLAYING = 303;
    public static final int STATE_PAUSED = 304;
    public static final int STATE_COMPLETED = 305;

    int currentState = STATE_IDLE;
    /**
     * The state asked for by start or pause; it can run ahead of currentState while the engine is
     * still preparing.
     */
    int targetState = STATE_IDLE;
    MediaPlayer mediaPlayer;
    MediaPlayer.OnCompletionListener completionListener;
    MediaPlayer.OnErrorListener errorListener;
    MediaPlayer.OnInfoListener infoListener;
    MediaPlayer.OnPreparedListener preparedListener;
    int videoWidth;
    int videoHeight;
    int videoSarNum;
    int videoSarDen;
    int surfaceWidth;
    int surfaceHeight;
    /**
     * Milliseconds to seek to once playback is possible, where 0 means none. seekTo sets it while
     * the engine is not ready and clears it after a direct seek.
     */
    int seekWhenPrepared;
    int videoRotation;
    long preparedAt;
    RenderView renderView;
    private String path;
    private Surface surface;
    private boolean looping;
    private boolean muted;

    public XVideoView(Context context) {
        this(context, null);
    }

    public XVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderView = new RenderView(context, this);
        // Wrap-content and centered, so the render view's own measuring decides the letterboxed
        // size.
        addView(renderView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setVideoPath(String path) {
        this.path = path;
        // A new path starts from the beginning, dropping any seek asked for the previous one.
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    public String getVideoPath() {
        return path;
    }

    private void openVideo() {
        // An empty path leaves any current engine untouched.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Keeps targetState, so a start asked for before the path was set still applies to the new
        // engine.
        release(false);
        mediaPlayer = new AndroidMediaPlayer();
        mediaPlayer.setOnPreparedListener(new PreparedListener(this));
        mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeListener(this));
        mediaPlayer.setOnCompletionListener(new CompletionListener(this));
        mediaPlayer.setOnErrorListener(new ErrorListener(this));
        mediaPlayer.setOnInfoListener(new InfoListener(this));
        try {
            mediaPlayer.setDataSource(path);
            // If the surface isn't there yet, onSurfaceReady attaches it when the render view
            // reports one.
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            // A new engine starts with default settings, so looping and muting chosen earlier are
            // applied again.
            mediaPlayer.setLooping(looping);
            if (muted) {
                mediaPlayer.setVolume(0f, 0f);
            }
            mediaPlayer.prepareAsync();
            currentState = STATE_PREPARING;
        } catch (Exception e) {
            // A failure during setup, e.g. an unreadable path, puts both states in error and
            // reports what=1, extra=0 to the error listener.
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            if (errorListener != null) {
                errorListener.onError(mediaPlayer, 1, 0);
            }
        }
    }

    void onSurfaceReady(Surface surface, int width, int height) {
        this.surface = surface;
        surfaceWidth = width;
        surfaceHeight = height;
        // In the error state the engine isn't given the surface; a null surface, sent when the
        // texture is destroyed, detaches it.
        if (mediaPlayer != null && currentState != STATE_ERROR) {
            mediaPlayer.setSurface(surface);
        }
    }

    private boolean isInPlaybackState() {
        // True only for prepared, playing, paused and completed, the states in which start, pause,
        // seek and position queries reach the engine.
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
    }

    public void pause() {
        // Pausing something that is not playing, e.g. a completed video, leaves currentState as it
        // is.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        // -1 until the engine is prepared; the position reads 0 until then.
        return isInPlaybackState() ? (int) mediaPlayer.getDuration() : -1;
    }

    public int getCurrentState() {
        return currentState;
    }

    /** Network speed in bytes/s; a local file has none (-1). */
    public long getTcpSpeed() {
        return -1;
    }

    /** 0 fits the video in the view, 1 stretches it to fill the view. */
    public void setDisplayMode(int mode) {
        renderView.setFillMode(mode == 1);
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        if (mediaPlayer != null) {
            // Unmuting restores full volume 1.0 on both channels.
            float volume = muted ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    void updateVideoLayout() {
        // The size is passed on only when both sides are known; a 0 from the engine would make the
        // aspect ratio meaningless.
        if (videoWidth != 0 && videoHeight != 0 && renderView != null) {
            renderView.setVideoSize(videoWidth, videoHeight);
            renderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
        }
        requestLayout();
    }

    public void stopPlayback() {
        release(true);
    }

    /**
     * Does nothing without an engine; stopPlayback also resets targetState, while opening a new
     * video keeps it.
     */
    private void release(boolean clearTarget) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            if (clearTarget) {
                targetState = STATE_IDLE;
            }
        }
    }
}

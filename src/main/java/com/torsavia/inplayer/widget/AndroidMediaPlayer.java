/*
 * Adapts the platform media player to the app's MediaPlayer interface. Each call goes to one
 * platform instance, and each listener is wrapped so its callbacks receive this adapter instead of
 * the platform player.
 */
package com.torsavia.inplayer.widget;

import android.view.Surface;

import java.io.IOException;

import unnamed.MediaPlayer;

/**
 * The player engine on android.media.MediaPlayer. The sample aspect ratio is always 1/1.
 */
public class AndroidMediaPlayer implements MediaPlayer {

    private final android.media.MediaPlayer player = new android.media.MediaPlayer();

    @Override
    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    @Override
    public void prepareAsync() {
        player.prepareAsync();
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void seekTo(int msec) {
        player.seekTo(msec);
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        // The platform returns an int of milliseconds, which is widened here to the interface's
        // long.
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    @Override
    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }

    @Override
    public void release() {
        // After release the platform player cannot be used again; the next video needs a new
        // adapter.
        player.release();
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    @Override
    public int getVideoSarNum() {
        // The platform player gives no sample aspect ratio, so square pixels are reported; this
        // numerator and the denominator together mean 1/1.
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        // A null listener clears the platform one; otherwise the lambda passes this adapter, so
        // code that holds only the interface gets back the same object.
        player.setOnPreparedListener(listener == null ? null : mp -> listener.onPrepared(this));
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        player.setOnCompletionListener(listener == null ? null : mp -> listener.onCompletion(this));
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        player.setOnErrorListener(listener == null ? null : (mp, what, extra) -> listener.onError(this, what, extra));
    }

    @Override
    public void setOnInfoListener(final OnInfoListener listener) {
        player.setOnInfoListener(listener == null ? null : (mp, what, extra) -> listener.onInfo(this, what, extra));
    }

    @Override
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        // Width and height come from the platform; the two trailing values are the same fixed 1/1
        // sample aspect ratio.
        player.setOnVideoSizeChangedListener(listener == null ? null
                : (mp, width, height) -> listener.onVideoSizeChanged(this, width, height, 1, 1));
    }
}

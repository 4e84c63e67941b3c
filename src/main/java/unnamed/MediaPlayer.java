/*
 * Contract for the player engine the video view drives. The usual sequence is to set a data
 * source, prepare asynchronously, then start, pause, seek and finally release. Registered
 * callbacks report preparation, completion, errors, info events and video size changes.
 */
package unnamed;

import android.view.Surface;

/**
 * The player engine the video view drives (the shape of IjkPlayer's IMediaPlayer).
 * {@link com.torsavia.inplayer.widget.AndroidMediaPlayer} runs it on android.media.MediaPlayer.
 */
public interface MediaPlayer {

    void setDataSource(String path) throws java.io.IOException;

    void prepareAsync();

    void start();

    void pause();

    /**
     * Seek position in milliseconds; it is an int here, while getCurrentPosition and getDuration
     * return long.
     */
    void seekTo(int msec);

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    void setSurface(Surface surface);

    void setLooping(boolean looping);

    void setVolume(float left, float right);

    void release();

    int getVideoWidth();

    int getVideoHeight();

    /**
     * Sample aspect ratio as numerator and denominator; the same pair reaches onVideoSizeChanged
     * with the width and height.
     */
    int getVideoSarNum();

    int getVideoSarDen();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    interface OnErrorListener {
        /**
         * As with android.media.MediaPlayer listeners, the boolean from the error and info
         * callbacks tells whether the event was handled.
         */
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }
}

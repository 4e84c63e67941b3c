/*
 * Shows video on a TextureView and sizes itself to the video's shape. The owning video view feeds
 * it the video size and the sample aspect ratio. onMeasure fits the picture inside the space it is
 * given unless fill mode is on. Surface life is reported back to the owner so the player can draw
 * into the surface or let go of it.
 */
package com.torsavia.inplayer.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

/**
 * The surface the video is drawn on: a TextureView that measures itself to the video's aspect ratio.
 */
public class RenderView extends TextureView implements TextureView.SurfaceTextureListener {

    private final XVideoView owner;
    private int videoWidth;
    private int videoHeight;
    private int sarNum = 1;
    private int sarDen = 1;
    private boolean fill;
    private Surface currentSurface;

    public RenderView(Context context, XVideoView owner) {
        super(context);
        this.owner = owner;
        setSurfaceTextureListener(this);
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    public void setVideoSampleAspectRatio(int num, int den) {
        // Non-positive values, such as 0 from a player that doesn't know the ratio, are ignored
        // and the last ratio is kept.
        if (num > 0 && den > 0) {
            sarNum = num;
            sarDen = den;
            requestLayout();
        }
    }

    public void setFillMode(boolean fill) {
        this.fill = fill;
        requestLayout();
    }

    public void setVideoRotation(int degree) {
        setRotation(degree);
    }

    /** The surface follows this view's size; playback need not wait for it to match the video. */
    public boolean isResizable() {
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (!fill && videoWidth > 0 && videoHeight > 0) {
            // E.g. 1920x1080 at 1/1 gives 1.78. In a 1000x1000 space the width is not more than
            // 1000*1.78, so the height becomes 563, giving 1000x563. In a 2000x1000 space the
            // width shrinks to 1778 instead.
            float ratio = (float) videoWidth * sarNum / sarDen / videoHeight;
            if (width > height * ratio) {
                width = Math.round(height * ratio);
            } else {
                height = Math.round(width / ratio);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        currentSurface = new Surface(surface);
        owner.onSurfaceReady(currentSurface, width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        owner.surfaceWidth = width;
        owner.surfaceHeight = height;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The owner drops the surface before it is released, so the player never draws into a
        // released surface; returning true lets the TextureView release the texture.
        owner.onSurfaceReady(null, 0, 0);
        if (currentSurface != null) {
            currentSurface.release();
            currentSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}

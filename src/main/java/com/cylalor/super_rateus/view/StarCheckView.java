/*
 * Draws a star toggle from two bitmaps, with the unfilled star drawn on every frame and the filled
 * star drawn over it while checked. Checking with animation starts three value animators together:
 * the unfilled star shrinks and fades, the filled star grows in with overshoot, and a radial glow
 * spreads out. onDraw reads all three animators on each frame. Separate end listeners null the
 * package-private animator fields, and a null field tells onDraw that effect is over. Only the
 * scale-in animator has an update listener that invalidates the view. The glow's end is forwarded
 * to an optional AnimationEndListener.
 */
package com.cylalor.super_rateus.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import facebookvideodownloader.videodownloaderforfacebook.R;

import unnamed.MarketHelper;

public class StarCheckView extends View {

    private Bitmap unfilledStar;
    private Bitmap filledStar;
    private Paint bitmapPaint;
    private boolean checked = false;
    /**
     * These three fields are package-private so the end listeners can null them, and onDraw treats
     * null as "not animating".
     */
    ValueAnimator scaleInAnimator;
    ValueAnimator glowAnimator;
    ValueAnimator scaleOutAnimator;
    private Paint glowPaint;
    private int position = 0;
    AnimationEndListener animationEndListener;

    public StarCheckView(Context context) {
        super(context);
        initResources();
    }

    public StarCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    public StarCheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A view that has not been laid out has zero size, so nothing is drawn.
        if (getWidth() <= 0
                || getHeight() <= 0) {
            return;
        }

        // getWidth() / 2 is integer division, so a width of 101 gives cx 50.0, not 50.5.
        float cx = getWidth() / 2;
        float cy = getHeight() / 2;

        if (glowAnimator != null) {
            // The glow value runs from 0.4 to 1.2; for example, a 200-pixel-wide view gives a
            // radius of 40 at the start and 120 at the end.
            float percent = (float) glowAnimator.getAnimatedValue();
            float glowRadius = getWidth() / 2 * percent;
            // The glow fades as it grows: at percent 0.4 the alpha is 170, doubled to 340 and
            // clamped to 255; at 0.8 it is 85, doubled to 170; at 1.2 it is 0.
            int alpha = (int) ((1.2f - percent) / 1.2f * 255);

            glowPaint.setAlpha(Math.min(255, alpha * 2));
            // A new gradient centred on the view is built on every frame because the radius
            // changes; null stops spread the three colours evenly.
            glowPaint.setShader(new RadialGradient(cx, cy, glowRadius,
                    new int[]{0x66ffda21, 0x66ffda21, 0xccffda21},
                    null, Shader.TileMode.CLAMP));

            canvas.drawCircle(getWidth() / 2, getHeight() / 2, glowRadius, glowPaint);
        }

        // This flag records whether save() was called, so that restore() is called only to match
        // it.
        boolean scaleStar = false;
        int unfilledStarAlpha = 255;
        if (scaleOutAnimator != null) {
            float outScale = (float) scaleOutAnimator.getAnimatedValue();
            // While outScale falls from 1 to 0.4, the unfilled star also fades; for example, 0.4
            // gives alpha 102.
            unfilledStarAlpha = (int) (unfilledStarAlpha * outScale);
            scaleStar = true;
            // The save/restore pair confines this scale to the unfilled star.
            canvas.save();
            canvas.scale(outScale, outScale, cx, cy);
        }
        drawStar(canvas, unfilledStar, unfilledStarAlpha);
        if (scaleStar) {
            canvas.restore();
        }

        int filledStarAlpha = 255;
        if (scaleInAnimator != null) {
            float scale = (float) scaleInAnimator.getAnimatedValue();
            filledStarAlpha = (int) (filledStarAlpha * scale);
            // With overshoot the scale can pass 1; for example, 1.1 gives alpha 280, which
            // drawStar clamps to 255.
            canvas.scale(scale, scale, cx, cy);
        }

        // When unchecked, only the unfilled star shows, even if animators are still running.
        if (checked) {
            drawStar(canvas, filledStar, filledStarAlpha);
        }
    }

    /**
     * Sets the state immediately and cancels any running animation.
     */
    public void setCheck(boolean checked) {
        setCheckAnimated(checked, false);
    }

    public void setOnAnimationEnd(AnimationEndListener animationEndListener) {
        this.animationEndListener = animationEndListener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Only a check combined with animation starts the effects. Unchecking, even with animated set
     * to true, cancels all effects and redraws straight away.
     */
    public void setCheckAnimated(boolean checked, boolean animated) {
        this.checked = checked;
        if (checked && animated) {
            startAnimations();
        } else {
            if (scaleInAnimator != null) {
                scaleInAnimator.cancel();
                scaleInAnimator = null;
            }
            if (scaleOutAnimator != null) {
                scaleOutAnimator.cancel();
                scaleOutAnimator = null;
            }
            // If the glow animator is running, cancel() also calls onAnimationEnd, so
            // GlowEndListener forwards the end to animationEndListener.
            if (glowAnimator != null) {
                glowAnimator.cancel();
                glowAnimator = null;
            }
            // postInvalidate can be called from any thread, unlike invalidate.
            postInvalidate();
        }
    }

    private void startAnimations() {
        // Listeners are removed before cancelling, so the old GlowEndListener does not report an
        // end for an animation that is being replaced.
        if (scaleInAnimator != null) {
            scaleInAnimator.removeAllListeners();
            scaleInAnimator.cancel();
        }
        if (scaleOutAnimator != null) {
            scaleOutAnimator.removeAllListeners();
            scaleOutAnimator.cancel();
        }
        if (glowAnimator != null) {
            glowAnimator.removeAllListeners();
            glowAnimator.cancel();
        }
        // The filled star grows from 0.4 to full size over 1200 ms with an overshoot tension of 2;
        // this animator's update listener redraws the view.
        scaleInAnimator = ValueAnimator.ofFloat(0.4f, 1f);
        scaleInAnimator.addUpdateListener(new ViewInvalidateListener(this));
        scaleInAnimator.setDuration(1200);
        scaleInAnimator.addListener(new ScaleInEndListener(this));
        scaleInAnimator.setInterpolator(new OvershootInterpolator(2));
        scaleInAnimator.start();

        // The scale-out animator has no update listener, so its 400 ms of frames appear only
        // through the invalidations that the concurrent scale-in animator triggers.
        scaleOutAnimator = ValueAnimator.ofFloat(1f, 0.4f);
        scaleOutAnimator.setDuration(400);
        scaleOutAnimator.addListener(new ScaleOutEndListener(this));
        scaleOutAnimator.setInterpolator(new OvershootInterpolator(2));
        scaleOutAnimator.start();

        // The glow lasts as long as the scale-in, and its end is the one forwarded to
        // animationEndListener.
        glowAnimator = ValueAnimator.ofFloat(0.4f, 1.2f);
        glowAnimator.setDuration(1200);
        glowAnimator.addListener(new GlowEndListener(this));
        glowAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        glowAnimator.start();
    }

    /**
     * Both bitmaps are loaded once per construction; if one comes back null, drawStar skips it.
     */
    private void initResources() {
        unfilledStar = MarketHelper.getBitmap(getContext(), R.drawable.lib_star_unfilled);
        filledStar = MarketHelper.getBitmap(getContext(), R.drawable.lib_star_filled);
        bitmapPaint = new Paint();

        glowPaint = new Paint();
        glowPaint.setAntiAlias(true);
        glowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * Centres the bitmap in the view; for example, a 100-pixel-wide view and a 60-pixel-wide
     * bitmap give a left edge of 20.
     */
    private void drawStar(Canvas canvas, Bitmap bitmap, int alpha) {
        if (bitmap == null) {
            return;
        }

        if (canvas == null) {
            return;
        }

        // This upper clamp absorbs the alpha above 255 that overshoot produces during the
        // scale-in.
        int clampedAlpha = alpha > 255 ? 255 : alpha;
        int l = (getWidth() - bitmap.getWidth()) / 2;
        int t = (getHeight() - bitmap.getHeight()) / 2;
        bitmapPaint.setAlpha(clampedAlpha);
        canvas.drawBitmap(bitmap, l, t, bitmapPaint);
    }

    /**
     * Receives the glow animator when it ends or is cancelled while it is running.
     */
    public
    interface AnimationEndListener {
        void onAnimationEnd(Animator animation);
    }
}

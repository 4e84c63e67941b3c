/*
 * Runs a timed full-screen ad stage inside a container view. show attaches the stage, takes the
 * provider's effects, and lets the provider prepare and then show. It then posts a timer for the
 * provider's duration. The effects are redrawn over the children on every frame until the stage
 * ends. The stage ends only once: by the timer (complete), or by an ad load failure or an ad close
 * (close); destroy ends it without telling the listener and detaches it.
 */
package com.obrobex.funnyad.core;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import com.obrobex.funnyad.effects.Effect;

import java.util.List;

import unnamed.AdCallbacks;
import unnamed.AdError;
import unnamed.AdResponse;
import unnamed.FunnyAdWrapper;

/**
 * The full-screen "funny" ad stage. Shown in a container, it asks its provider for the ad list, loads
 * it, puts the loaded ad on stage with the provider's effects, and ends after the provider's duration.
 * When no source has an ad it closes at once.
 */
public class FunnyAdView extends FrameLayout {
    private final Activity activity;
    private final FunnyAdProvider provider;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Effect> effects;
    private AdCloseListener closeListener;
    private FunnyAdWrapper wrapper;
    /**
     * Set by end or destroy; once true, the timer, effect drawing and addAdView all stop, and end
     * reports nothing more.
     */
    private boolean ended;

    private final Runnable completeTask = new Runnable() {
        @Override
        public void run() {
            end(true);
        }
    };

    public FunnyAdView(Activity activity, FunnyAdProvider provider) {
        super(activity);
        this.activity = activity;
        this.provider = provider;
        setWillNotDraw(false);
    }

    public void setCloseListener(AdCloseListener listener) {
        closeListener = listener;
    }

    /** Puts the stage into the container and starts it. */
    public void show(ViewGroup container, boolean animate) {
        // A view can have only one parent, so a stage shown before is first detached; addView
        // would otherwise throw.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        container.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (animate) {
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(300);
            startAnimation(fadeIn);
        }
        effects = provider.getEffects();
        provider.onPrepare(this);
        provider.onShow(this);
        // If preparing or showing already ended the stage (for example a load failure reported at
        // once), no timer is posted; otherwise a duration of 5000 completes it 5 s after show.
        if (!ended) {
            postDelayed(completeTask, provider.getDuration());
        }
    }

    /** Loads the ads of the list; its listener hears of them, the stage closes when there is none. */
    public void setAdList(AdResponse adList) {
        wrapper = new FunnyAdWrapper(activity, adList, new StageListener());
    }

    public void addAdView(View adView) {
        // Ignored once the stage has ended, so an ad that arrives late is not put on a finished
        // stage.
        if (adView == null || ended) {
            return;
        }
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        addView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                android.view.Gravity.CENTER));
    }

    /** Stops the stage and lets go of its ad. */
    public void destroy(Activity activity) {
        // Marks the stage ended first, so end can no longer call the close listener: destroy
        // reports nothing.
        ended = true;
        removeCallbacks(completeTask);
        if (wrapper != null) {
            wrapper.destroy(activity);
            wrapper = null;
        }
        removeAllViews();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private void end(boolean complete) {
        // Guards against a second report, e.g. the timer firing after an ad close already ended
        // the stage.
        if (ended) {
            return;
        }
        ended = true;
        removeCallbacks(completeTask);
        if (closeListener != null) {
            if (complete) {
                closeListener.onComplete();
            } else {
                closeListener.onClose();
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (effects != null && !ended) {
            for (Effect effect : effects) {
                effect.draw(canvas, paint);
            }
            // Asks for another frame so the effects keep animating; once the stage ends, the loop
            // stops by itself.
            postInvalidateOnAnimation();
        }
    }

    private class StageListener implements AdCallbacks.AdEventListener {
        @Override
        public void onAdLoaded(Activity activity, View adView) {
        }

        @Override
        public void onAdLoadFailed(Activity activity, AdError error) {
            // A failed load and a closed ad both end the stage as closed, never as complete.
            end(false);
        }

        @Override
        public void onAdClicked(Activity activity) {
        }

        @Override
        public void onAdClosed(Activity activity) {
            end(false);
        }

        @Override
        public void onAdShown(Activity activity) {
        }
    }
}

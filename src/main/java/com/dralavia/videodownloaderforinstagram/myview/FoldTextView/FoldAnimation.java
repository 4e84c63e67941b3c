/*
 * Animation that moves a view's layout height from a start value to an end value over a set
 * duration. On each frame it also caps a TextView's max height at the new height minus a fixed
 * offset, so the text grows or shrinks with its container. It then requests a new layout.
 */
package com.dralavia.videodownloaderforinstagram.myview.FoldTextView;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

public class FoldAnimation extends Animation {
    private final int startHeight;
    private final int endHeight;
    private final View view;
    private TextView textView;
    private int maxHeightOffset;

    public FoldAnimation(View view, int startHeight, int endHeight, TextView textView, int duration, int maxHeightOffset) {
        this.view = view;
        this.startHeight = startHeight;
        this.endHeight = endHeight;
        this.textView = textView;
        this.maxHeightOffset = maxHeightOffset;
        setDuration(duration);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The height is linear in the interpolated time: from 120 to 320 at time 0.5 gives 220,
        // and an offset of 20 caps the text at 200.
        int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
        textView.setMaxHeight(newHeight - maxHeightOffset);
        view.getLayoutParams().height = newHeight;
        view.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}

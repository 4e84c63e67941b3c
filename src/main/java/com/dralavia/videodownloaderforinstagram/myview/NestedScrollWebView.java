/*
 * WebView that acts as a nested-scrolling child, so a scrolling parent can react to vertical
 * drags. The dispatch and state methods delegate to a NestedScrollingChildHelper created in every
 * constructor. onTouchEvent starts a vertical nested scroll on down, offers each move's delta to
 * the parent before and after the page scrolls, and stops on up, cancel or a second pointer.
 */
package com.dralavia.videodownloaderforinstagram.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

public class NestedScrollWebView extends WebView implements NestedScrollingChild {
    private NestedScrollingChildHelper helper;
    /**
     * Last touch y, corrected whenever the parent moves this view.
     */
    private int lastY;
    /**
     * Total distance the parent has moved this view during the current gesture. It is added to
     * incoming events so their y stays relative to where the gesture began.
     */
    private int nestedOffset;
    /**
     * Reused output arrays for the helper; index 1 holds the y values.
     */
    private final int[] scrollConsumed = new int[2];
    private final int[] scrollOffset = new int[2];

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return this.helper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return this.helper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return this.helper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return this.helper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return this.helper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return this.helper.isNestedScrollingEnabled();
    }

    public NestedScrollWebView(Context context) {
        super(context);
        initNestedScrolling();
    }

    private void initNestedScrolling() {
        this.helper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Copied before the nestedOffset shift below. Only the copy receives this move's window
        // offsets, and it is what the WebView gets on moves.
        MotionEvent trackedEvent = MotionEvent.obtain(event);
        int action = MotionEventCompat.getActionMasked(event);
        boolean superEvent = false;
        // Action 0 is ACTION_DOWN; a new gesture starts with no parent offset.
        if (action == 0) {
            this.nestedOffset = 0;
        }
        int y = (int) event.getY();
        event.offsetLocation(0.0f, this.nestedOffset);
        if (action == 0) {
            this.lastY = y;
            // Axis 2 is SCROLL_AXIS_VERTICAL.
            startNestedScroll(2);
            trackedEvent.recycle();
            return super.onTouchEvent(event);
        } else if (action != 1) {
            if (action == 2) {
                int dy = this.lastY - y;
                // The parent gets first claim on the drag. For example, a 30-pixel upward drag (dy
                // 30) with 10 consumed by the parent leaves dy 20 for the page.
                if (dispatchNestedPreScroll(0, dy, this.scrollConsumed, this.scrollOffset)) {
                    dy -= this.scrollConsumed[1];
                    trackedEvent.offsetLocation(0.0f, this.scrollOffset[1]);
                    this.nestedOffset += this.scrollOffset[1];
                }
                int oldY = getScrollY();
                this.lastY = y - this.scrollOffset[1];
                // The page's own scroll is clamped at 0. For example, scrollY 5 and dy -20 give
                // newScrollY 0 and myUnconsumed -15, which is offered to the parent.
                int newScrollY = Math.max(0, oldY + dy);
                int myUnconsumed = dy - (newScrollY - oldY);
                if (dispatchNestedScroll(0, newScrollY - myUnconsumed, 0, myUnconsumed, this.scrollOffset)) {
                    this.lastY -= this.scrollOffset[1];
                    trackedEvent.offsetLocation(0.0f, this.scrollOffset[1]);
                    this.nestedOffset += this.scrollOffset[1];
                }
                superEvent = super.onTouchEvent(trackedEvent);
                trackedEvent.recycle();
                return superEvent;
            } else if (action != 3 && action != 5) {
                trackedEvent.recycle();
                return false;
            }
        }
        // Up, cancel and pointer-down end the nested scroll before the WebView sees the event.
        stopNestedScroll();
        trackedEvent.recycle();
        return super.onTouchEvent(event);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        this.helper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return this.helper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        this.helper.stopNestedScroll();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initNestedScrolling();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initNestedScrolling();
    }
}

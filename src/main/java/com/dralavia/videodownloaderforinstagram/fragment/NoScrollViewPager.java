/*
 * A ViewPager whose swipe gestures are off from construction onward. While scrollLocked is set,
 * both touch interception and touch handling return false, so the pager never claims a drag and
 * touches stay with its children or parent. setCurrentItem and scrollTo still work, so pages
 * change only in code. setNoScroll(false) restores normal swiping.
 */
package com.dralavia.videodownloaderforinstagram.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
    /**
     * Both constructors set this to true; only setNoScroll changes it.
     */
    private boolean scrollLocked;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollLocked = true;

    }

    public NoScrollViewPager(Context context) {
        super(context);
        scrollLocked = true;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here means the pager never steals a gesture from its child views.
        if (scrollLocked)
            return false;
        else
            return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollLocked)
            return false;
        else
            return super.onTouchEvent(ev);
    }

    public void setNoScroll(boolean noScroll) {
        this.scrollLocked = noScroll;
    }
}

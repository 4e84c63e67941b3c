/*
 * ViewPager whose swiping stays off until setEnableScroll(true). While off, it neither intercepts
 * nor handles touches, leaving them to child views and parents.
 */
package com.dralavia.videodownloaderforinstagram.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MyViewPager extends ViewPager {
    /**
     * Defaults to false, so a new pager cannot be swiped.
     */
    private boolean scrollEnabled;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercept = false;
        try {
            if (this.scrollEnabled && super.onInterceptTouchEvent(event)) {
                intercept = true;
            }
            return intercept;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = true;
        try {
            if (this.scrollEnabled && super.onTouchEvent(event)) {
                return consumed;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    public void setEnableScroll(boolean enable) {
        this.scrollEnabled = enable;
    }
}

/*
 * WebView that reports scroll changes to one listener. Below a scrollY of 300 it calls
 * onTopScroll, and above 480 it calls onBottomScroll, passing the raw scroll arguments.
 */
package com.dralavia.videodownloaderforinstagram.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MyWebView extends WebView {
    private ScrollListener scrollListener;

    public interface ScrollListener {
        void onBottomScroll(int i, int i2, int i3, int i4);

        void onTopScroll(int i, int i2, int i3, int i4);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // From 300 to 480 inclusive neither callback runs, and the two ranges never overlap, so at
        // most one fires per change.
        if (getScrollY() < 300) {
            this.scrollListener.onTopScroll(l, t, oldl, oldt);
        }
        if (getScrollY() > 480) {
            this.scrollListener.onBottomScroll(l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangeListener(ScrollListener scrollListener2) {
        this.scrollListener = scrollListener2;
    }
}

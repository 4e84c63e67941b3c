/*
 * Scroll listener that reloads the history list after the user reaches the bottom and scrolling
 * stops. It increments the fragment's fileSource counter before each reload.
 */
package com.dralavia.videodownloaderforinstagram.fragment;

import android.widget.AbsListView;

class ScrollLoadListener implements AbsListView.OnScrollListener {

    final FinishedFileListFragment fragment;

    ScrollLoadListener(FinishedFileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (fragment.pendingRefresh && scrollState == SCROLL_STATE_IDLE) {
            fragment.fileSource++;
            fragment.reloadHistoryFiles();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True only while the last row is visible. For example, first 10 plus 5 visible equals 15
        // total; the value is recomputed on every scroll callback.
        fragment.pendingRefresh = firstVisibleItem + visibleItemCount == totalItemCount;
    }
}

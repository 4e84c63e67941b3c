/*
 * Drives the FacebookFragment's assistProgressBar from WebView loading progress: the bar is hidden
 * when progress reaches 100 and is otherwise shown with the current value, so the next page load
 * makes it visible again.
 */
package com.dralavia.videodownloaderforinstagram.fragment;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 显示webview进度条
 */
class ProgressChromeClient extends WebChromeClient {

    final FacebookFragment fragment;

    ProgressChromeClient(FacebookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            fragment.assistProgressBar.setVisibility(View.GONE);
        } else {
            fragment.assistProgressBar.setVisibility(View.VISIBLE);
            fragment.assistProgressBar.setProgress(newProgress);
        }
    }
}

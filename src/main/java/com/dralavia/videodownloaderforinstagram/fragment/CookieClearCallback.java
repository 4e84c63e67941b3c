package com.dralavia.videodownloaderforinstagram.fragment;

import android.webkit.ValueCallback;

/**
 * Runs once the cookies are cleared (logout): the browser drops its cache and history, goes back
 * to the Facebook home page and shows the logged-out state.
 */
class CookieClearCallback implements ValueCallback<Boolean> {
    private final FacebookFragment fragment;

    CookieClearCallback(FacebookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceiveValue(Boolean value) {
        if (fragment.webView != null) {
            fragment.webView.clearCache(true);
            fragment.webView.clearHistory();
            fragment.webView.loadUrl("https://m.facebook.com");
            fragment.updateNavButtons();
            fragment.refreshLoginState();
        }
    }
}

/*
 * Retry button handler that logs an analytics event with the owner fragment's context, then has
 * the UiHandler's owner paste from the clipboard again.
 */
package com.dralavia.videodownloaderforinstagram.fragment;

import android.view.View;

import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;

class RetryClickListener implements View.OnClickListener {
    final UiHandler handler;

    RetryClickListener(UiHandler uiHandler) {
        this.handler = uiHandler;
    }

    @Override
    public void onClick(View view) {
        AnalyticsUtil.logEventAndMark(this.handler.owner.getContext(), "\u4e0b\u8f7d\u9875\u9762",
                "\u70b9\u51fbretry", "");
        this.handler.owner.pasteFromClipboard();
    }
}

/*
 * Button listener that calls the fragment's openInstagramApp to open the external app, then
 * records the click in analytics.
 */
package com.dralavia.videodownloaderforinstagram.fragment;

import android.view.View;

import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;

class JumpButtonClickListener implements View.OnClickListener {

    final FinishedFileListFragment fragment;

    JumpButtonClickListener(FinishedFileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openInstagramApp();
        AnalyticsUtil.logEventAndMark(fragment.getActivity(), "跳转按钮点击率", "Link页打开instagram", "");
    }
}

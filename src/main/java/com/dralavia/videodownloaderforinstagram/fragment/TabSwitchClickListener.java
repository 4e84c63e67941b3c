/*
 * Click listener that posts two EventBus events, a ProcessStepEvent with step 0 and then a
 * SwitchTabEvent, and records the click in analytics. The tab change itself is left to the
 * subscribers of those events.
 */
package com.dralavia.videodownloaderforinstagram.fragment;

import android.view.View;

import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;

import unnamed.ProcessStepEvent;
import unnamed.SwitchTabEvent;

class TabSwitchClickListener implements View.OnClickListener {

    final FinishedFileListFragment fragment;

    TabSwitchClickListener(FinishedFileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new ProcessStepEvent(0));
        org.greenrobot.eventbus.EventBus.getDefault().post(new SwitchTabEvent());
        AnalyticsUtil.logEventAndMark(fragment.getActivity(), "跳转按钮点击率", "history页切换tab至fb tab", "");
    }
}

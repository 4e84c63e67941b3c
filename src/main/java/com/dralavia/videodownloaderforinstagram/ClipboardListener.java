/*
 * Reacts to primary clipboard changes in MainActivity by reading the clip and either dropping it
 * or posting a copy-link mode event followed by the cleaned URL on the default EventBus. It shares
 * lastClickTime, pendingUrl and the static isAdShowing flag with MainActivity.
 */
package com.dralavia.videodownloaderforinstagram;

import android.content.ClipboardManager;

import com.dralavia.videodownloaderforinstagram.fragment.DownloadUrlFragment;
import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;
import com.dralavia.videodownloaderforinstagram.util.AppUtils;

import org.greenrobot.eventbus.EventBus;

import unnamed.DownloadModeEvent;
import unnamed.DownloadUrlEvent;

/**
 * MainActivity 的剪贴板监听器，剪贴板内容变化时发出检查链接的事件。
 */
class ClipboardListener implements ClipboardManager.OnPrimaryClipChangedListener {
  final MainActivity activity;

  ClipboardListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPrimaryClipChanged() {
    if (AppUtils.isClipboardLabelKnown(activity)) {
      return;
    }
    String clip = AppUtils.getClipboardContent(activity, activity.clipboardManager);
    // A change that arrives while the ad flag is set is not posted. Instead it resets the flag and
    // records the clip and the time, so the same clip repeated within 500 ms is also dropped
    // below.
    if (MainActivity.isAdShowing) {
      MainActivity.isAdShowing = false;
      activity.lastClickTime = System.currentTimeMillis();
      activity.pendingUrl = clip;
      return;
    }
    // Example: the same text copied 300 ms after the recorded time is ignored; at 600 ms, or with
    // different text, it goes through.
    if (System.currentTimeMillis() - activity.lastClickTime < 500
        && activity.pendingUrl.equals(clip)) {
      return;
    }
    String cleaned = AppUtils.stripInstagramTrackingParams(clip);
    // The mode event is posted before the URL event.
    EventBus.getDefault().post(new DownloadModeEvent(DownloadUrlFragment.COPY_LINK_MODE));
    EventBus.getDefault().post(new DownloadUrlEvent(cleaned));
    AnalyticsUtil.logEventAndMark(activity, "主页面", "通过粘贴板进入checkurl", "");
  }
}

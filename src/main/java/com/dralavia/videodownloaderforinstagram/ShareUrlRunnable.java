/*
 * Runnable that feeds a shared URL into the download flow. It strips Instagram tracking
 * parameters, then posts share mode, the cleaned URL and process step 1 in that order on the
 * default EventBus. Finally it blanks the share_url extra on the activity's intent.
 */
package com.dralavia.videodownloaderforinstagram;

import com.dralavia.videodownloaderforinstagram.fragment.DownloadUrlFragment;
import com.dralavia.videodownloaderforinstagram.util.AppUtils;
import com.dralavia.videodownloaderforinstagram.util.DebugLog;

import org.greenrobot.eventbus.EventBus;

import unnamed.DownloadModeEvent;
import unnamed.ProcessStepEvent;
import unnamed.ShareUrlEvent;

/**
 * 处理分享进来的 URL。
 */
class ShareUrlRunnable implements Runnable {
  final MainActivity activity;
  final String shareUrl;

  ShareUrlRunnable(MainActivity activity, String shareUrl) {
    this.activity = activity;
    this.shareUrl = shareUrl;
  }

  @Override
  public void run() {
    DebugLog.logInfo("shareUrl:" + shareUrl);
    String cleaned = AppUtils.stripInstagramTrackingParams(shareUrl);
    EventBus.getDefault().post(new DownloadModeEvent(DownloadUrlFragment.SHARE_MODE));
    EventBus.getDefault().post(new ShareUrlEvent(cleaned));
    EventBus.getDefault().post(new ProcessStepEvent(1));
    // Overwriting share_url with an empty string marks the URL as consumed on MainActivity's own
    // intent.
    activity.getIntent().putExtra("share_url", "");
  }
}

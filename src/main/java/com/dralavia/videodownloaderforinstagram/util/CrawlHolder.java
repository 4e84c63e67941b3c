/*
 * Receives the results of a VideoCrawlTask and forwards them to the UI thread. Parsed video info
 * goes on as a DownloadLinkTask. A failure logs an analytics event first and then posts an
 * EmptyResultTask.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.app.Activity;

import com.dralavia.videodownloaderforinstagram.vo.VideoCrawInfo;
import com.dralavia.videodownloaderforinstagram.vo.VideoLinkInfo;

import java.util.ArrayList;

import unnamed.VideoCrawlTask;

class CrawlHolder implements VideoCrawlTask.Callback {
  final CrawlScheduler holder;

  CrawlHolder(CrawlScheduler b) {
    holder = b;
  }

  /**
   * holder.context must be an Activity, because the cast throws ClassCastException otherwise;
   * runOnUiThread is needed because the crawl callback arrives on the Timer thread.
   */
  @Override
  public void onParsed(ArrayList<VideoCrawInfo> ys, VideoLinkInfo link) {
    ((Activity) holder.context).runOnUiThread(new DownloadLinkTask(this, ys));
  }

  @Override
  public void onError() {
    AnalyticsUtil
        .logEventAndMark(holder.context, "fb tab解析", "fb tab视频不存在多分辨率", "");
    ((Activity) holder.context).runOnUiThread(new EmptyResultTask(this));
  }
}

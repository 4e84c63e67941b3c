/*
 * Reports a finished crawl to the listener reached through the CrawlHolder: the first result's
 * download link if it is non-empty, otherwise an empty notice; with no listener set it does
 * nothing.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.text.TextUtils;

import com.dralavia.videodownloaderforinstagram.vo.VideoCrawInfo;

import java.util.ArrayList;

class DownloadLinkTask implements Runnable {

    final CrawlHolder host;
    final ArrayList results;

    DownloadLinkTask(CrawlHolder holder, ArrayList list) {
        host = holder;
        results = list;
    }

    @Override
    public void run() {
        if (host.holder.listener == null) {
            return;
        }
        if (results != null && results.size() > 0) {
            // Only index 0 is read, and the raw list is cast, so a non-VideoCrawInfo element here
            // throws ClassCastException.
            VideoCrawInfo videoCrawInfo = (VideoCrawInfo) results.get(0);
            if (videoCrawInfo != null && !TextUtils.isEmpty(videoCrawInfo.getDownloadLink())) {
                host.holder.listener.onDownloadLink(videoCrawInfo.getDownloadLink());
                return;
            }
        }
        host.holder.listener.empty();

    }
}

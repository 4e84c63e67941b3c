/*
 * Reacts to the video download dialog opened for one page URL. A crawl result, whether it
 * succeeded or failed, is saved through owner.saveVideoUrl, and a direct link starts an audio
 * download at quality 4. onDownloadReady, or a dismiss with nothing resolved, lowers the file
 * count by one and calls cacheCurrentVoRestore.
 */
package com.dralavia.videodownloaderforinstagram.fragment;

import android.app.Activity;

import com.dralavia.videodownloaderforinstagram.util.AppUtils;
import com.dralavia.videodownloaderforinstagram.util.VideoDownloadHelper;
import com.dralavia.videodownloaderforinstagram.vo.HtmlVo;

class DownloadDialogListener implements VideoDownloadHelper.VideoDialogListener {
    final DownloadUrlFragment owner;
    final String url;
    final String title;

    DownloadDialogListener(DownloadUrlFragment owner, String url, String title) {
        this.owner = owner;
        this.url = url;
        this.title = title;
    }

    @Override
    public void onDownloadReady() {
        AppUtils.reduceFileCount(owner.activityRef.get(), 1);
        owner.cacheCurrentVoRestore();
    }

    @Override
    public void onCrawlReady(VideoDownloadHelper helper, String name, String url, HtmlVo vo) {
        helper.setUrlResolved(true);
        owner.saveVideoUrl(name, url, vo);
    }

    @Override
    public void onCrawlFailed(VideoDownloadHelper helper, String name, String url, HtmlVo vo) {
        helper.setUrlResolved(true);
        owner.saveVideoUrl(name, url, vo);
    }

    @Override
    public void onLinkReady(VideoDownloadHelper helper, final String url) {
        helper.setUrlResolved(true);
        owner.downloadAudio((Activity) owner.activityRef.get(), url, this.url, title, 4);
    }

    @Override
    public void onDismiss(VideoDownloadHelper helper) {
        if (!helper.isUrlResolved()) {
            AppUtils.reduceFileCount(owner.activityRef.get(), 1);
            owner.cacheCurrentVoRestore();
        }
    }
}

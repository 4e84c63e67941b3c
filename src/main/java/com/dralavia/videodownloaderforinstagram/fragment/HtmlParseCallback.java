/*
 * Receives a ParseTask result code and turns the page into the fragment's current item. A code of
 * 0 builds an HtmlMediaParser with the four-argument constructor, and any other code adds a false
 * argument. The parser's result replaces currentVo and is then stored through cacheCurrentVo, the
 * cache that DownloadClickListener reads while isPrivateFbPending is set.
 */
package com.dralavia.videodownloaderforinstagram.fragment;

import com.dralavia.videodownloaderforinstagram.util.HtmlMediaParser;
import com.dralavia.videodownloaderforinstagram.vo.HtmlVo;

import unnamed.ParseTask;

/**
 * 解析网页返回的结果
 */
class HtmlParseCallback implements ParseTask.Listener {

    final String pageUrl;
    final String userAgent;
    final DownloadUrlFragment fragment;

    HtmlParseCallback(DownloadUrlFragment fragment, String pageUrl, String userAgent) {
        this.fragment = fragment;
        this.pageUrl = pageUrl;
        this.userAgent = userAgent;
    }

    @Override
    public void onResult(int resultCode) {
        HtmlMediaParser htmlMediaParser;
        if (resultCode == 0) {
            htmlMediaParser = new HtmlMediaParser(fragment.activityRef.get(), this.pageUrl, this.userAgent);
        } else {
            htmlMediaParser = new HtmlMediaParser(fragment.activityRef.get(), this.pageUrl, this.userAgent, false);
        }
        fragment.currentVo = null;
        fragment.currentVo = new HtmlVo();
        fragment.currentVo = htmlMediaParser.getResult();
        fragment.cacheCurrentVo();
    }
}

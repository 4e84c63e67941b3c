/*
 * Saves a video URL through the owner for the stored page URL and HtmlVo. onResult passes the
 * result it receives, and empty passes the fallback URL given at construction, so both outcomes
 * end in saveVideoUrl.
 */
package com.dralavia.videodownloaderforinstagram.fragment;

import com.dralavia.videodownloaderforinstagram.vo.HtmlVo;

import unnamed.ResultListener;

class UrlResultCallback implements ResultListener {
    final DownloadUrlFragment owner;
    final String url;
    final HtmlVo htmlVo;
    final String fallbackUrl;

    UrlResultCallback(DownloadUrlFragment owner, String url, HtmlVo htmlVo, String fallbackUrl) {
        this.owner = owner;
        this.url = url;
        this.htmlVo = htmlVo;
        this.fallbackUrl = fallbackUrl;
    }

    @Override
    public void onResult(String result) {
        owner.saveVideoUrl(result, url, htmlVo);
    }

    @Override
    public void empty() {
        owner.saveVideoUrl(fallbackUrl, url, htmlVo);
    }
}

/*
 * Fetches the page behind a user-supplied Instagram or Facebook link and parses the reply.
 * downloadLink rejects unsupported links with an analytics event; otherwise it starts
 * downloadLinkWithRetry with a count of 2. That method builds the request, switching to the user's
 * JSON URL and cookie when private download is enabled and opted in, and enqueues it with
 * PageParseCallback. requestImageUrl parses a response with HtmlParser into a status code and
 * sends a new request when no image URL was found and retries remain.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dralavia.videodownloaderforinstagram.fragment.DownloadUrlFragment;
import com.dralavia.videodownloaderforinstagram.vo.HtmlVo;
import com.dralavia.videodownloaderforinstagram.vo.User;

import unnamed.DownloadClientFactory;
import unnamed.DownloadRequest;
import unnamed.DownloadRequestBuilder;

/**
 * <p>
 * Download link with ins/fb cookies support
 */
public class LinkDownloadHelper {

    /**
     * Main entry
     * @param context context
     * @param url Ins/FB download link
     */
    public void downloadLink(Context context, final String url) {
        // Validate
        if (!AppUtils.isSupportedLink(context, url)) {
            AnalyticsUtil.logEventAndMark(context, "下载页面",
                    "用户提供的URL格式不正确:" + url, "");
            return;
        }
        downloadLinkWithRetry(context, url, 2);
    }

    // ── Internal: HTTP fetch with cookie support ──────────────────────────────

    private void downloadLinkWithRetry(final Context context, String url, final int retryTimes) {
        // A private link is only logged here; the request below is built the same way either way.
        if (LoginRemindHelper.isPrivateLink(context, url)) {
            AnalyticsUtil.logEventWithParam(context, "Private Link", "User copy private link");
        }

        DownloadRequestBuilder builder = DownloadClientFactory.newBuilder();
        String link = url;
        boolean usingCookie = false;
        // Both the A/B flag and the user's opt-in are needed. The cookie header is added even when
        // userJsonUrl is empty; then the original link is fetched with the cookie and usingCookie
        // stays false.
        if (AbTestUtil.isPrivateEnabled(context) && User.getInstance(context).isDownloadInsPrivate()) {
            // Private download → send the user's cookie
            builder.addHeader("Cookie", User.getInstance(context).getUserInsCookie());
            String userJsonUrl = DownloadHelper.getUserJsonUrl(context, url);
            if (!TextUtils.isEmpty(userJsonUrl)) {
                link = userJsonUrl;
                usingCookie = true;
            }
        }
        // The callback receives the original url, not link, so parsing and any retry start from
        // what the user supplied.
        builder.url(link);
        ((DownloadRequest) builder).build().enqueue(new PageParseCallback(this, context, url, retryTimes, usingCookie));
    }
    // ── Callback: Parse response ──────────────────────────────────────────────
    /**
     * Returns: 0=image url found, 1=empty image url, 2=private topic or parse failure
     */
    final int requestImageUrl(final Context context, final String url, String obj,
                         boolean isPrivate, int retryTimes) {
        HtmlVo htmlVo = new HtmlParser(context, url, obj, isPrivate,
                DownloadUrlFragment.COPY_LINK_MODE).getHtmlVo();

        if (htmlVo != null) {
            Log.d("YCT", "0520>>>>>>>>imageUrl=" + htmlVo.imageUrl);
            LogManager.log(context, "0520>>>>>>>>imageUrl=" + htmlVo.imageUrl);
            if (!TextUtils.isEmpty(htmlVo.imageUrl)) {
                // An imageUrl equal to "private_topic" is a marker, not a real URL, and yields 2
                // instead of success.
                if (TextUtils.equals("private_topic", htmlVo.imageUrl)) {
                    return 2;
                }
                // 解析到成功结果
                return 0;
            } else {
                Log.d("YCT", "0520>>>>>>>>imageUrl=空 retryTimes=" + retryTimes);
                LogManager.log(context, "0520>>>>>>>>imageUrl=空 retryTimes=" + retryTimes);
                // For example, with retryTimes 2 or 1 another request is sent and 1 is returned;
                // at 0 only the "second empty" event is logged, and 1 is still returned.
                if (retryTimes > 0) {
                    Log.d("YCT", "0520>>>>>>>>imageUrl=空 第二次请求");
                    LogManager.log(context, "0520>>>>>>>>imageUrl=空 第二次请求");
                    // Called with the original url, so cookie and JSON-link selection run again
                    // for the new request.
                    downloadLinkWithRetry(context, url, retryTimes);
                    AnalyticsUtil.logEventAndMark(context, "下载页面-okhttp", "第一次imageUrl为空 url=" + url, "");
                } else {
                    AnalyticsUtil.logEventAndMark(context, "下载页面-okhttp", "第二次imageUrl为空 url=" + url, "");
                }
                return 1;
            }
        }
        // A null HtmlVo also gives 2, the same code as a private topic.
        return 2;
    }
}

/*
 * Turns download outcomes into analytics events through AnalyticsUtil, choosing event names from a
 * numeric URL type for each source: Instagram link, Facebook link or Facebook tab. Each
 * type-specific method logs only for the codes it checks and does nothing for any other value.
 * Failure events add the URL to the label. init does nothing.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.content.Context;

public class EventLogger {

    public static void init(Context context) {
    }

    public static void logInsLinkSuccess(Context context, int urlType) {
        if(urlType == 0) {
            // Instagram links use code 0 for an image success and code 1 for a video success.
            AnalyticsUtil.logEventAndMark(context, "link ins下载", "link ins下载图片成功数", "");
        }
        if(urlType == 1) {
            AnalyticsUtil.logEventAndMark(context, "link ins下载", "link ins下载视频成功数", "");
        }
    }

    public static void logFbLinkSuccess(Context context, int urlType) {
        // Facebook links use codes 9 for image and 10 for video, not 0 and 1.
        if(urlType == 9) {
            AnalyticsUtil.logEventAndMark(context, "link fb下载", "link fb下载图片成功数", "");
        }
        if(urlType == 10) {
            AnalyticsUtil.logEventAndMark(context, "link fb下载", "link fb下载视频成功数", "");
        }
    }

    public static void logFbTabSuccess(Context context, int urlType) {
        // In the Facebook tab, code 4 logs audio, 2 logs video and 3 logs image.
        if(urlType == 4) {
            AnalyticsUtil.logEventAndMark(context, "fb tab下载", "fb tab下载音频成功数", "");
        }
        if(urlType == 2) {
            AnalyticsUtil.logEventAndMark(context, "fb tab下载", "fb tab下载视频成功数", "");
        }
        if(urlType == 3) {
            AnalyticsUtil.logEventAndMark(context, "fb tab下载", "fb tab下载图片成功数", "");
        }
    }

    public static void logInsLinkFail(Context context, int urlType, String url) {
        if(urlType == 0) {
            // The URL is joined into the label, so each failing URL is its own label; a null url
            // becomes the text "null" through string concatenation.
            AnalyticsUtil.logEventAndMark(context, "link ins下载图片失败数", "copy link ins下载图片失败数-url=" + url, "");

        }
        if(urlType == 1) {
            AnalyticsUtil.logEventAndMark(context, "link ins下载视频失败数", "copy link ins下载视频失败数-url=" + url, "");
        }
    }

    public static void logFbLinkFail(Context context, int urlType, String url) {
        if(urlType == 9) {
            AnalyticsUtil.logEventAndMark(context, "link fb下载图片失败数", "copy link fb下载图片失败数-url=" + url, "");
        }
        if(urlType == 10) {
            AnalyticsUtil.logEventAndMark(context, "link fb下载视频失败数", "copy link fb下载视频失败数-url=" + url, "");
        }
    }

    public static void logFbTabFail(Context context, int urlType, String url) {
        if(urlType == 4) {
            AnalyticsUtil.logEventAndMark(context, "fb tab下载音频失败数", "fb tab下载音频失败数-url=" + url, "");
        }
        if(urlType == 2) {
            AnalyticsUtil.logEventAndMark(context, "fb tab下载视频失败数", "fb tab下载视频失败数-url=" + url, "");
        }
        if(urlType == 3) {
            AnalyticsUtil.logEventAndMark(context, "fb tab下载图片失败数", "fb tab下载图片失败数-url=" + url, "");
        }
    }

    public static void logDownloadSuccess(Context context, String downloadID) {
        // Unlike the type-specific methods, these log on every call, with the download id in the
        // parameter.
        AnalyticsUtil.logEventWithParam(context, "download event", "download success : " + downloadID);
    }

    public static void logDownloadFail(Context context, String downloadID) {
        AnalyticsUtil.logEventWithParam(context, "download event", "download fail : " + downloadID);
    }
}

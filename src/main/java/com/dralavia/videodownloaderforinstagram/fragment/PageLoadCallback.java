/*
 * Handles the asynchronous OkHttp page request started for a link. parseNetworkResponse reduces
 * the response to a string: the body for status 200, the status code as text otherwise, or empty
 * when there is no response. onResponse treats strings longer than three characters as page
 * content and sends Instagram links to parseWithRetry and Facebook links to parseFacebookData;
 * shorter strings post handler messages. onError separates 404 failures from timeouts and network
 * errors. Both callbacks report through the fragment's messageHandler and analytics events.
 */
package com.dralavia.videodownloaderforinstagram.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dralavia.videodownloaderforinstagram.MainActivity;
import com.dralavia.videodownloaderforinstagram.util.AbTestUtil;
import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;
import com.dralavia.videodownloaderforinstagram.util.AppUtils;
import com.dralavia.videodownloaderforinstagram.util.DebugLog;
import com.dralavia.videodownloaderforinstagram.util.LogManager;
import com.dralavia.videodownloaderforinstagram.util.LoginRemindHelper;
import com.dralavia.videodownloaderforinstagram.util.ToastUtil;

import facebookvideodownloader.videodownloaderforfacebook.R;


import okhttp3.Call;
import okhttp3.Response;

import unnamed.AppContextHolder;
import unnamed.StringResponseCallback;

/**
 * okhttp异步任务返回后的回调
 */
class PageLoadCallback extends StringResponseCallback {
    /**
     * autoParse is forwarded unchanged to parseWithRetry, and retryTimes is the budget that
     * onResponse decrements once before parsing.
     */
    final String url;
    final boolean autoParse;
    final int retryTimes;
    final DownloadUrlFragment fragment;

    PageLoadCallback(DownloadUrlFragment fragment, String url, int retryTimes, boolean autoParse) {

        this.fragment = fragment;
        this.url = url;
        this.retryTimes = retryTimes;
        this.autoParse = autoParse;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // When the fragment is detached, only the failure event is logged and nothing is posted to
        // the handler.
        if (!fragment.isAdded()) {
            AnalyticsUtil.logEventAndMark(fragment.activityRef.get(), "下载页面-okhttp", "获取页面数据失败-onFailure", "");
            return;
        }
        // Message 2 is sent for every failure of an attached fragment, before the cause is
        // examined.
        fragment.messageHandler.sendEmptyMessage(2);
        AnalyticsUtil.logEventAndMark(fragment.activityRef.get(), "下载页面-okhttp", "获取页面数据失败-onFailure", "");
        if (AbTestUtil.isFacebookLink(fragment.getContext(), this.url)) {
            AnalyticsUtil.logEventAndMark(AppContextHolder.getContext(), "copy link fb请求失败数", "copy link fb请求失败数", "");
        }
        if (AbTestUtil.isInstagramLink(fragment.getContext(), this.url)) {
            AnalyticsUtil.logEventAndMark(AppContextHolder.getContext(), "copy link ins请求失败数", "copy link ins请求失败数", "");
        }

        // A 404 is recognised only by searching the exception message text. With isDownloadPrivate
        // on and a private link, the private-account login opens, but only for Instagram URLs;
        // other 404s show the not-found toast. Any other error posts message 10.
        if (e != null && e.getMessage() != null && e.getMessage().contains("404")) {
            if (AbTestUtil.isDownloadPrivate(fragment.activityRef.get()) && LoginRemindHelper.isPrivateLink(fragment.activityRef.get(), url)) {
                AnalyticsUtil.logEventAndMark(fragment.activityRef.get(), "下载页面-okhttp", "私有合辑资源", "");
                AnalyticsUtil.logEventAndMark(fragment.activityRef.get(), "下载页面-okhttp-onError", "ins私有合辑资源-onError:" + this.url, "");
                if (AbTestUtil.isInstagramLink(fragment.getContext(), this.url)) {
                    LoginRemindHelper.openPrivateAccountLogin(fragment.activityRef.get());
                    AnalyticsUtil.logEventAndMark(fragment.activityRef.get(), "Private Link", "Parse private link-more ins error-404", "");
                }
            }else {
                AnalyticsUtil.logEventAndMark(fragment.activityRef.get(), "下载页面-okhttp", "帖子资源不存在", "");
                AnalyticsUtil.logEventAndMark(fragment.activityRef.get(), "下载页面-okhttp-onError", "帖子资源不存在-onError:" + this.url, "");
                ToastUtil.showToast(fragment.activityRef.get().getApplicationContext(), fragment.getString(R.string.toast_404),  Toast.LENGTH_LONG);
            }
            AnalyticsUtil.logEventAndMark(fragment.activityRef.get(), "下载页面-okhttp", "404 主题已经不存在", "");
        } else {
            AnalyticsUtil.logEventAndMark(fragment.activityRef.get(), "下载页面-okhttp", "请求超时或网络错误", "");
            AnalyticsUtil.logEventAndMark(fragment.activityRef.get(), "下载页面-okhttp-onError", "请求超时或网络错误-onError:" + this.url, "");
            fragment.messageHandler.sendEmptyMessage(10);
        }
    }

    /**
     * Non-200 codes become their decimal text, so a 404 response yields "404", which onResponse
     * later recognises by its length and exact value.
     */
    @Override
    public String parseNetworkResponse(Response response, int id) {
        if (response == null) {
            return "";
        }
        int code = response.code();
        if (code == 200) {
            return super.parseResponseString(response, id);
        } else {
            return code + "";
        }
    }

    @Override
    public void onResponse(String result, int id) {
        // A detached fragment gets only an analytics event; nothing is parsed or posted.
        if (!fragment.isAdded()) {
            AnalyticsUtil.logEventAndMark(fragment.activityRef.get(), "下载页面-okhttp", "获取页面数据成功-onFailure", "");
            return;
        }

        // The length test separates bodies from status strings: "404" or "500" has three
        // characters and the empty string has none, so both fall to the else branch, as would any
        // body of three characters or fewer.
        if (result != null && result.length() > 3) {
            AnalyticsUtil.logEventAndMark(fragment.activityRef.get(), "下载页面-okhttp", "获取页面数据成功", "");
            AnalyticsUtil.logEventAndMark(fragment.activityRef.get(), "下载页面-okhttp", "下载任务添加完毕，开始解析网页数据", "");

            // Instagram path: the loading dialog is dismissed and the budget decremented first, so
            // retryTimes 2 gives retryTimesTemp 1. rt 0 posts message 1. rt 1 opens the retry
            // login and posts message 2 only once retryTimesTemp is 0 or below, and rt 2 posts
            // message 2 at once. Every non-zero rt is counted as a failure, with extra counts per
            // mode.
            if (AbTestUtil.isInstagramLink(fragment.getContext(), this.url)) {
                ((MainActivity)fragment.getActivity()).dismissLoadingDialog();
                int retryTimesTemp = this.retryTimes - 1;
                Log.d("YCT", "0520>>>>>>>>retryTimesTemp=" + retryTimesTemp);
                LogManager.log(fragment.activityRef.get(), "0520>>>>>>>>retryTimesTemp=" + retryTimesTemp);
                int rt = fragment.parseWithRetry(this.url, result, this.autoParse, retryTimesTemp);
                DebugLog.logInfo("----------------- result:" + rt);
                AnalyticsUtil.logEventAndMark(fragment.activityRef.get(), "下载页面-okhttp", "网页数据解析完毕", "");
                if (rt == 0) {
                    fragment.messageHandler.sendEmptyMessage(1);
                    AnalyticsUtil.logEventAndMark(fragment.activityRef.get(), "解析数", "解析数据成功", "");
                    AnalyticsUtil.logEventAndMark(fragment.activityRef.get(), "解析数", "ins解析成功数", "");
                    if (fragment.currentMode == DownloadUrlFragment.COPY_LINK_MODE) {
                        AnalyticsUtil.logEventAndMark(fragment.activityRef.get(), "解析数", "copy link 解析成功数", "");
                        AnalyticsUtil.logEventAndMark(fragment.activityRef.get(), "解析数", "copy link ins解析成功数", "");
                    }
                    if (fragment.currentMode == DownloadUrlFragment.SHARE_MODE) {
                        AnalyticsUtil.logEventAndMark(fragment.activityRef.get(), "解析数", "share to 解析成功数", "");
                        AnalyticsUtil.logEventAndMark(fragment.activityRef.get(), "解析数", "share to ins解析成功数", "");
                    }
                } else {
                    if (rt == 1 && retryTimesTemp <= 0) {
                        LoginRemindHelper.openRetryLogin(fragment.activityRef.get());
                        fragment.messageHandler.sendEmptyMessage(2);
                        AnalyticsUtil.logEventAndMark(fragment.activityRef.get(), "解析数", "2次解析数据失败 url=" + this.url, "");
                    }
                    if (rt == 2) {
                        fragment.messageHandler.sendEmptyMessage(2);
                        AnalyticsUtil.logEventAndMark(fragment.activityRef.get(), "解析数", "一次解析数据失败 url=" + url, "");
                    }
                    AnalyticsUtil.logEventAndMark(fragment.activityRef.get(), "解析数", "解析数据失败", "");
                    AnalyticsUtil.logEventAndMark(fragment.activityRef.get(), "解析数", "ins解析失败数", "");
                    if (fragment.currentMode == DownloadUrlFragment.COPY_LINK_MODE) {
                        AnalyticsUtil.logEventAndMark(fragment.activityRef.get(), "copy link解析失败数", "copy link ins解析失败数", "");
                        AnalyticsUtil.logEventAndMark(fragment.activityRef.get(), "copy link ins解析失败链接", "copy link ins解析失败" + "-url:" + this.url, "");
                    }
                    if (fragment.currentMode == DownloadUrlFragment.SHARE_MODE) {
                        AnalyticsUtil.logEventAndMark(fragment.activityRef.get(), "share to解析失败数", "share to ins解析失败数", "");
                        AnalyticsUtil.logEventAndMark(fragment.activityRef.get(), "share to ins解析失败链接", "share to ins解析失败" + "-url:" + this.url, "");
                    }
                }
            }

            // Facebook parsing posts no message from this method. The ad counter below is
            // incremented for every page body, whatever the link type.
            if (AbTestUtil.isFacebookLink(fragment.getContext(), this.url)) {
                fragment.parseFacebookData(this.url, result);
                AnalyticsUtil.logEventAndMark(fragment.activityRef.get(), "下载页面-okhttp", "网页数据解析完毕", "");
            }
            AppUtils.incrementDownloadFinishedAdCount(fragment.activityRef.get());
        } else {
            // Message 2 is posted first, then 11 when the status was exactly "404", or 10 for any
            // other short result, including the empty string from a null response.
            fragment.messageHandler.sendEmptyMessage(2);
            AnalyticsUtil.logEventAndMark(fragment.activityRef.get(), "下载页面-okhttp-onError", "onResponse:" + this.url, "");
            if (TextUtils.equals(result, "404")) {
                fragment.messageHandler.sendEmptyMessage(11);
                AnalyticsUtil.logEventAndMark(fragment.activityRef.get(), "下载页面-okhttp", "404 主题已经不存在", "");
            } else {
                fragment.messageHandler.sendEmptyMessage(10);
                AnalyticsUtil.logEventAndMark(fragment.activityRef.get(), "下载页面-okhttp", "获取页面数据失败", "");
            }
        }
    }


}

/*
 * Handles the OkHttp fetch of a post page and passes the HTML to
 * LinkDownloadHelper.requestImageUrl for parsing, with one retry used up. parseResponseString
 * first turns any non-200 reply into its status code as text. onResponse then treats bodies of
 * three characters or fewer as failures and reacts to "404" with a private-login prompt or a
 * toast. onError reacts in the same way to transport errors whose message contains "404", and
 * every path logs analytics events.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import facebookvideodownloader.videodownloaderforfacebook.R;

import okhttp3.Call;
import okhttp3.Response;

import unnamed.StringResponseCallback;

class PageParseCallback extends StringResponseCallback {
   final boolean forceParse;
   final Context context;
   final String url;
   final LinkDownloadHelper parser;
   final int retryCount;

   PageParseCallback(LinkDownloadHelper parser, Context context, String url, int retryCount, boolean force) {
      this.parser = parser;
      this.context = context;
      this.url = url;
      this.retryCount = retryCount;
      this.forceParse = force;
   }

   @Override
   public void onError(Call call, Exception e, int i2) {
      Log.e("--okhttp--", "service onFailure");
      // The message must be non-null and contain "404" for any prompt or toast; all other errors
      // are only logged below.
      if(e != null && e.getMessage() != null && e.getMessage().contains("404")) {
         if(AbTestUtil.isDownloadPrivate(this.context) && LoginRemindHelper.isPrivateLink(this.context, this.url)) {
            AnalyticsUtil.logEventWithParam(this.context, "下载页面-okhttp", "私有合辑资源");
            LoginRemindHelper.openPrivateAccountLogin(this.context);
            AnalyticsUtil.logEventWithParam(this.context, "Private Link", "Parse private link-more error");
         } else {
            AnalyticsUtil.logEventWithParam(this.context, "下载页面-okhttp", "帖子资源不存在");
            ToastUtil.showToast(this.context, this.context.getString(R.string.toast_404), Toast.LENGTH_LONG);
         }
      }

      AnalyticsUtil.logEventWithParam(this.context, "下载页面-okhttp", "获取页面数据失败");
   }

   @Override
   public void onResponse(String html, int i) {
      // The length test screens out the status codes from parseResponseString: "404" or "500" is
      // three characters and never reaches the parser.
      if(html != null && html.length() > 3) {
         AnalyticsUtil.logEventAndMark(this.context, "下载页面-okhttp", "获取页面数据成功", "");
         AnalyticsUtil.logEventAndMark(this.context, "下载页面-okhttp", "下载任务添加完毕，开始解析网页数据", "");
         // Example: retryCount 2 passes 1 to the parser; retryCount 1 passes 0, and a result of 1
         // then logs the final-failure event.
         int tmpRetryCount = this.retryCount - 1;
         int result = this.parser.requestImageUrl(this.context, this.url, html, this.forceParse, tmpRetryCount);
         AnalyticsUtil.logEventAndMark(this.context, "下载页面-okhttp", "网页数据解析完毕", "");
         if(result == 0) {
            AnalyticsUtil.logEventAndMark(this.context, "下载页面-okhttp", "解析数据成功", "");
         } else {
            if(result == 1 && tmpRetryCount <= 0) {
               AnalyticsUtil.logEventAndMark(this.context, "解析数", "2次解析数据失败 url=" + this.url, "");
            }

            if(result == 2) {
               AnalyticsUtil.logEventAndMark(this.context, "解析数", "一次解析数据失败 url=" + this.url, "");
            }

            AnalyticsUtil.logEventAndMark(this.context, "下载页面-okhttp", "解析数据失败", "");
         }
      } else {
         // Only the text "404" produces a message for the user; other codes and the empty string
         // from a null response are only logged.
         if(TextUtils.equals("404", html)) {
            if(AbTestUtil.isDownloadPrivate(this.context)) {
               if(LoginRemindHelper.isPrivateLink(this.context, this.url)) {
                  LoginRemindHelper.openPrivateAccountLogin(this.context);
               } else {
                  ToastUtil.showToast(this.context, this.context.getString(R.string.toast_404), Toast.LENGTH_LONG);
               }
            } else {
               ToastUtil.showToast(this.context, this.context.getString(R.string.toast_404), Toast.LENGTH_LONG);
            }

            AnalyticsUtil.logEventAndMark(this.context, "下载页面-okhttp", "404 主题已经不存在", "");
         }

         AnalyticsUtil.logEventAndMark(this.context, "下载页面-okhttp", "获取页面数据失败", "");
      }

   }

   @Override
   public String parseResponseString(Response response, int i) {
      Log.e("--okhttp--", "service onResponse");
      if(response == null) {
         return "";
      } else {
         // Example: a 500 reply returns "500" instead of the body, which onResponse then treats as
         // a failure.
         return response.code() == 200?super.parseResponseString(response, i):"" + response.code();
      }
   }
}

/*
 * Handles the HTTP fetch of a page URL. parseResponseString reduces the raw response to text, and
 * onResponse searches that text for the inline video JSON and hands the decoded link and video ID
 * to the owner. onError reports the failure. Both result paths return early when the owner
 * fragment is no longer added. Failures post codes 2 and 10 to the owner's messageHandler; in
 * UiHandler those codes clear the loading state and show a network-error snackbar with retry.
 */
package com.dralavia.videodownloaderforinstagram.fragment;

import android.text.TextUtils;
import android.widget.Toast;

import com.dralavia.videodownloaderforinstagram.MainActivity;
import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;
import com.dralavia.videodownloaderforinstagram.util.AppUtils;
import com.dralavia.videodownloaderforinstagram.util.HtmlMediaParser;
import com.dralavia.videodownloaderforinstagram.util.ToastUtil;
import com.dralavia.videodownloaderforinstagram.vo.HtmlVo;

import facebookvideodownloader.videodownloaderforfacebook.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringResponseCallback;

class PageResponseCallback extends StringResponseCallback {
    final DownloadUrlFragment owner;
    final String pageUrl;
    final HtmlVo htmlVo;

    PageResponseCallback(DownloadUrlFragment owner, String pageUrl, HtmlVo htmlVo) {
        this.owner = owner;
        this.pageUrl = pageUrl;
        this.htmlVo = htmlVo;
    }

    @Override
    public Object parseNetworkResponse(Response response, int id) {
        return parseResponseString(response, id);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        if (!owner.isAdded()) {
            AnalyticsUtil.logEventAndMark(owner.activityRef.get(), "fb Link页解析多分辨率", "fragment onError - isAdded():false", "");
            return;
        }
        owner.messageHandler.sendEmptyMessage(2);
        AnalyticsUtil.logEventAndMark(owner.activityRef.get(), "fb Link页解析多分辨率", "onError", "");
        // Only an exception message containing "404" counts as a missing post and gets the 404
        // toast. Any other error, including a null exception or message, posts code 10 for the
        // retry snackbar.
        if (e != null && e.getMessage() != null && e.getMessage().contains("404")) {
            AnalyticsUtil.logEventAndMark(owner.activityRef.get(), "fb Link页解析多分辨率", "帖子资源不存在", "");
            AnalyticsUtil.logEventAndMark(owner.activityRef.get(), "Link页解析多分辨率-okhttp-onError", "帖子资源不存在-onError:" + pageUrl, "");
            ToastUtil.showToast(owner.activityRef.get().getApplicationContext(), owner.getString(R.string.toast_404), Toast.LENGTH_LONG);
        } else {
            AnalyticsUtil.logEventAndMark(owner.activityRef.get(), "fb Link页解析多分辨率", "请求超时或网络错误", "");
            AnalyticsUtil.logEventAndMark(owner.activityRef.get(), "Link页解析多分辨率-okhttp-onError", "请求超时或网络错误-onError:" + pageUrl, "");
            owner.messageHandler.sendEmptyMessage(10);
        }
    }

    @Override
    public void onResponse(String html, int id) {
        if (!owner.isAdded()) {
            AnalyticsUtil.logEventAndMark(owner.activityRef.get(), "fb Link页解析多分辨率", "fragment onResponse - isAdded():false", "");
            return;
        }
        ((MainActivity) owner.getActivity()).dismissLoadingDialog();
        // Three characters or fewer means there is no usable page. A non-200 status arrives here
        // as its code text, e.g. "404" of length 3, and a null response arrives as an empty
        // string; both take the failure branch.
        if (html != null && html.length() > 3) {
            // Captures the quoted attribute value just before data-sigil="inlineVideo" and
            // unescapes its HTML entities, giving the JSON text that holds src and videoID; an
            // empty result means no such JSON was found.
            String json_video = AppUtils.unescapeHtml(HtmlMediaParser.matchFirstGroup(html, "\"([^\"]+)\" data-sigil=\"inlineVideo\""));
            String nickname = HtmlMediaParser.extractFullname(html);

            try {
                if (!json_video.isEmpty()) {
                    AnalyticsUtil.logEventAndMark(owner.activityRef.get(), "fb Link页解析多分辨率", "多分辨率解析成功", "");
                    String links = URLDecoder.decode(new JSONObject(json_video).getString("src"), "UTF-8");
                    links = links.replace("\\", "");
                    String videoId = new JSONObject(json_video).getString("videoID");
                    // A missing videoID is only logged; the link is still handed on below.
                    if (TextUtils.isEmpty(videoId)) {
                        AnalyticsUtil.logEventAndMark(owner.activityRef.get(), "fb Link页解析多分辨率", "无多分辨率", "");
                    }
                    // In the foreground the download dialog is shown; otherwise parseFacebookLink
                    // receives the same values without the page URL.
                    if (MainActivity.isForeground) {
                        owner.showDownloadDialog(nickname, pageUrl, links, videoId, htmlVo);
                    } else {
                        owner.parseFacebookLink(nickname, links, videoId, htmlVo);
                    }
                    AnalyticsUtil.logEventAndMark(owner.activityRef.get(), "fb Link页解析多分辨率", "fb Link页多分辨率解析成功", "");
                } else {
                    AnalyticsUtil.logEventAndMark(owner.activityRef.get(), "fb Link页解析多分辨率", "未找到inlineVideo json", "");
                    AnalyticsUtil.logEventAndMark(owner.activityRef.get(), "Link页解析多分辨率-json 为空", "jsonIsEmpty:" + pageUrl, "");
                    ToastUtil.showToast(owner.activityRef.get(), owner.getString(R.string.no_downloadable_files_detected), Toast.LENGTH_SHORT);
                }

            } catch (JSONException e) {
                // Malformed JSON, an unsupported charset and any other failure all end in the same
                // no-downloadable-files toast; the first two also log their own analytics events.
                e.printStackTrace();
                AnalyticsUtil.logEventAndMark(owner.activityRef.get(), "json转化Exception", "Exception:" + pageUrl, "");
                ToastUtil.showToast(owner.activityRef.get(), owner.getString(R.string.no_downloadable_files_detected), Toast.LENGTH_SHORT);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                AnalyticsUtil.logEventAndMark(owner.activityRef.get(), "标清地址编码Exception", "Exception:" + pageUrl, "");
                ToastUtil.showToast(owner.activityRef.get(), owner.getString(R.string.no_downloadable_files_detected), Toast.LENGTH_SHORT);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(owner.activityRef.get(), owner.getString(R.string.no_downloadable_files_detected), Toast.LENGTH_SHORT);
            }


        } else {
            owner.messageHandler.sendEmptyMessage(2);
            ToastUtil.showToast(owner.activityRef.get().getApplicationContext(), owner.getString(R.string.toast_404), Toast.LENGTH_LONG);
            AnalyticsUtil.logEventAndMark(owner.activityRef.get(), "fb Link页解析多分辨率", "获取页面数据失败", "");
            AnalyticsUtil.logEventAndMark(owner.activityRef.get(), "Link页解析多分辨率-okhttp-onResponse", "多分辨率-onResponse-error:" + pageUrl, "");
        }

    }

    @Override
    public String parseResponseString(Response response, int id) {
        // Maps the response to text. A null response gives "", HTTP 200 gives the body through the
        // parent parser, and any other status gives its code as a string, e.g. 500 becomes "500".
        if (response == null) {
            return "";
        } else {
            if (response.code() == 200) {
                return super.parseResponseString(response, id);
            } else {
                return response.code() + "";
            }
        }
    }
}

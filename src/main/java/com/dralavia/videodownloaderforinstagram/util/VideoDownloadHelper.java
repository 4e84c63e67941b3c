/*
 * Filters browser URLs to audio or video by extension and posts a ShowDialogTask to show the link
 * dialog. The listener, title and htmlVo set here are what CrawlDialogListener reports back
 * through VideoDialogListener when the dialog finishes.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.dralavia.videodownloaderforinstagram.MainActivity;
import com.dralavia.videodownloaderforinstagram.vo.HtmlVo;

/**
 * Shows the video link dialog for audio and video urls found in the browser.
 */
public class VideoDownloadHelper {

    /**
     * Cleared whenever downloadVideo accepts an extension; only setUrlResolved sets it to true.
     */
    private boolean urlResolved = false;

    HtmlVo htmlVo;
    String title;
    VideoDialogListener listener;

    public boolean isUrlResolved() {
        return urlResolved;
    }

    public void setUrlResolved(boolean resolved) {
        this.urlResolved = resolved;
    }

    public void downloadVideo(Activity activity, String videoUrl, String referer, String title) {
        // An audio extension gives type 4 and a video one type 2. An empty or one-character
        // extension, or one of neither kind, shows nothing.
        if (!TextUtils.isEmpty(videoUrl) && !LinkChecker.getInstance().isYoutubeLink(videoUrl)) {
            String ext = MimeTypeMap.getFileExtensionFromUrl(videoUrl);
            if (!TextUtils.isEmpty(ext) && ext.length() >= 2) {
                // The flag is reset even when the extension turns out to be neither audio nor
                // video.
                urlResolved = false;
                if (MediaTypeChecker.getInstance().isAudio(ext)) {
                    showDownloadDialog(activity, videoUrl, referer, 4, "audio/mp3", title);
                } else if (MediaTypeChecker.getInstance().isVideo(ext)) {
                    showDownloadDialog(activity, videoUrl, referer, 2, "video/mp4", title);
                }
            }
        }
    }

    /**
     * The dialog task is posted only from a MainActivity, but the show event is logged for any
     * activity; exceptions and errors are printed and swallowed.
     */
    public void showDownloadDialog(Activity activity, String url, String referer, int fileType, String mimeType, String title) {
        try {
            if (activity instanceof MainActivity) {
                // The dialog shows the title argument, while the callbacks report the title field
                // set by setTitle.
                activity.runOnUiThread(new ShowDialogTask(this, activity, url, title, fileType, referer));
            }

            AnalyticsUtil.logEventAndMark(activity, "browser dialog", "dialog show", "");
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    public void setDialogListener(VideoDialogListener listener) {
        this.listener = listener;
    }

    public void setHtmlVo(HtmlVo vo) {
        htmlVo = vo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public interface VideoDialogListener {
        void onDownloadReady();

        void onDismiss(VideoDownloadHelper helper);

        void onLinkReady(VideoDownloadHelper helper, String link);

        void onCrawlReady(VideoDownloadHelper helper, String downloadLink, String title, HtmlVo htmlVo);

        void onCrawlFailed(VideoDownloadHelper helper, String downloadUrl, String title, HtmlVo htmlVo);
    }
}

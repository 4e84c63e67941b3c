package com.dralavia.videodownloaderforinstagram.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.dralavia.videodownloaderforinstagram.util.AppUtils;
import com.dralavia.videodownloaderforinstagram.util.DownloadHelper2;
import com.dralavia.videodownloaderforinstagram.util.MediaTypeChecker;
import com.dralavia.videodownloaderforinstagram.vo.VideoLinkBean;

/**
 * Hands media found by the Facebook tab's JS bridge to the download code, on the main thread.
 * what 1: obj is a URL (video or audio goes to the media download, anything else to the image
 * download); what 2: obj is a VideoLinkBean; what 3: the data holds downloadImgLink and
 * publisherName, the name becoming the file-name prefix.
 */
class DownloadMessageHandler extends Handler {
    private final FacebookFragment fragment;

    DownloadMessageHandler(FacebookFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null || fragment.webView == null) {
            return;
        }
        String pageUrl = fragment.webView.getUrl();
        String title = fragment.webView.getTitle();
        switch (msg.what) {
            case 1: {
                String url = (String) msg.obj;
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                String ext = AppUtils.getFileExtensionFromUrl(url);
                MediaTypeChecker checker = MediaTypeChecker.getInstance();
                if (!TextUtils.isEmpty(ext) && (checker.isVideo(ext) || checker.isAudio(ext))) {
                    DownloadHelper2.getInstance().startMediaDownload(activity, url, pageUrl, title, "");
                } else {
                    DownloadHelper2.getInstance().startDownloadIfMedia(activity, url, pageUrl, title);
                }
                break;
            }
            case 2: {
                VideoLinkBean bean = (VideoLinkBean) msg.obj;
                DownloadHelper2.getInstance().startMediaDownload(activity, bean.getDownLink(), pageUrl, title,
                        bean.getVideoId());
                break;
            }
            case 3: {
                Bundle data = msg.getData();
                DownloadHelper2.getInstance().startDownloadIfMedia(activity, data.getString("downloadImgLink"),
                        pageUrl, data.getString("publisherName"));
                break;
            }
        }
    }
}

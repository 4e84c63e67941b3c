/*
 * Offers browser-found media URLs for download through one shared instance. Audio and video URLs
 * go to a task posted on the UI thread, and image URLs go to a confirm dialog. A list of pending
 * URLs keeps the confirm dialog from opening twice for one URL, and a URL is taken off it when
 * showing fails. Once a download is chosen, startDownload asks for storage permission, names the
 * file and queues the task, while hasExistingDownload reports whether history already holds the
 * URL.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.dralavia.videodownloaderforinstagram.MainActivity;
import com.dralavia.videodownloaderforinstagram.vo.HistoryVo;

import facebookvideodownloader.videodownloaderforfacebook.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import unnamed.DownloadConfirmDialog;
import unnamed.FileInfoEvent;
import unnamed.HistoryManager;

public class DownloadHelper2 {

    /**
     * Prefix joined to the last argument of startMediaDownload to form the referer; it is public
     * and mutable, so a change affects every later call.
     */
    public static String baseUrl = "https://www.facebook.com/";

    /**
     * ArrayList.remove drops only the first matching entry, so a URL added twice stays pending
     * after one removal.
     */
    public void removePending(String downloadUrl) {
        if (this.pendingUrls != null) {
            this.pendingUrls.remove(downloadUrl);
        }
    }

    public boolean isPending(String downloadUrl) {
        return this.pendingUrls != null && this.pendingUrls.contains(downloadUrl);
    }

    /**
     * Adds without a duplicate check; showDownloadConfirm calls isPending before adding.
     */
    public void addPending(String downloadUrl) {
        if (this.pendingUrls == null) {
            this.pendingUrls = new ArrayList();
        }

        this.pendingUrls.add(downloadUrl);
    }

    public static DownloadHelper2 getInstance() {
        if (instance == null) {
            instance = new DownloadHelper2();
        }
        return instance;
    }

    /**
     * Skips empty URLs, URLs LinkChecker flags, and URLs whose extension is empty or a single
     * character. For example ".../clip.mp4" yields "mp4" and goes on as video with type 2, while
     * an image extension is ignored here.
     */
    public void startMediaDownload(Activity activity, String url, String pageUrl, String title, String s) {
        if (!TextUtils.isEmpty(url)) {
            if (!LinkChecker.getInstance().isYoutubeLink(url)) {
                String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                if (TextUtils.isEmpty(extension) || extension.length() < 2) {
                    return;
                }
                // The referer is the base URL plus s, and s itself is also passed as the task's
                // tag.
                String fullUrl = baseUrl + s;
                if (MediaTypeChecker.getInstance().isAudio(extension)) {
                    showDownloadDialogOnUi(activity, url, fullUrl, 4, "audio/mp3", null, title, s);
                } else if (MediaTypeChecker.getInstance().isVideo(extension)) {
                    showDownloadDialogOnUi(activity, url, fullUrl, 2, "video/mp4", null, title, s);
                }
            }
        }
    }

    /**
     * Handles only image extensions, which get the confirm dialog with type 3; audio and video
     * URLs are ignored here.
     */
    public void startDownloadIfMedia(Activity activity, String url, String referer, String title) {
        if (!TextUtils.isEmpty(url)) {
            if (!LinkChecker.getInstance().isYoutubeLink(url)) {
                String e = MimeTypeMap.getFileExtensionFromUrl(url);
                if (!TextUtils.isEmpty(e) && e.length() >= 2) {
                    if (MediaTypeChecker.getInstance().isImage(e)) {
                        showDownloadConfirm(activity, url, referer, 3, title);
                    }
                }
            }
        }
    }

    /**
     * Posts the dialog task only when the activity is a MainActivity, yet logs the show event for
     * any activity. An exception or error drops the URL from the pending list and is printed, not
     * rethrown.
     */
    public void showDownloadDialogOnUi(Activity activity, String url, String referer, int fileType, String mimeType, String coverUrl, String videoTitle, String tag) {
        try {
            if (activity instanceof MainActivity) {
                activity.runOnUiThread(new ShowDownloadDialogTask(this, activity, url, tag, fileType, referer));
            }

            AnalyticsUtil.logEventAndMark(activity, "browser dialog", "dialog show", "");
        } catch (Exception e) {
            this.removePending(url);
            e.printStackTrace();
        } catch (Error e) {
            this.removePending(url);
            e.printStackTrace();
        }
    }

    public void showDownloadConfirm(Activity activity, String url, String referer, int fileType, String title) {
        try {
            DownloadConfirmDialog.Builder builder = new DownloadConfirmDialog.Builder();
            builder.setUrl(url);
            builder.setDownloadListener(new DownloadDialogCallback(this, activity, url, title, referer, fileType));
            builder.setDialogListener(new RemoveUrlCallback(this, url));
            Dialog dialog = builder.create(activity);
            // The dialog is built even for a pending URL but is shown and recorded only when the
            // URL isn't pending, so repeated calls for one URL show one dialog until it is
            // removed.
            if (!this.isPending(url)) {
                dialog.show();
                this.addPending(url);
            }
        } catch (Exception e) {
            this.removePending(url);
            e.printStackTrace();
        } catch (Error e) {
            this.removePending(url);
            e.printStackTrace();
        }
    }

    private ArrayList<String> pendingUrls = new ArrayList();
    private static DownloadHelper2 instance;

    /**
     * Static forwarder to startDownload with the same arguments.
     */
    static void access$1300(DownloadHelper2 helper, Activity activity, String downloadLink, String referer, String title, int fileType) {
        helper.startDownload(activity, downloadLink, referer, title, fileType);
    }

    void startDownload(Activity activity, String url, String referer, String title, int fileType) {
        AnalyticsUtil.logEventAndMark(activity, "fb tab下的下载次数", "fb tab下下载次数", "");
        // Continues only when storage permission is already granted; otherwise the same arguments
        // go to StartDownloadCallback.
        if (PermissionHelper.requestStoragePermission(activity, new StartDownloadCallback(this, activity, url, title, fileType, referer))) {
            String fileName = AppUtils.buildUniqueFileName(activity, url, title);
            // An audio download (type 4) whose built name contains .mp4 gets its extension swapped
            // for .mp3 via stripFileExtension; video names are kept.
            if (fileType == 4 && fileName.contains(".mp4")) {
                fileName = AppUtils.stripFileExtension(fileName) + ".mp3";
            }

            if (fileType == 4) {
                AnalyticsUtil.logEventAndMark(activity, "fb tab下载", "fb tab下的下载音频数", "");
            }

            if (fileType == 2) {
                AnalyticsUtil.logEventAndMark(activity, "fb tab下载", "fb tab下的下载视频数", "");
            }

            DownloadHelper.addDownloadTask(activity, url, referer, fileType, fileName);
            AnalyticsUtil.logEventAndMark(activity, "browser dialog", "download", "");
            ToastUtil.showToast(activity, activity.getString(R.string.start_downloading), Toast.LENGTH_LONG);
        }
    }

     /**
      * Returns true whenever history holds a record for the URL, whatever its state. State 2 shows
      * the already-downloaded toast, and states 1 and 3 show the downloading toast; both post the
      * record as a FileInfoEvent. Any other state only logs.
      */
     boolean hasExistingDownload(Activity activity, String url) {
        HistoryVo existing = HistoryManager.getInstance().findLastByUrl(activity, url);
        if (existing != null) {
            if (existing.getDownloadState() == 2) {
                ToastUtil.showToast(activity, activity.getString(R.string.lib_have_download), Toast.LENGTH_LONG);
                EventBus.getDefault().post(new FileInfoEvent(DownloadHelper.toFileInfo(activity, existing)));
            }

            if (existing.getDownloadState() == 1 || existing.getDownloadState() == 3) {
                ToastUtil.showToast(activity, activity.getString(R.string.downloading_text), Toast.LENGTH_LONG);
                EventBus.getDefault().post(new FileInfoEvent(DownloadHelper.toFileInfo(activity, existing)));
            }

            AnalyticsUtil.logEventAndMark(activity, "browser dialog", "download again", "");
            return true;
        }

        return false;
    }
}

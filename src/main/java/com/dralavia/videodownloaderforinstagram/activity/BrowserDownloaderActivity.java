/*
 * Entry point that takes a URL from the launching intent's data, decides whether to download it
 * and hands off to DownloadDialogActivity. It rejects a missing or extension-less URL, one already
 * pending in DownloadHelper2, and one whose file exists and is also in history. Otherwise it
 * queues a download task through DownloadHelper and opens the dialog with a FileInfo. Every path
 * through onCreate ends in finish, and initView and initData do no work.
 */
package com.dralavia.videodownloaderforinstagram.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.dralavia.videodownloaderforinstagram.base.BaseActivity;
import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;
import com.dralavia.videodownloaderforinstagram.util.AppUtils;
import com.dralavia.videodownloaderforinstagram.util.DebugLog;
import com.dralavia.videodownloaderforinstagram.util.DownloadHelper;
import com.dralavia.videodownloaderforinstagram.util.DownloadHelper2;
import com.dralavia.videodownloaderforinstagram.util.MediaTypeChecker;
import com.dralavia.videodownloaderforinstagram.util.StorageUtil;
import com.dralavia.videodownloaderforinstagram.util.ToastUtil;
import com.dralavia.videodownloaderforinstagram.vo.FileInfo;
import com.dralavia.videodownloaderforinstagram.vo.HistoryVo;

import facebookvideodownloader.videodownloaderforfacebook.R;

import java.io.File;
import java.util.List;

import unnamed.HistoryManager;

public class BrowserDownloaderActivity extends BaseActivity {

  // fileType: 3 = image, 2 = video, 4 = audio
  private void logDownloadStat(int fileType) {
    if (fileType == 3) {
      AnalyticsUtil.logEventAndMark(this, "fb tab下载", "browser开始下载图片", "");
    }
    if (fileType == 2) {
      AnalyticsUtil.logEventAndMark(this, "fb tab下载", "browser下的下载视频数", "");
    } else if (fileType == 4) {
      AnalyticsUtil.logEventAndMark(this, "fb tab下载", "browser下的下载音频数", "");
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Activity state is cleared before any check, so this happens even when the intent is
    // rejected.
    DownloadHelper.clearActivityState();
    Intent intent = getIntent();
    if (intent == null) {
      finish();
      return;
    }
    Uri uri = intent.getData();
    if (uri == null || TextUtils.isEmpty(uri.toString())) {
      AnalyticsUtil.logEventAndMark(this, "intent page", "uri is null", "");
      finish();
      return;
    }
    String downloadUrl = uri.toString();
    DebugLog.logInfo("uri = " + downloadUrl);
    String extension = AppUtils.getFileExtensionFromUrl(downloadUrl);
    DebugLog.logInfo("extension = " + extension);
    if (TextUtils.isEmpty(extension)) {
      AnalyticsUtil.logEventAndMark(this, "intent page", "no extension", "");
      finish();
      return;
    }

    // A URL already pending in DownloadHelper2 is dropped, so a second launch does not queue it
    // again.
    if (DownloadHelper2.getInstance().isPending(downloadUrl)) {
      AnalyticsUtil.logEventAndMark(this, "intent page", "dialog is showing", "");
      finish();
      return;
    }

    // The extension yields both the app's file type code and the MIME type. The MIME type is used
    // to match files on disk and to build the file name.
    int fileType = MediaTypeChecker.getInstance().getFileType(extension);
    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    boolean inHistory = HistoryManager.getInstance().hasHistory(this, downloadUrl);
    boolean hasDownload = false;
    // check file and data
    if (StorageUtil.isFileExists(StorageUtil.getDownloadPath(this), downloadUrl, mimeType)) {
      hasDownload = true;
    }
    // Both conditions are needed. A file on disk with no history record, or a record with no file,
    // falls through to the download path.
    hasDownload = hasDownload && inHistory;
    if (hasDownload) {
      AnalyticsUtil.logEventAndMark(this, "intent page", "already download", "");

      ToastUtil.showToast(this, getString(R.string.lib_have_download), Toast.LENGTH_SHORT);
      finish();
      return;
    }
    AnalyticsUtil.logEventAndMark(this, "intent page", "download url = " + uri.toString(), "");

    DebugLog.logInfo("extension = " + extension + " , mimeType = " + mimeType);
    String downName = AppUtils.getFileNameOrDefault(uri.toString(), fileType, mimeType);
    // init download and add download task
    com.liulishuo.filedownloader.FileDownloader.setup(getApplicationContext());
    List<HistoryVo> list = HistoryManager.getInstance().findByUrl(this, downloadUrl);
    // 已有历史记录时：文件仍在则不再下载，否则删除该记录后重新下载
    if (list != null && list.size() > 0) {
      if (StorageUtil.isFileExists(StorageUtil.getDownloadPath(this), downloadUrl, mimeType)) {
        ToastUtil.showToast(this, getString(R.string.lib_have_download), Toast.LENGTH_SHORT);
        finish();
        return;
      } else {
        // 删除历史记录
        HistoryManager.getInstance().deleteByDate(this, list.get(0).getDate());
        logDownloadStat(fileType);
        DownloadHelper.addDownloadTask(this, downloadUrl, "", fileType, downName);
      }
    } else {
      logDownloadStat(fileType);
      DownloadHelper.addDownloadTask(this, downloadUrl, "", fileType, downName);
    }

    // The dialog receives the planned path, which is the download folder joined with downName.
    // Example: folder /d and name a.mp4 give /d/a.mp4, even though the download has only just been
    // queued.
    FileInfo fileInfo = new FileInfo();
    fileInfo.setFileName(downName);
    fileInfo.setFilePath(
        new File(StorageUtil.getDownloadPath(this), downName).getAbsolutePath());
    fileInfo.setFileType(fileType);
    fileInfo.setDownloadLink(downloadUrl);
    Intent broadcastIntent = new Intent(this, DownloadDialogActivity.class);
    broadcastIntent.putExtra("fileInfo", fileInfo);
    startActivity(broadcastIntent);
    finish();
  }


  @Override
  public int getLayoutId() {
    return R.layout.activity_browser_downloader;
  }

  @Override
  public void initView() {

  }

  @Override
  public void initData() {

  }
}

/*
 * Handles the repost, share, download-image and download-video buttons shown after a link has been
 * parsed. Each click resolves the fragment's current HtmlVo, substituting the cached one while
 * isPrivateFbPending is set. It converts that item to a FileInfo and adds it to HistoryManager
 * when its URL is not yet recorded. It then branches on the item's type: if the expected local
 * file exists it acts on it directly, through a repost dialog, a share or a handler message, and
 * otherwise it passes the item to DownloadHelper. Every click that gets past the early returns
 * ends by hiding the fragment's taskView.
 */
package com.dralavia.videodownloaderforinstagram.fragment;

import android.text.TextUtils;
import android.view.View;

import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;
import com.dralavia.videodownloaderforinstagram.util.AppUtils;
import com.dralavia.videodownloaderforinstagram.util.DownloadHelper;
import com.dralavia.videodownloaderforinstagram.vo.FileInfo;
import com.dralavia.videodownloaderforinstagram.vo.HtmlVo;
import com.dralavia.videodownloaderforinstagram.vo.Note;

import facebookvideodownloader.videodownloaderforfacebook.R;

import java.io.File;

import unnamed.HistoryManager;

/**
 * 解析出网址后，用户点击不同按钮的监听器
 */
class DownloadClickListener implements View.OnClickListener {
    /**
     * The listener keeps no state of its own; it reads and replaces the fragment's currentVo and
     * cachedVo and uses its activityRef, messageHandler, taskView and hasLocalFiles.
     */
    final DownloadUrlFragment fragment;

    DownloadClickListener(DownloadUrlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A detached fragment has no usable activity or context, so late clicks are dropped before
        // anything touches them.
        if (!fragment.isAdded()) {
            return;
        }
        // While isPrivateFbPending is set, the cached item is used instead of the current one; if
        // none is cached yet, an empty HtmlVo is created and stored in cachedVo so later clicks
        // reuse the same object.
        if(DownloadUrlFragment.isPrivateFbPending){
            if(fragment.cachedVo == null){
                fragment.cachedVo = new HtmlVo();
            }
            fragment.currentVo = fragment.cachedVo;
        }
        if (fragment.currentVo == null) {
            return;
        }
        // Only the share branches pass this FileInfo on, yet a null result here stops every
        // button, including repost and both downloads.
        FileInfo finfo =
            DownloadHelper.toFileInfo(fragment.getActivity(), fragment.toHistoryVo(fragment.currentVo));
        if (finfo == null) {
            return;
        }
        // Each branch first logs an analytics event and then records the item in history only when
        // its URL is absent, so repeated clicks add no duplicate entries.
        switch (v.getId()) {
            case R.id.download_repost:
                AnalyticsUtil.logEventAndMark(fragment.activityRef.get(), "下载页面", "点击repost按钮", "");
                if (!HistoryManager.getInstance()
                    .contains(fragment.activityRef.get(), fragment.currentVo.url)) {
                    HistoryManager.getInstance()
                        .add(fragment.activityRef.get(), fragment.currentVo);
                }
                // Repost: types 0 and 1 check the item's image and video path. Type 8 looks only
                // at the first Note of noteArray, which must therefore be non-empty, and picks its
                // video or image path by isVideo. An existing file opens the repost dialog with
                // the flag true for video and false for image; a missing one downloads the whole
                // item. Other types do nothing.
                switch (fragment.currentVo.getType()) {
                    case 0:
                        File photoFile = new File(fragment.currentVo.getImagePath(fragment.activityRef.get()));
                        if (photoFile.exists()) {
                            AppUtils.showRepostDialog(fragment.activityRef.get(), photoFile.getAbsolutePath(), false, fragment.currentVo.title);
                        } else {
                            DownloadHelper.download(fragment.getContext(), fragment.currentVo);
                        }
                        break;
                    case 1:
                        File videoFile = new File(fragment.currentVo.getVideoPath(fragment.activityRef.get()));
                        if (videoFile.exists()) {
                            AppUtils.showRepostDialog(fragment.activityRef.get(), videoFile.getAbsolutePath(), true, fragment.currentVo.title);
                        } else {
                            DownloadHelper.download(fragment.getContext(), fragment.currentVo);
                        }
                        break;
                    case 8:
                        Note noteRepost = fragment.currentVo.noteArray.get(0);
                        if (noteRepost.isVideo()) {
                            File collectionVideoFile = new File(noteRepost.getVideoPath(fragment.activityRef.get()));
                            if (collectionVideoFile.exists()) {
                                AppUtils.showRepostDialog(fragment.activityRef.get(), collectionVideoFile.getAbsolutePath(), true, fragment.currentVo.title);
                            } else {
                                DownloadHelper.download(fragment.getContext(), fragment.currentVo);
                            }
                        } else {
                            File collectionPhotoFile = new File(noteRepost.getImagePath(fragment.activityRef.get()));
                            if (collectionPhotoFile.exists()) {
                                AppUtils.showRepostDialog(fragment.activityRef.get(), collectionPhotoFile.getAbsolutePath(), false, fragment.currentVo.title);
                            } else {
                                DownloadHelper.download(fragment.getContext(), fragment.currentVo);
                            }
                        }

                        break;
                    default:
                        break;
                }
                break;

            case R.id.download_share:
                AnalyticsUtil.logEventAndMark(fragment.activityRef.get(), "下载页面", "点击share按钮", "");
                if (!HistoryManager.getInstance()
                    .contains(fragment.activityRef.get(), fragment.currentVo.url)) {
                    HistoryManager.getInstance()
                        .add(fragment.activityRef.get(), fragment.currentVo);
                }
                // Share: for types 0 and 1 a non-empty getFilePath wins over the derived image or
                // video path. When that file is present, the FileInfo built above is shared;
                // otherwise the item is downloaded.
                switch (fragment.currentVo.getType()) {
                    case 0:
                        File photoFile =TextUtils.isEmpty(fragment.currentVo.getFilePath()) ?
                                        new File(fragment.currentVo.getImagePath(fragment.activityRef.get())) :
                                        new File(fragment.currentVo.getFilePath());
                        if (photoFile.exists()) {
                            AppUtils.shareFile(fragment.getContext(), finfo);
                        } else {
                            DownloadHelper.download(fragment.getContext(), fragment.currentVo);
                        }
                        break;
                    case 1:
                        File videoFile =TextUtils.isEmpty(fragment.currentVo.getFilePath()) ?
                                        new File(fragment.currentVo.getVideoPath(fragment.activityRef.get())) :
                                        new File(fragment.currentVo.getFilePath());
                        if (videoFile.exists()) {
                            AppUtils.shareFile(fragment.getContext(), finfo);
                        } else {
                            DownloadHelper.download(fragment.getContext(), fragment.currentVo);
                        }
                        break;
                    case 8:
                        // Type 8 shares only when the fragment reports local files and checks no
                        // single note's path.
                        if (fragment.hasLocalFiles()) {
                            AppUtils.shareFile(fragment.getContext(), finfo);
                        } else {
                            DownloadHelper.download(fragment.getContext(), fragment.currentVo);
                        }
                        break;
                    default:
                        break;
                }
                break;

            case R.id.download_img:
                AnalyticsUtil.logEventAndMark(fragment.activityRef.get(), "下载页面", "点击下载图片按钮", "");
                if (!HistoryManager.getInstance()
                    .contains(fragment.activityRef.get(), fragment.currentVo.url)) {
                    HistoryManager.getInstance()
                        .add(fragment.activityRef.get(), fragment.currentVo);
                }
                // Download image: an existing image file posts message 4 and logs an
                // already-present event instead of downloading.
                switch (fragment.currentVo.getType()) {
                    case 0:
                        if (new File(fragment.currentVo.getImagePath(fragment.activityRef.get()))
                            .exists()) {
                            fragment.messageHandler.sendEmptyMessage(4);
                            AnalyticsUtil.logEventAndMark(fragment.activityRef.get(), "下载页面", "下载图片成功（图片已存在）", "");
                        } else {
                            DownloadHelper.download(fragment.getContext(), fragment.currentVo);
                        }
                        break;

                    case 1:
                        if (new File(fragment.currentVo.getImagePath(fragment.activityRef.get()))
                            .exists()) {
                            fragment.messageHandler.sendEmptyMessage(4);
                            AnalyticsUtil.logEventAndMark(fragment.activityRef.get(), "下载页面", "下载图片成功（图片已存在）", "");
                        } else {
                            // Type 1 checks the image path like type 0 but downloads through
                            // downloadInsMedia with true rather than through download.
                            DownloadHelper.downloadInsMedia(fragment.getContext(), fragment.currentVo, true);
                        }
                        break;

                    case 8:
                        Note collectionNote = fragment.currentVo.noteArray.get(0);
                        // collectionBut records whether the first note's image already existed.
                        // When it did, download still runs if hasLocalFiles reports no local
                        // files; when it did not, downloadInsMedia is followed by download.
                        boolean collectionBut;
                        if (new File(collectionNote.getImagePath(fragment.activityRef.get())).exists()) {
                            collectionBut = true;
                            fragment.messageHandler.sendEmptyMessage(4);
                            AnalyticsUtil.logEventAndMark(fragment.activityRef.get(), "下载页面", "下载图片成功（图片已存在）", "");
                        } else {
                            collectionBut = false;
                            DownloadHelper.downloadInsMedia(fragment.getContext(), fragment.currentVo, true);
                        }
                        if (collectionBut) {
                            if (!fragment.hasLocalFiles()) {
                                DownloadHelper.download(fragment.getContext(), fragment.currentVo);
                            }
                        } else {
                            DownloadHelper.download(fragment.getContext(), fragment.currentVo);
                        }
                        break;
                    default:
                        break;
                }
                break;

            case R.id.download_video:
                AnalyticsUtil.logEventAndMark(fragment.activityRef.get(), "下载页面", "下载视频按钮", "");
                if (!HistoryManager.getInstance()
                    .contains(fragment.activityRef.get(), fragment.currentVo.url)) {
                    HistoryManager.getInstance()
                        .add(fragment.activityRef.get(), fragment.currentVo);
                }
                // Download video: only types 1 and 8 are handled, and an existing video file posts
                // message 5 instead of downloading.
                switch (fragment.currentVo.getType()) {
                    case 1:
                        if (new File(fragment.currentVo.getVideoPath(fragment.activityRef.get()))
                            .exists()) {
                            fragment.messageHandler.sendEmptyMessage(5);
                            AnalyticsUtil.logEventAndMark(fragment.activityRef.get(), "下载页面", "下载视频成功（视频已存在）", "");
                        } else {
                            DownloadHelper.download(fragment.getContext(), fragment.currentVo);
                        }
                        break;
                    case 8:
                        // result plays the same role as collectionBut in the image branch: when
                        // the first note's video already exists, download still runs if
                        // hasLocalFiles reports no local files.
                        boolean result;
                        Note collectionNote = fragment.currentVo.noteArray.get(0);

                        if (new File(collectionNote.getVideoPath(fragment.activityRef.get())).exists()) {
                            fragment.messageHandler.sendEmptyMessage(5);
                            AnalyticsUtil.logEventAndMark(fragment.activityRef.get(), "下载页面", "下载视频成功（视频已存在）", "");
                            result = true;
                        } else {
                            DownloadHelper.download(fragment.getContext(), fragment.currentVo);
                            result = false;
                        }
                        if (result) {
                            if (!fragment.hasLocalFiles()) {
                                DownloadHelper.download(fragment.getContext(), fragment.currentVo);
                            }
                        } else {
                            DownloadHelper.download(fragment.getContext(), fragment.currentVo);
                        }
                        break;
                    default:
                        break;
                }
                break;
        }
        // Also reached when the view id or the item's type matched no case, so the task view is
        // hidden for any click that passed the checks above.
        fragment.taskView.hide();
    }
}

/*
 * Handles taps on the action buttons of a history item's bottom sheet. Each tap is matched by view
 * id to one action on the FileInfo captured at construction: rename, repost, copy URL, copy tags,
 * copy title, edit, share or delete. Actions call into the owning FinishedFileAdapter or AppUtils
 * using the adapter's context, and several also show a toast and log an analytics event.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.dralavia.videodownloaderforinstagram.MainActivity;
import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;
import com.dralavia.videodownloaderforinstagram.util.AppUtils;
import com.dralavia.videodownloaderforinstagram.util.LogManager;
import com.dralavia.videodownloaderforinstagram.util.PermissionHelper;
import com.dralavia.videodownloaderforinstagram.util.ToastUtil;
import com.dralavia.videodownloaderforinstagram.vo.FileInfo;
import com.dralavia.videodownloaderforinstagram.vo.Note;

import facebookvideodownloader.videodownloaderforfacebook.R;

import java.io.File;

class HistoryActionListener implements View.OnClickListener {
    final FinishedFileAdapter owner;
    final FileInfo fileInfo;
    /**
     * Each listener is bound to a single adapter and a single FileInfo, so every button it serves
     * acts on that one item.
     */
    HistoryActionListener(FinishedFileAdapter finishedFileAdapter, FileInfo fileInfo) {
        this.owner = finishedFileAdapter;
        this.fileInfo = fileInfo;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_rename:
                this.owner.showRenameDialog(fileInfo);
                break;
            case R.id.tv_repost:
                // For file type 8 the media lives in the first Note of noteArray, which must hold
                // at least one element. If that note has no stored file path, the path is taken
                // from the note's video or image path, depending on isVideo.
                if (this.fileInfo.getFileType() == 8) {
                    Note note = this.fileInfo.noteArray.get(0);
                    String notePath = note.getFilePath();
                    if (android.text.TextUtils.isEmpty(notePath)) {
                        notePath = note.isVideo() ? note.getVideoPath(this.owner.context) : note.getImagePath(this.owner.context);
                    }
                    File videoFile = new File(notePath);
                    // The repost dialog opens only when the file exists on disk, but the analytics
                    // event after this if/else is logged either way.
                    if (videoFile.exists()) {
                        AppUtils.showRepostDialog(this.owner.context, videoFile.getAbsolutePath(), note.isVideo(), this.fileInfo.getTitle());
                    }
                } else {
                    File videoFile = new File(this.fileInfo.getFilePath());
                    if (videoFile.exists()) {
                        // File types 1 and 2 are passed to the repost dialog as video, and every
                        // other type as not video.
                        AppUtils.showRepostDialog(this.owner.context, this.fileInfo.getFilePath(), this.fileInfo.getFileType() == 1 || this.fileInfo.getFileType() == 2, this.fileInfo.getTitle());
                    }
                }
                AnalyticsUtil.logEventAndMark(this.owner.context, "历史页面", "转发按钮", "");
                break;
            case R.id.tv_copy_url:
                MainActivity.isAdShowing = true;

                // Type 2 copies the resource link and every other type copies the download link.
                // The log line records which link was copied.
                if (fileInfo.getFileType() == 2) {
                    AppUtils.copyToClipboard(owner.context, "url", fileInfo.getResLink());
                    LogManager.log(owner.context, "0507>>>>>>his browser>>copy url=" + fileInfo.getResLink());
                } else {
                    AppUtils.copyToClipboard(owner.context, "url", fileInfo.getDownloadLink());
                    LogManager.log(owner.context, "0507>>>>>>his>>copy url=" + fileInfo.getDownloadLink());
                }
                ToastUtil.showToast(this.owner.context, owner.context.getString(R.string.toast_has_copy_url), Toast.LENGTH_SHORT);
                AnalyticsUtil.logEventAndMark(this.owner.context, "历史页面", "copyurl按钮", "");
                break;
            case R.id.tv_copy_tags:
                AppUtils.copyToClipboard(this.owner.context, "hashTag", this.fileInfo.getHashTag());
                ToastUtil.showToast(this.owner.context, this.owner.context.getString(R.string.toast_has_copy_hashtags), Toast.LENGTH_SHORT);
                AnalyticsUtil.logEventAndMark(this.owner.context, "历史页面", "copytags按钮", "");
                break;
            case R.id.tv_copy_all:
                AppUtils.copyToClipboard(this.owner.context, "title", this.fileInfo.getTitle());
                ToastUtil.showToast(this.owner.context, this.owner.context.getString(R.string.toast_has_copy_content), Toast.LENGTH_SHORT);
                AnalyticsUtil.logEventAndMark(this.owner.context, "历史页面", "copyAll按钮", "");
                break;
            case R.id.tv_edit:
                File mediaFile = null;
                boolean isVideo = false;
                
                // Types 1 and 2 open the editor as video and types 0 and 3 as not video. Type 8
                // uses its first note's stored path or, failing that, its video or image path. Any
                // other type leaves mediaFile null, so no editor is opened.
                switch (fileInfo.getFileType()) {
                    case 2:
                        mediaFile = new File(fileInfo.getFilePath());
                        isVideo = true;
                        break;
                    case 1:
                        mediaFile = new File(fileInfo.getFilePath());
                        isVideo = true;
                        break;
                    case 3:
                    case 0:
                        mediaFile = new File(fileInfo.getFilePath());
                        break;
                    case 8:
                        Note note = fileInfo.noteArray.get(0);
                        if (!android.text.TextUtils.isEmpty(note.getFilePath())) {
                            mediaFile = new File(note.getFilePath());
                            isVideo = note.isVideo();
                        } else if (note.isVideo()) {
                            mediaFile = new File(note.getVideoPath(owner.context));
                            isVideo = true;
                        } else {
                            mediaFile = new File(note.getImagePath(owner.context));
                        }
                        break;
                }

                if (mediaFile != null) {
                    AppUtils.editByTorsavia(this.owner.context, mediaFile.getAbsolutePath(), isVideo);
                }
                break;
            case R.id.tv_share:
                AppUtils.shareFile(this.owner.context, this.fileInfo);
                AnalyticsUtil.logEventAndMark(this.owner.context, "历史页面", "分享时文件不存在", "");
                break;
            case R.id.tv_del:
                // Delete proceeds only when the fragment is still attached to an activity and
                // requestStoragePermission returns true. Otherwise the PermissionCallback built
                // here is handed to the helper, and no dialog is shown from this branch.
                if (this.owner.fragment != null && this.owner.fragment.getActivity() != null
                        && PermissionHelper.requestStoragePermission(this.owner.fragment.getActivity(), new PermissionCallback(this))) {
                    this.owner.showDeleteDialog(this.fileInfo);
                    // The item is dropped from selectedItems as soon as the delete dialog is
                    // requested.
                    this.owner.selectedItems.remove(this.fileInfo);
                    break;
                }
                break;
        }
        // Every case, including unknown ids, reaches this line, so the sheet closes whatever was
        // tapped.
        this.owner.bottomSheetDialog.dismiss();
    }
}

/*
 * Handles a name entered in a history row's rename dialog. Each rejected case shows an error and
 * returns with the dialog still open. A valid name renames the file on disk, updates the matching
 * history records and the row's FileInfo, asks the media scanner about both paths, refreshes the
 * adapter and closes the dialog.
 */
package unnamed;

import android.text.TextUtils;

import com.dralavia.videodownloaderforinstagram.util.AppUtils;
import com.dralavia.videodownloaderforinstagram.util.RenameDialog;
import com.dralavia.videodownloaderforinstagram.util.ResultCallback;
import com.dralavia.videodownloaderforinstagram.vo.FileInfo;
import com.dralavia.videodownloaderforinstagram.vo.HistoryVo;

import facebookvideodownloader.videodownloaderforfacebook.R;

import java.io.File;

/**
 * "Rename" in a history row's rename dialog: refuses an empty, unchanged or taken name, renames the file
 * (keeping its extension), and updates the history row and the list.
 */
class RenameResultCallback implements ResultCallback {
    final FinishedFileAdapter owner;
    final FileInfo fileInfo;

    RenameResultCallback(FinishedFileAdapter owner, FileInfo fileInfo) {
        this.owner = owner;
        this.fileInfo = fileInfo;
    }

    @Override
    public void onResult(RenameDialog dialog, String newName) {
        if (TextUtils.isEmpty(newName)) {
            dialog.showError(owner.context.getString(R.string.rename_empty));
            return;
        }
        File oldFile = new File(fileInfo.getFilePath());
        String oldName = oldFile.getName();
        // Only a dot after the first character counts as an extension. For example, "clip.mp4"
        // renamed to "holiday" becomes "holiday.mp4", while ".nomedia" or "clip" get no extension
        // added.
        int dot = oldName.lastIndexOf('.');
        String newFileName = newName + (dot > 0 ? oldName.substring(dot) : "");
        File newFile = new File(oldFile.getParentFile(), newFileName);
        // Rejects a name that is unchanged, that already exists in the same folder, or that the
        // history already records.
        if (newFileName.equals(oldName) || newFile.exists()
                || HistoryManager.getInstance().hasFileName(owner.context, newFileName)) {
            dialog.showError(owner.context.getString(R.string.rename_exists));
            return;
        }
        // If renameTo returns false, nothing else has changed yet, so the history and the list
        // stay as they were.
        if (!oldFile.renameTo(newFile)) {
            dialog.showError(owner.context.getString(R.string.rename_failed));
            return;
        }
        // Records are looked up by download link and then narrowed by date, because one link can
        // have several downloads.
        for (HistoryVo vo : HistoryManager.getInstance().findByUrl(owner.context, fileInfo.getDownloadLink())) {
            if (vo.getDate() == fileInfo.getDate()) {
                vo.setFileName(newFileName);
                vo.setFilePath(newFile.getAbsolutePath());
                HistoryManager.getInstance().updateHistory(owner.context, vo);
            }
        }
        fileInfo.setFileName(newFileName);
        fileInfo.setFilePath(newFile.getAbsolutePath());
        // Both paths are scanned so the media store can drop the old entry and pick up the new
        // one.
        AppUtils.scanMediaFile(owner.context, oldFile.getAbsolutePath());
        AppUtils.scanMediaFile(owner.context, newFile.getAbsolutePath());
        owner.notifyDataSetChanged();
        dialog.dismiss();
    }
}

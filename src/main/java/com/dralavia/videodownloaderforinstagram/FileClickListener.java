/*
 * Routes a file tap in FileManagerFragment either to a separate preview screen or to the generic
 * file opener.
 */
package com.dralavia.videodownloaderforinstagram;

import android.content.Intent;

import com.dralavia.videodownloaderforinstagram.activity.MultiPreActivity;
import com.dralavia.videodownloaderforinstagram.util.DownloadHelper;
import com.dralavia.videodownloaderforinstagram.vo.FileInfo;

import unnamed.FileManagerFragment;

class FileClickListener implements FileManagerFragment.OnFileClickListener {
    final MainActivity mainActivity;

    FileClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onFileClick(FileManagerFragment fileManagerFragment, FileInfo fileInfo) {
        // File type 8 starts MultiPreActivity with the FileInfo as the "fileInfo" extra; every
        // other type goes to DownloadHelper.openFile.
        if (fileInfo.getFileType() == 8) {
            Intent intent = new Intent(mainActivity, MultiPreActivity.class);
            intent.putExtra("fileInfo", fileInfo);
            mainActivity.startActivity(intent);
        } else {
            DownloadHelper.openFile(mainActivity, fileInfo);
        }
    }
}

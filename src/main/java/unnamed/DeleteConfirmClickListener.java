package unnamed;

import android.content.DialogInterface;

import com.dralavia.videodownloaderforinstagram.vo.FileInfo;

/** "Delete" in a history row's delete dialog: removes the file and its row. */
class DeleteConfirmClickListener implements DialogInterface.OnClickListener {
    final FinishedFileAdapter owner;
    final FileInfo fileInfo;

    DeleteConfirmClickListener(FinishedFileAdapter owner, FileInfo fileInfo) {
        this.owner = owner;
        this.fileInfo = fileInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.deleteItem(fileInfo);
    }
}

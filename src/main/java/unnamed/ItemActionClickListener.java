/*
 * Click handler bound to one history row: it keeps the adapter, the row's holder and its file, and
 * passes the tapped view and file to the adapter's bottom sheet.
 */
package unnamed;

import android.view.View;

import com.dralavia.videodownloaderforinstagram.vo.FileInfo;

/** The overflow button on a history row: opens the row's action sheet. */
class ItemActionClickListener implements View.OnClickListener {
    final FinishedFileAdapter owner;
    final FinishedFileAdapter.ViewHolder holder;
    final FileInfo fileInfo;

    ItemActionClickListener(FinishedFileAdapter owner, FinishedFileAdapter.ViewHolder holder, FileInfo fileInfo) {
        this.owner = owner;
        this.holder = holder;
        this.fileInfo = fileInfo;
    }

    @Override
    public void onClick(View v) {
        owner.showBottomSheet(v, fileInfo);
    }
}

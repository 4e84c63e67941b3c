/*
 * Sends a tap on the repost icon to the adapter's openItem, with the file and row position
 * captured when the listener was created.
 */
package unnamed;

import android.view.View;

import com.dralavia.videodownloaderforinstagram.vo.FileInfo;

/** The repost icon on a history row. */
class RepostClickListener implements View.OnClickListener {
    final FinishedFileAdapter owner;
    final FileInfo fileInfo;
    final int position;

    RepostClickListener(FinishedFileAdapter owner, FileInfo fileInfo, int position) {
        this.owner = owner;
        this.fileInfo = fileInfo;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.openItem(fileInfo, position);
    }
}

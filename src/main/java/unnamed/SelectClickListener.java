package unnamed;

import android.view.View;

import com.dralavia.videodownloaderforinstagram.vo.FileInfo;

/** The check box of a history row in select mode: adds the row to or removes it from the selection. */
class SelectClickListener implements View.OnClickListener {
    final FinishedFileAdapter owner;
    final FileInfo fileInfo;

    SelectClickListener(FinishedFileAdapter owner, FileInfo fileInfo) {
        this.owner = owner;
        this.fileInfo = fileInfo;
    }

    @Override
    public void onClick(View v) {
        if (owner.selectedItems.contains(fileInfo)) {
            owner.selectedItems.remove(fileInfo);
        } else {
            owner.selectedItems.add(fileInfo);
        }
        owner.notifyDataSetChanged();
    }
}

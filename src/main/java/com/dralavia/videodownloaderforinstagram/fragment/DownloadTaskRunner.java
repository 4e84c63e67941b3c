/*
 * Background thread that removes each selected entry through the fragment's adapter. It then
 * messages the fragment's handler to reload the list and empties the shared selection.
 */
package com.dralavia.videodownloaderforinstagram.fragment;

import com.dralavia.videodownloaderforinstagram.vo.FileInfo;

class DownloadTaskRunner extends Thread {

    final FinishedFileListFragment fragment;

    DownloadTaskRunner(FinishedFileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            for (int i = 0; i < fragment.selectedList.size(); i++) {
                FileInfo info = (FileInfo) fragment.selectedList.get(i);
                fragment.adapter.deleteItem(info);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This is in finally, so the reload message and the clearing happen even when a
            // removal throws part way through the loop.
            if (fragment.handler != null) {
                // message 1: reload the list after deleting
                fragment.handler.sendEmptyMessage(1);
            }
            fragment.selectedList.clear();
        }
    }
}

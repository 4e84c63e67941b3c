/*
 * Handles the history fragment's integer messages on the thread of the looper it was created on,
 * which lets a worker thread such as the deletion runner hand its result back by number. Message 1
 * follows a deletion and refreshes the list and ads for subscribers. Message 2 is a polling loop
 * over the download manager's tasks that posts a DownloadStatusEvent for each task in status 3.
 * Message 3 only refreshes ad visibility.
 */
package com.dralavia.videodownloaderforinstagram.fragment;

import android.os.Handler;
import android.os.Message;

import com.dralavia.videodownloaderforinstagram.util.DownloadTaskManager2;
import com.dralavia.videodownloaderforinstagram.util.FileCleaner;
import com.dralavia.videodownloaderforinstagram.util.LogManager;

import unnamed.DownloadStatusEvent;
import unnamed.FileDeletedEvent;

class HistoryHandler extends Handler {

    final FinishedFileListFragment fragment;

    HistoryHandler(FinishedFileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // files were deleted: reload the list
            case 1:
                // The progress indicator is dismissed before the adapter check, so it closes even
                // when no adapter is set; the FileDeletedEvent below is also posted in both cases.
                FileCleaner.dismissProgress(fragment.getContext());
                if (fragment.adapter != null) {
                    fragment.reloadHistoryFiles();
                    fragment.updateAdVisibility();
                }
                org.greenrobot.eventbus.EventBus.getDefault().post(new FileDeletedEvent(0, "delAll"));
                break;
            // report the speed of running downloads, repeated every second
            case 2:
                try {
                    for (String taskId : DownloadTaskManager2.getInstance().getTasks().keySet()) {
                        // Each task is looked up again by its key, and a null result is skipped
                        // rather than failing the pass.
                        com.liulishuo.filedownloader.BaseDownloadTask task = DownloadTaskManager2.getInstance().getTasks().get(taskId);
                        if (task != null && task.getStatus() == 3) {
                            LogManager.log(fragment.getActivity(), "UPDATE_DOWNLOAD_SPEED speed:" + task.getSpeed());
                            org.greenrobot.eventbus.EventBus.getDefault().post(new DownloadStatusEvent(task, true));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Rescheduled in finally, so a pass that throws does not stop the one-second
                    // polling; each pass queues the next one.
                    fragment.handler.sendEmptyMessageDelayed(2, 1000);
                }
                break;
            case 3:
                fragment.updateAdVisibility();
                break;
        }
    }
}

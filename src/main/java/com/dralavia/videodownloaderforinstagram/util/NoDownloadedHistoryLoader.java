/*
 * Background job that rebuilds UnfinishedHistoryManager's pending-download map from stored history
 * records whose download is unfinished. For each record it works out the local file path or paths,
 * and maps any path whose file is missing to that record. A HistoryLoadedEvent is posted on the
 * default EventBus when the map is non-empty. Once the scan ends, successful or not, it marks the
 * manager loaded and calls startAll, which passes queued records in state 1 to
 * DownloadHelper.autoDownload.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.content.Context;
import android.text.TextUtils;

import com.dralavia.videodownloaderforinstagram.vo.FileInfo;
import com.dralavia.videodownloaderforinstagram.vo.HistoryVo;
import com.dralavia.videodownloaderforinstagram.vo.Note;

import java.io.File;
import java.util.List;

import unnamed.HistoryLoadedEvent;
import unnamed.HistoryManager;

class NoDownloadedHistoryLoader implements Runnable {
    final Context context;
    final UnfinishedHistoryManager manager;

    NoDownloadedHistoryLoader(UnfinishedHistoryManager unfinishedHistoryManager, Context context) {
        this.manager = unfinishedHistoryManager;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            List<HistoryVo> list = HistoryManager.getInstance().getNoDownloadedHistory(this.context);
            DebugLog.logInfo("getNoDownloadedHistory all :" + list.size());
            if (list != null && list.size() > 0) {
                for (HistoryVo historyVo : list) {
                    if (historyVo != null) {
                        DebugLog.logInfo("init no finished type = " + historyVo.getType() + " , url = " + historyVo.getUrl() + " , imageUrl = " + historyVo.getImgUrl() + " , videoUrl = " + historyVo.getVideoUrl() + " , downloadState = " + historyVo.getDownloadState());
                        LogManager.log(this.context, "init no finished type = " + historyVo.getType() + " , url = " + historyVo.getUrl() + " , imageUrl = " + historyVo.getImgUrl() + " , videoUrl = " + historyVo.getVideoUrl() + " , downloadState = " + historyVo.getDownloadState());
                        FileInfo fileInfo = DownloadHelper.toFileInfo(this.context, historyVo);
                        // Type 8 carries a note array, and each note has its own file. The file
                        // comes from the note's explicit file path or, when that is empty, from
                        // its video or image path.
                        if (historyVo.getType() == 8) {
                            for (Note note : fileInfo.noteArray) {
                                File file;
                                if (TextUtils.isEmpty(note.getFilePath())) {
                                    file = new File(note.isVideo() ? note.getVideoPath(this.context) : note.getImagePath(this.context));
                                } else {
                                    file = new File(note.getFilePath());
                                }
                                // Only missing files are queued, and the first record seen for a
                                // path keeps it; a later record that maps to the same path is
                                // ignored.
                                if (!file.exists() && this.manager.unfinishedHistory != null && !this.manager.unfinishedHistory.containsKey(file.getAbsolutePath())) {
                                    this.manager.unfinishedHistory.put(file.getAbsolutePath(), historyVo);
                                }
                            }
                        } else {
                            File file2 = new File(fileInfo.getFilePath());
                            if (!file2.exists() && this.manager.unfinishedHistory != null && !this.manager.unfinishedHistory.containsKey(file2.getAbsolutePath())) {
                                this.manager.unfinishedHistory.put(file2.getAbsolutePath(), historyVo);
                            }
                        }
                    }
                }
                if (!(this.manager.unfinishedHistory == null || this.manager.unfinishedHistory.size() == 0)) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new HistoryLoadedEvent());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Setting this in finally means even a failed scan opens startAll's loaded gate,
            // instead of leaving it closed until the next loadUnfinished.
            this.manager.loaded = true;
            this.manager.startAll(this.context);
        }
    }
}

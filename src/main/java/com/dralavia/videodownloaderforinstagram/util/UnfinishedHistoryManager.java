/*
 * Tracks downloads whose local file is not there yet, in a static map from that file's absolute
 * path to its history record, and restarts them. loadUnfinished clears the map, resets the loaded
 * and started flags and starts a NoDownloadedHistoryLoader thread. That loader fills the map, sets
 * loaded and calls startAll, which passes each state-1 entry to DownloadHelper.autoDownload, at
 * most once per load. Other code adds entries with addUnfinished and moves them on with
 * updateDownloadState, abandonUnfinished or removeUnfinished, using the same absolute path as the
 * key.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.content.Context;
import android.text.TextUtils;

import com.dralavia.videodownloaderforinstagram.vo.FileInfo;
import com.dralavia.videodownloaderforinstagram.vo.HistoryVo;
import com.dralavia.videodownloaderforinstagram.vo.Note;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import unnamed.HistoryManager;

public class UnfinishedHistoryManager {
    private static UnfinishedHistoryManager instance;
    /**
     * Several keys can point at one record: a type 8 record with three missing note files has
     * three entries.
     */
    static HashMap<String, HistoryVo> unfinishedHistory = new HashMap();
    /**
     * loaded is set by the loader thread and started by startAll; together they let startAll run
     * once per loadUnfinished.
     */
    boolean loaded = false;
    private boolean started = false;

    private UnfinishedHistoryManager() {
    }

    public static UnfinishedHistoryManager getInstance() {
        if (instance == null) {
            instance = new UnfinishedHistoryManager();
        }
        return instance;
    }

    /**
     * started is left as it is, and loaded stays false until a later load's loader sets it, so
     * startAll stays blocked until then.
     */
    public void reset() {
        this.loaded = false;
        if (unfinishedHistory != null) {
            unfinishedHistory.clear();
        }
    }

    /**
     * Counts map entries, not records: a type 8 record in state 1 with three missing files counts
     * 3.
     */
    public int countDownloading() {
        if (unfinishedHistory == null) {
            unfinishedHistory = new HashMap();
        }
        int i = 0;
        if (unfinishedHistory != null && unfinishedHistory.size() > 0) {
            try {
                Iterator it = unfinishedHistory.keySet().iterator();
                while (it.hasNext()) {
                    HistoryVo historyVo = (HistoryVo) unfinishedHistory.get((String) it.next());
                    if (historyVo != null && historyVo.getDownloadState() == 1) {
                        i++;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return i;
    }

    /**
     * Uses the same path logic as the loader: only missing files are added, and an existing key
     * keeps its first record. A null record only makes sure the map exists.
     */
    public void addUnfinished(Context context, HistoryVo historyVo) {
        if (unfinishedHistory == null) {
            unfinishedHistory = new HashMap();
        }
        if (historyVo != null) {
            FileInfo fileInfo = DownloadHelper.toFileInfo(context, historyVo);
            File file;
            if (fileInfo.getFileType() == 8) {
                Iterator it = fileInfo.noteArray.iterator();
                while (it.hasNext()) {
                    Note note = (Note) it.next();
                    if (TextUtils.isEmpty(note.getFilePath())) {
                        file = new File(note.isVideo() ? note.getVideoPath(context) : note.getImagePath(context));
                    } else {
                        file = new File(note.getFilePath());
                    }
                    if (!file.exists() && !unfinishedHistory.containsKey(file.getAbsolutePath())) {
                        unfinishedHistory.put(file.getAbsolutePath(), historyVo);
                    }
                }
                return;
            }
            File file2 = new File(fileInfo.getFilePath());
            if (!file2.exists() && !unfinishedHistory.containsKey(file2.getAbsolutePath())) {
                unfinishedHistory.put(file2.getAbsolutePath(), historyVo);
            }
        }
    }

    /**
     * Runs only when the loader has finished and startAll has not already run since the last
     * loadUnfinished. autoDownload is called per entry, so a record with two missing note files is
     * passed twice.
     */
    public synchronized void startAll(Context context) {
        if (this.loaded && !this.started) {
            this.started = true;
            DebugLog.logInfo("************************** startAll");
            if (unfinishedHistory != null && unfinishedHistory.size() > 0) {
                DebugLog.logInfo("************************** startAll size：" + unfinishedHistory.size());
                try {
                    Iterator it = unfinishedHistory.keySet().iterator();
                    while (it.hasNext()) {
                        HistoryVo historyVo = (HistoryVo) unfinishedHistory.get((String) it.next());
                        if (historyVo != null && historyVo.getDownloadState() == 1) {
                            DebugLog.logInfo("startAll type = " + historyVo.getType() + " , url = " + historyVo.getUrl() + " , imageUrl= " + historyVo.getImgUrl() + " , downloadState= " + historyVo.getDownloadState() + " , videoUrl = " + historyVo.getVideoUrl());
                            LogManager.log(context, "startAll type = " + historyVo.getType() + " , url = " + historyVo.getUrl() + " , imageUrl= " + historyVo.getImgUrl() + " , downloadState= " + historyVo.getDownloadState() + " , videoUrl = " + historyVo.getVideoUrl());
                            DownloadHelper.autoDownload(context, historyVo);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * localFileName must be the absolute path used as the key. The record is marked state 3,
     * written through HistoryManager and dropped from the map; an unknown key changes nothing.
     */
    public void abandonUnfinished(Context context, String localFileName) {
        if (context != null && !TextUtils.isEmpty(localFileName) && unfinishedHistory != null) {
            HistoryVo historyVo = (HistoryVo) unfinishedHistory.get(localFileName);
            if (historyVo != null) {
                historyVo.setDownloadState(3);
                HistoryManager.getInstance().updateHistory(context, historyVo);
                removeUnfinished(localFileName);
                LogManager.log(context, "remove no finish tag = " + localFileName);
            }
        }
    }

    /**
     * Does nothing when the key is absent or the state is unchanged. State 2 removes the entry but
     * stores state 2 only when DownloadHelper.isFileDownloaded agrees; otherwise the stored record
     * keeps its old state. Any other state is stored, and the entry stays in the map.
     */
    public void updateDownloadState(Context context, String localFileName, int downloadState) {
        if (unfinishedHistory != null) {
            HistoryVo historyVo = (HistoryVo) unfinishedHistory.get(localFileName);
            if (historyVo != null && historyVo.getDownloadState() != downloadState) {
                if (downloadState == 2) {
                    unfinishedHistory.remove(localFileName);
                    if (DownloadHelper.isFileDownloaded(context, historyVo)) {
                        historyVo.setDownloadState(downloadState);
                        HistoryManager.getInstance().updateHistory(context, historyVo);
                        return;
                    }
                    return;
                }
                historyVo.setDownloadState(downloadState);
                HistoryManager.getInstance().updateHistory(context, historyVo);
            }
        }
    }

    public void removeUnfinished(String localFileName) {
        if (unfinishedHistory != null) {
            unfinishedHistory.remove(localFileName);
        }
    }

    /**
     * This method and startAll both synchronize on this object, so a load cannot reset the flags
     * while startAll is iterating.
     */
    public synchronized void loadUnfinished(Context context) {
        this.loaded = false;
        this.started = false;
        if (unfinishedHistory == null) {
            unfinishedHistory = new HashMap();
        }
        unfinishedHistory.clear();
        try {
            new Thread(new NoDownloadedHistoryLoader(this, context)).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Keeps one shared registry of FileDownloader tasks keyed by download id, and holds a partial wake
 * lock while downloads may be running. Callers acquire the lock when work starts. releaseWakeLock
 * scans the registry and drops the lock only when no registered task is in status 1, 2, 3, 5 or 6.
 * It then stops the download service's foreground state when an A/B flag is on, the device is Oreo
 * or later, and the service is connected and idle. addTask ignores empty ids, null tasks and ids
 * already present, and removeTask drops an entry.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;

import java.util.HashMap;

public class DownloadTaskManager2 {
    /**
     * Created lazily by getInstance, so every caller shares the same task map and wake lock.
     */
    private static DownloadTaskManager2 instance;
    /**
     * Null means this class holds no lock; releaseWakeLock nulls it so the next acquireWakeLock
     * builds a new one.
     */
    private PowerManager.WakeLock wakeLock;
    private HashMap<String, com.liulishuo.filedownloader.BaseDownloadTask> downloadTasks = new HashMap<>();

    public static DownloadTaskManager2 getInstance() {
        if (instance == null) {
            instance = new DownloadTaskManager2();
        }
        return instance;
    }

    public void acquireWakeLock(Context context) {
        try {
            // Only the call that finds the field null creates and acquires a lock, so repeated
            // acquires don't stack and one release undoes them.
            if (wakeLock == null) {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "instaget_background_run");
                wakeLock.acquire();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean hasActiveTasks() {
        try {
            if (downloadTasks == null) {
                return false;
            }
            boolean hasActiveTasks = false;
            for (String key : this.downloadTasks.keySet()) {
                com.liulishuo.filedownloader.BaseDownloadTask task = this.downloadTasks.get(key);
                // A task counts as active when its status is 1, 2, 3, 5 or 6; null entries and
                // other statuses are skipped, and the loop checks every entry without breaking
                // early.
                if (task == null || !(task.getStatus() == 1 || task.getStatus() == 2 || task.getStatus() == 6 || task.getStatus() == 5 || task.getStatus() == 3)) {
                } else {
                    hasActiveTasks = true;
                }
            }
            return hasActiveTasks;
        } catch (Exception e) {
            e.printStackTrace();
            // An error during the scan is treated as "no active tasks", which lets releaseWakeLock
            // drop the lock.
            return false;
        }
    }

    public void releaseWakeLock(Context context) {
        try {
            // While any task is still active the lock stays held, so this can be called after each
            // finished download and only the last call releases it.
            if (!hasActiveTasks()) {
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                }
                wakeLock = null;
            }
            // This block runs whether or not the wake lock was released above.
            if (AbTestUtil.isUnbindDownloadServiceEnabled(context) && DownloadHelper.isOreoOrLater()) {
                DebugLog.logInfo(" ************** releaseCpu FileDownloader unBindService*****************");
                if (com.liulishuo.filedownloader.FileDownloader.getImpl().isServiceConnected()) {
                    if (com.liulishuo.filedownloader.FileDownloadServiceProxy.getImpl().isIdle()) {
                        com.liulishuo.filedownloader.FileDownloader.getImpl().stopForeground(true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addTask(String downloadId, com.liulishuo.filedownloader.BaseDownloadTask task) {
        if (downloadTasks == null) {
            downloadTasks = new HashMap<>();
        }
        if (!TextUtils.isEmpty(downloadId)) {
            // The first task registered under an id wins; a later task with the same id is
            // ignored, not swapped in.
            if (task != null && !downloadTasks.containsKey(downloadId)) {
                downloadTasks.put(downloadId, task);
            }
        }
    }

    /**
     * Returns the live map rather than a copy, so changes made by callers are seen by
     * hasActiveTasks.
     */
    public HashMap<String, com.liulishuo.filedownloader.BaseDownloadTask> getTasks() {
        if (downloadTasks == null) {
            downloadTasks = new HashMap<>();
        }
        return downloadTasks;
    }

    public void removeTask(String downloadId) {
        if (downloadTasks != null && !TextUtils.isEmpty(downloadId)) {
            downloadTasks.remove(downloadId);
        }
    }

}
